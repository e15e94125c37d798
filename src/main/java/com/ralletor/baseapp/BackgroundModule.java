package com.ralletor.baseapp;

import com.ralletor.afw.action.MultiLingualAction;
import com.ralletor.afw.app.VetoException;
import com.ralletor.afw.log.Logger;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * This class is a dummy implementation of the BaseModule interface.<br>
 * It can be used for background tasks and abstracts from the UI related
 * methods like getDesktop() (=null), ...<br>
 *
 */
public abstract class BackgroundModule implements UnloadRejectableBaseModule {
    /**
     * Initialised with the field, so the logger already exists when a subclass constructor runs.
     */
    private Logger logger = Logger.getInstanceFor(this);

    /**
     * Constructor of a BackgroundModule.
     */
    public BackgroundModule() {
        super();
    }

    /**
     * This method is called right after this module is installed.<br>
     * At this point all modules are loaded and installed (but their onAfterLoad()
     * methods are not yet called).<br>
     * Do initializations here.
     */
    public abstract void onLoad()
        throws ModuleException;

    /**
     * Called when all modules are loaded.
     */
    public abstract void onAfterLoad();

    /**
     * This method is called when this module is uninstalled from the base
     * application.<br>
     * Do clean-up here.
     */
    public abstract void onUnLoad()
        throws ModuleException, VetoException;

    /**
     * Get the logger for this classs.
     * @return The logger.
     */
    protected Logger getLogger() {
        return logger;
    }

    /**
     * Method to check whether module unloading is allowed.<br>
     * This method is called repeatedly as long as - for the module being
     * unloaded - this method's result keeps <code>true</code>.<br>
     * By default, this method is implemented to unconditionally return true.
     * Override this method to implement specific checks on whether unloading of
     * this module currently should be allowed.
     * @return <code>true</code> if this module unloading is allowed.
     * This <i>does not</i> mean the module is really unloaded (this depends
     * on other modules being finished with the checkUnloadAllowed() method).
     * <code>false</code>, otherwise.
     */
    public boolean checkUnloadAllowed() {
        /* implement to unconditionally return true */
        return true;
    }

    // ------------------------------------------------------------------------
    // methods that are implemented as no-op:
    // ------------------------------------------------------------------------

    /**
     * No-op implementation.<br>
     * @see com.ralletor.baseapp.BaseModule#eventFired(com.ralletor.baseapp.BaseModuleEvent)
     */
    public void eventFired(BaseModuleEvent event) {
        // Events are ignored unless a subclass overrides this.
        return;
    }

    /**
     * No-op implementation.
     * @see com.ralletor.baseapp.BaseModule#getDescription()
     */
    public String getDescription() {
        // Returns null unless overridden. Subclasses that need a description, id or version must
        // override these three getters.
        return null;
    }

    /**
     * No-op implementation.
     * @see com.ralletor.baseapp.BaseModule#getId()
     */
    public String getId() {
        return null;
    }

    /**
     * No-op implementation.
     * @see com.ralletor.baseapp.BaseModule#getVersion()
     */
    public String getVersion() {
        return null;
    }

    /**
     * No-op implementation.
     * @see com.ralletor.baseapp.BaseModule#onAppletReload()
     */
    public void onAppletReload() throws ModuleException {
        // Applet reloads need no handling here; subclasses override this if they do.
        return;
    }

    // ------------------------------------------------------------------------
    // methods that are not-implemented (dummy implementation):
    // ------------------------------------------------------------------------

    /**
     * Not implemented for background modules: always throws a ModuleException.
     * @see com.ralletor.baseapp.BaseModule#onActivate()
     */
    public final void onActivate() throws ModuleException {
        // Final, so no subclass can make a background module activatable. Every activation attempt
        // ends in a ModuleException.
        throw new ModuleException("This background module cannot be activated.");
    }

    /**
     * Not implemented for background modules: always throws a ModuleException.
     * @see com.ralletor.baseapp.BaseModule#onDeactivate()
     */
    public final void onDeactivate()
        throws ModuleException, DeactivationRefusedException {
        // Always a ModuleException. DeactivationRefusedException is never thrown from here, even
        // though the signature allows it.
        throw new ModuleException("This background module cannot be de-activated.");
    }

    /**
     * Not implemented for background modules: returns <code>null</code>.
     * @see com.ralletor.baseapp.BaseModule#getDesktop()
     */
    public final BaseApplicationDesktop getDesktop() {
        // Final, like the three getters below. A background module has no desktop, module action,
        // menus or toolbar buttons, so callers must accept null from all four.
        return null;
    }

    /**
     * Not implemented for background modules: returns <code>null</code>.
     * @see com.ralletor.baseapp.BaseModule#getModuleAction()
     */
    public final MultiLingualAction getModuleAction() {
        return null;
    }

    /**
     * Not implemented for background modules: returns <code>null</code>.
     * @see com.ralletor.baseapp.BaseModule#getModuleMenus()
     */
    public final JMenu[] getModuleMenus() {
        return null;
    }

    /**
     * Not implemented for background modules: returns <code>null</code>.
     * @see com.ralletor.baseapp.BaseModule#getToolbarButtons()
     */
    public final Action[] getToolbarButtons() {
        return null;
    }
}
