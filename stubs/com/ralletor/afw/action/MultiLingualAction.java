// Stand-in for the application framework's multilingual action (com.ralletor.afw is not served anywhere):
// a Swing action named by a text key, with a tooltip key and an icon.
package com.ralletor.afw.action;

import com.ralletor.afw.multilingual.MultiLingualManager;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class MultiLingualAction extends AbstractAction {

	public MultiLingualAction(String key) {
		super(MultiLingualManager.translate(key));
	}

	/** Copies the name, tooltip and icon of another action. */
	public MultiLingualAction(MultiLingualAction action) {
		super((String) action.getValue(NAME), action.getIcon());
		putValue(SHORT_DESCRIPTION, action.getValue(SHORT_DESCRIPTION));
	}

	public void setTooltipString(String key) {
		putValue(SHORT_DESCRIPTION, MultiLingualManager.translate(key));
	}

	public void setIcon(Icon icon) {
		putValue(SMALL_ICON, icon);
	}

	public Icon getIcon() {
		return (Icon) getValue(SMALL_ICON);
	}
}
