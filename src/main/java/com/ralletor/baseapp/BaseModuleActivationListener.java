package com.ralletor.baseapp;

/**
 * Listener for module (de)activation events.<br>
 * You will be notified on module activation.
 *
 */
public interface BaseModuleActivationListener {
    /**
	 * A module has been activated.
     * It is also send in the case of the first activation.
	 * @param oldModule The previously active module.
	 * @param newModule The newly activated module.
	 */
	public void moduleActivated(BaseModule oldModule, BaseModule newModule);
}
