// Stand-in for the application framework's multilingual label (com.ralletor.afw is not served anywhere):
// a JLabel showing the translation of the key it is given.
package com.ralletor.afw.ui;

import com.ralletor.afw.multilingual.MultiLingualManager;

import javax.swing.JLabel;

public class MultiLingualLabel extends JLabel {

	public MultiLingualLabel() {
		super();
	}

	public MultiLingualLabel(String key) {
		super(key);
	}

	public MultiLingualLabel(String key, int horizontalAlignment) {
		super(key, horizontalAlignment);
	}

	/** Shows the translation of the key (a text that is not a key is shown as it is). */
	@Override
	public void setText(String key) {
		super.setText(MultiLingualManager.translate(key));
	}
}
