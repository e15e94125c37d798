/*
 * Checks the message dialogs, ShowableException and the uncaught exception handler in the started
 * application. Each dialog is opened with invokeLater, because showing it blocks, and answer then
 * waits for the window, checks its texts, clicks a button and waits for the window to close.
 * Closing each dialog before the next is opened keeps window() from finding an old one. The last
 * test reads the log file to check that every thread's exception was logged, whether or not a
 * dialog was shown.
 */
package com.ralletor.baseapp.util;

import static com.ralletor.baseapp.util.Ui.*;
import static org.junit.Assert.*;

import com.ralletor.afw.log.Logger;
import com.ralletor.baseapp.AppFixture;
import com.ralletor.baseapp.TestModules;
import com.ralletor.baseapp.bugrep.BugReportDialog;
import com.ralletor.baseapp.lang.BaseAppUncaughtExceptionHandler;
import com.ralletor.util.NestedException;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Message dialogs, ShowableException and the uncaught exception handler, in the started application. */
public class MessageDialogTest {

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		AppFixture.start(dir, "<modules>" + AppFixture.module("A", TestModules.A.class, "") + "</modules>");
	}

	/** Waits for the message dialog, checks what it shows, then clicks the button. */
	private static void answer(String shown, String button) throws Exception {
		// If more than one message dialog is showing, this takes the first in Window.getWindows
		// order.
		MessageDialog d = window(MessageDialog.class);
		// On failure, the dialog's texts are given as the message.
		assertTrue(texts(d), texts(d).contains(shown));
		click(d, button);
		// Waiting until the dialog is hidden keeps the next window() call from finding this one
		// again.
		until(() -> !d.isShowing());
	}

	@Test
	public void showsEachTypeAndReturnsTheButtonPressed() throws Exception {
		// The loop indexes these arrays by the type constant itself, so MSG_INFO must be 0 and the
		// seven types must be consecutive.
		String[] titles = { "Information", "Warning", "Error", "Severe error", "Fatal error", "Debug", "Confirm" };
		// Debug has no named look-and-feel icon: only the presence of an icon is checked for it.
		String[] icons = { "information", "warning", "error", "error", "error", null, "question" };
		for (int t = MessageDialog.MSG_INFO; t <= MessageDialog.MSG_CONFIRM; t++) {
			final int type = t;
			MessageDialog d = onEdt(() -> MessageDialog.createMessageDialog(type, "Message " + type));
			edt(() -> d.setDetails("Details " + type));
			assertEquals(titles[t], d.getTitle());
			Object icon = all(d, JLabel.class).get(0).getIcon();
			assertNotNull(icon);
			if (icons[t] != null) assertSame(UIManager.getIcon("OptionPane." + icons[t] + "Icon"), icon);
			// The first text area holds the message and the second the details. For type 2 the
			// joined text is "Message 2Details 2".
			assertEquals("Message " + t + "Details " + t, all(d, JTextArea.class).get(0).getText() + all(d, JTextArea.class).get(1).getText());
			edt(d::closeDialog);
		}
		AtomicInteger pressed = new AtomicInteger();
		// showConfirmDialog returns only once a button is pressed, hence invokeLater.
		SwingUtilities.invokeLater(() -> pressed.set(MessageDialog.showConfirmDialog("Go on?", MessageDialog.BUTTON_OK_CANCEL)));
		answer("Go on?", "Cancel");
		until(() -> pressed.get() == MessageDialog.BUTTON_CANCEL);
		// Enter presses the default button
		SwingUtilities.invokeLater(() -> pressed.set(MessageDialog.showConfirmDialog("Go on?", MessageDialog.BUTTON_OK_CANCEL)));
		// Enter pressed in the message area must reach the default button, which is OK here.
		press(all(window(MessageDialog.class), JTextArea.class).get(0), KeyEvent.VK_ENTER);
		until(() -> pressed.get() == MessageDialog.BUTTON_OK);
		// Escape on a Yes/No question is No
		SwingUtilities.invokeLater(() -> pressed.set(MessageDialog.showConfirmDialog("Go on?") ? 1 : -1));
		press(all(window(MessageDialog.class), JTextArea.class).get(0), KeyEvent.VK_ESCAPE);
		until(() -> pressed.get() == -1);
	}

	@Test
	public void detailsButtonShowsAndHidesTheNestedStackTrace() throws Exception {
		SwingUtilities.invokeLater(() -> MessageDialog.showErrorDialog("Saving failed",
				new NestedException("outer", new IllegalStateException("the nested cause"))));
		MessageDialog d = window(MessageDialog.class);
		// The details start hidden.
		assertFalse(texts(d).contains("the nested cause"));
		click(d, "Show details");
		until(() -> texts(d).contains("java.lang.IllegalStateException: the nested cause"));
		// The stack trace shown is that of the nested cause, not of the wrapping exception.
		assertFalse(texts(d).contains("NestedException"));
		click(d, "Hide details");
		until(() -> !texts(d).contains("the nested cause"));
		// The message lines are the given text, then the exception's own message.
		answer("Saving failed\nouter\n", "OK");
	}

	@Test
	public void bugReportButtonOfAFatalErrorOpensTheBugReport() throws Exception {
		// createFatalErrorDialog returns the dialog without showing it.
		SwingUtilities.invokeLater(() -> MessageDialog.createFatalErrorDialog("It broke", new IllegalStateException("broken")).setVisible(true));
		// Report bug closes the message and opens the bug report dialog.
		answer("It broke\nbroken\n", "Report bug");
		BugReportDialog report = window(BugReportDialog.class);
		assertEquals("Report a bug", report.getTitle());
		click(report, "Close");
		until(() -> !report.isShowing());
	}

	@Test
	public void showableExceptionShowsItsMessage() throws Exception {
		SwingUtilities.invokeLater(() -> new ShowableException("Main message", "The details").show());
		answer("Main message\nThe details\n", "OK");
	}

	@Test
	public void uncaughtExceptionIsLoggedAndShownWhenAsked() throws Exception {
		// The names end in 13 so that their log lines can be picked out below.
		Thread worker = new Thread(() -> { throw new IllegalStateException("lost work"); }, "worker-13");
		// thrown from Swing code: no dialog; the application's own handler shows none either
		Thread swing = new Thread(() -> new DefaultListModel<String>().get(3), "swing-13");
		// This thread gets no handler of its own, so its log line can come only from the JVM-wide
		// default handler.
		Thread plain = new Thread(() -> { throw new IllegalStateException("plain"); }, "plain-13");
		worker.setUncaughtExceptionHandler(new BaseAppUncaughtExceptionHandler(true));
		swing.setUncaughtExceptionHandler(new BaseAppUncaughtExceptionHandler(true));
		worker.start();
		assertEquals("Fatal error", window(MessageDialog.class).getTitle());
		answer("An unexpected error occurred.\nlost work\n", "OK");
		// thrown by the application's own event handler, with the event thread's frames below it: shown too
		edt(() -> Thread.currentThread().setUncaughtExceptionHandler(new BaseAppUncaughtExceptionHandler(true)));
		SwingUtilities.invokeLater(() -> { throw new IllegalStateException("in a handler"); });
		answer("An unexpected error occurred.\nin a handler\n", "OK");
		// Clearing the handler gives the event thread back its thread group's handling for the
		// tests that follow.
		edt(() -> Thread.currentThread().setUncaughtExceptionHandler(null));
		swing.start();
		plain.start();
		for (Thread t : new Thread[] { worker, swing, plain }) {
			t.join(10000);
			assertFalse(t.isAlive()); // a modal dialog would keep it waiting
		}
		// false only flushes the file and keeps it open, so later log lines still go to it.
		Logger.flushFile(false);
		String log = new String(Files.readAllBytes(Paths.get(Logger.getLogFilename())));
		for (String t : new String[] { "worker-13", "swing-13", "plain-13" }) {
			assertTrue(t, log.contains("Caught an unexpected exception in thread " + t));
		}
	}
}
