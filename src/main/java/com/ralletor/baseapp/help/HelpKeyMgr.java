package com.ralletor.baseapp.help;

import com.ralletor.baseapp.event.KeyPressedSourceListener;
import com.ralletor.baseapp.event.TrapKeyEventMgr;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.help.CSH;

/**
 * Singleton listening to keys trapped by TrapKeyEventMgr. Ctrl+F1 on a component that has a help
 * ID opens URL editing for that ID.
 */
public class HelpKeyMgr implements KeyPressedSourceListener {

	Component adaptee;
	private static HelpKeyMgr instance = null;

	private HelpKeyMgr() {
		// Creating the instance registers it, so the first getInstance call starts listening.
		startListening();
	}

	/**
	 * Returns the singleton instance of the HelpKeyMgr.
	 * 
	 * @return the singleton HelpKeyMgr instance
	 */
	public static HelpKeyMgr getInstance() {
		if (instance == null) {
			instance = new HelpKeyMgr();
		}
		return instance;
	}

	public void keyPressed(Object source, int keyCode, int keyMod,String keyName) {
		String helpID = null;
		// The modifier is compared for equality, so Ctrl+Shift+F1 does not trigger.
		if ((keyCode == KeyEvent.VK_F1) && (keyMod == InputEvent.CTRL_MASK) && (source instanceof Component)) {
			helpID = CSH.getHelpIDString((Component) source);
			if (helpID != null) {
				HelpManager.checkHasURL((Component) source, helpID);
			}
		}
	}

	/**
	 * Registers this HelpKeyMgr as a source listener.
	 */
	public void startListening() {
		TrapKeyEventMgr.getInstance().addSourceListener(this);
	}

	/**
	 * Unregisters this HelpKeyMgr as a source listener.
	 */
	public void stopListening() {
		TrapKeyEventMgr.getInstance().removeSourceListener(this);
	}
}
