// Stand-in for the application framework's multilingual button (com.ralletor.afw is not served anywhere):
// a JButton showing the translation of the key it is given, with factories for the usual buttons.
package com.ralletor.afw.ui;

import com.ralletor.afw.multilingual.MultiLingualManager;

import javax.swing.JButton;

public class MultiLingualButton extends JButton {

	public MultiLingualButton(String key) {
		super(key);
	}

	public static MultiLingualButton createButton(String key) {
		return new MultiLingualButton(key);
	}

	public static MultiLingualButton createOKButton() {
		return createButton("afw.ok.button");
	}

	public static MultiLingualButton createCancelButton() {
		return createButton("afw.cancel.button");
	}

	public static MultiLingualButton createApplyButton() {
		return createButton("afw.apply.button");
	}

	/** Shows the translation of the key (a text that is not a key is shown as it is). */
	@Override
	public void setText(String key) {
		super.setText(MultiLingualManager.translate(key));
	}
}
