package com.ralletor.baseapp.settings;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Default implementation of SettingsParser, using an XML tree to store the
 * settings.
 * The settings are identified by name and value.
 * The tags used have the following format:
 * <TAGNAME>
 *		<setting attribute1="" ... attributeN="" />
 * </TAGNAME>
 * 
 * Where TAGNAME is given by the constructor
 */
public abstract class DefaultSettingsParser implements SettingsParser {
    public static final String SETTING_TAG = "setting";
    
    public static final String NAME_ATTR = "name";
    public static final String VALUE_ATTR = "value";
    
    protected String tagname;
    protected String[] settingsToSave;

    
    /**
     * Create the parser with the following tagname
     * @param tagname
     * @param settings
     */
    public DefaultSettingsParser(String tagname, String[] settings) {
    		// setDefaults() is called here, before a subclass's own field initialisers run, so an
    		// override must not rely on the subclass's instance fields. A null tagname throws
    		// IllegalArgumentException, but settings may be null.
    		if (tagname == null)
    			throw new IllegalArgumentException("Tagname cannot be null");
    		
    		this.tagname = tagname;
    		this.settingsToSave = settings;
    		setDefaults();
    }
    
    public String getTagname() {
    		return tagname;
    }

    public String[] getSettingsToSave() {
    		return settingsToSave;
    } 
    
    
    public void parse(Element el) throws Exception {
		// Picks up setting elements at any depth under el, in document order. A later duplicate
		// name is set after the earlier one.
		NodeList nodes = el.getElementsByTagName(SETTING_TAG);
    		
		if (nodes != null && nodes.getLength() > 0) {
			for (int i=0; i<nodes.getLength(); i++) {
				Element setting = (Element) nodes.item(i);
        		setSetting(setting);
			}
		}
    }
    

    /**
     * Parse an XML Element to set a setting given its name and value
     * @param el
     * @return true if it was correctly set
     */
    protected boolean setSetting(Element el) {
    		boolean ok = false;
		
		// DOM getAttribute returns "" for a missing attribute. A setting without a name is
		// skipped, and one without a value is stored as "".
		String name = el.getAttribute(NAME_ATTR);
		String value = el.getAttribute(VALUE_ATTR);
		
		if (name != null && name.length() > 0 && value != null) {
			Settings.getInstance().setSetting(name, value);
			ok = true;
		}
		return ok;
    }
    
    /**
     * Get a XML element representing this setting. Used by subclasses.
     * @param name
     * @param doc
     * @return
     */
    protected Element getSettingAsXML(String name, Document doc) {
    		Element baseEl = null;
		String value = Settings.getInstance().getSetting(name);
		// A setting without a value produces no element.
		if (value != null) {
			baseEl = doc.createElement(SETTING_TAG);
			baseEl.setAttribute(NAME_ATTR, name);
			baseEl.setAttribute(VALUE_ATTR, value);
		}
		return baseEl;
    }
    
	/**
	 * Get an XML representation of the settings for a certain tag, according
	 * to the settings to save
	 * @param tagname
	 * @param doc
	 * @return
	 */
	protected Element getSettingsToSaveAsXML(String tagname, Document doc) {
		Element baseEl = null;
		
		// Returns null when the parser has no settingsToSave.
		if (settingsToSave != null) {
			baseEl = getSettingsAsXML(tagname, settingsToSave, doc);
		}
		
		return baseEl;
	}
	
	/**
	 * Get all the settings matching the given array, wrapped in an XML
	 * tag named tagname
	 * @param tagname
	 * @param settings
	 * @param doc
	 * @return
	 */
	protected Element getSettingsAsXML(String tagname, String[] settings, Document doc) {
		Element baseEl;	
    		baseEl = doc.createElement(tagname);
    		

    		// Always returns the wrapper element, which is empty when nothing matched. settings
    		// must not be null.
    		for (int i=0; i<settings.length; i++) {
    			// Every setting name can be in fact a partial setting name (e.g.
    			// "perf." to save all the performance settings)
    			String[] matchingSettings = Settings.getInstance().getSettingsMatching(settings[i]);
    			
    			for (int j=0; j<matchingSettings.length; j++) {
    				Element el = getSettingAsXML(matchingSettings[j], doc);
    				if (el != null)
    					baseEl.appendChild(el);
    			}
    		}    				
    	
		return baseEl;
	}
	
	/**
	 * Given an XML Element parse all the settings contained in it.
	 * @param el
	 */
	protected void parseSettings(Element el) {
		NodeList nodes = el.getElementsByTagName(SETTING_TAG);
		
		if (nodes != null && nodes.getLength() > 0) {
			for (int i=0; i<nodes.getLength(); i++) {
				Element setting = (Element) nodes.item(i);
        			setSetting(setting);
    			}
		}
	}
}
