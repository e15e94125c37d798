package com.ralletor.baseapp.util;

import com.ralletor.afw.ui.MultiLingualLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Single-row panel with one MultiLingualLabel per column, keyed 0 to getColumnCount()-1 in
 * components. Subclasses supply the column count, the values and the fixed width.
 */
public abstract class AbstractTreeTable extends JPanel{
	protected HashMap<Integer,JComponent> components;

	/**
	 * Should return the Class corresponding to the data contained in the desired column.
	 * MultiLingualLabels are always used as components of the row.
	 * @param col the column index. 
	 * @return the Class of the data
	 */
	protected abstract Class getColumnClass(int col);
	
	
	/**
	 * @return the value contained in the desired column.
	 * @param col the column index.
	 */
	protected abstract Object getValueAt(int col);
	
	/**
	 * Returns the number of columns of the table (supposing a single row);
	 * @return the number of columns.
	 */
	protected abstract int getColumnCount();

	/**
	 * Returns the fixed width for this component.
	 * @return the fixed width for this component, in pixels.
	 */
	protected abstract int getFixedWidth();
	
	public AbstractTreeTable() {
		super();
		// This runs from the constructor, before subclass fields are initialised, so
		// getColumnCount must not depend on subclass instance fields.
		createTable();
	}
	
	/**
	 * Creates one label per column, laid out on a single row.
	 */
	protected void createTable(){
		// One row with getColumnCount() cells, separated by 20 px gaps both ways.
		setLayout(new GridLayout(1,getColumnCount(), 20,20));
		components = new HashMap<Integer, JComponent>(getColumnCount());
		for(int i = 0; i<getColumnCount(); ++i){
			MultiLingualLabel lbl = new MultiLingualLabel();
			components.put(i, lbl);
			add(lbl);
		}
		// Re-applies the panel's own colours through the overriding setters so the labels just
		// created receive them.
		setBackground(super.getBackground());
		setForegound(super.getForeground());
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		int maxHeight = 0;
		for(JComponent comp : components.values()){
			maxHeight = Math.max(maxHeight, comp.getPreferredSize().height);
		}
		
		// Width is always the fixed width. Height is the tallest label plus 5 px; for labels 16
		// and 20 px high it is 25.
		return new Dimension(getFixedWidth(), maxHeight+5);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setBackground(java.awt.Color)
	 */
	@Override
	public void setBackground(Color c) {
		// components is still null when the JPanel constructor installs look-and-feel colours,
		// which happens before createTable runs.
		if(components!=null)
			for(JComponent comp : components.values()){
				comp.setBackground(c);
			}
		super.setBackground(c);
	}

	
	/**
	 * This is a separate method from setForeground. Only calls made under this name reach the
	 * labels.
	 */
	public void setForegound(Color c){
		if(components!=null)
			for(JComponent comp : components.values()){
				comp.setForeground(c);
			}
		super.setForeground(c);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setOpaque(boolean)
	 */
	@Override
	public void setOpaque(boolean b) {
		super.setOpaque(b);
		if(components!= null){
			for(JComponent comp : components.values()){
				comp.setOpaque(b);
			}
		}
	}


	/**
	 * Refreshes every column label from getValueAt.
	 */
	public void onTableDataChanged(){
		// For each column, a null value shows the text "null". An Icon replaces the icon and
		// leaves the text as it was. Anything else shows toString().
		for(Integer i: components.keySet()){
			Object value = getValueAt(i);
			JComponent component = components.get(i);
			if(component instanceof MultiLingualLabel){
				if(value==null){
					((MultiLingualLabel)component).setText("null");
				}else if(value instanceof Icon){
					((MultiLingualLabel)component).setIcon((Icon)value);							
				}else{
					((MultiLingualLabel)component).setText(value.toString());
				}

			}
		}
	}
	
}
