// Stand-in for the application framework's config parser (com.ralletor.afw is not served anywhere):
// the host hands each parser the config file's element of the parser's tag name.
package com.ralletor.afw.config;

import com.ralletor.afw.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ConfigParser {

	private static final String SETTING = "setting";

	private final Logger logger = Logger.getInstanceFor(this);

	/** @return the name of the element this parser reads */
	public abstract String getTagName();

	public abstract void parse(Element element) throws ConfigParserException;

	protected Logger getLogger() {
		return logger;
	}

	/**
	 * @return the attribute's value, "" when it is absent
	 * @throws ConfigParserException when a required attribute is absent
	 */
	protected String getAttributeFromElement(Element element, String name, boolean required)
			throws ConfigParserException {
		if (required && !element.hasAttribute(name)) {
			throw new ConfigParserException("Element '" + element.getTagName()
					+ "' lacks the required attribute '" + name + "'.");
		}
		return element.getAttribute(name);
	}

	/**
	 * @param deep also the settings of nested elements, not only the element's own children
	 * @return the name and value of each &lt;setting name value&gt;, in document order
	 */
	protected Map<String, String> parseSettings(Element element, boolean deep) throws ConfigParserException {
		Map<String, String> settings = new LinkedHashMap<String, String>();
		NodeList nl = element.getElementsByTagName(SETTING);
		for (int i = 0; i < nl.getLength(); i++) {
			Element el = (Element) nl.item(i);
			Node parent = el.getParentNode();
			if (deep || parent == element) {
				settings.put(getAttributeFromElement(el, "name", true), getAttributeFromElement(el, "value", true));
			}
		}
		return settings;
	}
}
