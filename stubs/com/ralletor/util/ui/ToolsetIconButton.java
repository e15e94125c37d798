// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// a button that shows only an icon (from an action or from a classpath image).
package com.ralletor.util.ui;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

public class ToolsetIconButton extends JButton {

	/** A button for the action, showing its icon (its name is hidden, its description is the tooltip). */
	public ToolsetIconButton(Action action) {
		super(action);
		setHideActionText(true);
		setMargin(new Insets(2, 2, 2, 2));
		setFocusPainted(false);
	}

	/** A button showing the image at this classpath location (nothing if it does not exist). */
	public ToolsetIconButton(String iconPath) {
		super(ImageLoader.getImageIcon(iconPath));
		setMargin(new Insets(2, 2, 2, 2));
		setFocusPainted(false);
	}
}
