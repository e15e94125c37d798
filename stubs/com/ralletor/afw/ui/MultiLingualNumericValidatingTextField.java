// Stand-in for the application framework's multilingual numeric text field (com.ralletor.afw is not
// served anywhere): a digits-only text field whose setText shows the translation of a key.
package com.ralletor.afw.ui;

import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.util.ui.NumericValidatingTextField;

public class MultiLingualNumericValidatingTextField extends NumericValidatingTextField {

	public MultiLingualNumericValidatingTextField() {
		super();
	}

	/** Shows the translation of the key (a text that is not a key, e.g. a number, is shown as it is). */
	@Override
	public void setText(String key) {
		super.setText(MultiLingualManager.translate(key));
	}
}
