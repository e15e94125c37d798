/*
 * Checks module switching in four steps. A saved last-open module wins over the initial attribute
 * at start. The first Tools menu item activates A and records it in the settings. activateModule
 * by id switches back to B. A module that throws DeactivationRefusedException keeps its place.
 * After each step, assertShows checks that only the active module's desktop, menu and toolbar
 * button are shown.
 */
package com.ralletor.baseapp;

import static com.ralletor.baseapp.AppFixture.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralletor.afw.Framework;
import com.ralletor.afw.ui.MainWindow;
import com.ralletor.baseapp.settings.Settings;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Switching modules, and reopening the last open one at the start. */
public class SwitchTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private final List<String> activations = new ArrayList<String>();

	@Test
	public void switchesModulesFromTheToolsMenuAndBack() throws Exception {
		// Settings naming B as last open are written before start, so B is active at start even
		// though A is marked initial.
		Files.writeString(new File(dir.getRoot(), AppFixture.SETTINGS).toPath(), "<settings><baseapplication><general>"
				+ "<setting name=\"last.open.module\" value=\"" + TestModules.B.class.getName() + "\"/>"
				+ "</general></baseapplication></settings>");
		AppFixture.start(dir, "<modules>" + module("A", TestModules.A.class, "initial=\"true\"")
				+ module("B", TestModules.B.class, "") + "</modules>");
		// Registered after start, so the opening activation of B is not recorded; each entry reads
		// old>new.
		BaseApplication.addModuleActivationListener((o, n) -> activations.add(o.getId() + ">" + n.getId()));
		TestModules.Plain a = (TestModules.Plain) BaseApplication.getModule("A");
		TestModules.Plain b = (TestModules.Plain) BaseApplication.getModule("B");
		assertShows(b);

		// invokeAndWait returns only after the click has run on the event thread; item 0 of Tools
		// activates A, as the next assertion checks.
		SwingUtilities.invokeAndWait(() -> toolsMenu().getItem(0).doClick());
		assertShows(a);
		assertEquals(TestModules.A.class.getName(), Settings.getInstance().getSetting("last.open.module"));

		assertTrue(BaseApplication.activateModule("B"));
		assertShows(b);
		assertEquals("[B>A, A>B]", activations.toString());

		b.refuseDeactivation = true;
		// Because B refuses to deactivate, activateModule returns false and B stays shown.
		assertFalse(BaseApplication.activateModule(a));
		assertShows(b);
	}

	/**
	 * Finds the Tools menu by its text, because its position in the bar depends on how many menus
	 * the active module adds.
	 */
	private static JMenu toolsMenu() {
		for (int i = 0; i < Framework.getMainWindow().getJMenuBar().getMenuCount(); i++) {
			JMenu m = Framework.getMainWindow().getJMenuBar().getMenu(i);
			if (m.getText().equals("Tools")) return m;
		}
		throw new AssertionError("no Tools menu");
	}

	/** The module is active, its desktop shows, its menu and toolbar button are there and not the other's. */
	private static void assertShows(TestModules.Plain module) {
		MainWindow w = Framework.getMainWindow();
		assertSame(module, BaseApplication.getActiveModule());
		assertTrue(module.getDesktop().isVisible());
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++) menus.add(w.getJMenuBar().getMenu(i).getText());
		assertEquals("[File, " + module.getId() + " menu, Tools, Help]", menus.toString());
		List<String> buttons = new ArrayList<String>();
		collectButtons(w.getToolBar(), buttons);
		assertTrue(buttons.toString(), buttons.contains(module.getId() + " button"));
		// Exactly one text ends in " button", so the other module's toolbar button has been
		// removed.
		assertEquals(1, buttons.stream().filter(s -> s.endsWith(" button")).count());
	}

	/**
	 * Walks the toolbar recursively, collecting each button's text and descending only into nested
	 * toolbars.
	 */
	private static void collectButtons(Component c, List<String> texts) {
		if (c instanceof AbstractButton) texts.add(((AbstractButton) c).getText());
		if (c instanceof JToolBar) {
			for (Component child : ((JToolBar) c).getComponents()) collectButtons(child, texts);
		}
	}
}
