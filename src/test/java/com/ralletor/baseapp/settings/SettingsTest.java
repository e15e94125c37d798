/*
 * Checks the settings file. A DynamicSettingsParser saves settings by full or partial name; they
 * come back after a reload of the defaults, and volatile ones are never written. It also checks
 * the errors for a non-number read as an int and for a file that is not settings XML, and that the
 * user panel's e-mail becomes the SMTP sender. The application is started once, and firstRun is
 * read before any test saves.
 */
package com.ralletor.baseapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralletor.baseapp.AppFixture;
import com.ralletor.baseapp.TestModules;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The settings file, written and read through the registered parsers. */
public class SettingsTest {

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Read at class start, since a later save could change it.
	 */
	private static boolean firstRun;

	@BeforeClass
	public static void start() throws Exception {
		AppFixture.start(dir, "<modules>" + AppFixture.module("A", TestModules.A.class, "") + "</modules>");
		firstRun = Settings.getInstance().isFirstRun();
	}

	@Test
	public void savedSettingsComeBackInTheNextRun() throws Exception {
		assertTrue("no settings file yet", firstRun);
		Settings s = Settings.getInstance();
		// The parser saves only the names added to it below.
		DynamicSettingsParser own = new DynamicSettingsParser("modulea");
		own.addSettingToSave("a.size");
		own.addSettingToSave("a.session");
		own.addSettingToSave("a.window."); // a partial name: all the window settings
		s.addParser(own);
		s.setSetting(BaseApplicationSettingsParser.LASTNAME_SETTING, "Doe");
		s.setSetting("a.size", 12);
		s.setSetting("a.window.width", 640);
		// Set as volatile, so it is not written to the file.
		s.setVolatileSetting("a.session", "open");
		File file = new File(dir.getRoot(), "saved.xml");
		s.saveAs(file.getPath());

		// Reloading the defaults resets the last name to "", so the value found after load must
		// come from the file.
		s.reloadDefaults();
		assertEquals("", s.getSetting(BaseApplicationSettingsParser.LASTNAME_SETTING));
		s.load(file.getPath());
		assertEquals("Doe", s.getSetting(BaseApplicationSettingsParser.LASTNAME_SETTING));
		assertEquals(12, s.getSettingAsInt("a.size"));
		assertEquals(640, s.getSettingAsInt("a.window.width"));
		// After load, getFilename gives the absolute path of the file just read.
		assertEquals(file.getAbsolutePath(), s.getFilename());
		assertFalse("volatile settings are not saved", Files.readString(file.toPath()).contains("a.session"));
	}

	@Test
	public void refusesANonNumberAndAFileWithoutSettings() throws Exception {
		Settings s = Settings.getInstance();
		s.setSetting("b.count", "many");
		// The error message quotes the offending value as 'many'.
		assertTrue(assertThrows(NumberFormatException.class, () -> s.getSettingAsInt("b.count")).getMessage().contains("'many'"));

		File other = dir.newFile("other.xml");
		Files.writeString(other.toPath(), "<other/>");
		// A well-formed file whose root is not the settings root is refused with this message.
		assertEquals("Document has not the valid settings XML.", assertThrows(Exception.class, () -> s.load(other.getPath())).getMessage());
	}

	@Test
	public void aChangedUserEmailBecomesTheSenderOfBugReports() throws Exception {
		UserSettingsPanel user = new UserSettingsPanel();
		user.setEmail("ann@example.org");
		// setSettings copies the panel's e-mail into the SMTP e-mail setting.
		user.setSettings();
		assertEquals("ann@example.org", Settings.getInstance().getSetting(BaseApplicationSettingsParser.SMTP_EMAIL_SETTING));
	}
}
