// Stand-in for the application framework's multilingual tool bar (com.ralletor.afw is not served
// anywhere): a JToolBar; its buttons come from multilingual actions, which translate themselves.
package com.ralletor.afw.ui;

import javax.swing.JToolBar;

public class MultiLingualToolBar extends JToolBar {

	public MultiLingualToolBar() {
		super();
	}
}
