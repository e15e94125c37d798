// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// small Swing helpers.
package com.ralletor.util.ui;

import java.awt.Component;
import java.awt.Window;

public final class UIUtils {

	private UIUtils() {
	}

	/**
	 * Centers a window on its parent, or on the screen when the parent is null or not showing.
	 * Call it after the window has its size (e.g. after pack()).
	 */
	public static void center(Window window, Component parent) {
		window.setLocationRelativeTo((parent != null && parent.isShowing()) ? parent : null);
	}
}
