/*
 * Runs a three-page wizard inside a plain frame and presses its buttons as a user would. The
 * middle page's onExit throws when moving forward unless the shared check box is ticked, so Next
 * keeps the wizard on that page. The listener records done, with the wizard's data, or cancelled
 * in heard, and the tests compare that list after Finish or Cancel.
 */
package com.ralletor.baseapp.util.wizard;

import static com.ralletor.baseapp.util.Ui.*;
import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A three-page wizard as a module shows it (no main window needed). */
public class WizardDialogTest {

	/**
	 * A thread-safe list, because the listener adds to it on the event thread and the test reads
	 * it on its own thread.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<String>();
	/**
	 * Never shown on screen; only onExit reads it.
	 */
	private final JCheckBox valid = new JCheckBox("valid");
	private final JFrame frame = new JFrame();
	private WizardDialog wizard;

	/** A page that gives its label as data; with the check box, it refuses to go on unless ticked. */
	private class Page extends BasicWizardPage {
		private final boolean checked;

		Page(String label, String next, boolean checked) {
			// The second argument is true only for a page that has no following page.
			super(label, next == null);
			this.checked = checked;
			setLabelOfFollowingPage(next);
		}

		public String getTitle() { return "Page " + label; }
		protected String getExplanation() { return "About " + label; }
		/**
		 * Only the checked page has a details panel.
		 */
		protected JPanel getDetailsPanel() { return checked ? new JPanel() : null; }
		public Object onExit(boolean forward) throws Exception {
			if (forward && checked && !valid.isSelected()) throw new Exception("Tick valid");
			// The returned value becomes the wizard's data: Finish on page 3 reports "data of 3".
			return "data of " + label;
		}
	}

	@Before
	public void show() throws Exception {
		edt(() -> {
			wizard = new WizardDialog(new WizardPage[] { new Page("1", "2", false), new Page("2", "3", true), new Page("3", null, false) },
					new WizardListener() {
						// wizard is already assigned by the time a button can call this.
						public void wizardDone() { heard.add("done with " + wizard.getWizardData()); }
						public void wizardCancelled() { heard.add("cancelled"); }
					});
			frame.add(wizard);
			frame.pack();
			frame.setVisible(true);
		});
	}

	@After
	public void close() throws Exception {
		edt(frame::dispose);
	}

	/** Clicks a wizard button and returns the page then shown. */
	private String press(String button) throws Exception {
		// doClick runs inside invokeAndWait, unlike Ui.click, so the page change is complete
		// before the label is read.
		edt(() -> button(wizard, button).doClick());
		return onEdt(() -> wizard.getCurrentPage().getLabel());
	}

	@Test
	public void nextAndBackMoveBetweenThePagesAndFinishTellsTheData() throws Exception {
		valid.setSelected(true);
		assertTrue(texts(wizard).contains("Page 1\nAbout 1\n"));
		// Back is hidden on the first page.
		assertFalse(wizard.prevButton.isShowing());
		assertEquals("2", press("Next >"));
		assertEquals("3", press("Next >"));
		assertEquals("2", press("< Back"));
		assertEquals("1", press("< Back"));
		assertEquals("2", press("Next >"));
		assertEquals("3", press("Next >"));
		assertTrue(texts(wizard).contains("Page 3\nAbout 3\n"));
		press("Finish");
		assertEquals(List.of("done with data of 3"), heard);
	}

	@Test
	public void refusedInputKeepsThePageAndCancelCancels() throws Exception {
		assertEquals("2", press("Next >"));
		// With the box unticked, onExit refuses and the wizard stays on page 2.
		assertEquals("2", press("Next >"));
		press("Cancel");
		assertEquals(List.of("cancelled"), heard);
	}

	@Test
	public void wizardWithoutPagesTakesThemLater() throws Exception {
		WizardDialog empty = onEdt(WizardDialog::new);
		edt(() -> {
			empty.addWizardPage(new Page("1", null, false));
			empty.setInitialPage("1");
			empty.gotoFirstPage();
		});
		// The no-argument wizard takes its pages, and its start page named by label, after it is
		// built.
		assertEquals("1", empty.getCurrentPage().getLabel());
	}
}
