/*
 * Lets the user edit the help URL of one component: Ctrl+F1 looks up that component's help ID and
 * hands it to HelpManager.checkHasURL.
 */
package com.ralletor.baseapp.help;

import com.ralletor.afw.log.Logger;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.help.CSH;

public class KeyAdapter extends java.awt.event.KeyAdapter {
	
	Component adaptee;
	private static Logger logger = Logger.getInstanceFor(KeyAdapter.class);
	
	public KeyAdapter(Component adaptee)
	{
		super();
		this.adaptee = adaptee;
		if (logger == null) {
			logger = Logger.getInstanceFor(KeyAdapter.class);
		}
	}	

	/**
     * Invoked when a key has been pressed.
     */    
    @Override
    public void keyPressed(KeyEvent e)
    {
    	String helpID = null;
    	if (e.getKeyChar()=='8') {
    		logger.debug("Pressing on key 8 ");
    	} else if ((e.getKeyCode() == KeyEvent.VK_F1) && (e.isControlDown())) {
			// The ID is read from the component given to the constructor, not from the event
			// source; checkHasURL opens its dialog only if the map list already holds that ID.
			helpID = CSH.getHelpIDString(adaptee);
			HelpManager.checkHasURL(adaptee, helpID);
    	}
    }
}
