/*
 * Drives the confirmation dialog that remembers an answer and the progress dialogs from the test
 * thread, after the application is started once for the class with one module. Dialogs are built
 * on the event thread. Buttons are clicked through Ui.click, and each wait uses until, which fails
 * after 10 s. In the progress tests the dialog's run loop gets a plain thread of its own, while
 * the test thread plays the worker: it sets progress and text, reads the cancel flag and calls
 * progressFinished.
 */
package com.ralletor.baseapp.util;

import static com.ralletor.baseapp.util.Ui.*;
import static org.junit.Assert.*;

import com.ralletor.afw.Framework;
import com.ralletor.baseapp.AppFixture;
import com.ralletor.baseapp.TestModules;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The choice-remembering confirmation and the progress dialogs, in the started application. */
public class ConfirmAndProgressTest {

	/**
	 * One folder serves the whole class, because the application is started only once, in start().
	 */
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// The configuration passed in names a single module, "A", with no settings of its own.
		AppFixture.start(dir, "<modules>" + AppFixture.module("A", TestModules.A.class, "") + "</modules>");
	}

	/** Asks as a module does, clicks the given buttons in the dialog and returns the button pressed. */
	private static int ask(String question, String... clicks) throws Exception {
		// -1 means not answered yet. The wait below takes any value of zero or more as the answer,
		// so this relies on the button codes not being negative.
		AtomicInteger pressed = new AtomicInteger(-1);
		// setVisible may block until the dialog closes, so the dialog is shown later on the event
		// thread and the test thread stays free to click.
		SwingUtilities.invokeLater(() -> {
			ChoiceRememberingConfirmDialog d = new ChoiceRememberingConfirmDialog("Question", question);
			d.setVisible(true);
			pressed.set(d.getButtonPressed());
		});
		// Each click first waits for a showing dialog. When no clicks are given, as in the third
		// ask below, nothing waits for a window, and the answer must come without one.
		for (String c : clicks) click(window(ChoiceRememberingConfirmDialog.class), c);
		until(() -> pressed.get() >= 0);
		return pressed.get();
	}

	@Test
	public void confirmationRemembersTheChoiceButNeverCancel() throws Exception {
		String q = "Delete the file?";
		// Cancel is not remembered even with the box ticked, so the next ask shows the dialog
		// again.
		assertEquals(CustomizableButtonDialog.BUTTON_CANCEL, ask(q, "Do not ask again", "Cancel"));
		assertEquals(CustomizableButtonDialog.BUTTON_NO, ask(q, "Do not ask again", "No"));
		assertEquals(CustomizableButtonDialog.BUTTON_NO, ask(q)); // at once, without the dialog
		// A new instance built with the same question clears the stored No, so the memory is not
		// tied to one dialog object.
		edt(() -> new ChoiceRememberingConfirmDialog("Question", q).resetRememberedChoice());
		assertEquals(CustomizableButtonDialog.BUTTON_YES, ask(q, "Yes"));
	}

	@Test
	public void progressDialogShowsTheWorkAndHandsOnTheCancel() throws Exception {
		GPProgressDialog d = onEdt(() -> new GPProgressDialog(Framework.getParentFrame(), "Copying", true, true));
		// A short interval lets the progress and text show well within the 10 s waits.
		d.setUpdateInterval(50);
		new Thread(d).start();
		until(d::isShowing);
		// the work runs on this thread
		d.setProgress(40);
		d.updateInformation("File 4 of 10");
		until(() -> texts(d).contains("File 4 of 10") && all(d, JProgressBar.class).get(0).getValue() == 40);
		// The cancel only reaches the worker as a flag it reads; the dialog is then closed by
		// progressFinished.
		click(d, "Cancel");
		until(d::isCancelPressed);
		d.progressFinished();
		until(() -> !d.isShowing());
	}

	@Test
	public void progressDialogNotClosingWhenFinishedWaitsForClose() throws Exception {
		GPProgressDialog d = onEdt(() -> new GPProgressDialog(Framework.getParentFrame(), "Copying", false));
		d.setUpdateInterval(50);
		Thread run = new Thread(d);
		run.start();
		until(d::isShowing);
		d.progressFinished();
		run.join(10000);
		// An empty invokeAndWait drains the events queued before it, so a pending hide would
		// already have run before the check below.
		edt(() -> {});
		assertTrue(d.isShowing());
		click(d, "Close");
		until(() -> !d.isShowing());
	}

	@Test
	public void progressFinishedBeforeTheDialogRunsEndsItAtOnce() throws Exception {
		GPProgressDialog d = onEdt(() -> new GPProgressDialog(Framework.getParentFrame(), "Copying", true));
		d.setUpdateInterval(50);
		// The finish is signalled before run starts; run must see it, end within 5 s and never
		// leave the dialog showing.
		d.progressFinished(); // the work was done before the dialog's thread started
		Thread run = new Thread(d);
		run.start();
		run.join(5000);
		edt(() -> {});
		assertFalse(run.isAlive() || d.isShowing());
	}

	@Test
	public void confirmAndProgressDialogReturnsTheConfirmation() throws Exception {
		ConfirmAndProgressDialog d = onEdt(() -> new ConfirmAndProgressDialog("Delete", true, true));
		edt(() -> d.setConfirmationLabel("Delete the files?"));
		AtomicInteger pressed = new AtomicInteger();
		// waitForButtonPressed blocks until a button is pressed, so it needs a thread of its own.
		new Thread(() -> pressed.set(d.waitForButtonPressed())).start();
		until(() -> texts(d).contains("Delete the files?"));
		click(d, "Yes");
		until(() -> pressed.get() == CustomizableButtonDialog.BUTTON_YES);
		// After Yes, the same dialog goes on to serve as the progress dialog.
		new Thread(d).start();
		d.setProgress(50);
		until(() -> all(d, JProgressBar.class).get(0).getValue() == 50);
		d.progressFinished();
		until(() -> !d.isShowing());
	}

	@Test
	public void popupCancelReachesEachListener() throws Exception {
		List<String> heard = new CopyOnWriteArrayList<String>();
		// The text key is translated, and becomes "Sending the mail..." as asserted below.
		ProgressPopupDialog p = onEdt(() -> new ProgressPopupDialog("Sending", "baseapp.bugreporter.status.sending.mail", true));
		p.addListener(() -> heard.add("first"));
		p.addListener(() -> heard.add("second"));
		// edt returns only after setVisible does, so showing this popup must not block the event
		// thread.
		edt(() -> p.setVisible(true));
		assertTrue(texts(p).contains("Sending the mail..."));
		click(p, "Cancel");
		// Both listeners must be called, and the request must also be kept as a flag.
		until(() -> heard.size() == 2 && p.isCancelRequested());
		edt(p::closeDialog);
	}
}
