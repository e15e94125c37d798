/*
 * Builds the text panels a module shows, each in a plain frame, and checks what their labels and
 * text components display. Each test builds its panels on the event thread, and show lays them out
 * one above the other and makes the frame visible. Texts are read with Ui.texts, one line per
 * showing label or text component, and the frame is disposed after every test.
 */
package com.ralletor.baseapp.util;

import static com.ralletor.baseapp.util.Ui.*;
import static org.junit.Assert.*;

import com.ralletor.baseapp.properties.PropertiesTabPaneHeader;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Test;

/** The text panels a module shows (no main window needed). */
public class TextPanelsTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh frame.
	 */
	private final JFrame frame = new JFrame();

	@After
	public void close() throws Exception {
		edt(frame::dispose);
	}

	private void show(JPanel... panels) throws Exception {
		edt(() -> {
			// One column, with one row per panel.
			frame.setLayout(new GridLayout(0, 1));
			for (JPanel p : panels) frame.add(p);
			frame.pack();
			frame.setVisible(true);
		});
	}

	@Test
	public void logPaneAppendsStyledMessagesAndClearsFromItsPopupMenu() throws Exception {
		LogPane log = onEdt(LogPane::new);
		show(log);
		edt(() -> {
			log.appendNormalMessage("normal");
			log.appendWarningMessage("warning");
			log.appendErrorMessage("error");
			// Debug text is given as a key and shows translated as "Finish".
			log.appendDebugMessage("baseapp.finish");
		});
		JTextPane pane = all(log, JTextPane.class).get(0);
		// Each append adds its message and a line break.
		assertEquals("normal\nwarning\nerror\nFinish\n", pane.getText());
		StyledDocument doc = pane.getStyledDocument();
		// Colors in the order of the messages above: normal black, warning magenta, error red and
		// debug gray.
		Color[] colors = { Color.black, Color.magenta, Color.red, Color.gray };
		for (int line = 0; line < colors.length; line++) {
			// The character at the start of each line carries that line's color.
			int start = doc.getDefaultRootElement().getElement(line).getStartOffset();
			assertEquals(colors[line], StyleConstants.getForeground(doc.getCharacterElement(start).getAttributes()));
		}
		// the popup trigger opens the menu; its item clears the log
		edt(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, true, MouseEvent.BUTTON3)));
		for (Window w : Window.getWindows()) {
			// Every showing menu item is clicked; the test expects the clear item to be the only
			// one.
			for (JMenuItem item : all(w, JMenuItem.class)) if (item.isShowing()) edt(item::doClick);
		}
		assertEquals("", pane.getText());
	}

	@Test
	public void panelsShowWhatTheyAreGiven() throws Exception {
		MessagePanel message = onEdt(() -> new MessagePanel(MessagePanel.MSG_WARNING, "baseapp.finish", new Exception("The details")));
		GPTextPane text = onEdt(GPTextPane::new);
		PropertiesTabPaneHeader header = onEdt(() -> new PropertiesTabPaneHeader("baseapp.wizard.next", "Subtitle"));
		AbstractTreeTable row = onEdt(() -> new AbstractTreeTable() {
			protected Class<?> getColumnClass(int col) { return Object.class; }
			// One value of each kind: text, null, a number and an icon.
			protected Object getValueAt(int col) { return new Object[] { "Name", null, 42, new ImageIcon() }[col]; }
			protected int getColumnCount() { return 4; }
			protected int getFixedWidth() { return 400; }
		});
		edt(() -> {
			// setText replaces "Old", as the assertion on the text pane below shows.
			text.setText("Old", "normal");
			text.setText("Title", "title");
			text.appendText("baseapp.finish", "subtitle");
			row.onTableDataChanged();
		});
		show(message, text, header, row);
		assertTrue(texts(message).contains("Finish\nThe details\n"));
		assertSame(UIManager.getIcon("OptionPane.warningIcon"), all(message, JLabel.class).get(0).getIcon());
		// The pane's text ends in a line break, so the extra newline added by texts gives a blank
		// last line.
		assertEquals("Title\nFinish\n\n", texts(text));
		assertEquals("Next >\n\nSubtitle\n\n", texts(header));
		// null is shown as the text "null", and the icon column shows an empty label text with its
		// icon set.
		assertEquals("Name\nnull\n42\n\n", texts(row));
		assertNotNull(all(row, JLabel.class).get(3).getIcon());
	}
}
