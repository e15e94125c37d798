/*
 * Modal dialog that gathers a bug report for the BugReporter passed in. It shows the user's name
 * and email from Settings as read-only fields. The user picks a bug type and module, writes a
 * description, reproduction steps and remarks, and chooses whether to save the report to a zip
 * file and/or send it by mail. OK checks the required settings and then calls reporter.ok(), while
 * Close calls reporter.cancel(). initProgress swaps the form for a progress panel, which
 * increaseProgress and setProgressTxt update and which finishProgress or retry ends. The retry
 * flag decides whether the stop button then closes the dialog or brings the form back. Nested
 * modal dialogs edit user and mail settings and commit them only when their OK is pressed.
 */
package com.ralletor.baseapp.bugrep;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.afw.ui.DefaultKeyTrappingDialog;
import com.ralletor.afw.ui.MultiLingualButton;
import com.ralletor.afw.ui.MultiLingualLabel;
import com.ralletor.afw.ui.MultiLingualTitledBorder;
import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.BaseModule;
import com.ralletor.baseapp.settings.MailSettingsPanel;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.baseapp.settings.UserSettingsPanel;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.util.ui.UIUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class BugReportDialog extends DefaultKeyTrappingDialog
{
	/**
	 * Form shown first; initProgress removes it from the content pane and showSettingsPanel puts
	 * it back, so it must stay built for reuse.
	 */
	private JPanel settingsPanel;

	private JPanel userPanel;

	private JTextField name;

	private JTextField email;

	private JPanel reportPanel;

	private JComboBox moduleCombo;

	private JComboBox typeCombo;

	private JTextArea descriptionArea;

	private JTextArea reproduceArea;

	private JTextArea remarksArea;

	private JCheckBox saveCheck;

	private JCheckBox sendCheck;

	private JPanel reportTargetPanel;
	
	private JTextField filename;

	/**
	 * Replaces settingsPanel while a report is being created; built once in initUI and only
	 * swapped in.
	 */
	private JPanel progressPanel;

	private JProgressBar progressBar;

	private MultiLingualLabel progressLabel;

	private BugReporter reporter;

	private MultiLingualButton userSettingsButton;

	private MultiLingualButton mailSettingsButton;
	
	private MultiLingualButton stopCreationButton;

	private MultiLingualButton cancelButton;

	private MultiLingualButton okButton;

	/**
	 * Written by the nested mail settings dialog's buttons or Escape, then read by
	 * showMailSettings after the modal setVisible call returns.
	 */
	private boolean mailSettingsOK;

	/**
	 * Same handshake as mailSettingsOK, for the nested user settings dialog.
	 */
	private boolean userSettingsOK;

	/**
	 * Set by finishProgress (false) and retry (true); the stop button reads it to choose between
	 * closing and returning to the form.
	 */
	private boolean retry;

	/**
	 * initUI must run before refreshUserSettings and the selections below, because they use the
	 * components it creates. The module and type combos are not editable, so setSelectedItem with
	 * a value not in their lists leaves the default chosen by initUI. This happens when module is
	 * not a loaded module id, or when the translated severe type is not in
	 * BugReporter.AVAILABLE_BUG_TYPES.
	 */
	public BugReportDialog(BugReporter reporter, String module,
	        String explanation, Throwable e)
	{
		super(Framework.getParentFrame(), MultiLingualManager
		        .translate("baseapp.bugreportdlg.title"), true);
		this.reporter = reporter;
		initUI();

		refreshUserSettings();

		if (module != null) {
			moduleCombo.setSelectedItem(module);
		}
		if (explanation != null) {
			// explanation is treated as a translation key, not as finished text.
			descriptionArea.setText(MultiLingualManager.translate(explanation));
			// Moves the caret back to the start so the scroll pane shows the beginning of a long
			// text.
			descriptionArea.setCaretPosition(0);
		}
		if (e != null) {
			// The full stack trace goes into the remarks area so that it becomes part of the
			// report text, which the user can still edit.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			remarksArea.setText("Stacktrace of the internal error:\n\n"
			        + sw.getBuffer().toString());
			typeCombo.setSelectedItem(MultiLingualManager
			        .translate("baseapp.bugreporter.bug.type.severe"));
		}
		pack();
		Framework.getMainWindow().center(this);
	}

	/**
	 * Builds every component once. The content pane gets only settingsPanel here, while
	 * progressPanel is built but stays detached until initProgress. It also fills the combos from
	 * the loaded modules and the bug types and wires every button.
	 */
	private void initUI()
	{
		JPanel entry;
		Box sub;
		Box descr;
		getContentPane().setLayout(new BorderLayout());

		settingsPanel = new JPanel();
		settingsPanel.setLayout(new BorderLayout());

		userPanel = new JPanel();
		userPanel.setLayout(new BoxLayout(userPanel, BoxLayout.Y_AXIS));
		userPanel.setBorder(new MultiLingualTitledBorder(
		        "baseapp.bugreportdlg.usersettings"));

		userPanel.add(Box.createVerticalStrut(10));

		entry = new JPanel(new GridLayout(1, 2));
		entry.add(new MultiLingualLabel("baseapp.bugreportdlg.username"));
		name = new JTextField();
		entry.add(name);
		name.setEditable(false);
		userPanel.add(entry);

		entry = new JPanel(new GridLayout(1, 2));
		entry.add(new MultiLingualLabel("baseapp.usersettings.email"));
		email = new JTextField();
		entry.add(email);
		email.setEditable(false);
		userPanel.add(entry);
		
		entry = new JPanel();
		entry = new JPanel(new GridLayout(1, 2));
		// Empty label takes the left grid cell so the Edit button lines up under the value fields.
		entry.add(new JLabel(""));
		userSettingsButton = MultiLingualButton.createButton("baseapp.edit.button");
		entry.add(userSettingsButton);
		
		userPanel.add(entry);
		
		userPanel.add(Box.createVerticalStrut(5));

		settingsPanel.add(userPanel, BorderLayout.NORTH);

		reportPanel = new JPanel();
		reportPanel.setLayout(new BoxLayout(reportPanel, BoxLayout.Y_AXIS));
		reportPanel.setBorder(new TitledBorder(MultiLingualManager
		        .translate("baseapp.bugreportdlg.details.tl")));

		reportPanel.add(Box.createVerticalStrut(10));

		entry = new JPanel(new GridLayout(1, 2));
		entry.add(new MultiLingualLabel("baseapp.bugreportdlg.bugtype.sel"));
		typeCombo = new JComboBox();
		entry.add(typeCombo);
		reportPanel.add(entry);

		reportPanel.add(Box.createVerticalStrut(5));

		entry = new JPanel(new GridLayout(1, 2));
		entry.add(new MultiLingualLabel("baseapp.bugreportdlg.module.sel"));
		moduleCombo = new JComboBox();
		entry.add(moduleCombo);
		reportPanel.add(entry);

		reportPanel.add(Box.createVerticalStrut(15));

		descr = new Box(BoxLayout.Y_AXIS);
		sub = new Box(BoxLayout.X_AXIS);
		sub.add(Box.createHorizontalStrut(10));
		sub.add(new MultiLingualLabel("baseapp.bugreportdlg.behavior"));
		descr.add(sub);
		sub = new Box(BoxLayout.X_AXIS);
		sub.add(Box.createHorizontalStrut(10));
		descriptionArea = new JTextArea(3, 20);
		sub.add(new JScrollPane(descriptionArea));
		sub.add(Box.createHorizontalStrut(10));
		descr.add(sub);
		reportPanel.add(descr);

		reportPanel.add(Box.createVerticalStrut(5));

		descr = new Box(BoxLayout.Y_AXIS);
		sub = new Box(BoxLayout.X_AXIS);
		sub.add(Box.createHorizontalStrut(10));
		sub.add(new MultiLingualLabel("baseapp.bugreportdlg.reproduction"));
		descr.add(sub);
		sub = new Box(BoxLayout.X_AXIS);
		sub.add(Box.createHorizontalStrut(10));
		reproduceArea = new JTextArea(3, 20);
		sub.add(new JScrollPane(reproduceArea));
		sub.add(Box.createHorizontalStrut(10));
		descr.add(sub);
		reportPanel.add(descr);

		reportPanel.add(Box.createVerticalStrut(5));

		descr = new Box(BoxLayout.Y_AXIS);
		sub = new Box(BoxLayout.X_AXIS);
		sub.add(Box.createHorizontalStrut(10));
		sub.add(new MultiLingualLabel("baseapp.bugreportdlg.remarks"));
		descr.add(sub);
		sub = new Box(BoxLayout.X_AXIS);
		sub.add(Box.createHorizontalStrut(10));
		remarksArea = new JTextArea(3, 20);
		sub.add(new JScrollPane(remarksArea));
		sub.add(Box.createHorizontalStrut(10));
		descr.add(sub);
		reportPanel.add(descr);

		reportPanel.add(Box.createVerticalStrut(5));

		settingsPanel.add(reportPanel, BorderLayout.CENTER);

		reportTargetPanel = new JPanel();
		reportTargetPanel.setLayout(new BoxLayout(reportTargetPanel,
		        BoxLayout.Y_AXIS));

		sub = new Box(BoxLayout.Y_AXIS);
		sub.setBorder(new TitledBorder(MultiLingualManager
		        .translate("baseapp.bugreportdlg.report")));

		sub.add(Box.createVerticalStrut(10));

		entry = new JPanel();
		entry.setLayout(new BoxLayout(entry, BoxLayout.X_AXIS));
		entry.add(Box.createHorizontalStrut(5));
		saveCheck = new JCheckBox(MultiLingualManager
		        .translate("baseapp.bugreportdlg.savedisk"));
		entry.add(saveCheck);
		entry.add(Box.createHorizontalGlue());
		sub.add(entry);

		entry = new JPanel();
		entry.setLayout(new BoxLayout(entry, BoxLayout.X_AXIS));
		entry.add(Box.createHorizontalStrut(25));
		entry.add(new MultiLingualLabel(
		        "baseapp.bugreportdlg.report.filename"));
		entry.add(Box.createHorizontalStrut(5));
		entry.add(filename = new JTextField());
		filename.setColumns(30);
		// The file name can't be typed here; it is set only through setReportFilename, and its
		// enabled state follows saveCheck.
		filename.setEditable(false);
		entry.add(Box.createHorizontalGlue());
		sub.add(entry);

		entry = new JPanel();
		entry.setLayout(new BoxLayout(entry, BoxLayout.X_AXIS));
		entry.add(Box.createHorizontalStrut(5));
		sendCheck = new JCheckBox(MultiLingualManager
		        .translate("baseapp.bugreportdlg.sendmail"));
		entry.add(sendCheck);
		entry.add(Box.createHorizontalGlue());
		sub.add(entry);

		entry = new JPanel();
		entry.setLayout(new BoxLayout(entry, BoxLayout.X_AXIS));
		entry.add(Box.createHorizontalStrut(25));
		entry.add(mailSettingsButton = MultiLingualButton
		        .createButton("baseapp.bugreportdlg.mail.settings"));
		// Disabled until sendCheck is ticked by its listener; setReportFilename does not touch it.
		mailSettingsButton.setEnabled(false);
		entry.add(Box.createHorizontalGlue());
		sub.add(entry);

		reportTargetPanel.add(sub);
		reportTargetPanel.add(Box.createVerticalStrut(10));
		JPanel p = new JPanel();
		cancelButton = MultiLingualButton.createButton("baseapp.close.button");
		p.add(cancelButton);
		okButton = MultiLingualButton.createOKButton();
		p.add(okButton);
		reportTargetPanel.add(p);

		settingsPanel.add(reportTargetPanel, BorderLayout.SOUTH);

		getContentPane().add(settingsPanel, BorderLayout.CENTER);

		progressPanel = new JPanel();
		progressPanel.setLayout(new BoxLayout(progressPanel,
		        BoxLayout.Y_AXIS));
		progressPanel.setBorder(new TitledBorder(MultiLingualManager
		        .translate("baseapp.bugreportdlg.creating.report.tl")));

		progressPanel.add(Box.createVerticalStrut(20));
		progressPanel.add(progressLabel = new MultiLingualLabel());
		progressPanel.add(Box.createVerticalStrut(20));
		progressPanel.add(progressBar = new JProgressBar());
		progressPanel.add(Box.createVerticalStrut(40));
		progressPanel.add(stopCreationButton = MultiLingualButton
		        .createButton("baseapp.close.button"));
		progressLabel.setPreferredSize(new Dimension(300, 40));
		progressBar.setPreferredSize(new Dimension(400, 50));

		// Both stay inactive until initProgress starts a run; the stop button is enabled again
		// only by finishProgress or retry.
		progressBar.setEnabled(false);
		stopCreationButton.setEnabled(false);

		// initialize modules combo:
		BaseModule[] modules = BaseApplication.getLoadedModules();
		// The module list holds every loaded module id plus a translated "don't know" entry, so
		// getModule returns either an id or that translated text.
		for (int i = 0; i < modules.length; i++) {
			moduleCombo.addItem(modules[i].getId());
		}
		moduleCombo.addItem(MultiLingualManager
		        .translate("baseapp.bugreportdlg.dont.know"));

		// Defaults to the active module, or to "don't know" when no module is active; the
		// constructor's module argument may override this later.
		if (BaseApplication.getActiveModule() != null) {
			moduleCombo.setSelectedItem(BaseApplication.getActiveModule()
			        .getId());
		} else {
			moduleCombo.setSelectedItem(MultiLingualManager
			        .translate("baseapp.bugreportdlg.dont.know"));
		}

		// initialize bug type combo:
		for (int i = 0; i < BugReporter.AVAILABLE_BUG_TYPES.length; i++) {
			typeCombo.addItem(BugReporter.AVAILABLE_BUG_TYPES[i]);
		}

		// Close only notifies the reporter and does not dispose the dialog itself; closing is left
		// to the reporter, for example through close().
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				reporter.cancel();
			}
		});
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			    ok();
			}
		});
		// Enter in the dialog triggers OK.
		setDefaultButton(okButton);

		saveCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				filename.setEnabled(saveCheck.isSelected());
			}
		});

		sendCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				mailSettingsButton.setEnabled(sendCheck.isSelected());

			}
		});

		stopCreationButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// After finishProgress this closes the dialog; after retry it shows the form again
				// so the user can change settings and press OK once more.
				if (!retry) {
					close();
				} else {
					showSettingsPanel();
				}
			}
		});
		mailSettingsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showMailSettings();
			}
		});
		
		userSettingsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			    showUserSettings();
			}
		});
	}

	public boolean isSaveSelected()
	{
		return saveCheck.isSelected();
	}

	public boolean isSendSelected()
	{
		return sendCheck.isSelected();
	}

	public String getDescription()
	{
		return descriptionArea.getText();
	}

	public String getReproductionSteps()
	{
		return reproduceArea.getText();
	}

	public String getRemarks()
	{
		return remarksArea.getText();
	}

	public String getBugType()
	{
		return (String) typeCombo.getSelectedItem();
	}

	public String getModule()
	{
		return (String) moduleCombo.getSelectedItem();
	}

	/**
	 * Appends ".zip" when the trimmed name lacks it, so "bug" becomes "bug.zip". A null file
	 * leaves the old text in place but unticks save and disables the field.
	 */
	public void setReportFilename(String file)
	{
		if (file != null) {
			if (!file.trim().endsWith(".zip")) {
				file = file + ".zip";
			}
			filename.setText(file);
		}
		saveCheck.setSelected(file != null);
		filename.setEnabled(saveCheck.isSelected());
	}

	public String getReportFilename()
	{
		return filename.getText();
	}

	/**
	 * Cuts the name at the last ".zip" found anywhere in it, so "/tmp/bug.zip" gives "/tmp/bug"
	 * and "a.zip.txt" gives "a". It returns "" when there is no ".zip".
	 */
	public String getReportDirectory()
	{
		String filename = getReportFilename();
		int index = filename.lastIndexOf(".zip");
		String reportDir = "";
		if (index >= 0) {
			reportDir = filename.substring(0, index);
		}
		return reportDir;
	}

	/**
	 * Shows the current Settings values; called at start-up and again after the user settings
	 * dialog commits.
	 */
	private void refreshUserSettings()
	{
		String n = Settings.getInstance().getSetting("firstname");
		// Adds the separating space only when there is a first name, so "Ann" and "Lee" give "Ann
		// Lee", while a blank first name gives just "Lee".
		if (n.trim().length() > 0) n += " ";
		n += Settings.getInstance().getSetting("lastname");		
		name.setText(n);
		
		email.setText(Settings.getInstance().getSetting("email"));
	}

	public void showSettingsPanel()
	{
		// Replaces whatever is showing, normally the progress panel, with the form; pack resizes
		// the dialog to fit it.
		getContentPane().removeAll();
		getContentPane().add(settingsPanel, BorderLayout.CENTER);
		pack();
		repaint();
	}

	public void close()
	{
		// The reporter is notified before the window is disposed.
		reporter.onClose();
		dispose();
		setVisible(false);
	}
	
	/**
	 * Checks run in this order and stop at the first failure. Its message is shown in an error
	 * dialog, reporter.ok() is not called, and the dialog stays open for corrections. All checks
	 * read the stored Settings and not the dialog fields.
	 */
	private void ok()
	{
		try {
			// Check the user has entered a last name:
			checkMandatoryValue("lastname", "baseapp.bugreporter.mail.err.no.name");
			
			// Check the user has given either an email address or a phone number:
			String mail = Settings.getInstance().getSetting("email");
			String phone = Settings.getInstance().getSetting("telephone");
			String mobile = Settings.getInstance().getSetting("mobile");
			// At least one of email, telephone or mobile must be non-blank; for example, only a
			// mobile number passes.
			if ((mail == null || mail.trim().length() == 0) && 
                (phone == null || phone.trim().length() == 0) && 
                (mobile == null || mobile.trim().length() == 0)) {
			    throw new Exception(MultiLingualManager.translate(
			            "baseapp.bugreporter.mail.err.no.email"));
			}

	        // Check the user has set SMTP settings if sending is selected:
			if (sendCheck.isSelected()) {
				checkMandatoryValue("smtp.address", "baseapp.bugreporter.mail.err.no.address");
				checkMandatoryValue("smtp.port", "baseapp.bugreporter.mail.err.no.port");
				checkMandatoryValue("mailto", "baseapp.bugreporter.mail.err.no.to");
			}
		} catch (Exception e) {
			MessageDialog.showErrorDialog(e.getMessage(), this, null);
			return;
		}
		reporter.ok();		
	}
	
	/**
	 * Passes only for a non-null value with non-whitespace content; otherwise it throws with the
	 * translated errorMsg key as the message.
	 */
	private void checkMandatoryValue(String name, String errorMsg) throws Exception
	{
		String v = Settings.getInstance().getSetting(name);
		if (v != null && v.trim().length() != 0) return;
		throw new Exception(MultiLingualManager.translate(errorMsg));
	}

	/**
	 * Opens a nested modal dialog around a MailSettingsPanel. setVisible(true) blocks until OK,
	 * Cancel or Escape closes it, and mailSettingsOK then decides whether setSettings commits the
	 * panel's values.
	 */
	private void showMailSettings()
	{
		final DefaultKeyTrappingDialog dlg = new DefaultKeyTrappingDialog(
		        this, "baseapp.bugreportdlg.mail.settings", true) {
			protected void onEscapePressed() {
				mailSettingsOK = false;
				closeDlg();
			}
		};

		JPanel main = new JPanel();
		main.setLayout(new BorderLayout());
		// This local shadows the settingsPanel field; inside this method it means the mail panel.
		final MailSettingsPanel settingsPanel = new MailSettingsPanel();
		main.add(settingsPanel, BorderLayout.NORTH);

		JPanel buttons = new JPanel();
		MultiLingualButton okButton = MultiLingualButton.createOKButton();
		buttons.add(okButton);
		MultiLingualButton cancelButton = MultiLingualButton
		        .createCancelButton();
		buttons.add(cancelButton);

		main.add(buttons, BorderLayout.SOUTH);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.dispose();
				dlg.setVisible(false);
				mailSettingsOK = true;
			}
		});
		dlg.setDefaultButton(okButton);

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.dispose();
				dlg.setVisible(false);
				mailSettingsOK = false;
			}
		});
		dlg.setContentPane(main);

		dlg.pack();
		UIUtils.center(dlg, this);
		dlg.setVisible(true);
		if (mailSettingsOK) {
			settingsPanel.setSettings();
		}
	}
	
	/**
	 * Works like showMailSettings but for user data. After a commit it also refreshes the
	 * read-only name and email fields, and ok() will see the new values.
	 */
	private void showUserSettings()
	{
		final DefaultKeyTrappingDialog dlg = new DefaultKeyTrappingDialog(
		        this, "baseapp.bugreportdlg.usersettings", true) {
			protected void onEscapePressed() {
				userSettingsOK = false;
				closeDlg();
			}
		};

		JPanel main = new JPanel();
		main.setLayout(new BorderLayout());
		final UserSettingsPanel settingsPanel = new UserSettingsPanel();
		main.add(settingsPanel, BorderLayout.NORTH);

		JPanel buttons = new JPanel();
		MultiLingualButton okButton = MultiLingualButton.createOKButton();
		buttons.add(okButton);
		MultiLingualButton cancelButton = MultiLingualButton
		        .createCancelButton();
		buttons.add(cancelButton);

		main.add(buttons, BorderLayout.SOUTH);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.dispose();
				dlg.setVisible(false);
				userSettingsOK = true;
			}
		});
		dlg.setDefaultButton(okButton);

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.dispose();
				dlg.setVisible(false);
				userSettingsOK = false;
			}
		});
		dlg.setContentPane(main);

		dlg.pack();
		UIUtils.center(dlg, this);
		dlg.setVisible(true);
		if (userSettingsOK) {
			settingsPanel.setSettings();
			refreshUserSettings();
		}
	}

	/**
	 * Swaps the form for the progress panel and sets the bar's range and start value. The stop
	 * button gets the close label back, in case an earlier retry changed it, and stays disabled
	 * until finishProgress or retry.
	 */
	public void initProgress(int min, int max, int init)
	{
		getContentPane().removeAll();
		getContentPane().add(progressPanel, BorderLayout.CENTER);
		progressBar.setMinimum(min);
		progressBar.setMaximum(max);
		progressBar.setValue(init);
		progressBar.setEnabled(true);
		stopCreationButton.setText("baseapp.close.button");
		stopCreationButton.setEnabled(false);
		pack();
		repaint();
	}

	public void increaseProgress(int step)
	{
		// The step is added to the current value, and the bar's range model clamps the result, so
		// with max 10, value 8 and step 5 the bar shows 10.
		progressBar.setValue(progressBar.getValue() + step);
		repaint();
	}

	/**
	 * Fills the bar and clears retry, so the now-enabled stop button closes the dialog.
	 */
	public void finishProgress()
	{
		progressBar.setValue(progressBar.getMaximum());
		stopCreationButton.setEnabled(true);
		repaint();
		retry = false;
	}

	/**
	 * Fills the bar, relabels the stop button and sets retry, so pressing it returns to the form.
	 */
	public void retry()
	{
		progressBar.setValue(progressBar.getMaximum());
		stopCreationButton.setText("baseapp.bugreporter.retry");
		stopCreationButton.setEnabled(true);
		repaint();
		retry = true;
	}

	public void setProgressTxt(String txt)
	{
		progressLabel.setText(txt);
		repaint();
	}
	
	/**
	 * Escape acts exactly like clicking Close, so it also reaches reporter.cancel().
	 */
	protected void onEscapePressed()
	{
		cancelButton.doClick();
	}
}
