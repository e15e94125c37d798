/*
 * Shows a popup with a translated title and a busy indicator, and optionally a cancel button. Each
 * constructor builds the window through initUI, which lays out the panels, sets the label and
 * sizes the window. It then either centers the popup on the main window or places it in a cascade
 * whose next slot is shared by all instances. Pressing cancel, or Escape when cancel is enabled,
 * sets a flag that callers can poll and notifies the registered listeners; closeDialog drops the
 * listeners before closing.
 */
package com.ralletor.baseapp.util;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.afw.ui.AbstractKeyTrappingDialog;
import com.ralletor.afw.ui.MultiLingualButton;
import com.ralletor.util.ui.BusyPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ProgressPopupDialog extends AbstractKeyTrappingDialog {
	private static final long serialVersionUID = 7816644215385713583L;
	
	private BusyPanel busyPanel;
	private JButton btCancel;	
	private boolean cancelEnabled;
	private boolean cancelRequested;	
	private List<ProgressPopupListener> listeners;
	
	// position of the next non-centered popup, shared by all popups
	private static final Rectangle nextPosition = new Rectangle();	

	public ProgressPopupDialog(String title, String label) {
		this(title, label, false);
	}
	
	public ProgressPopupDialog(String title, String label, boolean cancelEnabled) {
		super(Framework.getParentFrame(), false);
		initUI(title, label, true, cancelEnabled);
	}
	
	public ProgressPopupDialog(String title, String label, boolean bCenter, boolean cancelEnabled) {
		super(Framework.getParentFrame(), false);
		initUI(title, label, bCenter, cancelEnabled);
	}

	public ProgressPopupDialog(Dialog base, String title, String label) {
		this(base, title, label, false);
	}
	
	public ProgressPopupDialog(Dialog base, String title, String label, boolean cancelEnabled) {
		super(base, false);
		initUI(title, label, true, cancelEnabled);
	}
	
	//-----------------------------------------------------------------------------
	// initUI()
	//-----------------------------------------------------------------------------
	protected void initUI(String title, String label, boolean bCenter, boolean cancelEnabled) {
		setTitle(MultiLingualManager.translate(title));
		// This must be set before createMessagePanels, which reads isCancelEnabled to decide
		// whether the cancel button and separator are built.
		this.cancelEnabled = cancelEnabled;
		createMessagePanels();
		// The label can only be set after createMessagePanels, because busyPanel is created there.
		setLabel(label);
		packTo(new Dimension(400,100));
		if (bCenter) {
			Framework.getMainWindow().center(this);
		} else {
			// nextPosition is static, so placing popups locks it for the whole read-compute-write
			// sequence.
			synchronized (nextPosition) {
				int offsetFromMainTop = 50;
				Rectangle 	rectMain = Framework.getMainWindow().getBounds();
					
				// The popup is centered only to learn the centered x; its y is then moved to 50
				// pixels below the main window's top.
				Framework.getMainWindow().center(this);			
				Rectangle rectCenterTop = this.getBounds();
				rectCenterTop.y = rectMain.y + offsetFromMainTop;
				// An empty rectangle means no popup has been placed since start or since
				// resetNextPosition, so the cascade starts at the centered-top slot.
				if (nextPosition.isEmpty()) {
					nextPosition.setBounds(rectCenterTop);
				}
					
				//Set new dialog coordinates
				nextPosition.setSize(this.getSize());
				// This popup takes the current slot, sized to itself so the steps below advance by
				// its own height and width.
				this.setBounds(nextPosition);
					
				//Calculate new popup position
				nextPosition.y += nextPosition.height;
				// The next slot is directly below; if its bottom edge leaves the main window, a
				// new column starts at the top offset, one width to the right. Example: main
				// window y=0 with height 300 and popups 100 high give slots at y=50, then 150,
				// then 250; the slot at 250 ends at 350, so the one after it moves to y=50 in the
				// next column.
				if (!rectMain.contains(nextPosition.x, nextPosition.y+nextPosition.height)) {
					nextPosition.y = rectMain.y + offsetFromMainTop;
					nextPosition.x += nextPosition.width;
				}
					
				//Are we out of the visible area
				if (!rectMain.contains(nextPosition.getLocation())) {
					// If the new column's corner falls outside the main window, the cascade wraps
					// back to the centered-top slot.
					nextPosition.setBounds(rectCenterTop);
				}				
			}
		}
	}
	
	/**
	 * Clearing to an empty rectangle makes the next non-centered popup restart at the centered-top
	 * slot.
	 */
	public static void resetNextPosition() {
		synchronized (nextPosition) {
			nextPosition.setBounds(new Rectangle());
		}
	}
	
	//-----------------------------------------------------------------------------
	// createMessagePanels()
	//-----------------------------------------------------------------------------	
	private void createMessagePanels() {
		setLayout(new BorderLayout());
		JPanel mainPanel = new JPanel(new BorderLayout());
		busyPanel = new BusyPanel();
		mainPanel.add(busyPanel, BorderLayout.NORTH);		
		add(mainPanel, BorderLayout.CENTER);		
		if (isCancelEnabled()) {			
			Box b = Box.createVerticalBox();
			b.add(Box.createVerticalStrut(10));
			b.add(new JSeparator());			
			b.add(Box.createVerticalStrut(10));			
			mainPanel.add(b, BorderLayout.SOUTH);			
			JPanel buttonPanel = new JPanel();
			btCancel = MultiLingualButton.createCancelButton();
			// The button and the Escape key share onCancelPressed, so both set the flag and notify
			// listeners the same way.
			btCancel.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e) { onCancelPressed(); }});
			btCancel.setHorizontalAlignment(AbstractButton.CENTER);		
			buttonPanel.add(btCancel);
			add(buttonPanel, BorderLayout.SOUTH);
		}
	}
	
	//-----------------------------------------------------------------------------
	// addListener()
	//-----------------------------------------------------------------------------
	public void addListener(ProgressPopupListener l) {
		// Duplicates, judged by equals, are skipped, so each listener is called once per cancel.
		if (!getListeners().contains(l)) {		
			getListeners().add(l);
		}
	}		
	
	//-----------------------------------------------------------------------------
	// getListeners()
	//-----------------------------------------------------------------------------	
	protected List<ProgressPopupListener> getListeners() {
		// The list is created lazily on first access.
		if (listeners == null) {
			listeners = new ArrayList<ProgressPopupListener>(); 
		}
		return listeners;
	}

	//-----------------------------------------------------------------------------
	// hasListeners()
	//-----------------------------------------------------------------------------		
	protected boolean hasListeners() {
		// This reads the field directly so that checking does not create the list.
		return (listeners != null && listeners.size() > 0);
	}
	
	//-----------------------------------------------------------------------------
	// setLabel()
	//-----------------------------------------------------------------------------
	public void setLabel(String res) {
		busyPanel.setText(MultiLingualManager.translate(res));
	}

	//-----------------------------------------------------------------------------
	// isCancelEnabled()
	//-----------------------------------------------------------------------------
	public boolean isCancelEnabled() {
		return cancelEnabled;
	}
	
	//-----------------------------------------------------------------------------
	// isCancelRequested()
	//-----------------------------------------------------------------------------
	public boolean isCancelRequested() {
		return cancelRequested;
	}
	
	//-----------------------------------------------------------------------------
	// closeDialog()
	//-----------------------------------------------------------------------------
	public void closeDialog() {
		// Listeners are removed before closing, so none is called by a later cancel on this
		// dialog.
		if (listeners != null) {
			listeners.clear();
		}
		super.closeDlg();
	}
		
	//-----------------------------------------------------------------------------
	// onCancelPressed()
	//-----------------------------------------------------------------------------
	protected void onCancelPressed() {
		// The flag is set before listeners run, so a listener polling isCancelRequested already
		// sees true; nothing here resets it.
		cancelRequested = true;
		if (hasListeners()) { 
			for (ProgressPopupListener l : getListeners()) {
				l.onCancelRequested();
			}
		}
	}
	/**
	 * @see com.ralletor.afw.ui.AbstractKeyTrappingDialog#getHelpPage()
	 */
	@Override
	protected String getHelpPage() {
		return null;
	}

	/**
	 * @see com.ralletor.afw.ui.AbstractKeyTrappingDialog#onEnterPressed()
	 */
	@Override
	protected void onEnterPressed() {
	}
	
	/**
	 * @see com.ralletor.afw.ui.AbstractKeyTrappingDialog#onEscapePressed()
	 */
	@Override
	protected void onEscapePressed() {
		// Without a cancel button, Escape is ignored.
		if (isCancelEnabled()) {
			onCancelPressed();
		}
	}	
}
