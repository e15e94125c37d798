/*
 * Starts four modules and checks their load order, their registration order, the initial active
 * module, and the main window's menus.
 */
package com.ralletor.baseapp;

import static com.ralletor.baseapp.AppFixture.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.MultiLingualManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** From the config file to a started application. */
public class StartTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void startsTheConfiguredModulesInOrder() throws Exception {
		AppFixture.start(dir,
				"<modules>" + module("Back", TestModules.Background.class, "")
						+ module("B", TestModules.B.class, "requires=\"C\" seqnr=\"2\"")
						+ module("C", TestModules.C.class, "seqnr=\"3\"")
						+ module("A", TestModules.A.class, "initial=\"yes\"") + "</modules>");

		// A loads first as the initial module. C loads before B because B requires C, even though
		// B's seqnr is lower. Background loads last.
		assertEquals(Arrays.asList("A loaded", "C loaded", "B loaded", "Background loaded"), TestModules.log);
		List<String> ids = new ArrayList<String>();
		for (BaseModule m : BaseApplication.getLoadedModules()) ids.add(m.getId());
		// The loaded-modules list differs from the load order: B comes before C here.
		assertEquals(Arrays.asList("A", "B", "C", "Background"), ids);
		assertSame(BaseApplication.getModule("A"), BaseApplication.getActiveModule());

		JMenuBar bar = Framework.getMainWindow().getJMenuBar();
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < bar.getMenuCount(); i++) menus.add(bar.getMenu(i).getText());
		// Only the active module A adds its menu, placed between File and Tools.
		assertEquals(Arrays.asList("File", "A menu", "Tools", "Help"), menus);
		JMenu file = bar.getMenu(0);
		// The properties item is expected as the last item of the File menu, under its translated
		// label.
		assertEquals(MultiLingualManager.translate("baseapp.action.props"), file.getItem(file.getItemCount() - 1).getText());
		assertTrue(Framework.getMainWindow().isVisible());
	}
}
