package com.ralletor.baseapp;

import com.ralletor.afw.Framework;
import com.ralletor.afw.action.MultiLingualAction;
import com.ralletor.afw.app.Application;
import com.ralletor.afw.app.ApplicationException;
import com.ralletor.afw.app.VetoException;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.Language;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.afw.plugin.PluginException;
import com.ralletor.afw.ui.MainWindow;
import com.ralletor.afw.ui.MultiLingualMenu;
import com.ralletor.afw.ui.MultiLingualToolBar;
import com.ralletor.baseapp.action.BugReportAction;
import com.ralletor.baseapp.action.ShowPropertiesAction;
import com.ralletor.baseapp.event.TrapKeyEventMgr;
import com.ralletor.baseapp.lang.BaseAppUncaughtExceptionHandler;
import com.ralletor.baseapp.properties.BugReportingTabPane;
import com.ralletor.baseapp.properties.PropertiesDialog;
import com.ralletor.baseapp.settings.AppearanceSettingsPanel;
import com.ralletor.baseapp.settings.BaseApplicationSettingsParser;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.util.AbstractVersion;
import com.ralletor.util.Assert;
import com.ralletor.util.lang.ReflectionUtils;
import com.ralletor.util.ui.ImageLoader;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The Base Application
 */
public class BaseApplication implements Application {

	
	// CLASS DATA AND METHODS
	
	// logger
	private static Logger logger = Logger.getInstanceFor(BaseApplication.class);
	
	/// the events dispatch interval (in ms)
	private static final int DISPATCHER_TIMEOUT = 500;
		
	/// application ID
	private static final String ID = "Base application";

	/// application version
	private static final Version VERSION = new Version();

	/// the loaded modules
	private static List<BaseModule> loadedModules = new ArrayList<BaseModule>();

	/// temporary list for modules that are being loaded
	private static HashMap<String, BaseModule> loadingModules;

	// all known modules
	private static ModuleList allModules = new ModuleList();

	
	/// the active module (can be null)
	private static BaseModule activeModule;

	/// the loaded module's menu  
	private static List<JMenu> moduleMenus = new ArrayList<JMenu>();	
	
	/// the 'tools' menu to switch between modules
	private static JMenu modulesMenu;
	
	/// the 'tools' menu tab to switch between modules
	private static JToolBar moduleToolbar;

	/// the main application window
	private static MainWindow mainWindow;
	
	/// queue of events to handle
	private static Vector<BaseModuleEvent> eventsQueue = new Vector<BaseModuleEvent> ();
	
	/// thread that dispatches the events to the listeners
	private static BaseModuleEventsDispatcher eventsDispatcher;
	
	/// the counter for events (to make sure that they are handled FIFO)
	private static long eventsIDCounter = 1;
	
	
	/// did BaseApp start loading modules and is busy with onAfterLoad()'s
	private boolean waitingForOnAfterLoad;
	
	
	
	// listeners
	

	/// list of current BaseApplicationListeners
	private static List<BaseApplicationListener> baseAppListeners = new ArrayList<BaseApplicationListener> ();
	
	/// list of current BaseModuleEventListeners
	private static List<BaseModuleEventListener> eventListeners = new ArrayList<BaseModuleEventListener> ();
	
	/// list of current BaseModuleActivationListeners
	private static List<BaseModuleActivationListener> moduleActivationListeners = new ArrayList<BaseModuleActivationListener> ();

	// menu items
	
	/// the show properties action, can be 'null'
	private static ShowPropertiesAction showPropertiesAction = null;

	/// the bug reporting action, can be 'null'
	private static BugReportAction bugreportAction = null;
	
	
	/// the module activation actions
	private static HashMap<String, ModuleActivationAction> moduleActions = new HashMap<String, ModuleActivationAction>();

	/// busy activating a module? then no other activations can be done
	private static boolean isActivatingModule = false;
	
	/// the modules activation button group
	private static ButtonGroup toolbarModuleButtonGroup;
	
	

	private void setupModuleMenu(JMenu moduleMenu) {
		BaseModule[] modules = BaseApplication.getLoadedModules();
		for (int i = 0; i < modules.length; i++) {
			
			ModuleActivationAction moduleAction = getModuleActivationAction(modules[i]);
			if (moduleAction != null) {
				moduleMenu.add(moduleAction);
			}
		}
	}
	
	// toolbar toggle / regular button configuration
	private void setupModuleToolbar(MultiLingualToolBar tb)
	{
		if (tb != null) {
			tb.setAlignmentX(JToolBar.LEFT_ALIGNMENT);
			
			// make a new toolbar with all modules in them
			JToolBar newTb = new JToolBar();
			newTb.setFloatable(false);

			BaseModule[] modules = BaseApplication.getLoadedModules();
			
			boolean useToggle = BaseApplicationConfigParser.getBaseAppSettingAsBoolean(BaseApplicationConfigParser.SETTING_USE_TOGGLE_MODULE_BUTTONS);
			if (useToggle) {
				// In toggle mode all module buttons share one ButtonGroup, so only one shows as
				// selected. Otherwise the group stays null and activateModule() skips the
				// selection update.
				toolbarModuleButtonGroup = new ButtonGroup();
			} else {
				toolbarModuleButtonGroup = null;
			}
			
			for (int i = 0; i < modules.length; i++) {
				
				ModuleActivationAction moduleAction = getModuleActivationAction(modules[i]);
				if (moduleAction != null) {
					if (useToggle) {
						JToggleButton toggle = new JToggleButton(moduleAction);
						toggle.setIcon(moduleAction.getIcon());
						// The text is cleared so the toggle shows only its icon.
						toggle.setText(null);
						newTb.add(toggle);
						toolbarModuleButtonGroup.add(toggle);
						// Preselects the module that is active when the toolbar is built.
						if (modules[i] == activeModule) {
							toggle.setSelected(true);
						}
					} else {
						newTb.add(moduleAction);
					}
				}
			}			
			
			// put new toolbar in existing toolbar 
			tb.add(newTb);			
			tb.add(new JSeparator(JSeparator.VERTICAL));
		}
	}
	
	/** Helper for getting or creating a module activation action.
	 * If necessary a menuitem action is created and registered.
	 * @param module the module
	 * @return a fresh or existing ModuleActivationAction, null if the module has no module action
	 */
	private static ModuleActivationAction getModuleActivationAction(BaseModule module) {
		// Actions are cached per module id, so the menu and the toolbar share one action, and
		// enabling or disabling it affects both. A module without a module action gets null and no
		// cache entry.
		ModuleActivationAction action = moduleActions.get(module.getId());
		if (action == null && module.getModuleAction() != null) {
			action = new ModuleActivationAction(module, module.getModuleAction());
			moduleActions.put(module.getId(), action);
		}
		return action;
	}
	
	/**
	 * Called if a module was activated; will put the module's 
	 * menu's in the main window.
	 * @param module
	 */
	private static void setupMenusAndToolbarOfModule(BaseModule module) {

		// first, put the modules menu again at the end
		if (modulesMenu != null) {
			// The modules menu is removed here and re-added after the module's own menus, so it
			// stays last in the menu bar.
			mainWindow.removeMenu(modulesMenu);
		}
		
		// first, rebuild if necessary
		moduleMenus = new ArrayList<JMenu>();

		// moduleMenus becomes a new list holding exactly the menus added here.
		// resetMenusAndToolbarOfModule() later removes these same menus.
		JMenu[] menus = module.getModuleMenus();
		for (int i = 0; menus != null && i < menus.length; i++) {
			if (mainWindow != null) {
				mainWindow.addMenu(menus[i]);
			}
			moduleMenus.add(menus[i]);
		}

		if (menus != null) {
			Assert.assertTrue(moduleMenus.size() == menus.length, "Not all menu's were added");
		} else {
			Assert.assertTrue(moduleMenus.size() == 0, "There should be no module menus");
		}

		if (modulesMenu != null) {
			mainWindow.addMenu(modulesMenu);
		}

		// non menu toolbar buttons ...
		Action[] actions = module.getToolbarButtons();
		// With no toolbar actions, moduleToolbar keeps the previous toolbar, which the reset has
		// already emptied and removed.
		if (actions != null && actions.length > 0) {
			moduleToolbar = new JToolBar();
			moduleToolbar.setFloatable(false);
			for (int i = 0; actions != null && i < actions.length; i++) {
				if (mainWindow != null) {
					moduleToolbar.add(actions[i]);
				}
			}
			if (mainWindow.getToolBar() != null) {
				mainWindow.getToolBar().add(moduleToolbar);
			}
		}
	}
	
	/**
	 * Resets the menu's and buttons of a module (if any)
	 */
	private static void resetMenusAndToolbarOfModule() {
		
		// Does nothing when no module is active, so callers must call it before clearing
		// activeModule.
		if (activeModule != null) {
			for (int i = 0; mainWindow != null && i < moduleMenus.size(); i++) {
				JMenu menu = moduleMenus.get(i);
				mainWindow.removeMenu(menu);
			}
			
			// remove the old menu's of this module ... quite some work now ...
			
			// first clear the menu vector
			moduleMenus.clear();
			
			Assert.assertTrue(moduleMenus.size() == 0, "There should be no more module menus after reset");

			if (moduleToolbar != null) {
				moduleToolbar.removeAll();

				if (mainWindow.getToolBar() != null) {
					mainWindow.getToolBar().remove(moduleToolbar);
				}
			}			
		}
	}
	
	
	public static boolean addModule(Module module) {
		boolean ok=true;
		// Returns false only for null. The module is added to the full module list and is loaded
		// later by loadAllModules().
		if (module != null) {
			allModules.addModule (module);
		} else {
			ok = false;
		}
		return ok;
	}

	private void loadAllModules() throws BaseApplicationException
	{
		Module mod = null;
		loadingModules = new HashMap<String, BaseModule>();
		// Each loadModule() call marks its module as installed, along with any required module it
		// pulls in. The loop ends when getNextUninstalledModule() finds none left.
		do {
			mod = allModules.getNextUninstalledModule();
			if (mod != null) {
				loadModule(mod);
			}
		} while (mod != null);
		
		// sort loaded modules according to list of modules
		Module[] sortedModules = allModules.getAllModules();
		// loadModule(String) appended modules in load order, with required ones first. The list is
		// rebuilt here in the order of allModules, keeping only the modules recorded by name in
		// loadingModules.
		loadedModules = new ArrayList<BaseModule>();
		for (int i=0;i<sortedModules.length;i++) {
			String name = sortedModules[i].getName();
			BaseModule module = loadingModules.get(name);
			if (module != null) {
				loadedModules.add(module);
			}
		}
	}
	
	private BaseModule loadModule(Module module) throws BaseApplicationException
	{
		// first load the required module (if any)
		String requiredModuleName = module.getRequiredModule();
		BaseModule baseModule = null;

		if (requiredModuleName != null) {
			Module required = allModules.getModule(requiredModuleName);
			if (required == null) {
				throw new BaseApplicationException(
						"Module '" + module.getName() + "' requires module '" + requiredModuleName + "', but that module does not exist.",
						null);
			}
			
			// recursive load required module
			if (required.isInstalled() == false) {
				// Required modules load first, recursively. A required module that is already
				// installed is skipped.
				loadModule(required);
			}
		}
		
		// now we can load the module itself
		baseModule = loadModule(module.getClassName());
		// A module is marked installed only after a successful load. Any exception leaves it
		// uninstalled and aborts loadAllModules().
		module.setInstalled (true);
		loadingModules.put(module.getName(),baseModule);
		
		return baseModule;
	}
	
	private BaseModule loadModule(String className) throws BaseApplicationException
	{
		if ((className == null) || (className.length() == 0)) {
			throw new BaseApplicationException(
					"Invalid path for module class (cannot be null, nor empty).",
					null);
		}

		String name = null;
		BaseModule module = null;
		try {
			Object o = ReflectionUtils.createInstanceOf(className);
			if (o == null) {
				throw new BaseApplicationException("Could not create an instance of module '" + name + "' (class "
						+ className + ")", null);
			}

			if (!(o instanceof BaseModule)) {
				throw new BaseApplicationException(
						"Class '" + className + "' is not a BaseModule.",
						null);
			}

			module = (BaseModule) o;
			name = module.getId();
		} catch (Exception e) {
			throw new BaseApplicationException("Failed to install base module " + className, e);
		}

		// Module ids must be unique among loaded modules. A second module with the same getId()
		// fails the whole load.
		if (getModule(name) == null) {
			try {
				// add the module to the loaded modules
				module.onLoad();
				loadedModules.add(module);
			} catch (ModuleException e) {
				System.err.println("ERROR loading module '" + name + "'");
				System.err.println("  Exception: " + e.getClass().getName());
				System.err.println("  Reason: " + e.getMessage());
				System.err.println("  Stacktrace:");
				e.printStackTrace();
				throw new BaseApplicationException("Failed to load module '" + name + "'", e);
			}
		} else {
			throw new BaseApplicationException("There's already a module called '" + name + "'", null);
		}
		
		return module;
	}
	
	/**
	 * Unloads a module
	 * @param name the module name
	 * @throws BaseApplicationException if unload did not succeed
	 */
	public static void unloadModule(String name) throws BaseApplicationException {

		if (name == null || name.length() == 0) {
			throw new BaseApplicationException(
					"Invalid module name (cannot be null, nor empty).",
					null);
		}

		BaseModule module = BaseApplication.getModule(name);
		if (module != null) {

			// check if the module can be unloaded
			if (module instanceof UnloadRejectableBaseModule) {
				UnloadRejectableBaseModule urm = (UnloadRejectableBaseModule) module;
				// A refusal returns quietly with the module still loaded. A veto from onUnLoad()
				// is rethrown as a BaseApplicationException.
				if (urm.checkUnloadAllowed() == false) {
					logger.debug("Module '" + name + "' not unloaded: module did not allow the unload");
					return;
				}
			}
			
			// now unload
			try {
				module.onUnLoad();
			} catch (ModuleException e) {
				throw new BaseApplicationException("Could not unload module '" + name + "'", e);
			} catch (VetoException e) { // module vetos unload request
				logger.error("Module " + module.getId() + " vetoed the unload request.", e);
				throw new BaseApplicationException(
						"Module " + module.getId() + " vetoed the uninstall request.", e);
			}
			// Removed only after onUnLoad() has succeeded.
			loadedModules.remove(module);
		}
	}
	
	
	
	/**
	 * Gets a loaded module by name
	 * @param name the name of the module
	 * @return the module, null if there is no such module
	 */
	public static BaseModule getModule (String name)
	{
		for (int i=0;i<loadedModules.size();i++) {
			BaseModule module = loadedModules.get(i);
			// Compared against getId(). A null name never matches.
			if (module.getId().equals(name)) {
				return module;
			}
		}
		
		return null;
	}
	
	/**
	 * Checks if the module is installed
	 * @param name name of the module
	 * @return true if that module is loaded
	 */
	public static boolean isModuleInstalled (String name)
	{
		return getModule(name) != null;
	}
	

	/**
	 * Gets an array of all loaded modules
	 * @return all loaded modules (always non-null, but can be an array of size zero)
	 */
	public static BaseModule[] getLoadedModules() {
		// Returns a fresh array on each call, so callers can iterate while modules are added or
		// removed.
		BaseModule[] modules = new BaseModule[loadedModules.size()];
		modules = loadedModules.toArray(modules);
		return modules;
	}

	/**
	 * Gets the number of all module currently installed.
	 * @return the count
	 */
	public static int getInstalledModulesCount() {
		// Counts every known module in the module list, whether loaded or not.
		return allModules.getSize();
	}
	
	/**
	 * Gets the currently active module
	 * @return the active module, can be null
	 */
	public static BaseModule getActiveModule() {
		return activeModule;
	}	

	public static boolean isActiveModule (String id)
	{
		boolean isActive = false;
		
		if (activeModule != null) {
			// False when no module is active.
			isActive = activeModule.getId().equals(id);
		}
		
		return isActive;
	}
	
	/**
	 * Activates a module
	 * @param module the module to activate (can be current active modules)
	 * @return true if the module is activated
	 * @throws ModuleException if something goes wrong when the desktop appears
	 */
	public static boolean activateModule(BaseModule module) throws ModuleException {
					
		// Stays false if the module is not loaded, if the active module refuses to deactivate, or
		// if a non-ModuleException error occurs before the switch is recorded.
		boolean activated = false;		
		
		// Activating the current module does nothing and reports success. While no module is
		// active, this also holds for null.
		if (module == activeModule) {
			return true;
		}
		
		// While isActivatingModule is set, ModuleActivationAction ignores menu and toolbar clicks.
		// The finally block clears the flag on every path.
		try {
			
			// we don't want other modules trying to change active modules
			isActivatingModule = true;
			
			// as a sanity check, the module must be loaded ...
			if (loadedModules.contains(module)) {
				
				// keep track of old active module for event notification purposes
				BaseModule oldModule = activeModule;
				
				// de-activate current module
				if (activeModule != null) {
					try {
						activeModule.onDeactivate();
					} catch (DeactivationRefusedException e) {

						// refused de-activation
						logger.warning("Module '" + activeModule.getId()
								+ "' refused de-activation. Activation of module '" + module.getId() + "' canceled.");

                        // A refusal keeps the old module active with its menus and toolbar
                        // untouched.
                        isActivatingModule = false;
						return false;
					}
					// Must run before activeModule is reassigned: the reset does nothing while
					// activeModule is null, and it removes the menus recorded for the old module.
					resetMenusAndToolbarOfModule();
				}
							
				// giving the module a chance to prepare its activation ...
				module.onActivate();
			
				// activate desktop's of new module (if app is GUI based)
				if (!Framework.isRunningAsConsole()) {					
					// In console mode no desktop, menus or toolbar are set up, but the module
					// still becomes active.
					BaseApplicationDesktop desktop = module.getDesktop ();
				// if there's a desktop, add it
					if (desktop != null) {
						// Desktop IDs must be unique within the main window. A duplicate fails
						// this assertion.
						Assert.assertTrue(Framework.getMainWindow().addDesktop(desktop),
								"Could not add desktop '" + desktop.getID()
										+ "' of module '" + module.getId() + "': there's already a desktop with this ID.");
						Framework.getMainWindow().switchToDesktop(desktop);
						desktop.requestFocusInWindow();
					}
					
					// setup menu's & toolbar of the new active module
					setupMenusAndToolbarOfModule(module);
				}
				
				// Assigned only after the desktop and menus are in place, so the listeners below
				// receive both the previous and the new module.
				activeModule = module;
				// The setting written below stores the class name, which start() resolves through
				// getModuleByClassname() on the next run.
				activated = true;
				
				// notify other listeners
				notifyModuleActivationListeners(oldModule, activeModule);
				
				
				// store last open module ...
				Settings.getInstance().setSetting("last.open.module", module.getClass().getName());
				
				if (toolbarModuleButtonGroup != null) {
					Enumeration buttons = toolbarModuleButtonGroup.getElements();  
					while (buttons.hasMoreElements()) {
						// The group holds only the toggles built in setupModuleToolbar(), each
						// wrapping a ModuleActivationAction, so both casts hold. This keeps the
						// selection in step when activation comes from code or from the menu.
						JToggleButton b = (JToggleButton) buttons.nextElement();
						ModuleActivationAction action = (ModuleActivationAction) b.getAction();
						if (action.getModule() == activeModule) {
							b.setSelected(true);
							break;
						}
					}
				}
			}
			
		} catch (ModuleException e) {
			// make sure exception is thrown
			throw e;
		} catch (Throwable e) {
			// Other failures are logged, not thrown. The return value then shows whether the
			// switch had already been recorded.
			logger.error("Activation of module '" + module.getId() + "' failed.", e);
		} finally {
			
			// done, reset flag
			isActivatingModule = false;
			
		}
		return activated;
	}	

	/**
	 * Activates a module
	 * @param name the name of the module
	 * @return true if Activation succeeded
	 * @throws ModuleException if activation goes wrong
	 */
	public static boolean activateModule(String name) throws ModuleException {

		BaseModule mod = BaseApplication.getModule(name);
		boolean ok = false;
		if (mod != null) {
			ok = activateModule(mod); 
		}
		return ok;
	}
	
	/**
	 * Helper for enabling/disabling the activation of a module
	 * @param module the module to disable/enable
	 * @param enabled enable it?
	 */
	public static void setModuleActivationEnabled(BaseModule module, boolean enabled) {
		ModuleActivationAction action = getModuleActivationAction(module);
		if (action != null) {
			action.setEnabled(enabled);
		}
	}	
	
	/**
	 * Gets a module by class name (case sensitive)
	 * @param classname
	 * @return null if that module does not exists, otherwise the module
	 */
	public static BaseModule getModuleByClassname(String classname) {
		BaseModule[] modules = BaseApplication.getLoadedModules();
		for (int i = 0; i < modules.length; i++) {
			if (modules[i].getClass().getName().equals(classname)) {
				return modules[i];
			}
		}

		return null;
	}	
	
	
	/** Gets all currently activatable modules.
	 * Excludes background modules.
	 * @return non-null array
	 */
	private BaseModule[] getActivatableModules() {
		BaseModule[] modules = BaseApplication.getLoadedModules();
		List<BaseModule> activatable = new ArrayList<BaseModule>();
		for (int i = 0; i < modules.length; i++) {
			
			// don't include background modules in the list ...
			if (!(modules[i] instanceof BackgroundModule)) {
				activatable.add(modules[i]);
			}
		}
		
		BaseModule[] allAct = new BaseModule[activatable.size()];
		allAct = activatable.toArray(allAct);
		return allAct;
	}	
	
	/// Add/Removal of listeners --------------------------------------------------
	
	/**
	 * Adds a BaseApplicationListener
	 * @param l the listener
	 */
	public static void addBaseAppListener(BaseApplicationListener l) {
		
		// Duplicates are ignored, and listeners are notified in registration order.
		if (!baseAppListeners.contains(l)) {
			baseAppListeners.add(l);
		}
	}
	
	/**
	 * Removes a BaseApplicationListener
	 * @param l the listener (can be null, not unknown listener)
	 */
	public static void removeBaseAppListener(BaseApplicationListener l) {
		
		baseAppListeners.remove(l);
	}
	
	/**
	 * Adds a ModuleActivationListener
	 * @param l the listener
	 */
	public static void addModuleActivationListener(BaseModuleActivationListener l) {
		
		if (!moduleActivationListeners.contains(l)) {
			moduleActivationListeners.add(l);
		}
	}
	
	/**
	 * Removes a ModuleActivationListener
	 * @param l the listener (can be null, not unknown listener)
	 */
	public static void removeModuleActivationListener(BaseModuleActivationListener l) {
		
		moduleActivationListeners.remove(l);
	}	
	
	private static void notifyModuleActivationListeners(BaseModule oldModule, BaseModule newModule) {
		for (int i = 0; i < moduleActivationListeners.size(); i++) {
			
			// Runs synchronously on the caller's thread, inside activateModule().
			moduleActivationListeners.get(i).moduleActivated(oldModule, newModule);
			
		}
	}	
	
	/**
	 * Adds a BaseModuleEventListener
	 * @param l the listener
	 */
	public static void addEventListener(BaseModuleEventListener l) {
		synchronized (eventListeners) {
			if (!eventListeners.contains(l)) {
				eventListeners.add(l);
			}
		}
	}
	
	/**
	 * Removes a BaseModuleEventListener
	 * @param l the listener (can be null, not unknown listener)
	 */
	public static void removeEventListener(BaseModuleEventListener l) {
		
		synchronized (eventListeners) {
			eventListeners.remove(l);
		}
	}	
	
	/**
	 * Fires a BaseModuleEvent to all listeners
	 * (fired async by events dispatcher thread)
	 * @param event event to dispatch, must not be 'null'
	 */
	public synchronized static void fireBaseModuleEvent(BaseModuleEvent event) {
		
		// The ID is taken from the counter inside the queue lock, so IDs rise strictly with queue
		// order. For example, three events fired in a row get n, n+1 and n+2 and are delivered in
		// that order.
		synchronized (eventsQueue) {
			
			// sets the unique ID of the event
			event.setID(eventsIDCounter++);
			eventsQueue.add(event);
			// Wakes the dispatcher from its timed wait, so a new event does not sit out the 500 ms
			// timeout.
			eventsQueue.notifyAll();
		}
	}
	
	
	// BaseModuleEvent Notification dispatcher ---------------------------------
		
	class BaseModuleEventsDispatcher extends Thread {
		
		private boolean keepRunning = true;
		
		public BaseModuleEventsDispatcher() {
			super ("BaseModule Events Dispatcher");
			
			// set the priority of this thread to low
			setPriority(Thread.MIN_PRIORITY);
		}
		
		public void run ()
		{
			BaseModuleEventComparator eventComparator = new BaseModuleEventComparator();
			
			while (keepRunning) {
				
				// if the queue has events pending, pickup events and dispatch them
				// otherwise wait until user notifies us (each 1/2 second)
				
				if (eventsQueue.size() == 0) {
					// With an empty queue the thread waits at most DISPATCHER_TIMEOUT (500 ms)
					// before checking keepRunning again, so a stop request is seen even without a
					// notify.
					try {
						synchronized (eventsQueue) {
							eventsQueue.wait(DISPATCHER_TIMEOUT);
						}
					} catch (InterruptedException e) {}
				}
				
				
				// else, dispatch copy, notify listeners, note that listeners may again submit events
				if (eventsQueue.size() > 0) {
					
					// Each batch is sorted by event ID. IDs are handed out in firing order, so
					// delivery follows firing order even if the clone's order differed.
					Vector copy = null;
					
					// extensive synchronize
					synchronized (eventsQueue) {
						
						// Copy and clear under the lock, then dispatch outside it. This keeps
						// fireBaseModuleEvent() from blocking while listeners run, and events
						// fired by listeners land in the fresh queue for the next pass.
						copy = (Vector) eventsQueue.clone();
						eventsQueue.clear();
					}
					
					// sort the vector according to ID
					Collections.sort(copy, eventComparator);
				
					BaseModuleEvent event;

					for (int i=0;copy != null && i<copy.size();i++) {

						event = (BaseModuleEvent) copy.get(i);
						notifyListeners (event);
						event.setFired();
					}
				}
			}
		}

		/**
		 * Runs on the dispatcher thread with eventListeners locked. addEventListener() and
		 * removeEventListener() calls from other threads block until the whole event has been
		 * delivered.
		 */
		private void notifyListeners(BaseModuleEvent event) {
			
			// extensive synchronize
			synchronized (eventListeners) {
				
				// notify listeners (first core listeners, then other modules)
				// note that the event may be targeted to a specific receiver
				
				// core listeners first, the don't know about the eventlisteners API
				// so cannot and will not check the recipients and simply notify

				for (int i = 0; i < eventListeners.size(); i++) {
					BaseModuleEventListener l = eventListeners.get(i);
					// Registered listeners get every event, targeted or not, except a listener
					// that is itself the event's source.
					if (l != event.getSource()) {
						l.eventFired(event);
					}
				}

				// A targeted event goes only to the target module, even when the target is also
				// its source. Untargeted events go to every loaded module except the source.
				BaseModule target = event.getTargetAsModule();
				if (target != null) {
						
					// events targeted towards a specific receiver are only delivered to that receiver ...
					target.eventFired(event);

				} else {
					// other modules second, they have the means to filter the sources
					BaseModule[] all = BaseApplication.getLoadedModules();
					
					for (int i = 0; i <all.length; i++) {
						
						// make sure events are not bounced back to the sender
						if (all[i] != event.getSource()) {
							all[i].eventFired(event);
						}
					}
				}
			}
		}
		
		public void stopRunning() {
			keepRunning = false;
			
			// wake up dispatcher to make it stop now
			synchronized (eventsQueue) {
				// The notify only cuts an empty-queue wait short. A batch that is already being
				// dispatched still finishes before the loop rechecks keepRunning.
				eventsQueue.notifyAll();
			}
		}
	}	
		
	/** Sets the apps title (will set it on the apps mainwindow)
	 * @param title the title
	 */
	public void setTitle(String title) {
		// Requires a main window, which exists only when running with a GUI.
		mainWindow.setTitle(title);
	}

	/** Sets the apps icon to an image (will set it on the apps mainwindow)
	 * @param iconPath the image from the classpath
	 */
	public void setIcon(String iconPath) {
		mainWindow.setIconImage(ImageLoader.getImageIcon(iconPath));
	}	
	
	
	/// PLUGIN methods --------------------------------
	

	/**
	 * Called by PluginLoader after the instance has been created, but before the plugin is fully loaded.
	 * The application cannot be fully inialised yet at this point (GUI's etc are not available yet).
	 * 
	 * @throws PluginException if a module could not be installed
	 */
	public void onLoad() throws PluginException {

		// first load the general baseapp settings parser
		Settings.getInstance().addParser(new BaseApplicationSettingsParser());
		
		// check for specific font usage
		boolean useSpecFont = Settings.getInstance().getSettingAsBoolean("lf.font.use.specific");
		if (useSpecFont) {
			
			String lfFontName = Settings.getInstance().getSetting("lf.font.name");
			if (lfFontName != null) {
				logger.debug("Using a specific font : " + lfFontName);
				if (!Framework.getMainWindow().setFontLF(lfFontName)) {
					logger.error("Failed to switch to Font : " + lfFontName);
				}
			}
		}
				
		// set the default language (as it was used when the app closed)
		String lan = Settings.getInstance().getSetting("language");
		// Only a language whose name matches the stored setting is selected. Otherwise the current
		// language remains.
		if (lan != null) {
			Language[] l = MultiLingualManager.getInstance().getLanguages();
						
			for (int i = 0; i < l.length; i++) {
				if (lan.equals(l[i].getName())) {
					MultiLingualManager.getInstance().selectLanguage(l[i]);
					break;
				}
			}
		}
		
		/// following only when GUI is used ...
		mainWindow = Framework.getMainWindow();
		// The toolbar is installed before the modules load, so it already exists when init() and
		// activateModule() add buttons to it.
		if (mainWindow != null) {

			// first install a toolbar
			MultiLingualToolBar tb = new MultiLingualToolBar();
			tb.setFloatable(false);
			mainWindow.setToolBar(tb);
		}

		
		// make sure the default values are loaded (if any exist yet)
		Settings.getInstance().reloadDefaults();
		
		// set the default L&F (as it was like when app closed)
		String lf = Settings.getInstance().getSetting("lookandfeel");
		String theme = Settings.getInstance().getSetting("lookandfeeltheme");
		
		if (lf != null) {
			try {
				Framework.getMainWindow().setLookAndFeel(lf, theme);
			} catch (Exception e) {
				logger.error("Failed to switch to L&F '" + lf + "': " + e.getMessage());
			}
		}
		
		// setup trapping of key events
		TrapKeyEventMgr.getInstance().init();
		
		// install all modules
		try {
			loadAllModules();
		} catch (BaseApplicationException e) {
			
			logger.fatal("Error installing modules");
			if (e.getNestedException() != null) {
				logger.fatal(e.getMessage(), e.getNestedException());
			} else {
				logger.fatal(e.getMessage(), e);
			}		
			// A failed module load stops here, before the dispatcher starts, so no events are
			// delivered.
			throw new PluginException("Failed to install a module: " + e.getMessage());
		}
		
		// start events dispatch thread
		eventsDispatcher = new BaseModuleEventsDispatcher();
		// Started only after every module has loaded. Events fired during onLoad() wait in the
		// queue until then.
		eventsDispatcher.start();
		
		// make sure the default values are loaded (if any exist yet)
		Settings.getInstance().reloadDefaults();
		
		// install bug report action
		if (Settings.getInstance().getSettingAsBoolean("bugreporting.enabled")) {
			// Reuses an action that getBugReportAction() may have created earlier.
			if (bugreportAction == null) {
				bugreportAction = new BugReportAction();
			}
			if (mainWindow != null) {
				mainWindow.addItemToHelpMenu(bugreportAction);
			}
		}
		
	}

	/**
	 * Called by PluginLoader when the plugin is about to be unloaded.
	 * Stops the events dispatcher and saves the settings.
	 * 
	 * @throws PluginException
	 */
	public void onUnload() throws PluginException {
		
		// notify and wait for listeners (if notifyListeners() isn't called, the thread will
		// stop by it self each now and then ...
		if (eventsDispatcher != null) {
			eventsDispatcher.stopRunning ();
			// Polls every 50 ms until the dispatcher thread has ended. With an idle queue this
			// takes about one DISPATCHER_TIMEOUT at most.
			while (eventsDispatcher.isAlive()) {
				try {
					Thread.sleep (50);
				} catch (Exception e) {};
			}
		}
		
		try {
			// Settings are saved only after the dispatcher has stopped.
			Settings.getInstance().save();
		} catch (Exception e) {
			if (logger != null) {
				logger.error("Could not save default settings (" + e.getMessage() + ")", e);
			} else {
				System.out.println("ERROR: Failed to save baseapp settings to file: " + e.getMessage());
				e.printStackTrace();
			}
		}
		
	}
	

	/**
	 * Initialises the application: installs the menu's and runs the
	 * onAfterLoad() of all loaded modules in a separate thread.
	 * @throws ApplicationException 
	 */
	public void init() throws ApplicationException {
		
		// restore the logger
		if (logger == null) {
			logger = Logger.getInstanceFor(BaseApplication.class);
		}

		// install BaseApp specific UncaughtExceptionHandler 
		Thread.setDefaultUncaughtExceptionHandler(new BaseAppUncaughtExceptionHandler(false));
		
		// if running in GUI mode, install the menu's
		initUI ();
	
		// Create a new thread for running the onAfterLoad() of the modules
		Thread t = new Thread() { @SuppressWarnings("deprecation")
		public void run() {
			
			// first initiate all loaded modules
			BaseModule[] modules = BaseApplication.getLoadedModules();
			for (int i = 0; i < modules.length; i++) {
				// Modules run onAfterLoad() in loadedModules order on this background thread.
				// After that, each BaseApplicationListener gets onBaseAppInit().
				Framework.getInstance().updateSplashProgressText("Loading module " + modules[i].getId() + " ...");
				modules[i].onAfterLoad();
			}
			
			// as the modules are now (re-)loaded, notify listeners ...			
			for (BaseApplicationListener l : baseAppListeners) {
				l.onBaseAppInit();
			}
			
			// now we can truely start in the start() method in Application
			waitingForOnAfterLoad = false;
		}
		};
		
		// Set before the thread starts, so start() cannot get past its wait loop before the
		// onAfterLoad() calls have begun.
		waitingForOnAfterLoad = true;
		t.start();
	}
	
	private void initUI () 
	{
		// setup switch modules menu
		// only if #modules > 1
		if (getActivatableModules().length > 1) {
			// The modules menu and toolbar buttons appear only with more than one activatable
			// module. Background modules do not count here, but a loaded background module that
			// has a module action still gets an entry.
			if (mainWindow != null) {

				modulesMenu = new MultiLingualMenu("baseapp.menu.tools");
				setupModuleMenu(modulesMenu);
				mainWindow.addMenu(modulesMenu);
				
				// setup switch modules toolbar buttons
				setupModuleToolbar(Framework.getMainWindow().getToolBar());
			}
		}				

		// register the default property tabs
		PropertiesDialog.getInstance().registerTab(BugReportingTabPane.class);
		PropertiesDialog.getInstance().registerTab(AppearanceSettingsPanel.class);		
		
	}
	
	public void start() throws ApplicationException {
		
		// as required by the interfce, this returns when the onAfterLoad()'s are succesfully done
		
		// By having this method sleep until it's safe to go for the full & real start 
		// the app can start without a UI thread if wanted ...
		
		while (waitingForOnAfterLoad) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {}
		}
		
		/** create thread to notify listeners */
		Thread t = new Thread() { @SuppressWarnings("deprecation")
		public void run() {
			
			// as the modules are now completely loaded, notify listeners of that event ...			
			for (BaseApplicationListener l : baseAppListeners) {
				l.onBaseAppStart();
			}
			
		}
		};					
		// onBaseAppStart() runs on its own thread, concurrently with the module activation below.
		t.start();
		
		// if there are properties to be shown, add the show properties menu
		// only if there are properties to dispay ...
		if (PropertiesDialog.getInstance().hasTabs()) {			
			if (showPropertiesAction == null) {
				showPropertiesAction = new ShowPropertiesAction();
			}
			mainWindow.addItemToFileMenu(showPropertiesAction);
		}
		
		// Make sure the app name is set
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Sets the title on the event dispatch thread from the app.name setting.
				mainWindow.setTitle(
						Settings.getInstance().getSetting("app.name")
				);
			}
		});

		
		// activate module previously active (in previous session)
		BaseModule[] activatables = getActivatableModules();
		
		String lastOpenModule = Settings.getInstance().getSetting("last.open.module"); 
		boolean lastModuleOpened = false;
		// A missing or blank setting counts as no previous module.
		if (lastOpenModule != null && lastOpenModule.trim().length() > 0) {
			BaseModule bm = getModuleByClassname(lastOpenModule);
			if (bm != null) {
				// The splash text is updated on the event dispatch thread, while activation
				// continues on this thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						Framework.getInstance().updateSplashProgressText("Activating module "+ bm.getId() +" ...");
					}
				});
				try {
					lastModuleOpened = activateModule(bm);
				} catch (ModuleException e) {
					logger.error("Failed to activate last open module '" + bm.getId() + "'.", e);
					MessageDialog.showErrorDialog("Failed to activate the module that was open during the previous session.", e);
				}
			} else {
				logger.error("Failed to activate last open module '" + lastOpenModule + "': no such module");
				MessageDialog.showErrorDialog("Failed to activate the module that was open during the previous session.\n" +
						"The module '" + lastOpenModule + "' is an unknown module.", null);
			}
		}
		
		if (!lastModuleOpened) {
		
			// if the app has only one activatable module,
			// auto-activate that module
			if (activatables.length == 1) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						Framework.getInstance().updateSplashProgressText("Activating module ...");
					}
				});				
				try {
					activateModule(activatables[0]);
				} catch (ModuleException e) {
					logger.error("Failed to auto-activate module '" + activatables[0].getId() + "'.", e);
				}
			} else if (activatables.length > 1) {
				
				Module module = allModules.getInitialModule();
				if (module != null) {
					try {
						// The initial module is matched by class name, the same key used for the
						// last-open-module setting.
						final BaseModule initialModule = getModuleByClassname(module.getClassName());
						if (initialModule == null) {
							throw new ModuleException("Cannot find initial module '" + module.getName() + "': classname="
									+ module.getClassName());
						}
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								Framework.getInstance().updateSplashProgressText("Activating module " + initialModule.getId() + " ...");
							}
						});
						if (!activateModule(initialModule)) {
							logger.error("Could not activate initial module '" + module.getName()
									+ "': there's no module with that name.");
						}
					} catch (ModuleException e) {
						logger.error("Failed to activate initial module '" + module.getName() + "': " + e.getMessage(), e);
					}
				}
			}
		}

			
			
		// we are ready to go, first make the mainwindow visible ...
		if (Framework.getMainWindow() != null) {
			// The window is shown only after activation has been attempted.
			Framework.getMainWindow().setVisible(true);
		}
		
		// close the splash screen (if it has been created)
		Framework.getInstance().closeSplashScreen();
	}
	
	
	/**
	 * Called when the applet is restarted
	 * The applet is supposed to use this is a signal to reload its internal state (if any)
	 * @throws ApplicationException 
	 */
	public void reset() throws ApplicationException {
		
		// create thread to notify listeners
		Thread t = new Thread() { @SuppressWarnings("deprecation")
		public void run() {
			
			// as the modules are now (re-)loaded, notify listeners ...			
			for (BaseApplicationListener l : baseAppListeners) {
				l.onBaseAppReset();
			}
			
		}
		};		
		// These listeners run on their own thread, concurrently with the reset below.
		t.start();
		
		// set mainwindow back
		if (activeModule != null) {
			// Done before activeModule is cleared, because the reset is skipped when no module is
			// active.
			resetMenusAndToolbarOfModule();
		}
		
		// and reload all modules
		activeModule = null;
		// Pending undelivered events and all registered event listeners are dropped.
		eventsQueue = new Vector<BaseModuleEvent>();
		eventListeners = new ArrayList<BaseModuleEventListener> ();
		
		// first initiate all loaded modules
		BaseModule[] modules = BaseApplication.getLoadedModules();
		for (int i = 0; i < modules.length; i++) {
			try {
				modules[i].onAppletReload();
			} catch (ModuleException e) {
				logger.error("Reload of module '" + modules[i].getId() + "' failed.", e);
			}
		}	
		
		// keep the mainwindow reference ...
		mainWindow = Framework.getMainWindow();
		// Rebuilds the modules menu and toolbar buttons and registers the property tabs again.
		initUI ();
		
		// make sure the button's are active
		if (mainWindow != null) {
			mainWindow.setVisible(true);
		}
	}
	
	/**
	 * Called by the daemon to stop the BaseApplication.
	 * If this method returns normally, the daemon assumes the application has
	 * been stopped properly.
	 * 
	 * @throws ApplicationException if the BaseApplication cannot be shutdown succesfully.
	 * @throws VetoException if a module who implements UnloadRejectableBaseModule didn't allow the shutdown request.
	 */
	public void shutdown() throws ApplicationException, VetoException {

		BaseModule[] modules = BaseApplication.getLoadedModules();

		// first check all modules who implement UnloadRejectableBaseModule
		for (int i=modules.length;i>0;i--) {
			// Every module is asked before any onUnLoad() runs, last in the list first, so a
			// checkUnloadAllowed() refusal leaves all modules loaded.
			int index = i-1;
			if (modules[index] instanceof UnloadRejectableBaseModule) {

				UnloadRejectableBaseModule urm = (UnloadRejectableBaseModule) modules[index];
				if (urm.checkUnloadAllowed() == false) {
					throw new VetoException("Module '" + urm.getId() + "' does not allow the unload.");
				}
			}
		}
		
		// every module allows the unload, so now actually unload them
		for (int i=modules.length;i>0;i--) {
			int index = i-1;
			try {
				// A ModuleException is logged and unloading continues with the next module. A
				// VetoException stops the sequence, and modules already unloaded stay unloaded.
				modules[index].onUnLoad();
			} catch (ModuleException e) {
				logger.error("Failed to unload module.", e);
			} catch (VetoException e) { // module vetos shutdown request
				logger.error("Shutdown sequence stopped.");
				logger.error("Module " + modules[index].getId() + " vetoed the shutdown request.", e);
				throw e;
			}
		}

		// notify listeners of shutdown
		for (BaseApplicationListener l : baseAppListeners) {
			l.onBaseAppShutdown();
		}
		
		// now empty the modules list
		allModules.removeAllModules();
		
		// and the loaded modules Vector
		loadedModules.clear();
		activeModule = null;
		
		// make sure there are no more loaded modules (not graceful !)
		Assert.assertTrue (
				getInstalledModulesCount() == 0,
				"After shutdown, there are still installed modules available!"
			);
	
	}
	
	/**
	 * Gets this instance's unique application id (short name)
	 * @return non-null identifier
	 */
	public String getID() {
		return ID;
	}
	
	/**
	 * Gets the bugreport action ready for use (can be used to add it
	 * on a menu or an button)
	 * @return the action (is not null)
	 */
	public static BugReportAction getBugReportAction ()
	{
		if (bugreportAction == null) {
			bugreportAction = new BugReportAction();
		}
		
		return bugreportAction;
	}			
	
	/**
	 * Gets the version of the application.
	 * @return the application version
	 */
	public static AbstractVersion getVersion() {
		return VERSION;
	}
	
	/**
	 * Action that activates a module (used in the modules menu and toolbar)
	 */
	static class ModuleActivationAction extends MultiLingualAction {
		
		private BaseModule module;
		
		ModuleActivationAction(BaseModule module, MultiLingualAction action) {
			super(action);
			this.module = module;
		}
		
		BaseModule getModule() {
			return module;
		}
		
		public void actionPerformed(ActionEvent e) {
			
			// no activation while another activation is still busy
			if (!isActivatingModule) {
				try {
					activateModule(module);
				} catch (ModuleException ex) {
					logger.error("ModuleActivationAction -> failed to activate module " + module.getId() + ":", ex);
				}
			} else {
				logger.debug("ModuleActivationAction -> cannot activate module '" + module.getId()
						+ "': activation is still busy ...");
			}
		}
	}
}
