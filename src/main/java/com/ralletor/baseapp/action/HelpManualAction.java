/*
 * Action that opens the JavaHelp main window at the "toolset" topic through the broker given at
 * construction, or only prints a message when the broker is null.
 */
package com.ralletor.baseapp.action;

import com.ralletor.afw.action.DefaultMultiLingualAction;

import java.awt.event.ActionEvent;

import javax.help.HelpBroker;

public class HelpManualAction extends DefaultMultiLingualAction{


	HelpBroker helpbroker = null;


	public HelpManualAction(HelpBroker helpbroker) {
		super("baseapp.action.helpmanual");
		setTooltipString("baseapp.action.helpmanual.tt");
		this.helpbroker = helpbroker;
	}



	public void actionPerformed(ActionEvent e) {
		//Show the help manual
		if(helpbroker != null) {
			// The arguments are the topic id, the presentation class name and the name of the
			// window to show it in.
			helpbroker.showID("toolset", "javax.help.MainWindow", "help");
		}
		else if ( helpbroker == null) {
			System.out.println("No helpbroker available");
		}
	}

}
