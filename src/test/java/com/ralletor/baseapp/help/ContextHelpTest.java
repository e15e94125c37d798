/*
 * Checks JavaHelp context help. Registering a component through an AbstractHelpable gives it a
 * help ID, and an ID the map lacks is added to map.jhm with a blank page. Ctrl+F1 opens a
 * CustomDialog showing the component's help URL: a new URL entered there is saved on OK and
 * dropped on Cancel. Before the application starts, a small help set is written into the temporary
 * folder, and HelpManager is pointed at it by reflection. Both tests share that folder, so map
 * changes made by one test stay in the file for the other. The static helpers are also used by the
 * other help tests of the package.
 */
package com.ralletor.baseapp.help;

import static com.ralletor.baseapp.util.Ui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.baseapp.AppFixture;
import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.TestModules;
import com.ralletor.baseapp.util.Ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.help.Map.ID;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Registering components for context help, and their help URL asked with Ctrl+F1. */
public class ContextHelpTest {

	/**
	 * Holds help/en/ and the files of the application started for the class.
	 */
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	/**
	 * The help/en/ folder with the help set, map, TOC and index.
	 */
	private static File help;

	@BeforeClass
	public static void start() throws Exception {
		// The help files are written before the application starts, so the help set exists when it
		// loads.
		help = helpFolder(dir);
		// The map knows only the ID toolset.
		write(help, "map.jhm", "<map version=\"1.0\"><mapID target=\"toolset\" url=\"html/toolset.html\"/></map>");
		write(help, "toc.xml", "<toc version=\"2.0\"><tocitem text=\"Toolset\" target=\"toolset\"/></toc>");
		write(help, "index.xml", "<index version=\"1.0\"><indexitem text=\"Toolset\" target=\"toolset\"/></index>");
		AppFixture.start(dir, "<modules>" + AppFixture.module("A", TestModules.A.class, "") + "</modules>");
	}

	@Test
	public void registeringLoadsTheHelpSetAndMapsTheComponent() throws Exception {
		// known has an ID the map holds; unknown gets one the map lacks.
		JButton known = new JButton();
		JPanel unknown = new JPanel();
		// onEdt runs the task on the event dispatch thread and returns its value, null here.
		onEdt(() -> {
			new AbstractHelpable() {}.registerComponent(known, "toolset");
			new AbstractHelpable() {}.registerComponent(unknown, "notes");
			return null;
		});
		assertEquals("toolset", CSH.getHelpIDString(known));
		assertEquals("notes", CSH.getHelpIDString(unknown));
		// the ID the map lacked gets a blank entry, and F1 finds it in the help set
		String map = read(help, "map.jhm");
		assertTrue(map, map.contains("target=\"toolset\" url=\"html/toolset.html\""));
		assertTrue(map, map.contains("target=\"notes\" url=\"html/blank.html\""));
		// The ID added to the file is valid in the loaded help set, not only in map.jhm.
		HelpSet hs = CSH.getHelpSet(unknown);
		assertTrue(hs.getCombinedMap().isValidID("notes", hs));
		// The help submenu lists the manual item and then the pointer item.
		assertEquals(List.of(MultiLingualManager.translate("baseapp.action.helpmanual"),
				MultiLingualManager.translate("baseapp.action.helppointer")), helpItems());
	}

	@Test
	public void ctrlF1AsksForTheHelpUrl() throws Exception {
		JButton button = new JButton();
		JTextArea text = new JTextArea();
		text.addKeyListener(new KeyAdapter(text));
		onEdt(() -> {
			// Both components are placed on module A's desktop.
			BaseApplication.getModule("A").getDesktop().add(button);
			BaseApplication.getModule("A").getDesktop().add(text);
			new AbstractHelpable() {}.registerComponent(button, "toolset");
			new AbstractHelpable() {}.registerComponent(text, "editor");
			return null;
		});
		HelpKeyMgr.getInstance();
		// The dialog shows the current URL of toolset; after html/new.html is typed and OK is
		// pressed, the map holds the new URL.
		assertEquals("html/toolset.html", answer(button, "html/new.html", "afw.ok.text"));
		assertTrue(read(help, "map.jhm").contains("target=\"toolset\" url=\"html/new.html\""));
		// F1 on the component now opens the new URL
		HelpSet edited = CSH.getHelpSet(button);
		assertTrue(edited.getCombinedMap().getURLFromID(ID.create("toolset", edited)).getPath().endsWith("html/new.html"));
		// Kept to check that Cancel leaves the file as it was.
		String map = read(help, "map.jhm");
		// editor is not in the map, so the dialog shows the blank page, and Cancel writes nothing.
		assertEquals("html/blank.html", answer(text, "html/other.html", "afw.cancel.text"));
		assertEquals(map, read(help, "map.jhm"));
	}

	/** Presses Ctrl+F1 on the component, types the URL into the dialog and presses the button. */
	private static String answer(Component c, String url, String buttonKey) throws Exception {
		// Sent with invokeLater because the dialog is modal: dispatching the event blocks until
		// the dialog closes, so waiting for it here would never return.
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED)));
		// The dialog is found by its exact class name.
		Window d = waitForWindow(CustomDialog.class.getName());
		String shown = onEdt(() -> {
			JTextField field = find(d, JTextField.class, "").get(0);
			String before = field.getText();
			field.setText(url);
			// The button is found by the translated text of the key.
			find(d, JButton.class, MultiLingualManager.translate(buttonKey)).get(0).doClick();
			return before;
		});
		// An empty task on the event dispatch thread waits until the events queued by the click
		// have been handled.
		onEdt(() -> null);
		return shown;
	}

	/** @return the texts of the items of the Help menu's help submenu */
	private static List<String> helpItems() throws Exception {
		return onEdt(() -> {
			// The last menu of the menu bar is taken as the Help menu.
			JMenu main = Framework.getMainWindow().getJMenuBar().getMenu(Framework.getMainWindow().getJMenuBar().getMenuCount() - 1);
			List<String> texts = new ArrayList<String>();
			for (Component c : main.getMenuComponents()) {
				// Only items inside submenus are collected; the Help menu's own items are skipped.
				if (c instanceof JMenu) {
					// Each item is cast to AbstractButton, so the submenu must hold only buttons.
					for (Component i : ((JMenu) c).getMenuComponents()) texts.add(((AbstractButton) i).getText());
				}
			}
			return texts;
		});
	}

	/** Writes the help set into help/en/ of the folder and points HelpManager there (it reads help/en/ of the working directory). */
	static File helpFolder(TemporaryFolder dir) throws Exception {
		// Creates help/en inside the temporary folder.
		File help = dir.newFolder("help", "en");
		write(help, "Toolset_Help.hs", "<helpset version=\"2.0\"><title>Toolset Help</title>"
				+ "<maps><homeID>toolset</homeID><mapref location=\"map.jhm\"/></maps>"
				+ "<view><name>TOC</name><label>Contents</label><type>javax.help.TOCView</type><data>toc.xml</data></view>"
				+ "<view><name>Index</name><label>Index</label><type>javax.help.IndexView</type><data>index.xml</data></view></helpset>");
		// helpfilesLocation is a private static field, so it is set by reflection, with a trailing
		// "/".
		Field location = HelpManager.class.getDeclaredField("helpfilesLocation");
		location.setAccessible(true);
		location.set(null, help.getPath() + "/");
		return help;
	}

	static void write(File dir, String name, String text) throws Exception {
		Files.writeString(new File(dir, name).toPath(), text);
	}

	static String read(File dir, String name) throws Exception {
		return Files.readString(new File(dir, name).toPath());
	}

	/** @return the showing window of the class that holds a button with the text ("" for any) */
	static Window waitForWindow(String className, String... buttonText) throws Exception {
		// Polls every 50 ms for up to 10 s; the sleep is the loop's step.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			for (Window w : Window.getWindows()) {
				// Class names are compared exactly, so a subclass does not match.
				if (w.isShowing() && w.getClass().getName().equals(className)
						&& (buttonText.length == 0 || !find(w, JButton.class, buttonText[0]).isEmpty())) {
					return w;
				}
			}
		}
		throw new AssertionError("no " + className + " showing");
	}

	/** @return the components of the class under the container, whose text is the given one ("" for any) */
	static <T extends Component> List<T> find(Container c, Class<T> type, String text) {
		List<T> found = Ui.all(c, type);
		// An empty text keeps every component; otherwise each one is cast to AbstractButton, so a
		// non-empty text needs a button type.
		found.removeIf(child -> !text.isEmpty() && !text.equals(((AbstractButton) child).getText()));
		return found;
	}
}
