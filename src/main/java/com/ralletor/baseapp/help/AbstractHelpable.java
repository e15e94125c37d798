package com.ralletor.baseapp.help;

import java.awt.Component;

/**
 * Superclass for components which should register themselves as helpable components. <br>
 *
 */
public abstract class AbstractHelpable {


    /**
     * Register a component for help.
     * 
     * @param c the component
     * @param id the ID to the component
     */
    public void registerComponent (Component c, String id) {
		HelpManager.listComponent (c, id);
    }

}
