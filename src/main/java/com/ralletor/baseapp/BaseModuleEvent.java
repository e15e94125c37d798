package com.ralletor.baseapp;

/**
 * All events for communication between BaseModule objects concerns objects
 * of this class.
 *
 *
 * @see BaseModule
 * @see BaseModuleEventListener
 */
public class BaseModuleEvent {
    private BaseModule source;
	private String targetClassname;
    private Object eventData; // data such as images - not formatted
    private boolean fired; // internal varible to see if it was fired - don't touch
    private long eventId; // internal id - should be set by the owner only - don't touch

    /** 
     * Construct a BaseModuleEvent. 
     * @param source The module that is sending this event.
     * @param data Some data such as images, strings, ...
     */
    public BaseModuleEvent(BaseModule source, Object data) {
        this.source = source;
        this.eventData = data;
    }

    /** 
     * Construct a BaseModuleEvent for a specific target
     * @param source The module that is sending this event.
     * @param data Some data such as images, strings, ...
	 * @param target name of the destination module
     */
	public BaseModuleEvent(BaseModule source, Object data, String target) {
		this.source = source;
		this.eventData = data;
		this.targetClassname = target;
	}

	/**
     * Construct a BaseModuleEvent for a specific target
     * @param source The module that is sending this event.
     * @param data Some data such as images, strings, ...
	 * @param target destination module
     */
	public BaseModuleEvent(BaseModule source, Object data, BaseModule target) {
		this.source = source;
		this.eventData = data;
		// A null target leaves targetClassname null, the same as the two-argument constructor.
		if (target != null) {
			// Only the runtime class name is kept, not the instance. getTargetAsModule() resolves
			// it again on every call.
			this.targetClassname = target.getClass().getName();
		}
	}

    /**
     * Return the source of this event.
     * @return The source of this event.
     */
    public BaseModule getSource() {
        return this.source;
    }

    /**
     * Return the target of this event as a module.
     * @return The target of this event, or null if not set.
     */
	public BaseModule getTargetAsModule() {
		BaseModule target = null;
		// Without a target class name, no lookup is done and null is returned.
		if(targetClassname != null)
			target = BaseApplication.getModuleByClassname(targetClassname);
		return target;
	}

	/**
	 * Return the name of the target module
     * @return The target of this event, or null if not set.
     */
	public String getTargetAsClassname() {
		return this.targetClassname;
	}
	

    /**
     * Return the data for this event.
     * @return The data for this event.
     */
    public Object getData() {
        return this.eventData;
    }

    /**
     * Set the ID of this event.<br>
     * Needed to do some sorting on all the events that BaseModule's pass to
     * each other. Note that this id can be set only once, it has a value
     * between 0 and Long.MAX_VALUE.
     * @param id The id for this event.
     */
    void setID(long id) {
        // 0 means unset, so only the first non-zero id sticks. setID(5) then setID(7) keeps 5.
        // setID(0) then setID(5) gives 5.
        if (this.eventId==0)
            this.eventId = id;
    }

    /**
     * Return the ID of this event.
     * @return The id for this event (value between 0 and Long.MAX_VALUE).
     */
    public long getID() {
        return this.eventId;
    }

    /** Set fired. */
    void setFired() {
        fired = true;
    }

    /** Check if this event has fired.
        @return True  if fired. False, otherwise.*/
    public boolean isFired() {
        return fired;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Event from module ");
        // A null source is printed as placeholders instead of failing.
        sb.append(source==null ? " null" : source.getClass().getName());
        sb.append(" (");
        sb.append(source==null ? " N/A" : source.getId());
        sb.append(") to module ");
        sb.append(this.targetClassname);
        sb.append(" (");
        // toString() performs a module lookup through getTargetAsModule().
        BaseModule target = this.getTargetAsModule();
        sb.append(target!=null ? target.getId() : "unknown");
        sb.append(") with data object [");
        sb.append(eventData);
        sb.append("]. ");
        sb.append("Status: id="+eventId);
        sb.append(", fired="+fired);

        return sb.toString();
    }
}
