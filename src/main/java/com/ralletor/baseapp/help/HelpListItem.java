/*
 * Holds one help entry as a three-slot array of name, URL and ID, plus its list index and tree
 * depth. HTMLlist relies on this slot order: it matches IDs against slot 2 and URLs against slot
 * 1.
 */
package com.ralletor.baseapp.help;

public class HelpListItem {
	
	/**
	 * is index of entry in list
	 */
	private int index;
	
	/**
	 * is the name, URL and ID of the help item
	 */
	private String helpitem[] = new String[3];
	
	/**
	 * is depth level in tree view
	 */
	private int level;
	
	/**
	 * Constructor
	 */
	public HelpListItem(int _index, String[] _helpitem, int _level) {
		
		this.index = _index;
		// The three slots are copied one by one, so later changes to the caller's array leave this
		// item unchanged; _helpitem needs at least three elements.
		this.helpitem[0] = _helpitem[0];
		this.helpitem[1] = _helpitem[1];
		this.helpitem[2] = _helpitem[2];
		this.level = _level;
	}
	
	/**
	 * Constructor
	 */
	public HelpListItem() {
		
		// 99999 marks the index and level as unset until the parsers call setIndex and setLevel.
		this.index = 99999;
		this.helpitem[0] = null;
		this.helpitem[1] = null;
		this.helpitem[2] = null;
		this.level = 99999;
	}

	public void setLevel(int _level) {
		this.level = _level;
	}
	
	public void setHelpitem(String[] _helpitem) {
		this.helpitem[0] = _helpitem[0];
		this.helpitem[1] = _helpitem[1];
		this.helpitem[2] = _helpitem[2];
	}
	
	public void setHelpName(String _name) {
		this.helpitem[0] = _name;
	}
	
	public void setHelpRef(String _ref) {
		this.helpitem[1] = _ref;
	}
	
	public void setHelpTarget(String _target) {
		this.helpitem[2] = _target;
	}
	
	public void setIndex(int _index) {
    	this.index = _index;
    }
    
    public int getLevel() {
    	return this.level;
    }
	
    /**
     * Returns the live array, so writes through it change this item.
     */
    public String[] getHelpitem() {
		return this.helpitem;
	}
    
    public int getIndex() {
    	return this.index;
    }
}
