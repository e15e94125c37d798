/*
 * Checks that the bug reporting tab stores the user's last name, e-mail and SMTP address, and that
 * its first tick box decides whether Help > Report bug is in the menu. The last name and e-mail
 * are typed in the tab. The SMTP address is typed in the mail settings dialog, which the tab's
 * button opens. Unticking and pressing OK removes the menu item; ticking again brings it back.
 */
package com.ralletor.baseapp.properties;

import static com.ralletor.baseapp.util.Ui.all;
import static com.ralletor.baseapp.util.Ui.onEdt;
import static com.ralletor.baseapp.properties.PropertiesDriver.menu;
import static com.ralletor.baseapp.properties.PropertiesDriver.open;
import static com.ralletor.baseapp.properties.PropertiesDriver.press;
import static com.ralletor.baseapp.properties.PropertiesDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.settings.MailSettingsPanel;
import com.ralletor.baseapp.settings.Settings;

import java.awt.Window;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The bug reporting tab stores the user and mail details and adds or removes Help &gt; Report bug. */
public class BugReportingTabTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * An item counts only when its action is the application's bug report action.
	 */
	private static boolean hasReportBug() throws Exception {
		return onEdt(() -> {
			for (JMenuItem item : all(menu(-1).getPopupMenu(), JMenuItem.class)) {
				if (item.getAction() == BaseApplication.getBugReportAction()) return true;
			}
			return false;
		});
	}

	@Test
	public void storesTheDetailsAndTheHelpMenuFollowsTheTickBox() throws Exception {
		PropertiesDriver.start(dir);
		// The menu item is there at the start.
		assertTrue(hasReportBug());
		PropertiesDialog dlg = open("baseapp.bugrep.props.title");
		onEdt(() -> {
			// Text fields 1 and 3 hold the last name and the e-mail, as the checks below show.
			List<JTextField> fields = all(dlg, JTextField.class);
			fields.get(1).setText("Smith");
			fields.get(3).setText("ann@example.org");
			return null;
		});
		// Not waited for, because the mail settings dialog is modal.
		press(dlg, "Mail settings...", false);
		waitFor(() -> mailSettings() != null);
		onEdt(() -> {
			// The panel's third text field holds the SMTP address.
			all(mailSettings(), JTextField.class).get(2).setText("smtp.example.org");
			// The OK button sits in the panel's parent, not in the panel itself.
			PropertiesDriver.button(mailSettings().getParent(), "OK").doClick();
			return null;
		});
		waitFor(() -> mailSettings() == null);
		// Unticking the first box removes the menu item once OK is pressed.
		onEdt(() -> { all(dlg, JCheckBox.class).get(0).doClick(); return null; });
		press(dlg, "OK", true);
		assertFalse(hasReportBug());
		assertFalse(Settings.getInstance().getSettingAsBoolean("bugreporting.enabled"));
		assertEquals("Smith", Settings.getInstance().getSetting("lastname"));
		assertEquals("ann@example.org", Settings.getInstance().getSetting("smtp.email"));
		assertEquals("smtp.example.org", Settings.getInstance().getSetting("smtp.address"));

		// open returns the single PropertiesDialog instance, so dlg still refers to the shown
		// dialog.
		open("baseapp.bugrep.props.title");
		onEdt(() -> { all(dlg, JCheckBox.class).get(0).doClick(); return null; });
		press(dlg, "OK", true);
		assertTrue(hasReportBug());
	}

	/** @return the mail settings panel of the showing mail settings dialog, null if none shows */
	private static MailSettingsPanel mailSettings() {
		for (Window w : Window.getWindows()) {
			// The properties dialog is skipped so that only another showing dialog can hold the
			// mail panel.
			if (w.isShowing() && w != PropertiesDialog.getInstance() && w instanceof JDialog) {
				List<MailSettingsPanel> p = all(w, MailSettingsPanel.class);
				if (!p.isEmpty()) return p.get(0);
			}
		}
		return null;
	}
}
