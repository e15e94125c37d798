package com.ralletor.baseapp.util;

import com.ralletor.afw.multilingual.MultiLingualException;
import com.ralletor.afw.multilingual.MultiLingualManager;

import java.awt.Dialog;

/**
 * Exception that carries a multilingual key for a user-facing main message, in addition to the
 * detail message held by the superclass.
 */
public class ShowableException extends MultiLingualException {
	//Keys stands for multilingual strings
	private String mainMessage;
		
	public ShowableException(String mainMessage, String exceptionDetails) {
		super(exceptionDetails);
		this.mainMessage = mainMessage;
	}

	public ShowableException(String mainMessage, String exceptionDetails, Throwable cause) {
		super(exceptionDetails, cause);
		this.mainMessage = mainMessage;
	}
	
	public String getMainMessage() {
		// The key is translated on every call rather than stored translated.
		return MultiLingualManager.translate(mainMessage);
	}

	public void show() {
		show(null, null);
	}
	
	public void show(Dialog parent) {
		show(null, parent);
	}
	
	public void show(String mainMsg) {
		show(mainMsg, null);
	}
	
	/**
	 * An explicit msg is shown as given, without translation. Without one, the headline is
	 * getMessage() when there is a cause, else the translated main message. The throwable shown is
	 * the cause when present, else this exception.
	 */
	public void show(String msg, Dialog parent) {
		String mainMsg = mainMessage;
		Throwable shownException = this;
		if ( msg != null){
			// if a specific main message should be shown, show it and the exception cause or
			// the exception itself if there is no cause
			mainMsg = msg;
			shownException = (getCause() != null) ? getCause() : this;
		} else {
			// if there is no specific main message set the main message to the exception message, if there
			// is an exception cause and to the generic main message if there is no exception cause;
			// the exception shown is the exception cause or the exception itself if there is no cause
			mainMsg = (getCause() != null) ? getMessage() : getMainMessage();
			shownException = (getCause() != null) ? getCause() : this;
		}
		
		if (parent != null) {
			MessageDialog.showErrorDialog(mainMsg, parent, shownException);
		} else {
			MessageDialog.showErrorDialog(mainMsg, shownException);
		}
	}
}
