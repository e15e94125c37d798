// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// watches the key presses in a window and hands the trapped key codes to a handler.
package com.ralletor.util.ui;

import java.awt.Component;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.SwingUtilities;

/**
 * Registers itself with the keyboard focus manager: each key press of a trapped key code in the
 * window (or one of its components) is passed to the handler after the window's own key handling
 * (default button, ...) has taken place. Call cleanUp() when done.
 */
public class HotKeyEventListener implements KeyEventPostProcessor {

	private final Window window;
	private final HotKeyEventHandler handler;
	private final Set<Integer> keyCodes = new CopyOnWriteArraySet<Integer>();

	public HotKeyEventListener(Window window, HotKeyEventHandler handler) {
		this.window = window;
		this.handler = handler;
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
	}

	/** @param keyCode a key code (KeyEvent.VK_...) to hand to the handler */
	public void addKeyCodeToTrap(int keyCode) {
		keyCodes.add(keyCode);
	}

	/** Stops listening. */
	public void cleanUp() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
		keyCodes.clear();
	}

	@Override
	public boolean postProcessKeyEvent(KeyEvent e) {
		if (e.getID() == KeyEvent.KEY_PRESSED && keyCodes.contains(e.getKeyCode())) {
			Component source = e.getComponent();
			if (source == window || (source != null && SwingUtilities.getWindowAncestor(source) == window)) {
				handler.hotkeyPressed(e.getKeyCode());
			}
		}
		return false;
	}
}
