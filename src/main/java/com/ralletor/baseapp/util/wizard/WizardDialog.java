package com.ralletor.baseapp.util.wizard;

import com.ralletor.afw.ui.MultiLingualButton;
import com.ralletor.afw.ui.MultiLingualLabel;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * Implements a simple wizard mechanism. The dialog is completely based on the concept of
 * WizardPages (@see com.ralletor.baseapp.util.wizard.WizardPage) which are put into the containers content
 * pane. One can switch between them by calling one of the goto{Next, Previous, First}Page methods.
 * 
 */
public class WizardDialog extends JPanel {
	
	private static final long serialVersionUID = 920391447665598916L;

	/**
	 * Default background color of the title panel
	 */
	private static final Color DEFAULT_BACKGROUND_COLOR = new Color(86, 90, 117);

	/**
	 * Pages are keyed by label, and a page whose label is already present is not added. HashMap
	 * has no order, so getWizardPages returns pages in no defined order.
	 */
	protected HashMap<String, WizardPage> wizardPages = new HashMap<String, WizardPage>();

	/**
	 * Keeps track of the currently selected panel
	 */
	protected WizardPage currentPage;

	/**
	 * Page shown on step 0, and the only page that hides the previous button.
	 */
	protected String initialPageLabel;

	/**
	 * The main panels
	 */
	protected JPanel topPanel;
	protected JPanel wizardPageContainer;
	protected JPanel bottomPanel;

	/**
	 * Used to display the title of a page (which should be associated with the UI)
	 */
	protected MultiLingualLabel pageTitle;

	/**
	 * Buttons
	 */
	protected MultiLingualButton cancelButton = MultiLingualButton.createCancelButton();
	protected MultiLingualButton nextButton = MultiLingualButton.createButton("baseapp.wizard.next");
	protected MultiLingualButton prevButton = MultiLingualButton.createButton("baseapp.wizard.prev");

	protected WizardListener listener;

	/**
	 * Holds wizard specific data
	 */
	protected Object wizardData; // used to deliver status/config data

	private String finishButtonLabel = "baseapp.finish";

	/**
	 * Constructs a wizard dialog with no pages. A WizardListener must be registered later on to
	 * enable interaction.
	 */
	public WizardDialog() {
		this(null, null, null);
	}

	/**
	 * Constructs a wizard dialog with the given pages. The first page of the given pages is
	 * interpreted as initial page of the wizard. To react on result and interaction of the wizard
	 * the provided WizardListener is registered
	 * 
	 * @param pages
	 *            the WizardPages the wizard starts with
	 * @param listener
	 *            the listener for dialog events
	 */
	public WizardDialog(WizardPage[] pages, WizardListener listener) {
		this(pages, null, listener);
	}

	/**
	 * Constructs a wizard dialog with the given pages. The first page of the given pages is
	 * interpreted as initial page of the wizard. An initial wizard data object can be provided.
	 * 
	 * @param pages
	 *            the WizardPages the wizard starts with
	 * @param userObject
	 *            the initial wizard data
	 * @param listener
	 *            the listener for dialog events
	 */
	public WizardDialog(WizardPage[] pages, Object userObject, WizardListener listener) {
		this.wizardData = userObject;
		if (pages != null && pages.length > 0) {
			for (int i = 0; i < pages.length; i++) {
				addWizardPage(pages[i]);
			}
			// The first array element is the initial page. For duplicate labels the earliest page
			// wins.
			initialPageLabel = pages[0].getLabel();
		}
		initUI();
		this.listener = listener;
		if (wizardPages.size() > 0) {
			// With no pages nothing is shown and currentPage stays null until pages are added and
			// gotoFirstPage or reset is called.
			updatePanel(0);
		}
	}

	private void initUI() {
		setLayout(new BorderLayout());

		/**
		 * Create top panel. Used to display the title of the current page.
		 */
		topPanel = new JPanel(new BorderLayout());
		topPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		topPanel.setBackground(DEFAULT_BACKGROUND_COLOR);
		pageTitle = new MultiLingualLabel();
		pageTitle.setFont(new Font(pageTitle.getFont().getFontName(), Font.BOLD, 16));
		topPanel.add(pageTitle, BorderLayout.WEST);

		bottomPanel = createBottomPanel();

		cancelButton.setOpaque(true);
		prevButton.setOpaque(true);
		nextButton.setOpaque(true);

		/**
		 * Create container panel and attach scroll pane
		 */
		wizardPageContainer = new JPanel();
		wizardPageContainer.setLayout(new BorderLayout());
		wizardPageContainer.setPreferredSize(new Dimension(650, 450));
		JScrollPane sp = new JScrollPane(wizardPageContainer);

		// Arrange control elements
		add(topPanel, BorderLayout.NORTH);
		add(bottomPanel, BorderLayout.SOUTH);
		add(sp, BorderLayout.CENTER);

		// Hook handlers to events
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelWizard();
			}
		});

		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// On a last page the next button acts as finish; otherwise it advances.
				if (currentPage != null && currentPage.isLast()) {
					finishDlg();
				} else {
					gotoNextPage();
				}
			}
		});

		prevButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gotoPreviousPage();
			}
		});
	}

	/**
	 * Cleans up the wizard. Each page will be informed about the clean up request. After that all
	 * stored pages are removed. Be aware that a clean up can only be handled correctly if the pages
	 * implements the @see com.ralletor.baseapp.util.wizard.WizardPage#cleanUp() method correctly
	 * 
	 */
	public void cleanUp() {
		// Every page is told to clean up before the map is cleared. Afterwards navigation shows
		// nothing until pages are added again.
		for (WizardPage page : wizardPages.values()) {
			page.cleanUp();
		}
		wizardPages.clear();
		currentPage = null;
		wizardData = null;
	}

	/**
	 * Cancel sits on the left, previous and next on the right. An override runs from initUI during
	 * construction, before the subclass's own fields are initialized.
	 */
	protected JPanel createBottomPanel() {
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		JPanel subPanel = new JPanel();
		subPanel.add(cancelButton);
		buttonPanel.add(subPanel, BorderLayout.WEST);
		subPanel = new JPanel();
		subPanel.add(prevButton);
		subPanel.add(nextButton);
		buttonPanel.add(subPanel, BorderLayout.EAST);
		return buttonPanel;
	}

	/**
	 * Takes effect on the next reset or gotoFirstPage; the current page is not switched.
	 */
	public void setInitialPage(String label) {
		this.initialPageLabel = label;
	}

	public void setWizardListener(WizardListener l) {
		this.listener = l;
	}

	/**
	 * Resets the wizard to the first page
	 */
	public void reset() {
		// Data is cleared before step 0, so the initial page's onEnter receives null. Step 0 does
		// not call onExit on the page being left.
		this.wizardData = null;
		updatePanel(0);
	}

	public void addWizardPage(WizardPage panelToAdd) {
		// A page with an already registered label is not linked to this wizard.
		if (!wizardPages.containsKey(panelToAdd.getLabel())) {
			panelToAdd.setWizardDialog(this);
			wizardPages.put(panelToAdd.getLabel(), panelToAdd);
		}
	}

	public WizardPage removeWizardPage(WizardPage panelToRemove) {
		if (wizardPages.containsKey(panelToRemove.getLabel())) {
			panelToRemove.setWizardDialog(null);
			return wizardPages.remove(panelToRemove.getLabel());
		} else {
			return null;
		}
	}

	public WizardPage getWizardPage(String label) {
		if (wizardPages != null) {
			return wizardPages.get(label);
		} else {
			return null;
		}
	}

	public WizardPage[] getWizardPages() {
		List<WizardPage> pages = new ArrayList<WizardPage>();
		for (String k : wizardPages.keySet()) {
			pages.add(wizardPages.get(k));
		}
		// Returns null rather than an empty array when there are no pages.
		WizardPage[] arr = null;
		int num = pages.size();
		if (num > 0) {
			arr = new WizardPage[num];
			pages.toArray(arr);
		}
		return arr;
	}

	/**
	 * Stores onExit(true) of the current page as wizard data. If onExit throws, the error is shown
	 * and the listener is not told the wizard is done.
	 */
	protected void finishDlg() {
		if (currentPage != null) {
			try {
				wizardData = currentPage.onExit(true);
			} catch (Exception e) {
				// The shown text is the exception's message and the detail is its cause, which is
				// null when there is none.
				Throwable cause = e.getCause(); // try properly unwrapping
				if (getParentDialog() != null) {
					MessageDialog.showErrorDialog(e.getMessage(), getParentDialog(), cause);
				} else {
					MessageDialog.showErrorDialog(e.getMessage(), cause);
				}
				return;
			}
		}
		if (listener != null) {
			listener.wizardDone();
		}
	}

	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		if (topPanel != null) {
			topPanel.setBackground(bg);
		}
		repaint();
	}

	public void setTitleFont(Font f) {
		pageTitle.setFont(f);
	}

	/**
	 * @return the font of the pages title
	 */
	public Font getTitleFont() {
		return pageTitle.getFont();
	}

	public void setTitleForeground(Color c) {
		pageTitle.setForeground(c);
	}

	/**
	 * Sets the title background color
	 */
	public void setTitleBackground(Color c) {
		if (topPanel != null) {
			topPanel.setBackground(c);
		}
	}

	/**
	 * @deprecated replaced by getWizardData()
	 */
	@Deprecated()
	public Object getUserObject() {
		return wizardData;
	}

	/**
	 * @deprecated replaced by setWizardData()
	 */
	@Deprecated()
	public void setUserObject(Object o) {
		this.wizardData = o;
	}

	/**
	 * Returns the stored data
	 * 
	 * @return the stored data
	 */
	public Object getWizardData() {
		return this.wizardData;
	}

	/**
	 * Sets the provided data
	 * 
	 * @param o
	 */
	public void setWizardData(Object o) {
		this.wizardData = o;
	}


	/**
	 * Sets the title of the finish button
	 * 
	 * @param label
	 *            the title of the finish button
	 */
	public void setFinishButtonLabel(String label) {
		finishButtonLabel = label;
		// Applied at once only on a last page; otherwise it is kept until a last page is shown.
		if (currentPage != null && currentPage.isLast()) {
			nextButton.setText(finishButtonLabel);
		}
	}

	public void setFinishButtonEnabled(boolean b) {
		nextButton.setEnabled(b);
	}

	public void setPreviousButtonEnabled(boolean b) {
		prevButton.setEnabled(b);
	}

	public void setPreviousButtonVisible(boolean b) {
		prevButton.setVisible(b);
	}

	public void setPreviousButtonLabel(String label) {
		// Ignored on the initial page and when no page is shown.
		if (currentPage != null && !currentPage.getLabel().equals(initialPageLabel)) {
			prevButton.setText(label);
		}
	}

	public void resetPreviousButtonLabel() {
		if (currentPage != null) {
			prevButton.setLabel("baseapp.wizard.prev");
		}
	}

	public void setNextButtonEnabled(boolean b) {
		nextButton.setEnabled(b);
	}

	public void setNextButtonVisible(boolean b) {
		nextButton.setVisible(b);
	}

	public void setNextButtonLabel(String label) {
		// Only applied on a page with a next page, so a last page keeps its finish label.
		if (currentPage != null && currentPage.hasNext()) {
			nextButton.setText(label);
		}
	}

	public void setNextButtonIcon(Icon icon) {
		if (currentPage != null && currentPage.hasNext()) {
			nextButton.setIcon(icon);
		}
	}

	public void resetNextButtonLabel() {
		if (currentPage != null) {
			if (currentPage.hasNext()) {
				nextButton.setLabel("baseapp.wizard.next");
			} else {
				nextButton.setText(finishButtonLabel);
			}
		}
	}

	public void setCancelButtonEnabled(boolean b) {
		cancelButton.setEnabled(b);
	}

	public void setCancelButtonVisible(boolean b) {
		cancelButton.setVisible(b);
	}

	/**
	 * @return whether the cancel button is visible or not
	 */
	public boolean isCancelButtonVisible() {
		return cancelButton.isVisible();
	}

	/**
	 * Returns the default button (next/finish button).
	 */
	public JButton getDefaultButton() {
		return nextButton;
	}

	/**
	 * Returns the cancel button.
	 */
	public JButton getEscapeButton() {
		return cancelButton;
	}

	private void resetButtonLabels() {
		// Every page change re-enables both buttons and restores their default labels, so per-page
		// changes do not carry over.
		nextButton.setEnabled(true);
		nextButton.setLabel("baseapp.wizard.next");
		prevButton.setEnabled(true);
		prevButton.setLabel("baseapp.wizard.prev");
	}

	/**
	 * Decides which panel gets displayed next. Invokes <code>onExit(boolean)</code> on the current
	 * panel before it goes away and <code>onEnter(WizardPage, Object)</code> on the panel shown next.
	 * 
	 * @param step
	 *            0 for the first page, 1 for the next page, -1 for the previous page
	 */
	protected void updatePanel(int step) {
		String followingPageLabel = null;

		// if it is the first step return the first page. Else, if there is a current page calculate
		// the next page and inform the current page that it is about to hide 
		if (step == 0) {
			// Step 0 leaves the current page without calling its onExit.
			Assert.assertTrue(initialPageLabel != null,
					"No initial page set. Cannot show welcome page.");
			followingPageLabel = initialPageLabel;
		} else if (currentPage != null) {
			// tell current page the user is moving away
			try {
				// For step -1 the target is the page this page remembers as previous. Null means
				// no move, although onExit still runs.
				if (step == -1) {
					followingPageLabel = currentPage.getLabelOfPreviousPage();
				}
				// Wizard data is replaced by onExit's return value in both directions; forward is
				// true only for step 1. If onExit throws, the wizard stays on the current page
				// with its data unchanged.
				wizardData = currentPage.onExit((step == 1));
			} catch (Exception e) {
				Throwable cause = e.getCause(); // try properly unwrapping
				if (getParentDialog() != null) {
					MessageDialog.showErrorDialog(e.getMessage(), getParentDialog(), cause);
				} else {
					MessageDialog.showErrorDialog(e.getMessage(), cause);
				}
				return; // don't continue and do nothing, stays on current panel
			}
			// Read after onExit, so onExit may still set the label. Without a label, a forward
			// step runs onExit and then stays on the page.
			if (step == 1 && currentPage.getLabelOfFollowingPage() != null) {
				followingPageLabel = currentPage.getLabelOfFollowingPage();
			}
		} else {
			// something is wrong!
			Assert.assertTrue(false, "No current page!");
		}
		// finally show the page
		gotoPage(followingPageLabel);
	}

	/**
	 * A null or unknown label does nothing.
	 */
	public void gotoPage(String followingPageLabel) {
		if (followingPageLabel != null) {
			WizardPage page = wizardPages.get(followingPageLabel);
			if (page != null) {
				WizardPage previousPage = currentPage;
				currentPage = page;
				// The container holds exactly one page at a time.
				wizardPageContainer.removeAll();
				wizardPageContainer.add(page);
				wizardPageContainer.revalidate();
				// A header image replaces the title text.
				if (page.getHeaderImage() != null) {
					pageTitle.setIcon(page.getHeaderImage());
					pageTitle.setText(null);
				} else {
					pageTitle.setText(page.getTitle());
					pageTitle.setIcon(null);
				}
				resetButtonLabels();
				// the previous button should be visible if there is a previous page, i.e. not
				// the welcome page.
				setPreviousButtonVisible(!followingPageLabel.equals(initialPageLabel));
				// Set after resetButtonLabels so the default next label does not overwrite it.
				if (page.isLast()) {
					nextButton.setText(finishButtonLabel);
				}
				// Called last, so button changes the page makes here win over the defaults above.
				// previousPage is null on the first display.
				page.onEnter(previousPage, wizardData);
				repaint();
			}
		}
	}

	public WizardPage getCurrentPage() {
		return currentPage;
	}

	public void gotoFirstPage() {
		updatePanel(0);
	}

	public void gotoNextPage() {
		// Does nothing on a last page, where finishing goes through finishDlg.
		if (currentPage != null && currentPage.hasNext()) {
			updatePanel(1);
		}
	}

	public void gotoPreviousPage() {
		// Unlike gotoNextPage there is no guard; updatePanel asserts when there is no current
		// page.
		updatePanel(-1);
	}

	public void cancelWizard() {
		if (listener != null) {
			listener.wizardCancelled();
		}
	}

	/**
	 * Looks for the parent dialog in which the wizard is embedded
	 * 
	 * @return the parent dialog in which the wizard is embedded or null
	 */
	public Dialog getParentDialog() {
		// Walks up the containment hierarchy to the first Dialog. Returns null when there is none
		// or the wizard is not yet added.
		Container parent = getParent();
		do {
			if (parent instanceof Dialog) {
				return (Dialog) parent;
			} else if (parent != null) { // try again by following up another level
				parent = parent.getParent();
			}
		} while (parent != null);
		return null;
	}

	/**
	 * Looks for the parent frame in which the wizard is embedded
	 * 
	 * @return the parent frame in which the wizard is embedded or null
	 */
	public Frame getParentFrame() {
		Container parent = getParent();
		do {
			if (parent instanceof Frame) {
				return (Frame) parent;
			}

			// try again, one level further up
			else if (parent != null) {
				parent = parent.getParent();
			}
		} while (parent != null);

		// none found before reaching root of containment hierarchy
		return null;
	}

}
