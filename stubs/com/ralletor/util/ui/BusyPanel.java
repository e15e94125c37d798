// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// a panel showing a text above an indeterminate progress bar, to show that work is going on.
package com.ralletor.util.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class BusyPanel extends JPanel {

	private final JLabel label = new JLabel(" ");

	public BusyPanel() {
		super(new BorderLayout(0, 5));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		add(label, BorderLayout.CENTER);
		add(bar, BorderLayout.SOUTH);
	}

	/** @param text the text shown (as is); null or empty shows nothing */
	public void setText(String text) {
		label.setText((text == null || text.isEmpty()) ? " " : text);
	}
}
