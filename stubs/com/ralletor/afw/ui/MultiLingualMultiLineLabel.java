// Stand-in for the application framework's multilingual multi-line label (com.ralletor.afw is not
// served anywhere): a read-only JTextArea looking like a label, showing the translation of its key.
package com.ralletor.afw.ui;

import com.ralletor.afw.multilingual.MultiLingualManager;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class MultiLingualMultiLineLabel extends JTextArea {

	public MultiLingualMultiLineLabel(String key) {
		super(key);
		setEditable(false);
		setFocusable(false);
		setOpaque(false);
		setBorder(null);
		setFont(UIManager.getFont("Label.font"));
		setForeground(UIManager.getColor("Label.foreground"));
	}

	/** Shows the translation of the key (a text that is not a key is shown as it is). */
	@Override
	public void setText(String key) {
		super.setText(MultiLingualManager.translate(key));
	}
}
