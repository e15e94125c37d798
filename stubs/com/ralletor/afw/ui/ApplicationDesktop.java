// Stand-in for the application framework's desktop (com.ralletor.afw is not served anywhere):
// a panel with an ID that the main window shows.
package com.ralletor.afw.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public abstract class ApplicationDesktop extends JPanel {

	private final String id;

	public ApplicationDesktop(String id) {
		super(new BorderLayout());
		this.id = id;
	}

	public String getID() {
		return id;
	}

	/** Called after the main window has shown this desktop. */
	public abstract void onShow();

	/** Called before the main window shows another desktop. */
	public abstract void onHide();
}
