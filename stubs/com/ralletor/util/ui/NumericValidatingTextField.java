// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// a text field that accepts digits only.
package com.ralletor.util.ui;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class NumericValidatingTextField extends JTextField {

	public NumericValidatingTextField() {
		((AbstractDocument) getDocument()).setDocumentFilter(new DigitsFilter());
	}

	/** Shows a (non-negative) number. */
	public void setValue(int value) {
		setText(Integer.toString(value));
	}

	/**
	 * @return the number shown, 0 when the field is empty
	 * @throws NumberFormatException when the number does not fit in an int
	 */
	public int getValueAsInt() {
		String text = getText().trim();
		return text.isEmpty() ? 0 : Integer.parseInt(text);
	}

	/** Lets text through only when it consists of digits; beeps otherwise. */
	private static class DigitsFilter extends DocumentFilter {

		@Override
		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
				throws BadLocationException {
			if (isDigits(text)) {
				super.insertString(fb, offset, text, attr);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException {
			if (isDigits(text)) {
				super.replace(fb, offset, length, text, attrs);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}

		private static boolean isDigits(String text) {
			if (text == null) {
				return true;
			}
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) < '0' || text.charAt(i) > '9') {
					return false;
				}
			}
			return true;
		}
	}
}
