package com.ralletor.baseapp;

/**
 * Class added to keep track of the modules that must be loaded in the application.<br>
 * This can be used when other modules should be loaded first (because of dependencies).
 * 
 */
public class Module implements Comparable {
    private int loadSequenceNr;
    private String name;
    private String requiredModule;
    /**
     * Integer.MAX_VALUE means "no seqnr". Such modules sort after every numbered one, and
     * toString() prints "(none)".
     */
    private int sequenceNr = Integer.MAX_VALUE;
    private String className;
    private boolean isInitial=false;
    private boolean isInstalled;

    public Module(String name, String className, String requiredModule){
        this(name, className, requiredModule, false);
    }

    public Module(String name, String className, String requiredModule, int seqNr){
        this.name = name;
        this.className = className;
        this.requiredModule = requiredModule;
        // A blank requires value is treated as no requirement, so ModuleList.getModules(false)
        // includes this module.
        if (requiredModule!=null && requiredModule.trim().length()==0)
            this.requiredModule = null;
        this.sequenceNr = seqNr;
    }

    public Module(String name, String className, String requiredModule, boolean isInitial){
        this.name = name;
        this.className = className;
        this.requiredModule = requiredModule;
        if (requiredModule!=null && requiredModule.trim().length()==0)
            this.requiredModule = null;
        this.isInitial = isInitial;
        // An initial module always gets sequence 0 and sorts before any positive seqnr. A
        // non-initial module keeps MAX_VALUE.
        if (isInitial)
            this.sequenceNr = 0;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Module '"+this.name+"'");
        sb.append(", class="+this.className);
        if (sequenceNr==Integer.MAX_VALUE)
            sb.append(", seqNr=(none)");
        else
            sb.append(", seqNr="+this.sequenceNr);
        sb.append(", initial="+this.isInitial);
        sb.append(", requires module="+(this.requiredModule!=null ? this.requiredModule : "(none)"));
        sb.append(". Load seqNr="+this.loadSequenceNr);

        return sb.toString();
    }

    public int compareTo(Object obj)
        throws ClassCastException {
        if (obj instanceof Module) {
            Module target = (Module)obj;
            // Equal sequence numbers fall back to add order. Two modules without seqnr, added with
            // load numbers 3 and 5, sort 3 first.
            if (this.sequenceNr==target.sequenceNr)
                return this.loadSequenceNr - target.loadSequenceNr;
            else
                return this.sequenceNr - target.sequenceNr;
        } else {
            // A non-Module argument throws ClassCastException. A null argument throws
            // NullPointerException from obj.getClass().
            throw new ClassCastException("Cannot compare a Module object with a "+obj.getClass().getName()+" object.");
        }
    }

    public String getName(){
        return this.name;
    }
    
    public String getRequiredModule(){
        return this.requiredModule;
    }
    
    /**
     * Should be called when the module is added by the application.<br>
     * Setting this will set the sequence number that the module was added to the application
     * (if previous module and next module(s) in the sequence are equal, sort on this loaded-nr)
     * @param loadSequenceNr
     */
    public void setLoadSequenceNr(int loadSequenceNr){
        this.loadSequenceNr = loadSequenceNr;
    }

    public String getClassName(){
        return this.className;
    }
    
    public boolean isInitial(){
        return this.isInitial;
    }
    
	public boolean isInstalled() {
		return isInstalled;
	}
	public void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}
}
