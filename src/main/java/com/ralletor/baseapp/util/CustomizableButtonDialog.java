package com.ralletor.baseapp.util;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.afw.ui.DefaultKeyTrappingDialog;
import com.ralletor.afw.ui.MultiLingualButton;
import com.ralletor.util.ui.HotKeyEventHandler;
import com.ralletor.util.ui.HotKeyEventListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dialog that has a parametrisable set of Buttons at the bottom and only an empty center panel.
 * Concrete children of this class only handle the actual choice, not the actual components.
 */
public abstract class CustomizableButtonDialog extends DefaultKeyTrappingDialog 
	implements HotKeyEventHandler {
	/**
	 * Each ID is a distinct power of two so that IDs combine with | into a set and are tested with
	 * &.
	 */
	public static final int BUTTON_OK = 1;
	public static final int BUTTON_YES = 2;
	public static final int BUTTON_NO = 4;
	public static final int BUTTON_CANCEL = 8;
	public static final int BUTTON_CLOSE = 16;
	public static final int BUTTON_DETAILS = 32;
	public static final int BUTTON_YES_TO_ALL = 64;
	public static final int BUTTON_NO_TO_ALL = 128;
	public static final int BUTTON_BUGREPORTER = 256;
	public static final int BUTTON_APPLY = 512;
	public static final int BUTTON_DELETE = 1024;
	public static final int BUTTON_NONE = 0;
	public static final int BUTTON_OK_CANCEL = BUTTON_OK|BUTTON_CANCEL;         	
	public static final int BUTTON_OK_CANCEL_APPLY = BUTTON_OK|BUTTON_CANCEL|BUTTON_APPLY;         	
	public static final int BUTTON_YES_NO = BUTTON_YES|BUTTON_NO;  	            
	public static final int BUTTON_YES_NO_CANCEL = BUTTON_YES_NO|BUTTON_CANCEL; 	
	public static final int BUTTON_OK_CANCEL_DELETE = BUTTON_OK|BUTTON_CANCEL|BUTTON_DELETE;         	

	/**
	 * Maps each button ID to its label resource key. An ID without an entry can never get a
	 * button.
	 */
	private static HashMap<Integer,String> translations = new HashMap<Integer,String>();
	static{
		translations.put(BUTTON_OK, "afw.ok.text");
		translations.put(BUTTON_YES, "afw.yes.text");
		translations.put(BUTTON_NO, "afw.no.text");
		translations.put(BUTTON_CANCEL, "afw.cancel.text");
		translations.put(BUTTON_CLOSE, "baseapp.close.button");
		translations.put(BUTTON_DETAILS, "baseapp.error.dialog.details.button.show"); 
		translations.put(BUTTON_YES_TO_ALL, "baseapp.yes.to.all"); 
		translations.put(BUTTON_NO_TO_ALL, "baseapp.no.to.all"); 
		translations.put(BUTTON_BUGREPORTER, "baseapp.error.dialog.sendbugreport.lbl"); 
		translations.put(BUTTON_APPLY, "afw.apply.text"); 
		translations.put(BUTTON_DELETE, "afw.delete.text"); 
	}
	private JPanel buttonsPanel;
	private HashMap<Integer, JButton> buttonComps = new HashMap<Integer, JButton>();
	private HotKeyEventListener hotKeyListener;
	
	/**
	 * buttons is the bit set to display. pressedButton is the last ID pressed, or BUTTON_NONE.
	 */
	protected int buttons = BUTTON_OK;
	protected int pressedButton = 0;

	
   /** Construct an instance.
	*/
	@Deprecated //should use owner
	public CustomizableButtonDialog() {
		this(null, false);
	}

    /** Construct an instance.
     * @param title Title for dialog
     */
	@Deprecated //should use owner
    public CustomizableButtonDialog(String title) {
        this(title, false);
    }

   /** Construct an instance.
	 * @param title Title for dialog
	 * @param modal If true dialog is modal
	 */
	@Deprecated // should use owner
	public CustomizableButtonDialog(String title, boolean modal) {
		super(Framework.getParentFrame(), title, modal);
		this.setTitle(title);
		preInitUI();
	}
	
	/** Construct a modeless instance.
	 * @param dlg parent 
	 */
	public CustomizableButtonDialog(Dialog dlg) {
		this(dlg, null, false);
	}
	
	/** Construct a modeless instance.
	 * @param dlg parent 
	 * @param title Title for dialog
	 */
	public CustomizableButtonDialog(Dialog dlg, String title) {
		this(dlg, title, false);
	}

	/** Construct an instance.
	 * @param parentDialog parent
     * @param title Title for dialog
     * @param modal If true dialog is modal
	 */
	public CustomizableButtonDialog(Dialog parentDialog, String title, boolean modal) {
		// A null parent falls back to the currently active modal dialog.
		super( (parentDialog==null) ? Framework.getActiveModalDialog() : parentDialog, title, modal) ;
		this.setTitle(title);
		preInitUI();
	}	

	/** Construct a modeless instance.
	 * @param frame parent 
	 */
	public CustomizableButtonDialog(Frame frame) {
		this(frame, null, false);
	}
	
	/** Construct a modeless instance.
	 * @param frame parent 
	 * @param title Title for dialog
	 */
	public CustomizableButtonDialog(Frame frame, String title) {
		this(frame, title, false);
	}

	/** Construct an instance.
	 * @param frame parent
     * @param title Title for dialog
     * @param modal If true dialog is modal
	 */
	public CustomizableButtonDialog(Frame frame, String title, boolean modal) {
		// A null frame falls back to the framework's parent frame.
		super( (frame==null) ? Framework.getParentFrame() : frame, title, modal) ;
		this.setTitle(title);
		preInitUI();
	}

	/**
	 * The key code pressed is given as a parameter. 
	 */
	protected abstract void onKeyPressed(int keyCode);
	
	/**
	 * The button pressed. (BUTTON_OK, BUTTON_YES, etc.)
	 */
	protected abstract void onButtonPressed(int button);
	
	/**
	 * Adds the buttons panel at the bottom and traps the Enter and Escape keys.
	 */
	private void preInitUI() {
		// create content pane
		Container pane = getContentPane();
		
		// Every constructor reaches this. The buttons occupy SOUTH, so subclass content goes in
		// the other regions.
		pane.add(getButtonsPanel(), BorderLayout.SOUTH);
		
		// Enter and Escape are routed to hotkeyPressed and from there to onKeyPressed.
		hotKeyListener = new HotKeyEventListener(this, this);
		hotKeyListener.addKeyCodeToTrap(KeyEvent.VK_ENTER);
		hotKeyListener.addKeyCodeToTrap(KeyEvent.VK_ESCAPE);
	}

	/**
	 * Give access to buttons panel to subclass.
	 * @return always the same non null JPanel 
	 */
	protected JPanel getButtonsPanel() {
		// Created lazily so that any caller gets the same panel.
		if (this.buttonsPanel==null) buttonsPanel = new JPanel();
		return buttonsPanel;
	}
	
	/**
	 * set the sum of the buttons needed (ie. BUTTON_OK | BUTTON_CLOSE)
	 */
	public void setButtons(int buttons) {
		this.buttons = buttons;
		updateButtons();
	}
	
	public void setButtonEnabled(int button, boolean isEnabled) {
		// Acts only on a button already created by setButtons; otherwise nothing happens.
		JButton comp = getButtonComponent(button, false);
		if (comp!=null) comp.setEnabled(isEnabled);
	}
	
	public void setAllButtonsEnabled(boolean isEnabled) {
		// Also reaches buttons created earlier and since removed from the panel, because
		// buttonComps keeps them.
		for (JButton button : buttonComps.values()) button.setEnabled(isEnabled);
	}
	
	public void setButtonLabel(int button, String label) {
		JButton comp = getButtonComponent(button, false);
		if (comp!=null) comp.setText(MultiLingualManager.translate(label));
	}
	
	public void setDefaultButtonID(int button) {
		JButton comp = getButtonComponent(button, false);
		if (comp!=null) super.setDefaultButton(comp);
	}

	public void setEscapeButtonID(int button) {
		JButton comp = getButtonComponent(button, false);
		if (comp!=null) super.setEscapeButton(comp);
	}
	
	public void setTitle(final String s){
		// Off the event dispatch thread the title is set later through invokeLater, so it is not
		// yet updated when this returns.
		if(!SwingUtilities.isEventDispatchThread()){
		    SwingUtilities.invokeLater(new Runnable(){
		        public void run(){
		            CustomizableButtonDialog.this.setTitle(MultiLingualManager.translate(s));
		        }
		    });
		}else{
		    super.setTitle(MultiLingualManager.translate(s));
		}
	}
	public void setTitle(String s, String resParam ) {
		// Sets the title directly, whatever the calling thread.
		super.setTitle(MultiLingualManager.translate(s, resParam));
	}
	
	public void closeDialog() {
		// Releases the key trapping before the dialog closes.
		hotKeyListener.cleanUp();
		super.closeDlg();
	}
	
	public int getButtonPressed() { return pressedButton; }
	
	protected void setButtonPressed(int id) { 
		// The ID is stored before notifying, so onButtonPressed can read getButtonPressed.
		pressedButton = id;
		onButtonPressed(id);
	}

	public boolean isNoPressed() {
		return (getButtonPressed()==BUTTON_NO);
	}
	
	public boolean isYesPressed() {
		return (getButtonPressed()==BUTTON_YES);
	}
	
	protected void updateButtons() {
		getButtonsPanel().removeAll();
		// The default button is chosen with priority OK, then Yes, then Yes to all; -1 means none.
		// BUTTON_YES_NO_CANCEL (14) selects Yes.
		int defaultButtonId = -1;
		if ((buttons & BUTTON_OK)>0) {
			defaultButtonId = BUTTON_OK;
		}else if ((buttons & BUTTON_YES)>0) {
			defaultButtonId = BUTTON_YES;
		}else if ((buttons & BUTTON_YES_TO_ALL)>0) {
			defaultButtonId = BUTTON_YES_TO_ALL;
		}

		//the order of these calls is the order of the buttons in the panel
		addButton(BUTTON_YES, defaultButtonId);
		addButton(BUTTON_YES_TO_ALL, defaultButtonId);
		addButton(BUTTON_NO, -1);
		addButton(BUTTON_NO_TO_ALL, -1);
		addButton(BUTTON_BUGREPORTER, -1);
		addButton(BUTTON_OK, defaultButtonId);
		addButton(BUTTON_CANCEL, -1);
		addButton(BUTTON_APPLY, -1);
		addButton(BUTTON_CLOSE, -1);
		addButton(BUTTON_DELETE, -1);
		// Runs after the buttons exist, since setDefaultButtonID ignores IDs with no component.
		if (defaultButtonId>-1) setDefaultButtonID(defaultButtonId);
		
		repaint();
	}
	
	private void addButton(int type, int defaultButtonID) {
		// A plain > 0 test works because every flag is positive.
		if ((buttons & type)>0){
			JButton b= getButtonComponent(type, true);
			getButtonsPanel().add(b);
		}
	}
	
	private int getButtonID(JButton button) {
		// Matches by identity and returns -1 for an unknown component.
		for (Integer k : buttonComps.keySet()) {
			JButton b = buttonComps.get(k);
			if (b == button) return k;
		}
		return -1;
	}
	
	private JButton getButtonComponent(int buttonID, boolean createIfNeeded) {
		// Buttons are cached per ID and reused across setButtons calls, so labels and enabled
		// state set earlier persist.
		JButton button = buttonComps.get(buttonID);
		if (button==null && createIfNeeded) {
			String title = translations.get(buttonID);	
			if (title!=null) {
				button = new MultiLingualButton(title);
				button.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent event) {
						int id = getButtonID((JButton)event.getSource());
						if (id>-1) setButtonPressed(id);
					}
				});
				buttonComps.put(buttonID, button);
			}else{
				getLogger().error("Unsupported button ID"+buttonID);
			}
		}
		return button;
	}
	
	public void hotkeyPressed(int keycode) {
		onKeyPressed(keycode);				
	}	

}
