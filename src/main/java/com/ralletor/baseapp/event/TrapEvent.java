package com.ralletor.baseapp.event;

import java.awt.Toolkit;
import java.awt.event.AWTEventListener;

/**
 * Abstract class.
 * AWTEventListener extension. This specialized listener has the possibility to subscribe by flags.
 */
public abstract class TrapEvent implements AWTEventListener {
	/**
	 * Static, so one flag is shared by every TrapEvent instance and subclass.
	 */
	private static boolean awtListeningEnabled = false;
	
	/**
	 * Activate the AWT Toolkit listener for the defined event's flag.
	 * 
	 * @param eventFlags the event flags to be listened.
	 */
	public void enableAWTListening(long eventFlags) {
		// Registers with the AWT Toolkit, which delivers every matching event in the application
		// to eventDispatched, regardless of focus or window.
		Toolkit.getDefaultToolkit().addAWTEventListener(this, eventFlags);
		awtListeningEnabled = true;
	}
	
	/**
	 * Disable the AWT Toolkit listener.
	 */
	public void disableAWTListening() {
		if (awtListeningEnabled){
			Toolkit.getDefaultToolkit().removeAWTEventListener(this);
			awtListeningEnabled = false;
		}
	}
}
