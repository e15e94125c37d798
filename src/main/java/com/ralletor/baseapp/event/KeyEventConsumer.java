package com.ralletor.baseapp.event;

/**
 * Implement this interface in case the JTextComponent should handle Key Pressed events anyway.
 */
public interface KeyEventConsumer {
	
	/**
	 * TrapKeyEventMgr checks only that a component implements this interface, not what this method
	 * returns.
	 */
	boolean consumesKeyEvents();
	
}
