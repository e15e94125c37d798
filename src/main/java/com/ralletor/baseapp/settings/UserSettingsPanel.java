/*
 * Shows the user's name and contact details in six text fields, fills them from the shared
 * Settings when the panel is built, and writes them back through setSettings. Each read goes
 * through Settings.getInstance(), whose getSetting loads the default settings first if no default
 * file has been set yet. setSettings stores every field as a persistent setting, and also stores
 * the email under smtp.email when BugReportingTabPane reports that it changed.
 */
package com.ralletor.baseapp.settings;

import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.baseapp.properties.BugReportingTabPane;
import com.ralletor.util.ui.ToolsetEntryPanel;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class UserSettingsPanel extends JPanel
{
	private JTextField firstname;
	private JTextField lastname;
	private JTextField organization;
	private JTextField email;
	private JTextField telephone;
	private JTextField mobile;

	public UserSettingsPanel()
	{
		// initUI must run first because the setters below use the fields it creates; a missing key
		// gives null, which leaves that field empty.
		initUI();
		setFirstname( Settings.getInstance().getSetting("firstname") );
		setLastname( Settings.getInstance().getSetting("lastname") );
		setOrganization( Settings.getInstance().getSetting("organization") );
		setEmail( Settings.getInstance().getSetting("email") );
		setTelephone( Settings.getInstance().getSetting("telephone") );
		setMobile( Settings.getInstance().getSetting("mobile") );
	}

	private void initUI()
	{
		// Stacks children vertically, although only the single titled entry panel is added.
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

		firstname = new JTextField();
		firstname.setColumns(25);
		lastname = new JTextField();
		lastname.setColumns(25);
		organization = new JTextField();
		organization.setColumns(25);
		email = new JTextField();
		email.setColumns(25);
		telephone = new JTextField();
		telephone.setColumns(25);
		mobile = new JTextField();
		mobile.setColumns(25);

		// Labels and fields are added in alternating pairs, so each label reaches
		// ToolsetEntryPanel directly before its field.
		ToolsetEntryPanel sub = new ToolsetEntryPanel();
			sub.setBorder( new TitledBorder( MultiLingualManager.translate("baseapp.usersettings.title") ) );
			sub.add( new JLabel( MultiLingualManager.translate("baseapp.usersettings.firstname") ) );
			sub.add( firstname );

			sub.add( new JLabel( MultiLingualManager.translate("baseapp.usersettings.lastname") ) );
			sub.add( lastname );

			sub.add( new JLabel( MultiLingualManager.translate("baseapp.usersettings.organization") ) );
			sub.add( organization );

			sub.add( new JLabel( MultiLingualManager.translate("baseapp.usersettings.email") ) );
			sub.add( email );

			sub.add( new JLabel( MultiLingualManager.translate("baseapp.usersettings.telephone") ) );
			sub.add( telephone );

			sub.add( new JLabel( MultiLingualManager.translate("baseapp.usersettings.mobile") ) );
			sub.add( mobile );
		add( sub );
	}

	public void setFirstname(String s)
	{
		firstname.setText(s);
	}
	public String getFirstname()
	{
		return firstname.getText();
	}
	public void setLastname(String s)
	{
		lastname.setText(s);
	}
	public String getLastname()
	{
		return lastname.getText();
	}
	public void setOrganization(String s)
	{
		organization.setText(s);
	}
	public String getOrganization()
	{
		return organization.getText();
	}
	public void setEmail(String s)
	{
		email.setText(s);
	}
	public String getEmail()
	{
		return email.getText();
	}
	public void setTelephone(String s)
	{
		telephone.setText(s);
	}
	public String getTelephone()
	{
		return telephone.getText();
	}
	public void setMobile(String s)
	{
		mobile.setText(s);
	}
	public String getMobile()
	{
		return mobile.getText();
	}

	/**
	 * Copies all six fields into persistent settings; an empty field is stored as an empty string,
	 * since getText does not return null here.
	 */
	public void setSettings()
	{
		Settings.getInstance().setSetting( "firstname", getFirstname() );
		Settings.getInstance().setSetting( "lastname", getLastname() );
		Settings.getInstance().setSetting( "organization", getOrganization() );
		// This check runs before the email setting is overwritten below, so any stored value it
		// consults is still the previous one.
		if (BugReportingTabPane.isValueChanged("email",getEmail()))
			Settings.getInstance().setSetting("smtp.email",getEmail());
		Settings.getInstance().setSetting( "email", getEmail() );
		Settings.getInstance().setSetting( "telephone", getTelephone() );
		Settings.getInstance().setSetting( "mobile", getMobile() );
	}
}
