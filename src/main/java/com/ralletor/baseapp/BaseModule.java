package com.ralletor.baseapp;

import com.ralletor.afw.action.MultiLingualAction;
import com.ralletor.afw.app.VetoException;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * This interface contains all methods that have to be implemented
 * from an 'instrument'. For the rest, this class doesn't know if
 * this object represents a real instrument, or
 * a fake instrument.
 *
 */
public interface BaseModule extends BaseModuleEventListener {
    /**
     * Return the identifier for this module.<br>
     * Each module should return a unique identification.
     * @return The module identification.
     */
    public String getId();

    /**
     * Return the version for the module.<br>
     * Return <code>null</code> (or the empty string) if no version information
     * is available.
     * @return The version of the module.
     */
    public String getVersion();

    /**
     * Return the description for the module.<br>
     * Return <code>null</code> (or the empty string) if no description is available.
     * @return Description for the module.
     */
    public String getDescription();

    /**
     * This method is called right after this module is installed and all
     * other plugin Modules have been initialized, so this is good moment to
     * find/retrieve and register to instance objects via the base application.
     */
    public void onLoad()
        throws ModuleException;

    /**
     * Called when all modules are loaded.
     */
    public void onAfterLoad();

    /**
     * Called on applet reloads.<br>
     * When an applet reloads, this method will be called right after all other
     * modules onAppletReload() have been called.
     * @throws ModuleException
     */
    public void onAppletReload() throws ModuleException;

    /**
     * This method is called when this module is uninstalled from the base
     * application. Note that this method is only called when a module is
     * really to be unloaded, not calling this method does not guarantee that
     * the module itself is not unloaded.
     * @throws VetoException thrown by listeners if the moduleis not allowed to be unloaded
     */
    public void onUnLoad() throws ModuleException, VetoException;

    /**
     * This method is called when this module is being activated.<br>
     * Here you can start/update your GUI and/or resources.<br>
     * This function should be created on its own thread. The implantation of
     * the MainWindow can however block the thread, to finish,
     * when asynchronous picture have to seen erased or updated fully!<br>
     * If you have time consuming tasks to execute, you might consider to start
     * them in an other thread from onLoad().
     */
    public void onActivate()
        throws ModuleException;

    /**
     * This method is called when this module is being de-activated.<br>
     * Here you should handle your deactivation, i.e. destroy resources, stop threads, ...<br>
     * If this module is activated as a child of another module, only do the deactivation
     * of the child if the parent will NOT be deactivated as well.<br>
     * Throw a DeactivationRefusedException if this deactivation is refused.
     */
    public void onDeactivate()
        throws ModuleException, DeactivationRefusedException;

    /**
     * The Desktop of this Module.<br>
     * This should create a unique Desktop for this module.<br>
     * This functions might do casting to a specialized BaseApplicationDesktop,
     * in the application. In other words: if it's important to know the specialized
     * type of this desktop, return an instance of the specialized BaseApplicationDesktop.<br>
     *
     * @return the BaseApplicationDesktop that this Module uses (can be a null, but not recommended.)
     */
    public BaseApplicationDesktop getDesktop();

    /**
     * This should return an Action that when invoked selects this module as the active module.<br>
     * Implementations of this Action could consider that this Module has been
     * selected as a Module itself. In other words, if the ID of the invoked Action calls
     * ActivateModule(getModuleAction().getID()), the GUI will act as if this Module
     * is the active Module.
     *
     *
     * @return the Action with a non-null ID
     */
    public MultiLingualAction getModuleAction();

    /**
     * Get menus specific to this module.<br>
     * So if this module has any specific operations, you would return the corresponding menu(s) here.<br>
     * If this module has no specific menus, you should return an empty array.<br>
     * <p>
     * <b>IMPORTANT PERFORMANCE NOTES</b><br>
     * It's very important that once the BaseApplication is initialized, this
     * method will return immediately;<br>
     * and because of that don't use time consuming actions in here. Simply return the menu
     * immediately (if you don't have time-consuming startup-sequences) and
     * set the submenu's (<code>JMenuBar.getMenu(0).getItem(0).getSubMenu()</code>) in another thread.<br>
     * When menus are constructed, you can then fill in your menu-actions while the system is running.
     * </p>
     *
     * @return array of menus (can be a null, but not recommended.)
     */
    public JMenu[] getModuleMenus();

    /**
     * Get the toolbar button for this module, as an array of Action's.<br>
     * This should return the same Action as is returned by getModuleAction().<br>
     * The Action object is used to identify this Module when the buttons are clicked.<br>
     * See the getModuleAction() for more information.
     *
     * @return the buttons (can be a null, but not recommended.)
     * @see #getModuleAction()
     */
    public Action[] getToolbarButtons();
}
