package com.ralletor.baseapp.help;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.afw.ui.MultiLingualMultiLineLabel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * Class to customize a Modal dialog box to access a Help ID location.
 *
 */
public class CustomDialog extends JDialog implements ActionListener {
    
    /** The Logger. */
    private static Logger logger = Logger.getInstanceFor(CustomDialog.class); 
    
    /** The text of the typed Help ID. */
    private String typedText  = null; 
    
    /** The text field of the Help ID dialog. */
    private JTextField textField = new JTextField (30);    
    
    /** the Label of the modal dialog box to enter the URL. */
    private MultiLingualMultiLineLabel urlLabel;
    
    /** the button to accept the text input. */
    private JButton okButton = new javax.swing.JButton (MultiLingualManager.translate ("afw.ok.text"));
    
    /** the button to cancel input. */
    private JButton cancelButton = new javax.swing.JButton (MultiLingualManager.translate ("afw.cancel.text"));
    
    /** the component name to distinguish. */
    private String comp;
    
    /** the help URL to distinguish. */
    private String helpURL;
    
    /**
     * Constructor.
     * 
     * @param aFrame the frame (owner of the dialog)
     * @param comp the type of the component 
     * @param helpURL the current Helpable URL
     */
    public CustomDialog (Frame aFrame, String comp, String helpURL) {
    	// Modal: setVisible(true) blocks the caller until OK or Cancel hides the dialog.
    	super (aFrame, true);
    	
    	if (logger == null) {
    		logger = Logger.getInstanceFor(CustomDialog.class);
        } 
    	
    	setTitle ("Help ID :  URL");
	    this.comp = comp;
	    this.helpURL = helpURL;

	    initUI ();
	    
	    /* prevent closing the window itself. */
	    setDefaultCloseOperation (JDialog.DO_NOTHING_ON_CLOSE);
	    // Window closing is ignored, so OK and Cancel are the only ways out.
	    addWindowListener (new WindowAdapter () {
            public void windowClosing (WindowEvent we) {
    	        logger.debug ("Requesting helpID input : Thwarted user attempt to close window.");
            } 
        });
	    
	    okButton.addActionListener (this);
	    cancelButton.addActionListener (this);
	    
    } 		

    /**
     * Build the user interface.
     */
    private void initUI () {
        Box verticalBox = new Box (BoxLayout.Y_AXIS);
    	String componentName = this.comp;
    	// Strips the 13-character prefix, e.g. "com.ralletor.baseapp.Foo" shows as "baseapp.Foo".
    	if (componentName.startsWith ("com.ralletor.")) {
    	    componentName = this.comp.substring (13);
    	}
    		       
    	urlLabel = new MultiLingualMultiLineLabel ("Enter the help ID on :  \n"+componentName);
    	textField.setText (this.helpURL);
    	
    	Box buttonBox = Box.createHorizontalBox ();
    	buttonBox.add (okButton);
    	buttonBox.add (cancelButton);
    	
    	verticalBox.add (Box.createVerticalGlue ());
    	verticalBox.add (Box.createVerticalStrut (10));
    	verticalBox.add (urlLabel);
    	verticalBox.add (textField);
    	verticalBox.add (Box.createVerticalStrut (10));
    	verticalBox.add (buttonBox); 
    	verticalBox.add (Box.createVerticalStrut (10));
    	verticalBox.add (Box.createVerticalGlue ());
    	
    	add (verticalBox);
    } 
    
    /**
     * Returns the validated text of the URL field. Basic validation is to see if it's blank.
     *     
     * @return the text field, or null, if the field was blank (or not validated when closing passed dialog)
     */
    public String getValidatedText () {
        boolean ok = true;

        typedText = textField.getText ();
        // Cancel clears the field, so after Cancel this returns null. OK with an unchanged ID also
        // returns null, so callers only see a new non-empty ID.
        if (typedText.equals ("")) {
            ok = false;
        } else if (this.helpURL.equals (typedText)) {
            // if help URL string doesn't changed, treat it as cancelled.
            ok = false;
        }
        
        if (!ok) {
            typedText = null;
        }
        
        return typedText;
    } 

    /**
     * Sets another text (URL).
     * 
     * @param aText the text field update
     */
    public void setText (String aText) {
    	textField.setText (aText);
    }
    
    /**
     * Hides the dialog; the cancel button also clears the text field.
     * @param e the Action event
     */
    public void actionPerformed (ActionEvent e) {
    	if (e.getSource () == okButton) {
    		this.setVisible (false); 
    	} else if (e.getSource () == cancelButton) {
        	textField.setText ("");
        	this.setVisible (false);
        } 
    } 
    
}
