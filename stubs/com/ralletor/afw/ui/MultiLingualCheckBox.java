// Stand-in for the application framework's multilingual check box (com.ralletor.afw is not served
// anywhere): a JCheckBox showing the translation of the key it is given, also for its tool tip.
package com.ralletor.afw.ui;

import com.ralletor.afw.multilingual.MultiLingualManager;

import javax.swing.JCheckBox;

public class MultiLingualCheckBox extends JCheckBox {

	public MultiLingualCheckBox(String key) {
		super(key);
	}

	/** Shows the translation of the key (a text that is not a key is shown as it is). */
	@Override
	public void setText(String key) {
		super.setText(MultiLingualManager.translate(key));
	}

	/** Shows the translation of the key as tool tip; null removes the tool tip. */
	@Override
	public void setToolTipText(String key) {
		super.setToolTipText(MultiLingualManager.translate(key));
	}
}
