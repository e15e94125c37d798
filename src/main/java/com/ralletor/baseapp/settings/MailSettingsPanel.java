/*
 * Edits the mail settings used for bug reports: the user's email, the mailto address, whether to
 * include the sender, and the SMTP server address and port. The constructor builds two titled
 * groups and then loads each field from Settings. Nothing is written back until setSettings is
 * called, and it stores every current field value.
 */
package com.ralletor.baseapp.settings;

import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.afw.ui.MultiLingualNumericValidatingTextField;
import com.ralletor.util.ui.NumericValidatingTextField;
import com.ralletor.util.ui.ToolsetEntryPanel;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This panel lets the user set the settings regarding the user's
 * email address and the SMTP server details.
 */
public class MailSettingsPanel extends JPanel {

	private JTextField					userEmail;
	private JTextField					mailtoEmail;
	private JTextField					smtpAddress;
	/**
	 * Numeric field; the port setting is read and written through its int value.
	 */
	private NumericValidatingTextField	smtpPort;
	private JCheckBox					includeMe;
	
	public MailSettingsPanel() {
		initUI();
		
		String email = Settings.getInstance().getSetting(BaseApplicationSettingsParser.SMTP_EMAIL_SETTING);
		// Falls back to the general user email when the SMTP email is missing or empty; with the
		// defaults, the non-empty placeholder is shown instead.
		if (email == null || email.length() == 0)
			email = Settings.getInstance().getSetting(BaseApplicationSettingsParser.EMAIL_SETTING);
		
		setEmail(email);
		String val = Settings.getInstance().getSetting(BaseApplicationSettingsParser.SMTP_ADDRESS_SETTING);
		setSMTPAddress(val);
		val = Settings.getInstance().getSetting(BaseApplicationSettingsParser.SMTP_PORT_SETTING);
		// The stored port must be a decimal integer string such as "25"; Integer.parseInt throws
		// NumberFormatException for null or other text, which ends the constructor.
		setSMTPPort(val);
		boolean enabled = Settings.getInstance().getSettingAsBoolean(BaseApplicationSettingsParser.INCLUDE_SENDER_SETTING);
		setIncludeMeEnabled(enabled);
		val = Settings.getInstance().getSetting(BaseApplicationSettingsParser.MAILTO_SETTING);
		setBarcoEmail(val);
	}
	
	private void initUI() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		ToolsetEntryPanel sub = new ToolsetEntryPanel();
		sub.setBorder(new TitledBorder(MultiLingualManager.translate("baseapp.mailsettings.account.settings.tl")));
		sub.add(new JLabel(MultiLingualManager.translate("baseapp.mailsettings.email")));
		// Fields are assigned inside the add calls, so initUI must run before the constructor
		// calls the setters.
		sub.add(userEmail = new JTextField());
		sub.add(new JLabel(MultiLingualManager.translate("baseapp.mailsettings.barco.mail")));
		sub.add(mailtoEmail = new JTextField());
		sub.add(new JLabel(MultiLingualManager.translate("baseapp.mailsettings.include.me")));
		sub.add(includeMe = new JCheckBox());
		add(sub);
		add(Box.createVerticalStrut(5));
    	
    	sub = new ToolsetEntryPanel();
    	sub.setBorder(new TitledBorder(MultiLingualManager.translate("baseapp.mailsettings.smtp.settings.tl")));
		sub.add(new JLabel(MultiLingualManager.translate("baseapp.mailsettings.address")));
		sub.add(smtpAddress = new JTextField());
		sub.add(new JLabel(MultiLingualManager.translate("baseapp.mailsettings.port")));
		sub.add(smtpPort = new MultiLingualNumericValidatingTextField());
		add(sub);
		add(Box.createVerticalStrut(5));
	}

	public void setEmail(String email) {
		userEmail.setText(email);
	}
	
	public String getEmail() {
		return userEmail.getText();
	}
	
	public void setBarcoEmail(String email) {
		mailtoEmail.setText(email);
	}
	
	public String getBarcoEmail() {
		return mailtoEmail.getText();
	}
	
	public void setSMTPAddress(String address) {
		smtpAddress.setText(address);
	}
	
	public String getSMTPAddress() {
		return smtpAddress.getText();
	}
	
	public void setSMTPPort(int port) {
		smtpPort.setValue(port);
	}
	
	public void setSMTPPort(String port) {
		// Follows the same parsing rule as the constructor: null or non-numeric text throws
		// NumberFormatException.
		smtpPort.setValue(Integer.parseInt(port));
	}
	
	public int getSMTPPort() {
		return smtpPort.getValueAsInt();
	}
	
	public void setIncludeMeEnabled(boolean enabled) {
		includeMe.setSelected(enabled);
	}
	
	public boolean isIncludeMeEnabled() {
		return includeMe.isSelected();
	}
	
	/**
	 * Writes every field whether changed or not; the port goes through the int overload and the
	 * checkbox becomes a yes/no setting.
	 */
	public void setSettings() {
		Settings.getInstance().setSetting(BaseApplicationSettingsParser.SMTP_EMAIL_SETTING, getEmail());
		Settings.getInstance().setSetting(BaseApplicationSettingsParser.SMTP_ADDRESS_SETTING, getSMTPAddress());
		Settings.getInstance().setSetting(BaseApplicationSettingsParser.SMTP_PORT_SETTING, getSMTPPort());
		Settings.getInstance().setSetting(BaseApplicationSettingsParser.MAILTO_SETTING, getBarcoEmail());
		Settings.getInstance().setSettingAsYesNo(BaseApplicationSettingsParser.INCLUDE_SENDER_SETTING, isIncludeMeEnabled());
	}

}
