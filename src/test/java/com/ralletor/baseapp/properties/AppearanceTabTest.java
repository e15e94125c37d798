/*
 * Opens File > Properties on the appearance tab of a freshly started application. It checks the
 * language and look-and-feel lists, chooses French and Nimbus, and answers the two message dialogs
 * that OK brings up. Then it checks what is stored and what is in force.
 */
package com.ralletor.baseapp.properties;

import static com.ralletor.baseapp.util.Ui.all;
import static com.ralletor.baseapp.util.Ui.onEdt;
import static com.ralletor.baseapp.properties.PropertiesDriver.answer;
import static com.ralletor.baseapp.properties.PropertiesDriver.open;
import static com.ralletor.baseapp.properties.PropertiesDriver.press;
import static com.ralletor.baseapp.properties.PropertiesDriver.waitFor;
import static org.junit.Assert.assertEquals;

import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.baseapp.settings.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The appearance tab stores the chosen language and look &amp; feel. */
public class AppearanceTabTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void storesTheChosenLanguageAndLookAndFeel() throws Exception {
		PropertiesDriver.start(dir);
		// open presses File > Properties and then the tab with this title key.
		PropertiesDialog dlg = open("baseapp.prefspanel.appear.title");
		@SuppressWarnings("unchecked")
		List<JComboBox<Object>> lists = onEdt(() -> (List<JComboBox<Object>>) (List<?>) all(dlg, JComboBox.class));
		// The first combo box in the dialog lists languages, the second lists looks and feels.
		JComboBox<Object> languages = lists.get(0), lafs = lists.get(1);
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < languages.getItemCount(); i++) items.add(languages.getItemAt(i));
		assertEquals(Arrays.asList("English", "Français", "Nederlands"), items);
		assertEquals("English", languages.getSelectedItem());
		assertEquals(UIManager.getLookAndFeel().getName(), lafs.getSelectedItem());

		onEdt(() -> {
			languages.setSelectedItem("Français");
			lafs.setSelectedItem("Nimbus");
			return null;
		});
		// Pressed without waiting, since OK opens modal message dialogs that the next lines
		// answer.
		press(dlg, "OK", false);
		answer("afw.ok.text");
		// The second dialog is answered with No.
		answer("afw.no.text");
		waitFor(() -> !dlg.isShowing());
		assertEquals("language.fr", Settings.getInstance().getSetting("language"));
		// The setting holds French, while the running language stays English; the look and feel,
		// by contrast, changes at once.
		assertEquals("language.en", MultiLingualManager.getInstance().getSelectedLanguage().getName());
		assertEquals("javax.swing.plaf.nimbus.NimbusLookAndFeel", Settings.getInstance().getSetting("lookandfeel"));
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
	}
}
