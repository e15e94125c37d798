/*
 * Checks that the config parser rejects malformed configs, and that loading modules fails with a
 * PluginException for three cases: a missing required module, a class that is not a module, and a
 * duplicate id. Each test parses its XML straight through BaseApplicationConfigParser. It then
 * calls onLoad on a BaseApplication that was never started through the framework, and looks for
 * part of the failure message.
 */
package com.ralletor.baseapp;

import static com.ralletor.baseapp.AppFixture.module;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralletor.afw.config.ConfigParserException;
import com.ralletor.afw.plugin.PluginException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;

/** What the config parser and the module loading refuse. */
public class ConfigErrorsTest {

	private final BaseApplication app = new BaseApplication();

	@After
	public void forgetModules() throws Exception {
		// Runs after every test, so shutdown is called even when onLoad threw partway through
		// loading.
		app.shutdown();
	}

	/**
	 * Builds a DOM from the string and hands its root element to the config parser; loadFails then
	 * calls onLoad, which works from what was parsed here.
	 */
	private static void parse(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		new BaseApplicationConfigParser().parse(root);
	}

	private String loadFails(String modules) throws Exception {
		parse("<application><baseapplication><modules>" + modules + "</modules></baseapplication></application>");
		return assertThrows(PluginException.class, app::onLoad).getMessage();
	}

	@Test
	public void refusesABadConfig() {
		// Three refusals: a root with no baseapplication element, a general section whose locale
		// element is refused, and a module element with a class but no name.
		assertThrows(ConfigParserException.class, () -> parse("<application><other/></application>"));
		assertThrows(ConfigParserException.class, () -> parse(
				"<application><baseapplication><general><locale language=\"english\"/></general></baseapplication></application>"));
		assertThrows(ConfigParserException.class, () -> parse(
				"<application><baseapplication><modules><module class=\"x.Y\"/></modules></baseapplication></application>"));
	}

	@Test
	public void refusesAMissingRequiredModule() throws Exception {
		assertTrue(loadFails(module("A", TestModules.A.class, "requires=\"Nope\"")).contains("requires module 'Nope'"));
	}

	@Test
	public void refusesAClassThatIsNotAModule() throws Exception {
		assertTrue(loadFails(module("S", String.class, "")).contains("Failed to install base module java.lang.String"));
	}

	@Test
	public void refusesADuplicateModuleId() throws Exception {
		// Both entries use class A, and Plain.getId returns the simple class name, so both get the
		// id A; the second is refused even though its configured name is A2.
		assertTrue(loadFails(module("A", TestModules.A.class, "") + module("A2", TestModules.A.class, ""))
				.contains("already a module called 'A'"));
	}
}
