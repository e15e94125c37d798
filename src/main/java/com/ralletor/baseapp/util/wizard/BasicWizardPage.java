/*
 * Lays out a wizard page from two hooks: a subclass supplies an explanation key and an optional
 * details panel, and the final initUI arranges them. The translated explanation sits at the top in
 * a read-only, word-wrapping text area, the details panel goes in the center, and a 20-pixel strut
 * fills the bottom.
 */
package com.ralletor.baseapp.util.wizard;

import com.ralletor.afw.multilingual.MultiLingualManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public abstract class BasicWizardPage extends WizardPage {
	
	protected static final Font EXPLANATION_FONT = new Font("Dialog", Font.PLAIN, 12);

	public BasicWizardPage(String label) {
		super(label);
	}

	public BasicWizardPage(String label, boolean isLast) {
		super(label, isLast);
	}

	/**
	 * @see com.ralletor.baseapp.util.wizard.WizardPage#initUI()
	 */
	@Override
	public final void initUI() {
		setLayout(new BorderLayout());
		
		JPanel explanationPanel = new JPanel();
		explanationPanel.setLayout(new BoxLayout(explanationPanel, BoxLayout.Y_AXIS));
		explanationPanel.add(Box.createVerticalStrut(50));
		
		JPanel p = new JPanel(new BorderLayout());
		String s = getExplanation();
		// A null explanation yields an empty text area rather than a translation lookup.
		s = (s != null) ? MultiLingualManager.translate(s) : "";
		JTextArea ta = new JTextArea(s, 5, 50);
		// The background is taken from a fresh JLabel so the text area looks like a label.
		Color backgroundColor = new JLabel().getBackground();
		ta.setBackground(backgroundColor);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		ta.setEnabled(true);
		ta.setEditable(false);
		ta.setFont(EXPLANATION_FONT);
		p.add(ta, BorderLayout.CENTER);
		explanationPanel.add(p);
				
		Box b = new Box(BoxLayout.X_AXIS);
		b.add(Box.createHorizontalStrut(20));
		b.add(explanationPanel);
		// Glue pushes the explanation left, with 20-pixel margins on both sides.
		b.add(Box.createHorizontalGlue());
		b.add(Box.createHorizontalStrut(20));
		add(b, BorderLayout.NORTH);
		
		JPanel details = getDetailsPanel();
		// If there is no details panel, the center region stays empty.
		if (details != null) {
			b = new Box(BoxLayout.X_AXIS);
			b.add(Box.createHorizontalStrut(20));
			b.add(details);
			b.add(Box.createHorizontalGlue());
			b.add(Box.createHorizontalStrut(20));
			add(b, BorderLayout.CENTER);
		}
		
		b = new Box(BoxLayout.Y_AXIS);
		b.add(Box.createVerticalStrut(20));
		add(b, BorderLayout.SOUTH);
	}
	
	protected abstract String getExplanation();
	
	protected abstract JPanel getDetailsPanel();

}
