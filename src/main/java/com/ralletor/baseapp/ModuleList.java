package com.ralletor.baseapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is a class to easily use&manipulate a list of modules.<br>
 */
public class ModuleList {
    // all modules that can be installed by this application
    private Map<String, Module> modules = new HashMap<String, Module>();
    /**
     * Static: the counter is shared by every ModuleList and is never reset, not even by
     * removeAllModules(). Load numbers only grow.
     */
    private static int loadSequenceNr; 

    public ModuleList(){
        // empty
    }

    public int getSize(){
        return modules.size();
    }

    /**
     * Add a Module to the application.<br>
     * Note that the added module is only added to the application (and it's <i>list</i>)
     * but not initialized, loaded, ...<br>
     * The order in which the modules are added is also preserved (multiple modules can
     * have the same sequencenumber).
     * @param module The module to add to the application.
     */
    public void addModule(Module module){
        if (module==null){
            throw new IllegalArgumentException("The module should not be null.");
        }
        if (module.getName()==null){
            throw new IllegalArgumentException("The name of the module should not be null.");
        }
        
        // A duplicate name is silently ignored. The first module with that name stays, and no load
        // number is used up.
        if(module != null && module.getName() != null && !modules.containsKey(module.getName())){
        	modules.put(module.getName(), module);
        	module.setLoadSequenceNr(loadSequenceNr++);
        }
    }

    /**
     * Remove all modules from the list.
     * This does not remove the ModuleList object itself.
     */
    void removeAllModules() {
        // Clears the modules, but the static load counter keeps counting from where it was.
        this.modules.clear();
    }

    /**
     * Get a module by its name.
     * @param name _notNull_ name of the module
     * @return the module or <code>null</code> if none found
     */
    public Module getModule(String name){
        return this.modules.get(name);
    }

    /**
     * Get the next uninstalled/uninitialized module.
     * @return the next module that is not yet installed/initialized.
     */
    public Module getNextUninstalledModule(){
        Module uninstalledModule = null;
        Module tmpModule;
        // Scans in sorted order, so "next" is the lowest sequence number first, then the earliest
        // added.
        Module[] all = this.getAllModules();
        for(int i=0; i < all.length; i++){
            tmpModule = all[i];
            if(tmpModule != null && !tmpModule.isInstalled()){
                uninstalledModule = tmpModule;
                break;
            }
        }

        return uninstalledModule;
    }
    
    /**
     * Get the initial module.
     * @return the initial module or <code>null</code> if there isn't one.
     */
    public Module getInitialModule(){
        Module tmpModule;
        Module initialModule = null;

		// Scans the unsorted HashMap. If several modules are initial, any one of them may be
		// returned.
		Iterator i = modules.values().iterator();
		while(i.hasNext()) {	//Loop through all modules...
			tmpModule = (Module)i.next();
			if(tmpModule != null && tmpModule.isInitial()) {
				initialModule = tmpModule;
				break; //...until the initial module is found!
			}
		}

        return initialModule;
    }

    /**
     * Return all modules, sorted by sequence number and load order.
     * @return all modules or an empty array if none were added.
     */
    public Module[] getAllModules(){
        List<Module> l = new ArrayList<Module>();
        Module mod;
        Iterator i = modules.values().iterator(); 
        while(i.hasNext()){
            mod = (Module)i.next();
            l.add(mod);
        }
		
		// create array and convert ArayList to array
		Module[] arr = new Module[l.size()];
		arr=l.toArray(arr);
		// Uses Module.compareTo. Initial modules (sequence 0) come first, then positive seqnrs in
		// ascending order, then modules without a seqnr. Ties are broken by add order.
		Arrays.sort(arr);
        return arr;
    }
    
    /**
     * Return all modules that have, or, do not have a prerequired module.
     * @param withRequirement If <code>true</code>, return all the modules that
     * have a requirement; otherwise return all modules that do not have a requirement.
     * @return the requested modules or an empty array.
     */
    public Module[] getModules(boolean withRequirement){
        Module[] all = this.getAllModules();
        List<Module> a = new ArrayList<Module>();
        Module tmpModule;
        for(int i=0; i < all.length; i++){
            tmpModule = all[i];
            if(tmpModule != null){
                // Keeps the sorted order of getAllModules() within each group.
                if(withRequirement && 
                    tmpModule.getRequiredModule() != null)
                    a.add(tmpModule);
                if(!withRequirement && tmpModule.getRequiredModule() == null)
                    a.add(tmpModule);
            }
        }
        Module[] arr = new Module[a.size()];
        arr=a.toArray(arr);
        return arr;    
    }
}
