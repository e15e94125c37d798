package com.ralletor.baseapp;

/**
 * All listeners for BaseModuleEvent objects must implement this
 * interface.
 *
 * <br>
 * @see BaseModuleEvent
 */
public interface BaseModuleEventListener {
    /**
     * Event fired.
     * @param event The BaseModuleEvent.
     */
    public void eventFired(BaseModuleEvent event);
}
