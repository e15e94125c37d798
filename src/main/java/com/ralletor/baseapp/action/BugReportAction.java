/*
 * Menu action that starts a bug report through BugReporter when triggered, with label and tooltip
 * taken from multilingual keys.
 */
package com.ralletor.baseapp.action;

import com.ralletor.afw.action.DefaultMultiLingualAction;
import com.ralletor.baseapp.bugrep.BugReporter;

import java.awt.event.ActionEvent;

public class BugReportAction extends DefaultMultiLingualAction{

	public BugReportAction() {
		super("baseapp.action.bugreport");
		setTooltipString("baseapp.action.bugreport.tt");
		//no icon for the moment
	}



	public void actionPerformed(ActionEvent e) {

		// A new reporter is created on each trigger and is not kept by the action.
		BugReporter rep = new BugReporter();
		rep.reportBug();

	}







}
