package com.ralletor.baseapp.event;

import com.ralletor.baseapp.settings.Settings;
import com.ralletor.baseapp.settings.SettingsParser;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Handle the reservedshortcuts list. This list contains the default or fixed shortcuts assigned by the 
 * application.
 *
 */
public class ReservedKeyShortCuts implements SettingsParser {
	/**
	 * Holds two lists. Defaults are saved to and loaded from settings. Application shortcuts added
	 * at runtime are never saved, and setDefaults() or parse() do not clear them.
	 */
	public static final String TAGNAME ="reservedshortcuts"; //$NON-NLS-1$
	
	// The list with the default reserved shortcuts;
	private List<KeyShortCut> defaultShortcutList = new ArrayList<KeyShortCut>();
	
	// The application reserved shortcuts.
	private List<KeyShortCut> appShortcutList = new ArrayList<KeyShortCut>();
	
	/**
	 * Constructor. Set the default key shortcuts and register for the 
	 * settings parsing. 
	 */
	public ReservedKeyShortCuts() {
		// Defaults must exist before registering, so a later parse() can replace them. Without a
		// saved element the defaults stay.
		this.setDefaults();
		
		Settings.getInstance().addParser(this);
	}
	
	
	/**
	 * Find out if the key is already reserved
	 * 
	 * @param keyCode key code
	 * @param keyMod key modifier
	 * @return true if the key is reserved.
	 */
	public boolean isReserved(int keyCode, int keyMod) {
		
		KeyShortCut keyShortCut = new KeyShortCut(keyCode, keyMod);
		
		return this.isReserved(keyShortCut);
	}

	
	/**
	 * Find out if the key is already reserved
	 * 
	 * @param keyShortCut the key Short Cut
	 * @return true if the key is reserved.
	 */
	public boolean isReserved(KeyShortCut keyShortCut) {
		if (keyShortCut == null) {
			return false;
		}
		
		for (KeyShortCut sc: defaultShortcutList) {
			if (sc != null) {
				// Exact match on both fields: Ctrl+Shift+A does not match a reserved Ctrl+A.
				if (keyShortCut.equals(sc)) {
					return true;
				}
			}
		}
		
		for (KeyShortCut sc: appShortcutList) {
			if (sc != null) {
				if (keyShortCut.equals(sc)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Reset all the default keyboard shortcut to the inital settings.
	 */
	public void setDefaults() {
		// Clear the list before adding the default shortcuts
		this.clearDefaultShortcuts();
		
		// Masks here must be old-style KeyEvent.getModifiers() values (ALT_MASK, the menu shortcut
		// mask), since those are what key events are compared against.
		int noModifier = 0;  // No modifier.
		
		// Adds the ENTER
		this.add(KeyEvent.VK_ENTER, noModifier, true);

		// Adds the ESC Key
		this.add(KeyEvent.VK_ESCAPE, noModifier, true);
	
		// Adds the TAB Key
		this.add(KeyEvent.VK_TAB, noModifier, true);
		
		// Adds the F1 Key
		this.add(KeyEvent.VK_F1, noModifier, true);
		
		// Adds the F11 Key
		this.add(KeyEvent.VK_F11, noModifier, true);
			
		// Adds the F12 Key
		this.add(KeyEvent.VK_F12, noModifier, true);
		
		// Adds the ALT+F4 Keys
		this.add(KeyEvent.VK_F4, KeyEvent.ALT_MASK, true);
		
		// Adds the CTRL Key
		this.add(KeyEvent.VK_CONTROL, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), true);
		
		// Adds the CTRL+A Keys
		this.add(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), true);
		
		// Adds the CTRL+C Keys
		this.add(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), true);
		
		// Adds the CTRL+N Keys
		this.add(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), true);

		// Adds the CTRL+O Keys
		this.add(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), true);
		
		// Adds the CTRL+S Keys
		this.add(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), true);
		
		// Adds the CTRL+V Keys
		this.add(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), true);
		
		// Adds the CTRL+X Keys
		this.add(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), true);
		
		// Adds the CTRL+Y Keys
		this.add(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), true);
		
		// Adds the CTRL+Z Keys
		this.add(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), true);
	}
	
	/**
	 * Adds a reserved Shortcut to the list of application shortcuts
	 * @param keycode code for this key
	 * @param keymod modifier for this key
	 */
	public void addReservedShortcut(int keycode, int keymod) {
		this.add(keycode, keymod, false);
	}

	
	/**
	 * This method is invoked for adding the keycode/keymod to the corresponding list (default or application).
	 * 
	 * @param keycode key code 
	 * @param keymod key modifier
	 * @param persistent true if it is a default key or false if it is a application key.
	 */
	private void add(int keycode, int keymod, boolean persistent) {
		KeyShortCut sc = new KeyShortCut(keycode, keymod);
		
		if (persistent) {
			synchronized (defaultShortcutList) {
				defaultShortcutList.add(sc);	
			}
		} else {
			synchronized (appShortcutList) {
				appShortcutList.add(sc);	
			}
		}
	}
		
	
	/**
	 * Invoked the parse method for reading the XML element with the saved list of reserved shortcuts.
	 * 
	 * @param el XML element
	 */
	public void parse(Element el) throws Exception{
		
		NodeList l = el.getElementsByTagName(TAGNAME);
		// Without a saved element the current defaults are kept. A present but empty element
		// leaves no defaults at all.
		if (l==null || l.getLength()==0) return;
		
		// Get the fist <reservedshortcuts> element. 
		Element El = (Element)l.item(0);
		if (El==null) return;

		// Clearing the default shortcuts
		this.clearDefaultShortcuts();

		
		// Reading the Default shortcuts
		l = El.getElementsByTagName(KeyShortCut.TAGNAME);
		// getElementsByTagName matches descendants at any depth, not just direct children.
		for (int i=0; l!=null && i<l.getLength(); i++) {
			Element subEl = (Element)l.item(i);
			if (subEl!=null) {
				KeyShortCut keyShortCut = new KeyShortCut();
				keyShortCut.fromXML(subEl);
				defaultShortcutList.add(keyShortCut);
			}
		}
	}
	
	
	/**
     * Builds an XML element with the list of default reserved shortcuts.
     * 
     * @return the XML element.
     */
	public Element getSettingsXML(Document document) {
		Element baseEl = document.createElement(TAGNAME);

		
		// Only the default list is written; application shortcuts are not persisted.
		for (int i=0; i< defaultShortcutList.size(); i++) {
			KeyShortCut key = defaultShortcutList.get(i);
			
			if (key!=null) {
				baseEl.appendChild(key.toXML(document));
			}
		}
		
		return baseEl;
	}
	
	
	/**
	 * Clears the default reserved shortcuts.
	 */
	private void clearDefaultShortcuts() {
		synchronized (defaultShortcutList) {
			// Removing the list from itself empties it.
			defaultShortcutList.removeAll(defaultShortcutList);
		}
	}
	
}
