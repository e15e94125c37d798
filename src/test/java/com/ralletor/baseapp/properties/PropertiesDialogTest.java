/*
 * Opens File > Properties and checks that its tabs are Appearance and Bug reporting. It also
 * checks that the bug reporting tab's header shows its title and instructions. Edits are then made
 * on that tab: Cancel discards them, Apply stores them and keeps the dialog open, and OK stores
 * them and closes it.
 */
package com.ralletor.baseapp.properties;

import static com.ralletor.baseapp.util.Ui.all;
import static com.ralletor.baseapp.util.Ui.onEdt;
import static com.ralletor.baseapp.properties.PropertiesDriver.open;
import static com.ralletor.baseapp.properties.PropertiesDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralletor.baseapp.settings.Settings;
import com.ralletor.util.ui.ToolsetIconButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File &gt; Properties shows the registered tabs; OK, Apply and Cancel. */
public class PropertiesDialogTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void showsTheTabsAndAppliesOnApplyAndOkOnly() throws Exception {
		PropertiesDriver.start(dir);
		// A null key leaves the dialog on its first tab.
		PropertiesDialog dlg = open(null);
		List<Object> tabs = new ArrayList<Object>();
		// Each tab is a ToolsetIconButton named by its action.
		for (ToolsetIconButton b : onEdt(() -> all(dlg, ToolsetIconButton.class))) tabs.add(b.getAction().getValue(Action.NAME));
		assertEquals(Arrays.asList("Appearance", "Bug reporting"), tabs);

		press(dlg, "Bug reporting", true);
		// The header's first text component holds both the title and the instructions.
		String header = onEdt(() -> all(all(dlg, PropertiesTabPaneHeader.class).get(0), JTextComponent.class).get(0).getText());
		assertTrue(header, header.contains("Bug reporting") && header.contains("Enter your personal details"));

		onEdt(() -> { all(dlg, JCheckBox.class).get(0).setSelected(false); return null; });
		onEdt(() -> { all(dlg, JTextField.class).get(2).setText("Acme"); return null; });
		// Cancel closes the dialog, and neither the unticked box nor the typed text is kept.
		press(dlg, "Cancel", true);
		assertFalse(dlg.isShowing());
		assertTrue(Settings.getInstance().getSettingAsBoolean("bugreporting.enabled"));

		open("baseapp.bugrep.props.title");
		// Reopened, the field typed before Cancel is empty again.
		assertEquals("", onEdt(() -> all(dlg, JTextField.class).get(2).getText()));
		onEdt(() -> { all(dlg, JTextField.class).get(0).setText("Ann"); return null; });
		// Apply stores the first name and leaves the dialog showing.
		press(dlg, "Apply", true);
		assertTrue(dlg.isShowing());
		assertEquals("Ann", Settings.getInstance().getSetting("firstname"));

		onEdt(() -> { all(dlg, JTextField.class).get(1).setText("Smith"); return null; });
		press(dlg, "OK", true);
		assertFalse(dlg.isShowing());
		assertEquals("Smith", Settings.getInstance().getSetting("lastname"));
	}
}
