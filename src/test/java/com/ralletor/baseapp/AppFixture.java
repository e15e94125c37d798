package com.ralletor.baseapp;

import com.ralletor.afw.Framework;

import java.io.File;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;

/** Starts BaseApplication as the host does, from a config file written into a temporary folder. */
public class AppFixture {

	public static final String SETTINGS = "settings.xml";

	/**
	 * @param dir the folder for the config and settings files
	 * @param baseapp the content of the config's baseapplication element
	 * @return the started application
	 */
	public static BaseApplication start(TemporaryFolder dir, String baseapp) throws Exception {
		File config = new File(dir.getRoot(), "application.xml");
		// The baseapp content is inserted unescaped, so it must be well-formed XML.
		Files.writeString(config.toPath(), "<application><baseapplication>" + baseapp + "</baseapplication></application>");
		BaseApplication app = new BaseApplication();
		// The settings path points into the same folder, so tests can write the settings file
		// before starting and read it back after.
		Framework.start(new String[] { "-baseapp_settings", new File(dir.getRoot(), SETTINGS).getPath() },
				app, new BaseApplicationConfigParser(), config);
		return app;
	}

	/** @return a module element of the config */
	public static String module(String name, Class<?> c, String attributes) {
		// The attributes are inserted as given, for example requires="C" seqnr="2"; an empty
		// string is allowed.
		return "<module name=\"" + name + "\" class=\"" + c.getName() + "\" " + attributes + "/>";
	}
}
