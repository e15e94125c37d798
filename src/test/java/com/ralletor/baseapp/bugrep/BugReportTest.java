/*
 * End-to-end tests of bug reporting, run against a started application with one reportable module
 * and an in-process SMTP server on a free port. Class setup writes settings naming the
 * application, the user and the mail route, then starts the application. Each test drives the real
 * dialogs by clicking buttons found by their translated labels, and uses await to poll for
 * windows, buttons and labels. Clicks are posted with invokeLater because they can open modal
 * dialogs. cleanUp disposes leftover dialogs and reloads the settings, so one test's changes do
 * not leak into the next.
 */
package com.ralletor.baseapp.bugrep;

import static com.ralletor.afw.multilingual.MultiLingualManager.translate;
import static com.ralletor.baseapp.util.Ui.all;
import static com.ralletor.baseapp.util.Ui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;
import com.ralletor.baseapp.AppFixture;
import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.TestModules;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.baseapp.util.MessageDialog;

import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/** A bug report from Help > Report bug or an error dialog, saved as a zip or mailed; its Help menu item. */
public class BugReportTest {

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	private static GreenMail mail;

	/** A module that adds its notes and a removable file to a bug report. */
	public static class Reportable extends TestModules.Plain implements BugReportable {
		/**
		 * Set on each getReportAttachments call so tests can find the file's name in the zip and
		 * check afterwards that it was deleted.
		 */
		static File attachment;

		public String getReportInfo() {
			return "<notes count=\"2\"/>";
		}

		public BugReportAttachment[] getReportAttachments() {
			try {
				// Created inside the class's temporary folder, so any leftover is removed along
				// with the folder.
				attachment = File.createTempFile("notes", ".txt", dir.getRoot());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return new BugReportAttachment[] { new BugReportAttachment(attachment.getPath(), true) };
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the mail server pick a free port, which is then written into the smtp.port
		// setting below.
		mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		// include.sender is set to YES; the mail test expects the user's address among the
		// recipients next to the support address.
		Files.writeString(new File(dir.getRoot(), AppFixture.SETTINGS).toPath(), "<settings><baseapplication>"
				+ "<general>" + set("app.name", "Demo") + set("app.version", "2.1") + "</general>"
				+ "<user>" + set("firstname", "Ann") + set("lastname", "Lee") + set("email", "ann@localhost") + "</user>"
				+ "<bugreporting>" + set("smtp.email", "app@localhost") + set("smtp.address", "127.0.0.1")
				+ set("smtp.port", "" + mail.getSmtp().getPort()) + set("mailto", "support@localhost")
				+ set("include.sender", "YES") + "</bugreporting></baseapplication></settings>");
		AppFixture.start(dir, "<modules>" + AppFixture.module("Reportable", Reportable.class, "") + "</modules>");
	}

	@AfterClass
	public static void stop() {
		mail.stop();
	}

	/** Closes what a failed test left open and goes back to the settings file. */
	@After
	public void cleanUp() throws Exception {
		// Dialogs are disposed on the event thread and waited for, so the next test finds none
		// left over.
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog).forEach(Window::dispose));
		Settings.getInstance().reloadDefaults();
	}

	/**
	 * Builds one setting element; values are inserted without escaping.
	 */
	private static String set(String name, String value) {
		return "<setting name=\"" + name + "\" value=\"" + value + "\"/>";
	}

	@Test
	public void savesTheReportAsZip() throws Exception {
		click(helpItem());
		BugReportDialog dlg = await(() -> window(BugReportDialog.class));
		// The report file name is read as soon as the dialog opens, before OK is pressed.
		File zip = new File(dlg.getReportFilename());
		SwingUtilities.invokeAndWait(() -> all(dlg, JTextArea.class).get(0).setText("It crashed"));
		click(button(dlg, "afw.ok.button"));
		// The translated "done" label marks the end of report creation; only then is the zip read.
		await(() -> label(dlg, "baseapp.done"));

		Map<String, byte[]> files = unzip(new FileInputStream(zip));
		// The zip must hold exactly four entries, all under bare file names: the report XML, the
		// settings file, the module's attachment and the current log file.
		assertEquals(Set.of("bugreport.xml", AppFixture.SETTINGS, Reportable.attachment.getName(),
				new File(Logger.getLogFilename()).getName()), files.keySet());
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(files.get("bugreport.xml")));
		XPath x = XPathFactory.newInstance().newXPath();
		// Application name and version come from the settings; the afw and baseapp elements hold
		// the framework and base application versions.
		assertEquals("Demo 2.1 " + Framework.getVersion().getVersionString() + " " + BaseApplication.getVersion().getVersionString(),
				x.evaluate("concat(//application/name,' ',//application/version,' ',//afw,' ',//baseapp)", doc));
		assertEquals("Ann Lee ann@localhost", x.evaluate("concat(//submitter/name,' ',//submitter/email)", doc));
		// Opened from the Help menu, the report has type Bug and names the active module
		// Reportable; the description is what was typed into the first text area.
		assertEquals("Bug Reportable It crashed", x.evaluate("concat(//report/@type,' ',//report/@module,' ',//description)", doc));
		assertEquals(System.getProperty("java.version"), x.evaluate("//system/java/version", doc));
		assertEquals("2", x.evaluate("//module[@name='Reportable']/info/notes/@count", doc));
		assertEquals(Reportable.attachment.getPath(), x.evaluate("//module[@name='Reportable']/attachments/attachment/@file", doc));
		// After saving, the working directory and the removable attachment are both gone; only the
		// zip remains, and the test deletes it at the end.
		assertFalse(new File(dlg.getReportDirectory()).exists());
		assertFalse(Reportable.attachment.exists());

		click(button(dlg, "baseapp.close.button"));
		await(() -> !dlg.isShowing());
		assertTrue(zip.delete());
	}

	@Test
	public void mailsTheReportFromAnErrorDialog() throws Exception {
		// Posted to the event thread, since the error dialog may block the thread that shows it.
		SwingUtilities.invokeLater(() -> MessageDialog.showErrorDialog("baseapp.bugreporter.creation.failed", new NullPointerException()));
		MessageDialog error = await(() -> window(MessageDialog.class));
		click(button(error, "baseapp.error.dialog.sendbugreport.lbl"));
		BugReportDialog dlg = await(() -> window(BugReportDialog.class));
		// A report started from an error dialog begins with the severe type.
		assertEquals(translate("baseapp.bugreporter.bug.type.severe"), dlg.getBugType());
		// These two check boxes are flipped so the report is mailed rather than kept on disk, as
		// the file check after sending confirms.
		click(button(dlg, "baseapp.bugreportdlg.savedisk"));
		click(button(dlg, "baseapp.bugreportdlg.sendmail"));
		click(button(dlg, "afw.ok.button"));
		await(() -> label(dlg, "baseapp.done"));

		// Two messages are awaited, matching the two recipients; only the first is inspected.
		assertTrue(mail.waitForIncomingEmail(5000, 2));
		MimeMessage m = mail.getReceivedMessages()[0];
		assertEquals("app@localhost", m.getFrom()[0].toString());
		assertEquals("[ann@localhost, support@localhost]", Arrays.toString(m.getAllRecipients()));
		assertEquals("Bug report for the Demo application", m.getSubject());
		Multipart parts = (Multipart) m.getContent();
		// The first part is the mail text, which carries the error description; the second part is
		// the zip itself.
		assertTrue(parts.getBodyPart(0).getContent().toString().contains("Internal programming error occured."));
		BodyPart zip = parts.getBodyPart(1);
		assertEquals(new File(dlg.getReportFilename()).getName(), zip.getFileName());
		assertTrue(unzip(zip.getInputStream()).containsKey("bugreport.xml"));
		// With saving to disk off, the zip file is removed once it has been sent.
		assertFalse(new File(dlg.getReportFilename()).exists());
		click(button(dlg, "baseapp.close.button"));
		await(() -> !dlg.isShowing());
	}

	@Test
	public void refusesMissingDetailsAndOffersARetry() throws Exception {
		Settings s = Settings.getInstance();
		click(helpItem());
		BugReportDialog dlg = await(() -> window(BugReportDialog.class));
		File zip = new File(dlg.getReportFilename());
		SwingUtilities.invokeAndWait(() -> all(dlg, JTextArea.class).get(0).setText("x"));
		// Each refusal is triggered by one missing detail: first an empty last name, then an empty
		// email, then, once mailing is switched on, an empty SMTP address.
		s.setSetting("lastname", "");
		assertEquals(translate("baseapp.bugreporter.mail.err.no.name"), refusal(dlg));
		s.setSetting("lastname", "Lee");
		s.setSetting("email", "");
		assertEquals(translate("baseapp.bugreporter.mail.err.no.email"), refusal(dlg));
		s.setSetting("telephone", "123");
		click(button(dlg, "baseapp.bugreportdlg.sendmail"));
		s.setSetting("smtp.address", "");
		assertEquals(translate("baseapp.bugreporter.mail.err.no.address"), refusal(dlg));

		s.setSetting("smtp.address", "127.0.0.1");
		// A socket is opened on a free port and closed again, leaving a port with nothing
		// listening, so sending fails and the retry button appears.
		try (ServerSocket free = new ServerSocket(0)) {
			s.setSetting("smtp.port", free.getLocalPort());
		}
		click(button(dlg, "afw.ok.button"));
		AbstractButton retry = await(() -> button(dlg, "baseapp.bugreporter.retry"));
		assertTrue(all(dlg, JLabel.class).stream().anyMatch(
				l -> l.isShowing() && l.getText().startsWith(translate("baseapp.bugreporter.status.mail.failed"))));
		// After the retry, the test waits for the close button and checks that closing removes the
		// zip, the working directory and the attachment even though sending failed.
		click(retry);
		click(await(() -> button(dlg, "baseapp.close.button")));
		await(() -> !dlg.isShowing());
		assertFalse(zip.exists());
		assertFalse(new File(dlg.getReportDirectory()).exists());
		assertFalse(Reportable.attachment.exists());
	}

	/** Presses OK and returns the message of the error dialog that refuses it. */
	private static String refusal(BugReportDialog dlg) throws Exception {
		// The message is read only after the error dialog has closed; the report dialog stays open
		// for the next attempt.
		click(button(dlg, "afw.ok.button"));
		MessageDialog error = await(() -> window(MessageDialog.class));
		click(button(error, "afw.ok.text"));
		await(() -> !error.isShowing());
		return error.getMessage();
	}

	private static JMenuItem helpItem() throws Exception {
		JMenuBar bar = Framework.getMainWindow().getJMenuBar();
		// The Help menu is taken to be the last menu in the bar, and the item is matched by its
		// action rather than its text.
		JMenu help = bar.getMenu(bar.getMenuCount() - 1);
		return item(help, it -> it.getAction() == BaseApplication.getBugReportAction());
	}

	private static JMenuItem item(JMenu menu, java.util.function.Predicate<JMenuItem> p) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			// getItem returns null for entries that are not menu items, such as separators, so
			// those are skipped.
			if (menu.getItem(i) != null && p.test(menu.getItem(i))) return menu.getItem(i);
		}
		return null;
	}

	private static Map<String, byte[]> unzip(InputStream in) throws IOException {
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		try (ZipInputStream zip = new ZipInputStream(in)) {
			// Each entry's bytes are read right after moving to it, because a zip stream exposes
			// only the current entry.
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) files.put(e.getName(), zip.readAllBytes());
		}
		return files;
	}

	/** Clicks later on the event thread: the click may open a modal dialog. */
	private static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	private static <T extends Window> T window(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) return type.cast(w);
		}
		return null;
	}

	/** @return the showing button (or check box) with the text of this key, null if there is none */
	private static AbstractButton button(Container c, String key) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			// Buttons built from an action are matched by the action's name; the others by their
			// own text.
			Object name = b.getAction() == null ? b.getText() : b.getAction().getValue(Action.NAME);
			if (b.isShowing() && translate(key).equals(name)) return b;
		}
		return null;
	}

	private static JLabel label(Container c, String key) {
		for (JLabel l : all(c, JLabel.class)) {
			if (l.isShowing() && translate(key).equals(l.getText())) return l;
		}
		return null;
	}

	/** Polls on the event thread until the value is there (not null, not false). */
	private static <T> T await(Callable<T> value) throws Exception {
		Object[] result = new Object[1];
		// Polls every 50 ms for up to 10 seconds; each read runs on the event thread through
		// onEdt, so Swing state is never read from the test thread.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			result[0] = onEdt(value);
			// Null and Boolean.FALSE both mean "not yet", so the same helper waits for windows,
			// buttons, labels and conditions such as !dlg.isShowing().
			if (result[0] != null && !Boolean.FALSE.equals(result[0])) {
				@SuppressWarnings("unchecked")
				T t = (T) result[0];
				return t;
			}
		}
		throw new AssertionError("timed out");
	}
}
