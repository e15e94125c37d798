/*
 * Declares the base application's setting keys and groups them into general, user and
 * bug-reporting lists. getSettingsXML writes each group as a child of a baseapplication element,
 * and parse reads the same groups back into Settings through parseSettings. The base constructor
 * calls setDefaults, so the defaults are in Settings before parsing, and parse overwrites only the
 * settings it finds.
 */
package com.ralletor.baseapp.settings;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This parser handles the settings for the base application
 */
public class BaseApplicationSettingsParser extends DefaultSettingsParser {
	/**
	 * Root element name, passed to the base class as tagname and searched for by parse.
	 */
	private static final String BASEAPP_TAG = "baseapplication";
	
	public static final String GENERAL_TAG = "general";
	public static final String APP_NAME_SETTING = "app.name";
	public static final String APP_VERSION_SETTING = "app.version";
	public static final String RELEASE_DATE = "release.date";
	public static final String RELEASE_BUILD = "release.build";
	public static final String RELEASE_PHASE = "release.phase";       
	public static final String LAST_OPEN_MODULE = "last.open.module";
	public static final String LOOK_AND_FEEL = "lookandfeel";
    public static final String LOOK_AND_FEEL_THEME = "lookandfeeltheme";
    public static final String LF_FONT_USE_SPECIFIC = "lf.font.use.specific";
    public static final String LF_FONT_NAME = "lf.font.name";
	public static final String LANGUAGE = "language";
	
	private static final String USER_TAG = "user";
	public static final String FIRSTNAME_SETTING = "firstname";
	public static final String LASTNAME_SETTING = "lastname";
	public static final String ORGANIZATION_SETTING = "organization";
	public static final String EMAIL_SETTING = "email";
	public static final String TELEPHONE_SETTING = "telephone";
	public static final String MOBILE_SETTING = "mobile";
	
	private static final String BUGREPORT_TAG = "bugreporting";
	public static final String BUGREPORTING_ENABLED = "bugreporting.enabled";
	public static final String SMTP_USERNAME_SETTING = "smtp.username";
	public static final String SMTP_EMAIL_SETTING = "smtp.email";
	public static final String SMTP_ADDRESS_SETTING = "smtp.address";
	public static final String SMTP_PORT_SETTING = "smtp.port";
	public static final String MAILTO_SETTING = "mailto";
	public static final String INCLUDE_SENDER_SETTING = "include.sender";
	public static final String BUGREPORT_EMAIL_SUBJECT = "bugreport.email.subject";
	public static final String BUGREPORT_EMAIL_BODY = "bugreport.email.body";
	
	public static final String LOG_CONSOLE_LEVEL = "logging.console.level";
	public static final String LOG_FILE_STATUS = "logging.file.status";
	public static final String LOG_FILE_LEVEL = "logging.file.level";
	public static final String LOG_FILE_MAXSIZE = "logging.file.maxsize";
	
	/**
	 * Each entry goes through Settings.getSettingsMatching when saved, and every matching setting
	 * with a non-null value becomes one setting child of the general element.
	 */
	private final static String[] GENERAL_SETTINGS = {
		APP_NAME_SETTING, 
		APP_VERSION_SETTING,
		RELEASE_DATE,
		RELEASE_BUILD,
		LAST_OPEN_MODULE,
		LOOK_AND_FEEL,
        LOOK_AND_FEEL_THEME,
        LF_FONT_USE_SPECIFIC,
        LF_FONT_NAME,
		LANGUAGE,
		LOG_CONSOLE_LEVEL,
		LOG_FILE_STATUS,
		LOG_FILE_LEVEL,
		LOG_FILE_MAXSIZE
	};
	
	private final static String[] USER_SETTINGS = {
		FIRSTNAME_SETTING, 
		LASTNAME_SETTING,
		ORGANIZATION_SETTING,
		EMAIL_SETTING,
		TELEPHONE_SETTING,
		MOBILE_SETTING
	};
	
	private final static String[] BUGREPORTING_SETTINGS = {
		BUGREPORTING_ENABLED,
		SMTP_USERNAME_SETTING,
		SMTP_EMAIL_SETTING,
		SMTP_ADDRESS_SETTING,
		SMTP_PORT_SETTING,
		MAILTO_SETTING,
		INCLUDE_SENDER_SETTING,
	};
	
	public BaseApplicationSettingsParser() {
		// Passes null as the save list because getSettingsXML writes its own three arrays;
		// setDefaults has already run by the time this constructor returns.
		super(BASEAPP_TAG, null);
	}

	/* Return a node representing the base application settings */
	public Element getSettingsXML(Document doc) {
		Element baseEl = doc.createElement(BASEAPP_TAG);

		Element el;
		
		// getSettingsAsXML always creates the group element, so each group is appended even when
		// none of its settings has a value.
		el = getSettingsAsXML(GENERAL_TAG, GENERAL_SETTINGS, doc);
		if (el != null)
			baseEl.appendChild(el);
			
		el = getSettingsAsXML(USER_TAG, USER_SETTINGS, doc);
		if (el != null)
			baseEl.appendChild(el);

		el = getSettingsAsXML(BUGREPORT_TAG, BUGREPORTING_SETTINGS, doc);
		if (el != null)
			baseEl.appendChild(el);
			
		return baseEl;
	}
	
	@Override
	public void parse(Element el) throws Exception {
		// getElementsByTagName searches all descendants, so baseapplication may sit at any depth
		// under el and only the first match is read; the same holds for each group.
		NodeList nodes = el.getElementsByTagName(BASEAPP_TAG);
		if (nodes != null && nodes.getLength() != 0) {
			Element baseapp = (Element)nodes.item(0);

			// A missing group leaves its settings at their defaults.
			nodes = baseapp.getElementsByTagName(GENERAL_TAG);
			if (nodes != null && nodes.getLength() > 0) {
				parseSettings((Element)nodes.item(0));
			}
			
			nodes = baseapp.getElementsByTagName(USER_TAG);
			if (nodes != null && nodes.getLength() > 0) {
				parseSettings((Element)nodes.item(0));
			}
			
			nodes = baseapp.getElementsByTagName(BUGREPORT_TAG);
			if (nodes != null && nodes.getLength() > 0) {
				parseSettings((Element)nodes.item(0));
			}
		}
	}
	
	public void setDefaults() {
		// Runs from the base constructor, so these values are in Settings before any stored file
		// is parsed.
		Settings.getInstance().setSetting(FIRSTNAME_SETTING, "");
		Settings.getInstance().setSetting(LASTNAME_SETTING, "");
		Settings.getInstance().setSetting(ORGANIZATION_SETTING, "");
		Settings.getInstance().setSetting(EMAIL_SETTING, "");
		Settings.getInstance().setSetting(TELEPHONE_SETTING, "");
		Settings.getInstance().setSetting(MOBILE_SETTING, "");
		
		Settings.getInstance().setSettingAsYesNo(BUGREPORTING_ENABLED, true);
		// Placeholder texts, which MailSettingsPanel shows as entered values until the user
		// replaces them.
		Settings.getInstance().setSetting(SMTP_EMAIL_SETTING, "[Your email address]");
		Settings.getInstance().setSetting(SMTP_ADDRESS_SETTING, "[The address of your SMTP server]");
		// Stored through the int overload; MailSettingsPanel reads it back as a string and parses
		// it.
		Settings.getInstance().setSetting(SMTP_PORT_SETTING, 25);
		Settings.getInstance().setSetting(MAILTO_SETTING, "[Northwind's tech support email address]");
		Settings.getInstance().setSettingAsYesNo(INCLUDE_SENDER_SETTING, true);
		
		Settings.getInstance().setSetting(APP_NAME_SETTING, "");
		Settings.getInstance().setSetting(APP_VERSION_SETTING, "");
		Settings.getInstance().setSetting(RELEASE_DATE, "");
            	Settings.getInstance().setSetting(RELEASE_BUILD, "");
		// Logging defaults, all stored as strings.
		Settings.getInstance().setSetting(LOG_CONSOLE_LEVEL, "INFO");
		Settings.getInstance().setSetting(LOG_FILE_LEVEL, "FINEST");
		Settings.getInstance().setSetting(LOG_FILE_STATUS, "YES");
		Settings.getInstance().setSetting(LOG_FILE_MAXSIZE, "10000");
	}
}
