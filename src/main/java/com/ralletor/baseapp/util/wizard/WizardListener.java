package com.ralletor.baseapp.util.wizard;

/**
 * The interface has to be implemented by classes which want to react on user interaction with a
 * wizard.
 * 
 */
public interface WizardListener {
	/**
	 * Called if a wizard is finished successfully
	 */
	public void wizardDone();

	/**
	 * Called if a wizard is cancelled
	 */
	public void wizardCancelled();
}
