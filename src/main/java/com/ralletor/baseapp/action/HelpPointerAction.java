/*
 * Action for context-sensitive help. Triggering it passes the event to JavaHelp's
 * DisplayHelpAfterTracking, which lets the user click a component and then shows that component's
 * help through the broker given at construction.
 */
package com.ralletor.baseapp.action;

import com.ralletor.afw.action.DefaultMultiLingualAction;

import java.awt.event.ActionEvent;

import javax.help.CSH;
import javax.help.HelpBroker;

public class HelpPointerAction extends DefaultMultiLingualAction{

	HelpBroker helpbroker = null;
	CSH.DisplayHelpAfterTracking javahelpActionlistener = null;

	public HelpPointerAction (HelpBroker helpbroker) {
		super("baseapp.action.helppointer");
		this.helpbroker = helpbroker;
		// Built once here and reused on every trigger, bound to the same broker.
		javahelpActionlistener = new CSH.DisplayHelpAfterTracking(helpbroker);
		setTooltipString("baseapp.action.helppointer.tt");

	}

	public void actionPerformed(ActionEvent e) {
		// The broker and its help set must be non-null, because both are dereferenced for this log
		// line before delegating.
		System.out.println("help pointer popping up using helpset : " + helpbroker.getHelpSet().getHelpSetURL());

		javahelpActionlistener.actionPerformed(e);
	}

}
