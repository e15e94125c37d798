/*
 * Reports ALT key press and release transitions from all AWT key events in the application to one
 * listener. run() subscribes to key events through the toolkit and polls keepRunning every 100 ms
 * until stopRunning() clears it, then unsubscribes. Events reach eventDispatched on the thread
 * that dispatches AWT events, not on the run thread.
 */
package com.ralletor.baseapp.event;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ALTKeyTrap extends TrapEvent implements Runnable {
	/**
	 * Volatile because stopRunning() writes it from another thread while run() reads it in its
	 * loop.
	 */
	private volatile boolean keepRunning = true;
	private boolean altPressed;
	private ALTKeyTrapListener listener;
	
	
	/**
	 * Instantiates a new aLT key trap.
	 *
	 * @param listener the listener
	 */
	public ALTKeyTrap(ALTKeyTrapListener listener) {
		this.listener = listener;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		long eventFlags = AWTEvent.KEY_EVENT_MASK;
		
		enableAWTListening(eventFlags);
		
		while (keepRunning) {
			try { Thread.sleep(100); } catch (Exception e) { }
		}

		disableAWTListening();
	}


	/* (non-Javadoc)
	 * @see java.awt.event.AWTEventListener#eventDispatched(java.awt.AWTEvent)
	 */
	public void eventDispatched(AWTEvent event) {
		if (event instanceof KeyEvent) {
			KeyEvent kev = (KeyEvent)event;
			
			if (kev.getKeyCode() == KeyEvent.VK_ALT) {
				KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(kev);
				
				if (keyStroke.getKeyEventType() == KeyEvent.KEY_PRESSED) {
					// Auto-repeated KEY_PRESSED events while ALT is held notify nothing until a
					// non-pressed ALT event resets the flag.
					if (!altPressed) {
						altPressed = true;
						listener.onALTKeyTrapped(altPressed);
						
					}
				} else {
					// Any ALT event that is not KEY_PRESSED, such as a release, ends the press.
					if (altPressed) {
						altPressed = false;
						listener.onALTKeyTrapped(altPressed);
					}
				}
			}
		}

	}
	
	/**
	 * Checks if is alT pressed.
	 *
	 * @return true, if is alT pressed
	 */
	public boolean isALTPressed() {
		return altPressed;
	}
	
	
	/**
	 * Stop running.
	 */
	public void stopRunning() {
		keepRunning = false;
	}

}
