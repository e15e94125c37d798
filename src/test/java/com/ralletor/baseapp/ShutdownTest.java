/*
 * Checks two phases of shutdown. While a module refuses to unload, both unloadModule and shutdown
 * are blocked, the latter with a VetoException, and all three modules stay loaded. Once unloading
 * is allowed, shutdown unloads the modules in reverse order, notifies the base-app listeners, and
 * writes the last open module to the settings file.
 */
package com.ralletor.baseapp;

import static com.ralletor.baseapp.AppFixture.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralletor.afw.app.VetoException;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Unloading modules and shutting down. */
public class ShutdownTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void aRefusingModuleVetoesTheShutdownThenTheSettingsAreSaved() throws Exception {
		BaseApplication app = AppFixture.start(dir, "<modules>" + module("A", TestModules.A.class, "initial=\"true\"")
				+ module("B", TestModules.B.class, "") + module("C", TestModules.C.class, "") + "</modules>");
		StringBuilder told = new StringBuilder();
		BaseApplication.addBaseAppListener(new BaseApplicationListener() {
			public void onBaseAppInit() { }
			public void onBaseAppStart() { }
			public void onBaseAppReset() { }
			public void onBaseAppShutdown() { told.append("shutdown"); }
		});
		TestModules.Plain b = (TestModules.Plain) BaseApplication.getModule("B");
		b.refuseUnload = true;
		TestModules.log.clear();

		// B's checkUnloadAllowed returns false, so the unload is refused without an exception and
		// B stays registered.
		BaseApplication.unloadModule("B");
		assertNotNull(BaseApplication.getModule("B"));
		assertThrows(VetoException.class, app::shutdown);
		assertEquals(3, BaseApplication.getLoadedModules().length);

		b.refuseUnload = false;
		app.shutdown();
		app.onUnload();
		// C, B, A is the reverse of the configured A, B, C order; the settings file is read only
		// after onUnload.
		assertEquals(Arrays.asList("C unloaded", "B unloaded", "A unloaded"), TestModules.log);
		assertEquals("shutdown", told.toString());
		String saved = Files.readString(new File(dir.getRoot(), AppFixture.SETTINGS).toPath());
		// A was the initial and only active module, so its class name is what gets saved as the
		// last open module.
		assertTrue(saved, saved.contains("name=\"last.open.module\" value=\"" + TestModules.A.class.getName() + "\""));
	}
}
