/*
 * Adds a wrapping, read-only message area above the inherited progress dialog's content and sets
 * up Yes/No buttons, plus Cancel and Close depending on the inherited flags. setConfirmationLabel
 * fills in the message and resizes the dialog. waitForButtonPressed shows the dialog and then
 * polls pressedButton until a button sets it.
 */
package com.ralletor.baseapp.util;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.MultiLingualManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A Dialog to manage user confirmation and progress notification
 */
public class ConfirmAndProgressDialog extends GPProgressDialog {
	private JTextArea msgArea;
	
	//****************** Instantiation ************
	public ConfirmAndProgressDialog(String title, boolean closeWhenFinished, boolean canBeCancelled) {
		super(Framework.getParentFrame(), title, closeWhenFinished, canBeCancelled);
		init();
	}
	
	public ConfirmAndProgressDialog(Dialog parent, String title, boolean closeWhenFinished, boolean canBeCancelled) {
		super(parent, title, closeWhenFinished, canBeCancelled);
		init();
	}
	
	public ConfirmAndProgressDialog(Frame parent, String title, boolean closeWhenFinished, boolean canBeCancelled) {
		super(parent, title, closeWhenFinished, canBeCancelled);
		init();
	}

	private void init() {
		Container pane = getContentPane();
			
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p,BoxLayout.Y_AXIS));
		
		p.add(Box.createVerticalStrut(20));
		p.add( Box.createVerticalGlue( ) );
		Box b = Box.createHorizontalBox();
		b.add(Box.createHorizontalStrut(20));
		msgArea = new JTextArea();

		JLabel tmpLabel = new JLabel();
        msgArea.setBackground(tmpLabel.getBackground());
        msgArea.setForeground(tmpLabel.getForeground());
        msgArea.setEditable(false);
        msgArea.setFont(tmpLabel.getFont());
        
        msgArea.setLineWrap(true);
        msgArea.setWrapStyleWord(true);
		// 50 columns by 5 rows set the area's preferred size, so pack gives the text a fixed-size
		// block.
		msgArea.setColumns(50);
		msgArea.setRows(5);
		b.add(msgArea);
	b.add(Box.createHorizontalStrut(10));
		
	
		p.add(b);
		p.add( Box.createVerticalGlue( ) );
		
		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.add(p,BorderLayout.CENTER);
		pane.add(northPanel, BorderLayout.NORTH);	
	
	
		// Example: with cancelling allowed and closeWhenFinished false, buttons = 2|4|8|16 = 30,
		// which gives Yes, No, Cancel and Close.
		int buttons = BUTTON_YES_NO;
		if (canBeCancelled)
			buttons |= BUTTON_CANCEL; 
		
		if (!closeWhenFinished)
			buttons |= BUTTON_CLOSE;
		
		setButtons(buttons);
		setUpdateInterval(100);		
	
		pack();
	}
	public void setConfirmationLabel(String txt){
		// Packing again lets the dialog resize to the new text.
		msgArea.setText(MultiLingualManager.translate(txt));
		pack();
		repaint();
	}
	
	
	/**
	 * Blocks the calling thread, polling every 100 ms; it must not run on the event dispatch
	 * thread, because button clicks arrive there and would never be handled. An interrupted sleep
	 * is ignored and the loop continues.
	 */
	public int waitForButtonPressed(){
		setVisible(true);
		pressedButton = BUTTON_NONE;
		while (pressedButton == BUTTON_NONE){
			try {
				Thread.sleep(100);
			}	
			catch (Exception e){
				// empty
			}
		}
		return pressedButton;
		
	}
	
}
