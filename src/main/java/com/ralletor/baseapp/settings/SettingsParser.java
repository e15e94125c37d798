package com.ralletor.baseapp.settings;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The SettingsParser interface is used to parse settings sections in a settings XML file.
 */
public interface SettingsParser
{
/** Called when settings have been set to empty. */
	public void setDefaults();

/**
 *  Called from Settings class when the settings XML file has been loaded.<br>
 *  The root element of the XML file is the argument ('settings').<br>
 * 	<p>
 *  For more information read the class comment of {@link Settings}
 */
	public void parse(Element settingsElement) throws Exception;

/**
 *  Called when settings should be stored to disk.<br>
 *  @return <code>Element</code> containing all settings handled by this parser,
 * 	        which will be added to the settings in the settings file.
 * 	        If <code>null</code> is returned, the parser will not contribute any values.
 */
	public Element getSettingsXML(Document doc);
}
