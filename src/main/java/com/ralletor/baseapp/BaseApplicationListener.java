package com.ralletor.baseapp;

/**
 * This listener is used to get notified on the BaseApplication's internal commands Start and Shutdown.<br>
 * In the Start method, you might init some Services', ... .<br>
 * In the Shutdown method, you might clean up Services', ... .<br>
 * <br>
 * Note that using the onAfterCreate() of the main window could be a better solution.<br>
 *
 */
public interface BaseApplicationListener {
    /**
     * This method is called immediately after the baseapplication is successfully
     * inited. At this point, this will be the first call to an application method.<br>
     * The main window will not be visible when you set the contents of it.<br>
     * The baseapplication will wait for the mainwindow initialization but not
     * for your external actions.
     */
    public void onBaseAppInit();

    /**
     * This method is called when all modules are installed.
     * You should start your tasks in this method if the BaseApplication did not
     * initialize itself. (startBaseApp(...) not called).
     */
    public void onBaseAppStart();

    /**
     * This method is called when user executes a reset command.
     * You should reset your tasks when this method is called.
     */
    public void onBaseAppReset();

    /**
     * This method is called when the baseapplication is shutting itself down.
     * You should stop your tasks when this method is called.
     */
    public void onBaseAppShutdown();
}
