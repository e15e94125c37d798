// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// a panel that lays the components added to it out as label/field pairs in two columns.
package com.ralletor.util.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Components added without constraints go alternately into the label column (left, natural size)
 * and the field column (right, stretched horizontally): add(label); add(field); add(label); ...
 */
public class ToolsetEntryPanel extends JPanel {

	public ToolsetEntryPanel() {
		super(new GridBagLayout());
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		if (constraints == null) {
			int count = getComponentCount();
			boolean labelColumn = (count % 2 == 0);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = labelColumn ? 0 : 1;
			gbc.gridy = count / 2;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = labelColumn ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
			gbc.weightx = labelColumn ? 0.0 : 1.0;
			gbc.insets = new Insets(2, 4, 2, 4);
			constraints = gbc;
		}
		super.addImpl(comp, constraints, index);
	}

	/** Does not grow taller than needed when stacked in a BoxLayout. */
	@Override
	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}
}
