// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// receives the hot keys a HotKeyEventListener traps.
package com.ralletor.util.ui;

public interface HotKeyEventHandler {

	/**
	 * A trapped key was pressed in the watched window.
	 * @param keycode the key code (KeyEvent.VK_...)
	 */
	void hotkeyPressed(int keycode);
}
