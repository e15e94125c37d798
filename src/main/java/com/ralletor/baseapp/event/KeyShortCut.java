package com.ralletor.baseapp.event;

import java.awt.event.KeyEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A key code plus a modifier mask in the old KeyEvent.getModifiers() style, as used by
 * ReservedKeyShortCuts and TrapKeyEventMgr.
 */
public class KeyShortCut {
	public static final String TAGNAME = "shortcut";
	
	private int keyCode;
	private int keyMod;
	
	public KeyShortCut() {}
	
	public KeyShortCut(int keyCode, int keyMod) {
		this.keyCode = keyCode;
		this.keyMod = keyMod;
	}
	
	public int getKeyCode() {
		return keyCode;
	}
	
	public int getKeyMod() {
		return keyMod;
	}
	
	/**
	 * Do the comparison between this key short cut and the passed as arguments.
	 * @param shortCut
	 * @return true if they are equals else false
	 */
    public boolean equals(KeyShortCut shortCut) {
		// Overloads rather than overrides Object.equals, so collections comparing with
		// equals(Object) use identity instead.
		if((shortCut.getKeyCode() == this.keyCode) && (shortCut.getKeyMod() == this.keyMod)) {
			return true;
		}
		return false;
	}
	
    /**
     * Parse the KeyShortCut information in the xml structure (DOM Element).
     * @param el
     */
	public void fromXML(Element el) {
		String value = el.getAttribute("keycode");
		// DOM getAttribute returns "" for a missing attribute, so an absent value keeps the
		// current field (0 after the default constructor). A non-numeric value throws
		// NumberFormatException.
		if (value != null && !value.isEmpty()) {
			keyCode = Integer.parseInt(value);
		}
		value = el.getAttribute("keymod");
		if (value != null && !value.isEmpty()) {
			keyMod = Integer.parseInt(value);
		}
	}
	
	/**
	 * Save actual value in an XML structure.
	 * @param doc
	 * 
	 * @return Element
	 */
    public Element toXML(Document doc) {
		Element baseEl = doc.createElement(TAGNAME);
		baseEl.setAttribute("keycode", "" + keyCode);
		baseEl.setAttribute("keymod", "" + keyMod);
		// The name attribute is not read back by fromXML.
		baseEl.setAttribute("name", this.toString());		
		return baseEl;
	}
	
	/**
	 * Get a String representation of this KeyShortCut.
	 * 
	 * @return a String for this KeyShortCut
	 */
    public String toString(){
		String keyName = "";
		
		// Negative code or modifier yields an empty name.
		if((this.keyCode >= 0) && (this.keyMod >= 0)) {
			String modText = KeyEvent.getKeyModifiersText(this.keyMod);
			String keyText = KeyEvent.getKeyText(this.keyCode);
			
			if (modText.length() > 0) {
			    // Drops the key when it is itself one of the modifiers, e.g. VK_CONTROL with the
			    // Ctrl mask gives "Ctrl", not "Ctrl+Ctrl". The surrounding "+" avoids partial
			    // matches, e.g. "Alt" inside "Alt Graph".
			    if (!("+" + modText + "+").contains("+" + keyText + "+")) {
					keyName = modText + "+" + keyText;
				} else {
					keyName = modText;
				}
			} else {
				keyName = keyText;
			}
		}
		
		return keyName;
	}
}
