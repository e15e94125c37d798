/*
 * Builds a properties tab that stacks a user settings panel above a bordered row holding a bug
 * reporting checkbox and a button that opens a mail settings dialog. The constructor creates all
 * components in initUI, then refreshUI reloads the checkbox from the "bugreporting.enabled"
 * setting and enables the button to match. apply writes the checkbox value and the user settings,
 * and writes the mail settings only if that dialog was opened. On OK it also updates the help menu
 * entry for bug reporting.
 */
package com.ralletor.baseapp.properties;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.DefaultKeyTrappingDialog;
import com.ralletor.afw.ui.MultiLingualButton;
import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.settings.MailSettingsPanel;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.baseapp.settings.UserSettingsPanel;
import com.ralletor.util.ui.ToolsetEntryPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/** 
 * Bugreporting panel for properties dialog. 
 */
public class BugReportingTabPane extends PropertiesTabPane {

	/**
	 * Created lazily, but apply and showMailSettingsPanel use the field directly, so both depend
	 * on initUI having run first.
	 */
	private UserSettingsPanel userSettings;
	private JCheckBox enableBugreporting;
	private JButton mailSettingsButton;
	/**
	 * Stays null until the mail dialog is first opened, and each opening replaces it with a new
	 * panel. apply saves it only when it is non-null.
	 */
	private MailSettingsPanel mailSettings;
	
	/**
	 * Creates the bugreporting properties instance.
	 */
	public BugReportingTabPane() {
		super("baseapp.bugrep.props.title", "Bugreporting settings", "/images/bug_reporting_pref.gif");
		setSubtitle(Translator.tr_nc("bugreporting.subtitle.text"));
		initUI();
		// Must follow initUI, because refreshUI dereferences the checkbox and button created there
		// and would otherwise throw a NullPointerException.
		refreshUI();
	}

	/**
	 * Initialize UI elements
	 */
	private void initUI() {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(getUserSettingsPanel());	
		add(Box.createVerticalStrut(10));
		add(getBugreportingPanel());
		add(Box.createVerticalStrut(10));
	}
	
	private UserSettingsPanel getUserSettingsPanel() {
		if (userSettings == null) {
			userSettings = new UserSettingsPanel();
		}
		return userSettings;
	}
	
	

	/**
	 * Components for enabling bugreporting
	 */
	private ToolsetEntryPanel getBugreportingPanel() {
		enableBugreporting = new JCheckBox(MultiLingualManager.translate("baseapp.bugrep.props.enable"));
		enableBugreporting.setSelected(Settings.getInstance().getSettingAsBoolean("bugreporting.enabled"));
		enableBugreporting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Toggling only changes whether the button is enabled; nothing is written to
				// settings until apply runs.
				mailSettingsButton.setEnabled(enableBugreporting.isSelected());					
			}
		});
		mailSettingsButton = new JButton(MultiLingualManager.translate("baseapp.bugrep.props.mail.settings"));
		mailSettingsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMailSettingsPanel();					
			}
		});
		ToolsetEntryPanel bugreportingPanel = new ToolsetEntryPanel();
		bugreportingPanel.setBorder(new TitledBorder(MultiLingualManager.translate("baseapp.bugrep.props.rep.tl")));
		bugreportingPanel.add(enableBugreporting);
		bugreportingPanel.add(Box.createHorizontalStrut(10));
		bugreportingPanel.add(mailSettingsButton);
		bugreportingPanel.add(Box.createHorizontalStrut(10));
		return bugreportingPanel;
	} 
	
	
	/**
	 * Refreshes the UI using active settings 
	 */
	@Override
	public void refreshUI() {
		enableBugreporting.setSelected(Settings.getInstance().getSettingAsBoolean("bugreporting.enabled"));	
		mailSettingsButton.setEnabled(enableBugreporting.isSelected());
	}

	
	
	/**
	 * Applies the changes from UI into settings file
	 */
	@Override
	public void apply(boolean ok) throws Exception {
		Settings.getInstance().setSettingAsYesNo("bugreporting.enabled",enableBugreporting.isSelected());
		userSettings.setSettings();
		if (mailSettings != null) {
			mailSettings.setSettings();
		}
		// Apply (ok false) saves settings but leaves the help menu as it is. OK always removes the
		// action and re-adds it only when the checkbox is selected, so an unticked box takes the
		// entry away.
		if (ok) {
			Framework.getMainWindow().removeItemFromHelpMenu(BaseApplication.getBugReportAction());
			if (enableBugreporting.isSelected()) {
				Framework.getMainWindow().addItemToHelpMenu(BaseApplication.getBugReportAction());
			}
		}
	}
	
	
	
	/**
	 * Shows the mail settings panel
	 */
	private void showMailSettingsPanel() {
		final DefaultKeyTrappingDialog dlg = new DefaultKeyTrappingDialog(Framework.getParentFrame(),"baseapp.bugreportdlg.mail.settings",true);
		// Compares the UI email with the stored "email" key, not "smtp.email", and copies it
		// before the mail panel is built. Example: stored "email" null and UI "a@b" gives changed
		// true, so "smtp.email" becomes "a@b".
		if (isValueChanged("email",userSettings.getEmail())) {
			Settings.getInstance().setSetting("smtp.email",userSettings.getEmail());
		}
		mailSettings = new MailSettingsPanel();
		JPanel buttons = new JPanel();
		JButton okButton = MultiLingualButton.createOKButton();
		buttons.add(okButton);
		JPanel main = new JPanel();
		main.setLayout(new BorderLayout());
		main.add(mailSettings,BorderLayout.NORTH);
		main.add(buttons,BorderLayout.SOUTH);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK only closes the dialog; the panel's values are saved later when apply finds
				// mailSettings non-null.
				dlg.dispose();
				dlg.setVisible(false);
			}
		});
		dlg.setDefaultButton(okButton);
		dlg.setContentPane(main);
		dlg.pack();
		Framework.getMainWindow().center(dlg);
		dlg.setVisible(true);
	}
	
	
	/**
	 * Check if a setting value has changed via UI.
	 * @param settingKey key of setting to check
	 * @param valueInUI value of setting that is entered via UI
	 * @return true if value has changed, false otherwise
	 */
	public static boolean isValueChanged(String settingKey, String valueInUI) {
		String currValue = Settings.getInstance().getSetting(settingKey);
		boolean changed;
		// Null stored value: changed only if the UI value is non-null. Otherwise equals is used,
		// so a null UI value against a stored value counts as changed; two nulls count as
		// unchanged.
		if (currValue == null) 
			changed = valueInUI != null;
		else
			changed = !currValue.equals(valueInUI);
		return changed;					
	}

	/**
	 * Checks if the header panel needs to be shown.
	 * @return true if header should be shown, false otherwise
	 */
	@Override
	public boolean showHeaderPanel() {
		return true;
	}

	
}
