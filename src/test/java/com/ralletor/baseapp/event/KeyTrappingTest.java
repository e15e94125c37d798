/*
 * Checks that key presses typed with a java.awt.Robot into components in the main window reach the
 * TrapKeyEventMgr listeners, which shortcuts are reserved, and that an ALTKeyTrap reports an ALT
 * tap. The application is started once for the class with one module. A source listener records
 * every press into the shared heard list as "component-name key-name", and each test clears that
 * list first. press puts the tested component in the south of the main window, waits for it to
 * take focus and then types; await polls the list until the expected entry arrives.
 */
package com.ralletor.baseapp.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralletor.afw.Framework;
import com.ralletor.baseapp.AppFixture;
import com.ralletor.baseapp.TestModules;
import com.ralletor.baseapp.settings.Settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Key presses in the application reach the key listeners; reserved shortcuts; ALT trapping. */
public class KeyTrappingTest {

	/**
	 * Shared by all tests: the application is started in it and the settings file of the shortcut
	 * test is written to it.
	 */
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	/** What the listeners heard: "plain Ctrl+F1", "button Ctrl+F1" (source name and key name) */
	private static final List<String> heard = new CopyOnWriteArrayList<String>();

	/**
	 * One robot for all tests, made after the application has started.
	 */
	private static Robot robot;

	/** The component that the last press showed */
	private static Component shown;

	/**
	 * The platform's menu shortcut modifier, the same mask the reserved-shortcut checks pass.
	 */
	private static final int CTRL = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

	@BeforeClass
	public static void start() throws Exception {
		AppFixture.start(dir, "<modules>" + AppFixture.module("A", TestModules.A.class, "") + "</modules>");
		// The source is cast to Component, so every source this manager reports must be one; a
		// Ctrl+F1 press on the component named button is recorded as "button Ctrl+F1".
		TrapKeyEventMgr.getInstance().addSourceListener((source, code, mod, name) -> heard.add(((Component) source).getName() + " " + name));
		robot = new Robot();
		// 20 ms between robot events leaves the event queue time to handle each one.
		robot.setAutoDelay(20);
	}

	@Before
	public void forget() {
		// heard is static, so without this an entry from an earlier test could satisfy a later
		// await.
		heard.clear();
	}

	/** Shows the component in the main window, focuses it and presses the keys (modifier first). */
	private static void press(JComponent c, String name, int... keys) throws Exception {
		// The name is set before the press because the source listener records getName().
		c.setName(name);
		SwingUtilities.invokeAndWait(() -> {
			Container pane = Framework.getMainWindow().getContentPane();
			// Only the last tested component stays in the window, so a new one never sits beside
			// an old one that could keep the focus.
			if (shown != null) pane.remove(shown);
			pane.add(shown = c, BorderLayout.SOUTH);
			// Laying out the pane makes the new component displayable so it can take the focus.
			pane.validate();
			c.requestFocusInWindow();
		});
		// Waits up to 100 × 20 ms = 2 s for the focus; without it the keys are still typed and the
		// following await fails.
		for (int i = 0; i < 100 && !c.isFocusOwner(); i++) Thread.sleep(20);
		for (int k : keys) robot.keyPress(k);
		// Keys are released in reverse order, so Ctrl is still held while F1 goes down and comes
		// up.
		for (int i = keys.length - 1; i >= 0; i--) robot.keyRelease(keys[i]);
		robot.waitForIdle();
	}

	/** Waits until the listeners heard the entry. */
	private static void await(String entry) throws Exception {
		// Polls up to 2 s, then asserts with the whole list in the message.
		for (int i = 0; i < 100 && !heard.contains(entry); i++) Thread.sleep(20);
		assertTrue(heard + " lacks " + entry, heard.contains(entry));
	}

	@Test
	public void keyPressReachesTheListenersWithItsName() throws Exception {
		// A listener without the source; it records the same key name with the prefix "plain".
		KeyPressedListener plain = (code, mod, name) -> heard.add("plain " + name);
		TrapKeyEventMgr.getInstance().addListener(plain);
		JButton button = new JButton("b");
		press(button, "button", KeyEvent.VK_CONTROL, KeyEvent.VK_F1);
		await("button Ctrl+F1");
		assertTrue(heard.contains("plain Ctrl+F1"));

		TrapKeyEventMgr.getInstance().removeListener(plain);
		heard.clear();
		press(button, "button", KeyEvent.VK_CONTROL, KeyEvent.VK_C);
		// Awaiting the source listener's entry first makes sure the press was handled before the
		// removed listener's absence is checked.
		await("button Ctrl+C");
		assertFalse(heard.contains("plain Ctrl+C"));
	}

	@Test
	public void textFieldsAreSkippedUnlessTheyConsumeKeyEvents() throws Exception {
		// A text field that says it consumes key events, against the plain field pressed before
		// it.
		class ConsumingField extends JTextField implements KeyEventConsumer {
			public boolean consumesKeyEvents() { return true; }
		}
		press(new JTextField(), "field", KeyEvent.VK_F2);
		press(new ConsumingField(), "consumer", KeyEvent.VK_F2);
		await("consumer F2");
		// The plain field was pressed first and the consumer's later press has already been heard,
		// so a field entry would be in the list by now.
		assertFalse(heard.contains("field F2"));
	}

	@Test
	public void defaultAndAddedShortcutsAreReservedAndTheDefaultsSaved() throws Exception {
		TrapKeyEventMgr mgr = TrapKeyEventMgr.getInstance();
		// Ctrl+C is reserved from the start, Ctrl+F1 only once it is added.
		assertTrue(mgr.getReservedShortCuts().isReserved(KeyEvent.VK_C, CTRL));
		assertFalse(mgr.getReservedShortCuts().isReserved(KeyEvent.VK_F1, CTRL));
		mgr.addReservedShortCut(KeyEvent.VK_F1, CTRL);
		assertTrue(mgr.getReservedShortCuts().isReserved(KeyEvent.VK_F1, CTRL));

		// The defaults are reloaded before saving, so the file shows the default shortcuts even
		// after the addition above.
		Settings.getInstance().reloadDefaults();
		File file = new File(dir.getRoot(), "keys.xml");
		Settings.getInstance().saveAs(file.getPath());
		String xml = Files.readString(file.toPath());
		// Splitting on the tag gives one more piece than it has occurrences: 17 shortcuts give 18
		// pieces, and a duplicate would give 19.
		assertEquals("the 17 defaults, once each", 17, xml.split("<shortcut ").length - 1);
		assertTrue(xml.contains("name=\"Alt+F4\"") && xml.contains("name=\"Ctrl+C\""));
		assertFalse("added shortcuts are the application's own", xml.contains("name=\"Ctrl+F1\""));
	}

	@Test
	public void altKeyTrapReportsPressedThenReleased() throws Exception {
		List<Boolean> reported = new CopyOnWriteArrayList<Boolean>();
		// The trap reports true for ALT pressed and false for ALT released into the list.
		ALTKeyTrap trap = new ALTKeyTrap(reported::add);
		new Thread(trap).start();
		// the trap starts listening in its own thread: tap ALT until it has heard a whole tap
		for (int i = 0; i < 50 && reported.size() < 2; i++) {
			robot.keyPress(KeyEvent.VK_ALT);
			robot.keyRelease(KeyEvent.VK_ALT);
			robot.waitForIdle();
		}
		trap.stopRunning();
		// Only the first two reports are compared, since a tap still in progress can add more
		// before the trap stops.
		assertEquals(Arrays.asList(true, false), reported.subList(0, 2));
	}
}
