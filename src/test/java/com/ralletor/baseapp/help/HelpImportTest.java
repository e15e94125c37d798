package com.ralletor.baseapp.help;

import static com.ralletor.baseapp.help.ContextHelpTest.find;
import static com.ralletor.baseapp.help.ContextHelpTest.read;
import static com.ralletor.baseapp.help.ContextHelpTest.write;
import static com.ralletor.baseapp.util.Ui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.baseapp.AppFixture;
import com.ralletor.baseapp.TestModules;
import com.ralletor.baseapp.action.HelpManualAction;

import java.awt.Window;
import java.io.File;

import javax.help.CSH;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Without JavaHelp files there is no help; the new-manual action makes them from the manual's pages. */
public class HelpImportTest {

	/** The manual's index page: p names and a links holding a p name; under html they are level 0, under body level 1; the first is the title. */
	static final String INDEX = "<html><p>Index</p><p>Notes</p><body><a href=\"notes.html\"><p>Writing</p></a></body></html>";

	/** The manual's table of contents: A links. */
	static final String TOC = "<html><body><A HREF=\"notes.html\">Notes</A></body></html>";

	/**
	 * A fresh folder for each test, because the test needs to start with no JavaHelp files.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void importsTheManualIntoTheHelpSet() throws Exception {
		// helpFolder writes only the .hs file. Its map.jhm, toc.xml and index.xml are missing when
		// the application starts.
		File help = ContextHelpTest.helpFolder(dir);
		write(help, "indexpage.html", INDEX);
		write(help, "manualtoc.html", TOC);
		AppFixture.start(dir, "<modules>" + AppFixture.module("A", TestModules.A.class, "") + "</modules>");
		JMenu helpMenu = Framework.getMainWindow().getJMenuBar().getMenu(Framework.getMainWindow().getJMenuBar().getMenuCount() - 1);

		// no help files: no help, no help menu, no crash
		JButton before = new JButton();
		onEdt(() -> { new AbstractHelpable() {}.registerComponent(before, "toolset"); return null; });
		// Without a help set, registering leaves the component with no help ID and throws nothing.
		assertNull(CSH.getHelpIDString(before));
		assertFalse(onEdt(() -> find(helpMenu.getPopupMenu(), JMenu.class, "").size() > 0));

		HelpManager.createNewHelpAction(true);
		JMenuItem newHelp = onEdt(() -> find(helpMenu.getPopupMenu(), JMenu.class, "").get(0).getItem(0));
		assertEquals(MultiLingualManager.translate("baseapp.action.newhelp"), newHelp.getText());
		// Posted, because the click opens a confirmation dialog that this thread must wait for.
		SwingUtilities.invokeLater(newHelp::doClick);
		// The button text "Yes, please" is not translated.
		Window ask = ContextHelpTest.waitForWindow("javax.swing.JDialog", "Yes, please");
		onEdt(() -> { find(ask, JButton.class, "Yes, please").get(0).doClick(); return null; });
		// Waits for the events queued by the import before reading the files.
		onEdt(() -> null);

		assertTrue(read(help, "index.xml").contains("<indexitem target=\"toolset.index.Notes.Writing\" text=\"Writing\"/>"));
		assertTrue(read(help, "toc.xml").contains("<tocitem target=\"toolset.Notes\" text=\"Notes\"/>"));
		String map = read(help, "map.jhm");
		// An index link takes its level-0 name and its own name: "Notes" + "Writing" gives
		// toolset.index.Notes.Writing. Its URL lies under html/R5976850/, while TOC entries lie
		// directly under html/.
		assertTrue(map, map.contains("<mapID target=\"toolset.index.Notes.Writing\" url=\"html/R5976850/notes.html\"/>"));
		assertTrue(map, map.contains("<mapID target=\"toolset.Writing\" url=\"html/R5976850/notes.html\"/>"));
		assertTrue(map, map.contains("<mapID target=\"toolset.Notes\" url=\"html/notes.html\"/>"));
		// the help set is loaded from them: a component gets help with an ID of the imported map
		JButton after = new JButton();
		onEdt(() -> { new AbstractHelpable() {}.registerComponent(after, "toolset.Writing"); return null; });
		assertEquals("toolset.Writing", CSH.getHelpIDString(after));
		// Registering an ID the map already has leaves map.jhm unchanged.
		assertEquals(map, read(help, "map.jhm"));
		// no manual action was made at the start without help files: the factory makes one, once
		HelpManualAction manual = HelpManager.createHelpManualAction();
		assertNotNull(manual);
		// A second call returns the same action.
		assertSame(manual, HelpManager.createHelpManualAction());
	}
}
