// Stand-in for the application framework's multilingual titled border (com.ralletor.afw is not served
// anywhere): a TitledBorder showing the translation of the key it is given.
package com.ralletor.afw.ui;

import com.ralletor.afw.multilingual.MultiLingualManager;

import javax.swing.border.TitledBorder;

public class MultiLingualTitledBorder extends TitledBorder {

	public MultiLingualTitledBorder(String key) {
		super(MultiLingualManager.translate(key));
	}
}
