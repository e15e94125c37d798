package com.ralletor.baseapp.util.wizard;

import com.ralletor.afw.log.Logger;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Base of all wizard pages. A page is identified by its label, which must be unique within one
 * wizard.
 */
public abstract class WizardPage extends JPanel {
	
	private Logger logger = Logger.getInstanceFor(this);
	
	private boolean isUIInitialized;
	/**
	 * Null means a forward step from this page goes nowhere. It may be set during onExit, because
	 * the wizard reads it afterwards.
	 */
	private String followingPageLabel; // allow override for branching wizards
	private WizardPage previousPage;
	private boolean isLast;
	
	protected String label;
	
	protected Object data; // contains the data the page has gathered
	
	protected WizardDialog wizardDialog;

	/**
	 * Does the appropriate UI setup.
	 * 
	 * It is called the first time the page is shown via the onEnter() method on the same thread that
	 * this onEnter() method is called.
	 * 
	 * Tasks performed should be adding listeners and components, setting layout managers.
	 */
	public abstract void initUI();

	public abstract String getTitle();

	/**
	 * Creates a WizardPage with a certain label
	 */
	public WizardPage(String label) {
		this.label = label;
	}

	/**
	 * Creates a wizard page with a certain label
	 */
	public WizardPage(String label, boolean isLast) {
		this.label = label;
		this.isLast = isLast;
	}
	
	/**
	 * Clean up the wizard page. Be aware that the cleanup only within the scope of the WizardPage.
	 * If data was prepared within the wizard (not within the page) the page cannot know about those data.
	 * 
	 */
	public void cleanUp() {
		// isUIInitialized and the following-page label are kept, so a cleaned page entered again
		// does not rebuild its UI.
		this.previousPage = null;
		this.wizardDialog = null;
		this.data = null;
	}

	/**
	 * Sets the wizard dialog the page belongs to
	 */
	void setWizardDialog(WizardDialog parentWizardDialog) {
		// Package-private so only the wizard links pages. It is set on add and cleared on remove.
		this.wizardDialog = parentWizardDialog;
	}

	/**
	 * Returns the page's label
	 * 
	 * @return the page's label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * A page is notified whenever it's time to show up. Stores the previous page and the provided
	 * data and initializes the pages UI if it is called the first time.
	 * 
	 * @param prevPage
	 *            the former page the wizard was on
	 * @param data
	 *            some object that may be of interest to the panel
	 */
	public void onEnter(WizardPage prevPage, Object data) {
		// coming back from the page that followed this one keeps this page's own previous page
		if (prevPage == null || prevPage.previousPage != this) previousPage = prevPage;
		// Replaced on every entry, including when coming back.
		this.data = data;
		
		if (!isUIInitialized) {
			// The flag is set only after initUI returns, so if it throws, the next entry tries
			// again.
			initUI();
			isUIInitialized = true;
		}
	}

	/**
	 * Allow the panel to decide dynamically in which direction the wizard will go, be it next, previous
	 * or user selected step.
	 * 
	 * This method is normally called after the pages data has been gathered (e.g. after methods
	 * onExit() or onEnter() has been called.)
	 */
	protected void setLabelOfFollowingPage(String label) {
		this.followingPageLabel = label;
	}

	/**
	 * Returns the label of the next page as set by setLabelOfFollowingPage().
	 * 
	 * @return the label of the next page
	 */
	public String getLabelOfFollowingPage() {
		return followingPageLabel;
	}

	/**
	 * Returns the label of the previous page
	 * 
	 * @return the label of the previous page
	 */
	public String getLabelOfPreviousPage() {
		return (previousPage != null) ? previousPage.getLabel() : null;
	}

	/**
	 * Called by the enclosing wizard to identify whether the page has a following page
	 * 
	 * @return whether the page has a following page
	 */
	public boolean hasNext() {
		// A page either has a next page or is last; there is no third state.
		return !isLast;
	}

	/**
	 * @return whether the page is the last page of the wizard
	 */
	public boolean isLast() {
		return isLast;
	}

	/**
	 * Returns the image on the top of the page. Either the image is returned or a label containing the
	 * title. If the image is not null it gets used, else the title.
	 * 
	 * @return the header image of this page or null if the title should be displayed
	 */
	public Icon getHeaderImage() {
		// Default null, so the wizard shows the title text.
		return null;
	}

	/**
	 * Returns the wizard dialog the page belongs to
	 */
	protected WizardDialog getWizardDialog() {
		return wizardDialog;
	}

	/**
	 * Called by the encasing wizard. The page returns relevant data as object to the wizard.
	 * 
	 * @param forward
	 *            true if the wizard moves forward (next page or finish), false otherwise
	 * @return a page specific return object
	 */
	public abstract Object onExit(boolean forward) throws Exception;
	

	public Logger getLogger() {
		return logger;
	}

}
