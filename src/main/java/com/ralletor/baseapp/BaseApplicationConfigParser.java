package com.ralletor.baseapp;

import com.ralletor.afw.Framework;
import com.ralletor.afw.config.ConfigParser;
import com.ralletor.afw.config.ConfigParserException;
import com.ralletor.afw.multilingual.Language;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.util.Assert;

import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class should parse the settings for the BaseApplication from the xml
 * (config) file.<br>
 *
 * Config example:<br>
 * <code>
 * &lt;application&gt;<br>
 *    &lt;baseapplication&gt;<br>
 *       &lt;modules&gt;<br>
 *          &lt;module name="Module name" class="com.ralletor.module.test.TestModule" /&gt;<br>
 *       &lt;/modules&gt;<br>
 *       &lt;general&gt;<br>
 *          &lt;locale type="language" language="en" /&gt;<br>
 *          &lt;lf name="windows"&gt;<br>
 *          &lt;setting name="setting.name" value="setting.value" /&gt;<br>
 *       &lt;/general&gt;<br>
 *    &lt;/baseapplication&gt;<br>
 *    &lt;-- other application elements --&gt;<br>
 * &lt;/application&gt;<br>
 * </code>
 *
 */
public class BaseApplicationConfigParser extends ConfigParser {
    /**
     * Both keys are passed unprefixed to the getBaseAppSetting methods. convertSettingsKey adds
     * the class-name prefix.
     */
    public static final String SETTING_USE_TOGGLE_MODULE_BUTTONS =
        "use.toggle.module.buttons";
    public static final String SETTING_MAX_ACTIVE_MODULE = "max.active.modules";

    private static final String BASEAPP_NODE = "baseapplication";
    private static final String MODULES_NODE = "modules";
    private static final String MODULE_ELEMENT = "module";
    private static final String MODULE_NAME_ATTR = "name";
    private static final String MODULE_CLASS_ATTR = "class";
    private static final String MODULE_REQUIRES_ATTR = "requires";
    private static final String MODULE_INITIAL_ATTR = "initial";
    private static final String MODULE_SEQNR_ATTR = "seqnr";
    private static final String GENERAL_NODE = "general";
    private static final String GENERAL_LOCALE = "locale";
    private static final String GENERAL_LOCALE_LAN = "language";
    private static final String GENERAL_LOOK_AND_FEEL = "lf";
    private static final String GENERAL_LOOK_AND_FEEL_NAME = "name";
    private static final String GENERAL_LOOK_AND_FEEL_CLASS = "class";
    private static final String GENERAL_LOOK_AND_FEEL_FONT = "font";

    /**
     * Constructor.
     */
    public BaseApplicationConfigParser() {
        super();
    }

    /**
     * Return the name of the accepted root (tag) name.
     * @return 'application'.
     */
    public String getTagName() {
        return "application";
    }

    /**
     * Parse the specified container for the settings used for the BaseApplication.<br>
     * The container to pass is the top section of the configuration file (&lt;application&gt;)
     * and not the 'baseapplication' section.
     * @param docnode The DOM Document node to parse.
     * @throws ConfigParserException when the document node does not contain the
     * 'baseapplication' section.
     */
    public void parse(Element docnode) throws ConfigParserException {
        // check docnode
        if(!docnode.getTagName().equals(getTagName())) {
            // A wrong root is a caller error, so it throws IllegalStateException rather than
            // ConfigParserException.
            throw new IllegalStateException("Can only parse '" + getTagName() + "' elements," +
                                            " no '" + docnode.getTagName() + "' elements.");
        }
        NodeList nl;
        Node curNode;

        // getElementsByTagName searches all descendants, not only direct children. The first match
        // in document order is the one used.
        nl = docnode.getElementsByTagName(BASEAPP_NODE);
        if(nl.getLength() == 0) {
            throw new ConfigParserException("Configuration file does not contain the '" +
                                            BASEAPP_NODE + "' node. Baseapplication can be " +
                                            "initialized without the necessary settings!");
        }

        docnode = (Element)nl.item(0);
        nl = docnode.getChildNodes();

        // Only direct element children of the section are handled. Text and comment nodes are
        // skipped, and unknown tag names are silently ignored. Sections run in document order, and
        // a repeated section runs again.
        for(int i=0; i < nl.getLength(); i++) {
            curNode = nl.item(i);
            if(curNode.getNodeType() == Node.ELEMENT_NODE) {
                try {
                    Element el = (Element)curNode;
                    if(el.getTagName().equals(MODULES_NODE))
                        parseModules(el);
                    else if(el.getTagName().equals(GENERAL_NODE))
                        parseGeneralSettings(el);
                } catch(Exception ex) {
                    // The first failure aborts the remaining sections. Modules added or settings
                    // applied before it stay in effect.
                    throw new ConfigParserException(ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * Parse the modules section.
     * @param modulesEl The modules section (DOM Element).
     */
    private void parseModules(Element modulesEl) throws Exception {
        NodeList nl;
        Element curEl;

        // This also matches module elements nested deeper than direct children.
        nl = modulesEl.getElementsByTagName(MODULE_ELEMENT);

        for(int i=0; i < nl.getLength(); i++) {
            curEl = (Element)nl.item(i);
            try {
                BaseApplication.addModule(parseModule(curEl));
            } catch(Exception ex) {
                // Only the message is carried over. parse() then wraps this exception once more.
                throw new ConfigParserException("Error parsing module information: " + ex.getMessage());
            }
        }
    }

    /**
     * Parse a module subsection.
     * @param moduleNode A module subsection (Element node).
     */
    private Module parseModule(Element moduleNode) throws Exception {
        Assert.assertTrue( moduleNode.getTagName().equals(MODULE_ELEMENT), "Can only parse '" + MODULE_ELEMENT + "' elements," +
                                                                           " no '" + moduleNode.getTagName() + "' elements." );
        String name, className, requires;
        boolean isInitial;
        int seqNr;

        name = getAttributeFromElement(moduleNode, MODULE_NAME_ATTR, true);
        className = getAttributeFromElement(moduleNode, MODULE_CLASS_ATTR, true);
        requires = getAttributeFromElement(moduleNode, MODULE_REQUIRES_ATTR, false);

        String initial = getAttributeFromElement(moduleNode, MODULE_INITIAL_ATTR, false);
        // Only "true" or "yes", in any case, mark the module as initial.
        isInitial =
            ((initial.equalsIgnoreCase("true")) || (initial.equalsIgnoreCase("yes")));

        String seq = getAttributeFromElement(moduleNode, MODULE_SEQNR_ATTR, false);
        // -1 means no seqnr. A non-numeric value is logged and treated as absent, not as an error.
        // Mapping: 0 gives the initial module, a positive number gives that sequence, anything
        // else leaves the initial flag to decide.
        seqNr = -1;
        try {
            if (seq!=null && seq.trim().length()>0) {
                seqNr = Integer.parseInt(seq);
            }
        } catch (Exception ex) {
            getLogger().error("Invalid seqnr for module '"+name+"': "+seq);
        }

        // create the module and return it
        if (seqNr==0)
            return new Module(name, className, requires, true);
        else if (seqNr>0 && !isInitial)
            return new Module(name, className, requires, seqNr);
        else if (seqNr>0 && isInitial) {
            // With initial="true" and a positive seqnr, the seqnr is dropped and the module gets
            // sequence 0.
            getLogger().error("Seqnr of module '"+name+"' overruled by the initial-flag. Seqnr set to 0 (=initial).");
            return new Module(name, className, requires, isInitial);
        }
        else
            return new Module(name, className, requires, isInitial);
    }

    /**
     * Parse the general settings part.<br>
     * This method parses &lt;locale .../&gt;, &lt;lf .../&gt; and &lt;setting ... &gt; elements.
     * @param genEl General settings section.
     */
    private void parseGeneralSettings(Element genEl) throws Exception {
        NodeList nl;
        Element element;
        String value;

        // locale
        nl = genEl.getElementsByTagName(GENERAL_LOCALE);
        // Only the first locale element is used.
        if (nl!=null && nl.getLength()>0) {
            element = (Element)nl.item(0);
            value = getAttributeFromElement(element, GENERAL_LOCALE_LAN, true);
            // Accepts one or two characters, e.g. "en"; "eng" is rejected and aborts parsing of
            // this section.
            if(value.length() == 0 ||
                value.length() > 2)
                throw new Exception("Invalid locale id's. Country and language " +
                                    "should be a valid ISO code.");

			Language lang = MultiLingualManager.getInstance().getLanguageForLocale(new Locale(value));
			// An unsupported language is only logged, and the current language stays selected.
			if(lang != null) MultiLingualManager.getInstance().selectLanguage(lang);
			if(lang == null) getLogger().warning("Could not select '" + value
												 + "' as the active language (locale not supported)!");
        }

        // look & feel
        nl = genEl.getElementsByTagName(GENERAL_LOOK_AND_FEEL);
        if (nl!=null && nl.getLength()>0) {
            element = (Element)nl.item(0);
            String name = getAttributeFromElement(element, GENERAL_LOOK_AND_FEEL_NAME, false);
            String clazzname = getAttributeFromElement(element, GENERAL_LOOK_AND_FEEL_CLASS, false);
            // At least one of name or class must be non-empty.
            if ((name==null || name.length()==0) && (clazzname==null || clazzname.length()==0))
                throw new Exception("Error in 'general' section: look and feel must " +
                                    "have a name attribute or a class attribute.");

            try {
                if (clazzname!=null && clazzname.length()!=0) {
                    // The class attribute wins over the name. The warning fires whenever a name
                    // attribute is present, even an empty one.
                    if (name!=null)
                        getLogger().warning("General L&F settings contains both a name and a class: only class is used.");
                    Framework.getMainWindow().setLookAndFeel(clazzname);
                } else {
                    Framework.getMainWindow().setLookAndFeelByName(name);
                }
            } catch (Exception ex) {
                // A failing look and feel is logged, not fatal. The font below is still applied.
                getLogger().error("Setting L&F failed: " + ex.getMessage(), ex);
            }

            String fontName = getAttributeFromElement(element, GENERAL_LOOK_AND_FEEL_FONT, false);
            if (fontName!=null) {
                Framework.getMainWindow().setFontLF(fontName);
            }
        }

        // generic settings
        Map<String, String> settings = parseSettings(genEl, false);
        // Runs after locale and look and feel, so settings are stored even if those steps only
        // logged problems.
        for(Map.Entry<String, String> entry : settings.entrySet()) {
            setBaseAppSetting(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Set a BaseApplication Setting.<br>
     * This is indeed a wrapper for the method setSetting() of Settings class.
     * @param key the key of the Setting.
     * @param value The corresponding Value.
     */
    protected static void setBaseAppSetting(String key, String value){
        Settings.getInstance().setSetting(BaseApplicationConfigParser.convertSettingsKey(key), value, false);
    }

    /**
     * Returns a BaseApplicationSetting.<br>
     * It should be used as a single public method for retrieving a setting.<br>
     * This is indeed a wrapper for the method getSetting of Settings class.
     * @param key the key of the Setting.
     * @return The Setting associated with this key.
     */
    public static String getBaseAppSetting(String key) {
        return Settings.getInstance().getSetting(BaseApplicationConfigParser.convertSettingsKey(key));
    }

    /**
     * Returns a BaseApplicationSetting.<br>
     * It should be used as a single public method for retrieving a setting, when
	 * you'd like to use the result as a boolean.<br>
     * This is indeed a wrapper for the method getSettingAsBoolean of Settings class.
     * @param key the key of the Setting.
     * @return The Setting associated with this key.
	 * @see Settings#getSettingAsBoolean(String)
     */
	public static boolean getBaseAppSettingAsBoolean(String key) {
		return Settings.getInstance().getSettingAsBoolean(BaseApplicationConfigParser.convertSettingsKey(key));
    }

    /**
     * Returns a BaseApplicationSetting.<br>
     * It should be used as a single public method for retrieving a setting, when
	 * you'd like to use the result as an int.<br>
     * This is indeed a wrapper for the method getSettingAsInt of Settings class.
     * @param key the key of the Setting.
     * @return The Setting associated with this key.
	 * @see Settings#getSettingAsInt(String)
     */
	public static int getBaseAppSettingAsInteger(String key) {
		return Settings.getInstance().getSettingAsInt(BaseApplicationConfigParser.convertSettingsKey(key));
    }

    /**
     * Convert specified key to another value (used to prefix key-values).<br>
     * This method adds the class name of this class + '.' before the value of
     * the specified key.
     * @param key Key.
     * @return Converted key as specified above.
     */
    protected static String convertSettingsKey(String key) {
        // Example: "max.active.modules" becomes
        // "com.ralletor.baseapp.BaseApplicationConfigParser.max.active.modules". Getters and
        // setters must use the same conversion to find each other's values.
        return BaseApplicationConfigParser.class.getName() + "." + key;
    }
}
