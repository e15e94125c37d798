// Stand-in for the application framework's key-trapping dialog (com.ralletor.afw is not served
// anywhere): a JDialog with a translated title that hands Escape and Enter to its subclass.
package com.ralletor.afw.ui;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.MultiLingualManager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public abstract class AbstractKeyTrappingDialog extends JDialog {

	private static final String ESCAPE_ACTION = "afw.dialog.escape";
	private static final String ENTER_ACTION = "afw.dialog.enter";

	private Logger logger;

	protected AbstractKeyTrappingDialog(Frame owner, boolean modal) {
		this(owner, null, modal);
	}

	protected AbstractKeyTrappingDialog(Dialog owner, boolean modal) {
		this(owner, null, modal);
	}

	/** @param title key (or text) of the title, translated */
	protected AbstractKeyTrappingDialog(Frame owner, String title, boolean modal) {
		super(owner, MultiLingualManager.translate(title), modal);
		trapKeys();
	}

	/** @param title key (or text) of the title, translated */
	protected AbstractKeyTrappingDialog(Dialog owner, String title, boolean modal) {
		super(owner, MultiLingualManager.translate(title), modal);
		trapKeys();
	}

	/** Binds Escape and Enter, anywhere in the dialog, to {@link #onEscapePressed()} and {@link #onEnterPressed()}. */
	private void trapKeys() {
		InputMap keys = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION);
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ENTER_ACTION);
		getRootPane().getActionMap().put(ESCAPE_ACTION, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				onEscapePressed();
			}
		});
		getRootPane().getActionMap().put(ENTER_ACTION, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				onEnterPressed();
			}
		});
	}

	/** @return the help page of this dialog, null if it has none */
	protected abstract String getHelpPage();

	/** Called when Enter is pressed in the dialog. */
	protected abstract void onEnterPressed();

	/** Called when Escape is pressed in the dialog. */
	protected abstract void onEscapePressed();

	/** Hides the dialog and releases its resources. */
	public void closeDlg() {
		setVisible(false);
		dispose();
	}

	/** Packs the dialog, then enlarges it to at least the given size. */
	public void packTo(Dimension minimum) {
		pack();
		Dimension size = getSize();
		setSize(Math.max(size.width, minimum.width), Math.max(size.height, minimum.height));
	}

	protected Logger getLogger() {
		if (logger == null) logger = Logger.getInstanceFor(this);
		return logger;
	}
}
