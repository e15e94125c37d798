package com.ralletor.baseapp.action;

import com.ralletor.afw.action.DefaultMultiLingualAction;
import com.ralletor.baseapp.properties.PropertiesDialog;

import java.awt.event.ActionEvent;

public class ShowPropertiesAction extends DefaultMultiLingualAction{


	public ShowPropertiesAction() {
		super("baseapp.action.props");
		setTooltipString("baseapp.action.props.tt");
		//no icon for the moment
	}


	/**
	 * calls the PropertiesDialog getInstance to show the singleton properties dialog
	 * uses the new layout
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog is a shared singleton, so the layout and resizable flags are set again on
		// every click before it is shown.
		PropertiesDialog.getInstance().setUseNewLayout(true);
		PropertiesDialog.getInstance().setResizable(false);

		PropertiesDialog.getInstance().setVisible(true);
	}

}
