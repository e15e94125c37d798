/*
 * Action that asks in a modal dialog whether to import the new manual index and table of contents,
 * and calls HelpManager.parseHelpFiles("new") if the user agrees.
 */
package com.ralletor.baseapp.action;

import com.ralletor.afw.Framework;
import com.ralletor.afw.action.DefaultMultiLingualAction;
import com.ralletor.baseapp.help.HelpManager;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class NewHelpAction extends DefaultMultiLingualAction{


	public NewHelpAction() {
		super("baseapp.action.newhelp");
		setTooltipString("baseapp.action.newhelp.tt");
	}


	public void actionPerformed(ActionEvent e) {
		System.out.println("new manual files can be accessed now");
		Object[] options = {"Yes, please", "No, thanks"};

		// Returns the chosen option's index, so "Yes, please" is YES_OPTION (0) and "No, thanks"
		// is NO_OPTION (1). Closing the dialog gives CLOSED_OPTION (-1), which does nothing.
		int n = JOptionPane.showOptionDialog(Framework.getParentFrame(),
		    "Would you like to import the new manual index and toc ? Doing so will replace the existing ones !",
		    "Manual files import ?",
		    JOptionPane.YES_NO_OPTION,
		    JOptionPane.QUESTION_MESSAGE,
		    null,
		    options,
		    options[0]
		    );

		if(n == JOptionPane.YES_OPTION)
			HelpManager.parseHelpFiles("new");
		else if (n == JOptionPane.NO_OPTION) {
			System.out.println("Continue working with the existing javahelpindex, toc and map");
		}

	}
}
