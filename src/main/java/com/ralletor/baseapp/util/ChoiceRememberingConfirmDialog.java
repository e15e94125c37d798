/*
 * A modal Yes/No (optionally Cancel) confirmation dialog with a question icon, a message area, an
 * optional image and a "remember my choice" check box. Every instance shares one static map from
 * the untranslated message key to the button ID last chosen with the box ticked. setVisible(true)
 * looks the key up first and, if an answer is stored, applies it through setButtonPressed without
 * showing anything. onButtonPressed writes the map and closes the dialog. The key comes from
 * setMessage or setMessageToRemember, so one of them must run before showing.
 */
package com.ralletor.baseapp.util;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.afw.ui.MultiLingualCheckBox;
import com.ralletor.util.ui.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Confirmation dialog with a "remember my choice" check box.
 * Customization:
 * - buttons can be customized.
 * - there is a way to set an image on the dialog (see setInfoImageIcon(ImageIcon)):
 *   image is set on a box underneath the dialog's message area, and dialog is adjusted accordingly.
 *   
 * Implementation details:
 * - Choices are remembered for all instances, keyed by the message to remember
 * (see setMessage and setMessageToRemember).
 * - Once a choice is remembered for a message, a dialog with that message is not shown
 * again: the remembered choice is applied directly.
 */
public class ChoiceRememberingConfirmDialog extends CustomizableButtonDialog{
	private static final long serialVersionUID = 7635667122013365331L;
	private static final ImageIcon questionIcon = ImageLoader.getImageIcon("/images/msgpanel/msg_question.gif");
	
	/**
	 * Keyed by the untranslated message string and holding a non-Cancel button ID; a missing key
	 * means no remembered answer.
	 */
	private static HashMap<String, Integer> rememberedAnswers = new HashMap<String, Integer>();
	
	private JCheckBox rememberCheck;
	private JTextArea msgArea;
	private String msg;
	/**
	 * Must be assigned before createUI runs, because createUI uses it to pick the button set.
	 */
	private boolean canBeCancelled;
	private boolean cancelled;
	/**
	 * Created at field initialisation, before the constructor body, so createUI can already place
	 * it in the layout.
	 */
	private Box imgBox = Box.createVerticalBox();
	
	/****************** Instantiation ************/	
	
	public ChoiceRememberingConfirmDialog( String title, String msg) {
		this(Framework.getParentFrame(),title, msg,true);
	}
	public ChoiceRememberingConfirmDialog( String title, String msg, boolean canBeCancelled) {
		this(Framework.getParentFrame(),title, msg,canBeCancelled);
	}
	
	public ChoiceRememberingConfirmDialog(Dialog parent, String title, String msg, boolean canBeCancelled) {
		super(parent, title, true);
		this.canBeCancelled = canBeCancelled;
		// createUI must come first because setMessage writes into msgArea; with a null msg the key
		// stays null until a setter is called.
		createUI();
		if(msg!=null) setMessage(msg);
		
		// Packing after the message is set makes the dialog's size include the message text.
		pack();
        Framework.getMainWindow().center(this);
	}

	public ChoiceRememberingConfirmDialog(Frame parent, String title, String msg, boolean canBeCancelled) {
		super(parent, title, true);
		this.canBeCancelled = canBeCancelled;
		createUI();
		if(msg!=null) setMessage(msg);
		
		pack();
        Framework.getMainWindow().center(this);
	}
	
	private void createUI(){
		Box mainBox = Box.createVerticalBox();
		
		//info area (image + message)
		Box topBox = Box.createHorizontalBox();
		topBox.add(Box.createHorizontalStrut(10));

		JLabel typeIcon = new JLabel(questionIcon);			
		topBox.add(typeIcon);
		
		topBox.add(Box.createHorizontalStrut(10));

		
		Box msgBox = Box.createVerticalBox();
		msgBox.add(Box.createVerticalStrut(10));
		msgArea = new JTextArea();
		
		JLabel tmpLabel = new JLabel();
        msgArea.setBackground(tmpLabel.getBackground());
        msgArea.setForeground(Color.black);
        msgArea.setEditable(false);
        Font f = new Font(tmpLabel.getFont().getFontName(),Font.BOLD,14);
        msgArea.setFont(f);
        
        msgArea.setWrapStyleWord(true);
		msgBox.add(msgArea);
		
		
		topBox.add(msgBox);
		
		topBox.add(Box.createHorizontalStrut(10));
		topBox.add(Box.createHorizontalGlue());
		mainBox.add(topBox);
		
		//info-image (only set on setInfoImageIcon())
		mainBox.add(imgBox);
		
		//separator
		mainBox.add(Box.createVerticalStrut(10));
		mainBox.add(new JSeparator(SwingConstants.HORIZONTAL));
		mainBox.add(Box.createVerticalStrut(10));

		//check-box
		Box dontAskBox = Box.createHorizontalBox();
		dontAskBox.add(Box.createHorizontalStrut(10));

		dontAskBox.add(rememberCheck = new MultiLingualCheckBox("baseapp.choicerem.conf.dlg.ask.again.lbl"));
		rememberCheck.setToolTipText("baseapp.choicerem.conf.dlg.ask.again.tt");
		
		dontAskBox.add(Box.createHorizontalGlue());
		mainBox.add(dontAskBox);

		
		mainBox.add(Box.createVerticalStrut(5));
		mainBox.add(Box.createVerticalGlue());
		
		add(mainBox,BorderLayout.CENTER);
		
		
		// Escape maps to Cancel when cancelling is allowed, otherwise to No; Yes is the default in
		// both cases.
		if (canBeCancelled) {
			setButtons(BUTTON_YES_NO_CANCEL);
			setEscapeButtonID(BUTTON_CANCEL);
		}else {
			setButtons(BUTTON_YES_NO);
			setEscapeButtonID(BUTTON_NO);
		}
		setDefaultButtonID(BUTTON_YES);
	}
	
	public void setVisible(boolean b) {
		if (b) {
			// Example: an earlier dialog with the same key got Yes with the box ticked, so the map
			// holds 2. Here 2 > 0, so setButtonPressed(2) runs onButtonPressed, which closes the
			// dialog, and the window is never shown.
			int i = getRememberedChoice();
			if (i>0) {
				setButtonPressed(i);
				return;
			}
		}
		super.setVisible(b);
	}

	public void setMessage(String msg) {
		// The shown text is translated, but the key stays untranslated, so a remembered answer
		// holds in any language.
		msgArea.setText(MultiLingualManager.translate(msg));
		this.msg = msg;
	}
	
	/**
	 * Changes only the key, not the shown text, so dialogs with different wording can share one
	 * remembered answer.
	 */
	public void setMessageToRemember(String msg){
		this.msg = msg;
	}

	public void setRememberMessage(String msg) {
		rememberCheck.setText(MultiLingualManager.translate(msg));
	}

	public void setRememberTooltip(String tooltip) {
		String s = null;
		if (tooltip!=null) s = MultiLingualManager.translate(tooltip);
		rememberCheck.setToolTipText(s);
	}
	
	protected void onButtonPressed(int button) {
		if (button == BUTTON_CANCEL) {
			cancelled = true;
		}else {
			// setButtonPressed stores the ID before calling here, so this equals button.
			int i = getButtonPressed();
			if (rememberCheck.isSelected()) {
				if (getRememberedChoice()!=i) {
					rememberedAnswers.put(msg, i);
				}
			}
		}
		// Runs for every button, Cancel included, so any press closes the dialog.
		closeDialog();
	}

	public int getRememberedChoice() {return getRememberedChoiceFor(msg);}
	
	public void resetRememberedChoice() {
		// Afterwards getRememberedChoice returns 0 and the next setVisible(true) shows the dialog
		// again.
		if (rememberedAnswers.containsKey(msg)) rememberedAnswers.remove(msg);
	}
	
	
	protected void onKeyPressed(int key) {
		//nothing
	}

	/**
	 * Becomes true only when Cancel is pressed and is never reset afterwards.
	 */
	public boolean isCancelled(){
		return cancelled;
	}
	
	public void setInfoImageIcon(ImageIcon imgIcon){
		// Clearing first means each call replaces the earlier image, and a null argument just
		// removes it.
		imgBox.removeAll();
		if (imgIcon!=null) {
			JLabel imgLabel = new JLabel( imgIcon );
			Box b = Box.createHorizontalBox();
			b.add(Box.createHorizontalStrut(5));
			b.add( Box.createHorizontalGlue( ) );
			b.add(imgLabel);
			b.add( Box.createHorizontalGlue( ) );
			b.add(Box.createHorizontalStrut(5));
			
			imgBox.add(Box.createVerticalStrut(5));
			imgBox.add(b);
			imgBox.add(Box.createVerticalStrut(5));
		}
		imgBox.updateUI();
		
	}
	
	
	public static boolean isChoiceRemembered(String msg) {
		return rememberedAnswers.get(msg) != null;
	}
		
	public static int getRememberedChoiceFor(String msg) {
		Integer i = rememberedAnswers.get(msg);
		// 0 is never a button ID here, so it is safe to use as the "nothing remembered" result in
		// setVisible's > 0 test.
		return (i!=null) ? i.intValue() : 0; //0 = NO Choice kept
	}	
	


}
