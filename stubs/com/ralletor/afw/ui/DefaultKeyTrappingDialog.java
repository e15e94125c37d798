// Stand-in for the application framework's default key-trapping dialog (com.ralletor.afw is not
// served anywhere): Enter presses the default button, Escape presses the escape button or closes.
package com.ralletor.afw.ui;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JButton;

public class DefaultKeyTrappingDialog extends AbstractKeyTrappingDialog {

	private JButton escapeButton;

	/** @param title key (or text) of the title, translated */
	public DefaultKeyTrappingDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/** @param title key (or text) of the title, translated */
	public DefaultKeyTrappingDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/** Sets the button pressed by Enter (also shown as the root pane's default button). */
	public void setDefaultButton(JButton button) {
		getRootPane().setDefaultButton(button);
	}

	/** Sets the button pressed by Escape instead of closing the dialog. */
	public void setEscapeButton(JButton button) {
		escapeButton = button;
	}

	@Override
	protected String getHelpPage() {
		return null;
	}

	/** Presses the default button, if it is shown and enabled. */
	@Override
	protected void onEnterPressed() {
		JButton button = getRootPane().getDefaultButton();
		if (button != null && button.isShowing() && button.isEnabled()) button.doClick();
	}

	/** Presses the escape button if there is one (when enabled), otherwise closes the dialog. */
	@Override
	protected void onEscapePressed() {
		if (escapeButton == null) {
			closeDlg();
		} else if (escapeButton.isEnabled()) {
			escapeButton.doClick();
		}
	}
}
