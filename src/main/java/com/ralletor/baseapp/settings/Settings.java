package com.ralletor.baseapp.settings;

import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;
import com.ralletor.util.Assert;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** This class is the central storage place for the current user settings.
 *  It is implemented as singleton, because in every software module settings are needed!
 *  <p>
 *
 *	To get access to the settings, use {@link #getInstance()}.<br>
 * 	<p>
 *
 *  On first startup of the application a default settings file is used.<br>
 *  To explicitly override the default settings file, set the startup parameter '-baseapp_settings'.<br>
 * 	<p>
 *
 *  If the attribute 'first.run' is set to 'YES' within the settings file, the application recognizes this to be
 *  the first startup. In this case you should provide all necessary information/dialogs within your application.
 * 	<p>
 *
 *  A settings file has the following format:<br>
 *  <pre>{
 *           &#060;?xml version="1.0" encoding="UTF-8"?&#062;
 *           <i>&#060;settings first.run="YES" /&#062;</i>
 *       }</pre>
 *
 *  This is the simplest available settings file.<br>
 *  Subclasses can do the parsing by themselves and add additional child-elements to the settings element.
 *  <p>
 *
 *  Sample settings file with attributes of this class and an additional child-element:<br>
 *  <pre>{
 *           &#060;?xml version="1.0" encoding="UTF-8"?&#060;<i>
 *           &#060;settings first.run="&#060;YES|NO&#062;" firstname="&#0605;s&#0622;" lastname="&#0605;s&#0622;" /&#062;
 *              &#060;childsettings targetdir="&#0605;s&#0622;"&#062;
 *                 <i>&#060;elements&#062;
 *                    &#060;element name="&#0605;s&#0622;" /&#062;
 *                    &#060;element name="&#0605;s&#0622;" /&#062;
 *                    &#060;element name="&#0605;s&#0622;" /&#062;
 *                 &#060;/elements&#062;</i>
 *              &#060;/childsettings&#062;</i>
 *           &#060;/settings&#062;
 *       }</pre>
 */
public class Settings
{
	private static final Logger logger = Logger.getInstanceFor(Settings.class);

/** This is used by the baseapp as the default settings file.<br>
 *  Taken from the startup parameter '-baseapp_settings' if given.
 */
	private String DEFAULT_SETTINGS_FILENAME;

/** Standard settings tag to be used in your XML file */
	private static final String SETTINGS_TAG = "settings";
/** Standard attribute for 'first time run' to be used in your settings XML file */
	private static final String ATTRIB_FIRSTRUN = "first.run";

/** Singleton pattern: the only instance of this class. */
	private static Settings instance;
/** XML document builder. Can be used whenever a Document is needed within the application. */
	protected static DocumentBuilder docBuilder = null;

	private HashMap<String,String> persistentSettings = new HashMap<String,String>();
	private HashMap<String,String> volatileSettings = new HashMap<String,String>();
	private List<SettingsParser> parsers = new ArrayList<SettingsParser>();
	private Element currentSettingsElement;
	private File defaultFile;
	private File currentFile;

/** Hidden constructor. */
	private Settings()
	{
		// A "-baseapp_settings" startup parameter replaces the default file name. Without it,
		// "baseapp_settings.xml" is resolved against the working directory.
		DEFAULT_SETTINGS_FILENAME = Framework.getRunner().getStartupParameter("-baseapp_settings");
		if ( DEFAULT_SETTINGS_FILENAME == null)
			DEFAULT_SETTINGS_FILENAME = "baseapp_settings.xml";
	}

	public static Settings getInstance()
	{
		// Created on first call. The constructor reads the startup parameter, so the framework
		// runner must already be available by then.
		if (instance == null)
		{
			instance = new Settings();
		}
		return instance;
	}

/** Clear all persistent settings from this Settings object. */
	public void clearAll()
	{
		persistentSettings.clear();
		// A null defaultFile marks the defaults as not loaded. The next getSetting call then runs
		// reloadDefaults again. Volatile settings are kept.
		defaultFile = null;
	}

/**
 *  Clear all settings and load the default settings from settings file.<br>
 *  This must be done after all parsers have been added, else later parsers will not get the loaded settings!
 */
	public void reloadDefaults()
	{
		// Cleared first, so keys that are missing from the file do not survive from the previous
		// load.
		clearAll();
		try
		{
			loadDefaults();
		}
		catch (Exception e)
		{
			if(logger != null)logger.error("Could not load default settings: " + e.getMessage() );
		}
	}

/**
 *  Returns <code>true</code> if the current settings represent a first run.
 */
	public boolean isFirstRun()
	{
		// True only for "YES" or "ON" in any case. A missing key gives false.
		return getSettingAsBoolean(ATTRIB_FIRSTRUN);
	}

	public String getFilename()
	{
		return (currentFile!=null)? currentFile.getAbsolutePath() : null;
	}
//--------------------------------------------------------------------------------------------------
// file operations
//--------------------------------------------------------------------------------------------------
/**
 *  Loads the default settings file.
 */
	private void loadDefaults() throws Exception
	{
		// Parsers reset to their defaults before the file is read, so values in the file override
		// them.
		setDefaultsFromParsers();
		// Set before loading, so getSetting calls made by parsers during parse do not re-enter
		// reloadDefaults. It stays set even if the load fails, so a failed file is not retried on
		// every read.
		defaultFile = new File(DEFAULT_SETTINGS_FILENAME);
		try
		{
			// A load failure is only logged here. The settings keep the parser defaults.
			load(DEFAULT_SETTINGS_FILENAME);
		}
		catch (Exception e)
		{
			logger.error( "Could not load default settings: " + e.getMessage() );
		}
	}

	public void load(String filename) throws Exception
	{
		if (Framework.isRunningAsApplet())
		{
			loadFileFromClasspath(filename);
		}
		else
		{
			loadFile(filename);
		}
	}

	private synchronized void loadFile(String filename) throws Exception
	{
		File file = new File(filename);
		try
		{
			if(file == null)
				throw new Exception("File cannot be null");

			if(!file.exists())
			{
				// A missing file marks the first run before failing. The flag survives because
				// loadDefaults only logs the exception.
				setSettingAsYesNo(ATTRIB_FIRSTRUN, true);
				throw new Exception("File '" + file.getAbsolutePath() + "' does not exist.");
			}

			DocumentBuilder docBuilder = getDocumentBuilder();
			Document doc = docBuilder.parse(file);

			// Searches the whole document. The first "settings" element is used even if it is
			// nested.
			NodeList list = doc.getElementsByTagName(SETTINGS_TAG);
			if(list == null || list.getLength() == 0)
			{
				throw new Exception("Document has not the valid settings XML.");
			}
			Element settingsEl = (Element)list.item(0);

			Assert.assertTrue((settingsEl != null),"Settings element is null!");

			// All parsers get the same element, in the order they were added. A failing parser is
			// logged and does not stop the others.
			for(int i = 0; i < parsers.size(); i++)
			{
				SettingsParser parser = parsers.get(i);

				try
				{
					parser.parse(settingsEl);
				}
				catch (Exception e)
				{
					logger.error("Error occured during parsing of settings: " + e.getMessage(), e );
				}
			}

			// Only updated when the whole load succeeds. After a failure the previous file and
			// element remain.
			currentFile = file;
			currentSettingsElement = settingsEl;
		}
		catch (Exception e)
		{
			logger.error("Failed to load settings file '" + file.getAbsolutePath() + "': " + e.getMessage(), e);
			throw e;
		}
	}

	private synchronized void loadFileFromClasspath(String filename) throws Exception
	{
	}

	public void save()  throws Exception
	{
		// Always writes the default file name, even after load() read another file.
		if (defaultFile == null)
			defaultFile = new File(DEFAULT_SETTINGS_FILENAME);

		saveFile(defaultFile);
	}

	public void saveAs(String filename)  throws Exception
	{
		saveFile(new File(filename));
	}

	private synchronized void saveFile(File file) throws Exception
	{
		// In applet mode saving does nothing, and currentFile is unchanged.
		if (Framework.isRunningAsApplet())  return;

		if (file == null)
		  throw new Exception("File cannot be null");

		// The file holds only what the parsers return from getSettingsXML. Entries in
		// persistentSettings are written only if some parser emits them.
		Document doc = generateXML();
		Source docSrc = new DOMSource(doc);
		Result oStream = new StreamResult(file);
		Transformer xformer = TransformerFactory.newInstance().newTransformer();
		xformer.transform(docSrc, oStream);
		// After saveAs, getFilename reports the new target.
		currentFile = file;
	}

	private void setDefaultsFromParsers()
	{
		// Two passes: BaseApplicationSettingsParser instances get their defaults first, then all
		// other parsers. Within each pass, registration order applies.
		for (int i = 0; i < parsers.size(); i++)
		{
			SettingsParser parser = parsers.get(i);
			if (parser instanceof BaseApplicationSettingsParser)
				parser.setDefaults();
		}

		for (int i = 0; i < parsers.size(); i++)
		{
			SettingsParser parser = parsers.get(i);
			if (!(parser instanceof BaseApplicationSettingsParser))
				parser.setDefaults();
		}

	}

	private Document generateXML()
	{
		DocumentBuilder docBuilder = getDocumentBuilder();
		Document doc = docBuilder.newDocument();

		Element rootElement = doc.createElement(SETTINGS_TAG);
		// Child elements follow parser order. Parsers returning null add nothing.
		for(int i = 0; i < parsers.size(); i++)
		{
			SettingsParser parser = parsers.get(i);
			Element el = parser.getSettingsXML(doc);
			if(el != null)
			{
				rootElement.appendChild(el);
			}
		}
		doc.appendChild(rootElement);

		return doc;
	}
//--------------------------------------------------------------------------------------------------
// object methods
//--------------------------------------------------------------------------------------------------
	@Override
	public String toString()
	{
		Document doc = generateXML();
		try
		{
			DOMSource domSource = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.transform(domSource, result);
			return writer.toString();
		}
		catch(TransformerException ex)
		{
			logger.error("Failed to transform XML document to string.", ex);
			ex.printStackTrace();
		}

		// Reached only when the transform fails.
		return null;
	}
//--------------------------------------------------------------------------------------------------
// change settings
//--------------------------------------------------------------------------------------------------
	public String getSetting(String key)
	{
		// A persistent value wins over a volatile value with the same key. A persistent key stored
		// with a null value falls through to the volatile one.
		String retrievedSetting = getSetting(key, true);
		if(retrievedSetting == null)
		{
			retrievedSetting = getSetting(key, false);
		}
		return retrievedSetting;
	}

	public int getSettingAsInt(String key) throws NumberFormatException
	{
		String s = getSetting(key);
		// A missing key gives 0. Text that is not an integer throws, with the value in the
		// message.
		int valueAsInt = 0;
		if(s != null)
		{
			try
			{
				valueAsInt = Integer.parseInt(s);
			}
			catch (Exception e)
			{
				throw new NumberFormatException("Value '" + s + "' is not a valid integer value.");
			}
		}

		return valueAsInt;
	}

	public boolean getSettingAsBoolean(String key)
	{
		String s = getSetting(key);
		return (s != null) && (s.equalsIgnoreCase("ON") || s.equalsIgnoreCase("YES"));
	}

	public float getSettingsAsFloat(String key) throws NumberFormatException
	{
		String s = getSetting(key);
		// A missing key throws NumberFormatException here, as does text that is not a float.
		float valueAsFloat = 0;
		try
		{
			valueAsFloat = Float.parseFloat(s);
		}
		catch (Exception e)
		{
			throw new NumberFormatException("Value '" + s + "' is not a valid float value.");
		}
		return valueAsFloat;
  	}

	public String getSetting(String key, boolean persistent)
	{
		String retrievedSetting = null;

		// Any read can trigger loading the default file, on first access or after clearAll.
		checkDefaultLoaded();

		if (persistent)
			retrievedSetting = persistentSettings.get(key);
		else
			retrievedSetting = volatileSettings.get(key);

		return retrievedSetting;
	}

	public String[] getSettingsMatching(String pattern)
	{
		// Only persistent keys are searched. A key matches if the whole key matches the regex, or
		// if the pattern ends in "." and is a literal prefix: "window." matches "window.width".
		Set all = this.persistentSettings.keySet();
		List<String> matches = new ArrayList<String>();
		Iterator i = all.iterator();

		while (i.hasNext())
		{
			String setting = (String)i.next();
			if (setting.matches(pattern) || (pattern.endsWith(".") && setting.startsWith(pattern)))
				matches.add(setting);
		}

		String[] arr = new String[matches.size()];
		arr = matches.toArray(arr);

		return arr;
	}

	public void setSetting(String key, String value)
	{
		setSetting(key,value,true);
	}

	public void setSetting(String key, int value)
	{
		// Stored as a decimal string, e.g. -5 becomes "-5".
		setSetting(key,""+value,true);
	}

	public void setSettingAsOnOff(String key, boolean b)
	{
		setSetting(key,b?"ON":"OFF",true);
	}

	public void setSettingAsYesNo(String key, boolean b)
	{
		setSetting(key,b?"YES":"NO",true);
	}

/**
 * Sets a volatile setting, i.e. a setting that is not saved to disk
 * @param key is setting
 * @param value is value for different format
 */
	public void setVolatileSetting(String key, String value)
	{
		setSetting(key, value, false);
	}

/**
 * Sets a volatile setting, i.e. a setting that is not saved to disk
 * @param key is setting
 * @param b is value for different format
 */
	public void setVolatileSettingAsOnOff(String key, boolean b)
	{
		setSetting(key, b ? "ON" : "OFF", false);
	}

/**
 * Sets a volatile setting, i.e. a setting that is not saved to disk
 * @param key is setting
 * @param b is value for different format
 */
	public void setVolatileSettingAsYesNo(String key, boolean b)
	{
		setSetting(key, b ? "YES" : "NO", false);
	}

	public void setSetting(String key, String value, boolean persistent)
	{
		// A null key is silently ignored. A null value is stored.
		if(key != null)
		{
			if (persistent)
				persistentSettings.put(key, value);
			else
				volatileSettings.put(key, value);
		}
	}

	public void addParser(SettingsParser parser)
	{
		try
		{
			// With false nothing is parsed, so this call has nothing to throw from parsing.
			addParser(parser, false);
		}
		catch (Exception e)
		{
			// ignore
		}
	}

	public void addParser(SettingsParser parser, boolean parseCurrent) throws Exception
	{
		// A parser already in the list (by equals) is ignored, and it is not parsed again either.
		// With parseCurrent, parse exceptions reach the caller.
		if(!parsers.contains(parser))
		{
			parsers.add(parser);
			if(parseCurrent && currentSettingsElement != null)
			{
				parser.parse(currentSettingsElement);
			}
		}
    }

	public void removeParser(SettingsParser parser)
	{
		// Values the parser already stored stay in place.
		parsers.remove(parser);
	}
//--------------------------------------------------------------------------------------------------
// tools
//--------------------------------------------------------------------------------------------------
/** Lazily creates the shared DocumentBuilder */
	protected static DocumentBuilder getDocumentBuilder()
	{
		// One builder is shared by all callers. If creation fails, null is returned and creation
		// is tried again on the next call.
		if(docBuilder == null)
		{
			try
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// no external entities or DTDs are resolved while reading settings
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// setFeature throws for an unsupported feature. That ends in the catch below and
				// leaves the builder null.
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				dbf.setExpandEntityReferences(false);
				docBuilder = dbf.newDocumentBuilder();
			}
			catch(Exception e)
			{
				logger.error("Failed to create DocumentBuilder instance for Settings!", e);
			}
		}

		return docBuilder;
	}

	private void checkDefaultLoaded()
	{
		// defaultFile doubles as the "defaults loaded" flag.
		if(defaultFile == null)
		{
			reloadDefaults();
		}
	}
}
