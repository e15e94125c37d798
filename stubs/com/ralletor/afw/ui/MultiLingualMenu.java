// Stand-in for the application framework's multilingual menu (com.ralletor.afw is not served anywhere):
// a JMenu showing the translation of the key it is given.
package com.ralletor.afw.ui;

import com.ralletor.afw.multilingual.MultiLingualManager;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JMenu;

public class MultiLingualMenu extends JMenu {

	/** empty icon reserving the room of an item icon */
	private static final Icon SPACER = new Icon() {
		public void paintIcon(Component c, Graphics g, int x, int y) {
		}
		public int getIconWidth() {
			return 16;
		}
		public int getIconHeight() {
			return 16;
		}
	};

	public MultiLingualMenu(String key) {
		super(key);
	}

	/**
	 * Shows or hides an empty icon-sized spacer before the text, so that the menu lines up
	 * with sibling items that have icons.
	 */
	public void setSpacerVisible(boolean visible) {
		setIcon(visible ? SPACER : null);
	}

	/** Shows the translation of the key (a text that is not a key is shown as it is). */
	@Override
	public void setText(String key) {
		super.setText(MultiLingualManager.translate(key));
	}
}
