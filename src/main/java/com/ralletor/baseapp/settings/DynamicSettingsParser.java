package com.ralletor.baseapp.settings;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class allows to implement settings parsers that store settings whose
 * name and number is not fixed. The user can add them to the settingsToSave
 * arraylist via addSettingToSave().
 *
 * It also allows to load setting that may not have been defined in advance.
 */
public class DynamicSettingsParser extends DefaultSettingsParser {
	/**
	 * Hides the inherited array, which stays null, so the inherited getSettingsToSaveAsXML()
	 * returns null; use getSettingsXML() instead.
	 */
	protected ArrayList<String> settingsToSave = new ArrayList<String>();
	
	public DynamicSettingsParser(String tag) {
		super(tag, null);
	}

	public void addSettingToSave(String setting) {
		settingsToSave.add(setting);
	}
	
	public void removeSettingToSave(String setting) {
		settingsToSave.remove(setting);
	}
	
	public Element getSettingsXML(Document document) {
		// The list above hides the inherited array, so pass it explicitly
		return getSettingsAsXML(getTagname(), getSettingsToSave(), document);
	}

    @Override
    public String[] getSettingsToSave() {
            // Returns a fresh array copied from the list, in insertion order.
            String[] arr = new String[settingsToSave.size()];
            arr = settingsToSave.toArray(arr);
            return arr;
    }
    
    @Override
	public void setDefaults() {
	}

}
