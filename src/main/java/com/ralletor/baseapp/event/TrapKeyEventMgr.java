package com.ralletor.baseapp.event;

import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Lazily created singleton that turns global KEY_PRESSED events into KeyPressedListener and
 * KeyPressedSourceListener calls.
 */
public class TrapKeyEventMgr extends TrapEvent {
	private static final Logger logger = Logger.getInstanceFor(TrapKeyEventMgr.class);
	
	private static TrapKeyEventMgr instance = null;
	
	private List<KeyPressedListener> listeners = new ArrayList<KeyPressedListener>();
	private List<KeyPressedSourceListener> sourceListeners = new ArrayList<KeyPressedSourceListener>();
	
	/**
	 * Null until init() runs; getReservedShortCuts() returns null and addReservedShortCut() throws
	 * NullPointerException before that.
	 */
	private ReservedKeyShortCuts reservedKeyShortCuts = null;
	
	
	/**
	 * Constructor
	 */
	private TrapKeyEventMgr() {
		// When running as an applet, no global listener is added, so no listener is ever notified.
		if (!Framework.isRunningAsApplet()) {
			long eventFlags = AWTEvent.KEY_EVENT_MASK;
			enableAWTListening(eventFlags);
		}
	}
	
	
	public static TrapKeyEventMgr getInstance() {
		if (instance == null) {
			instance = new TrapKeyEventMgr();
		}
		
		return instance;
	}
	
	
	/**
	 * Gets the list with the application's reserved shortcuts
	 * @return ReservedKeyShortCuts
	 */
	public ReservedKeyShortCuts getReservedShortCuts() {
		
		return reservedKeyShortCuts;
	}
	
	
	/**
	 * Adds a reserved shortcut on the fly.
	 * @param keycode The key code
	 * @param keymod The key mod
	 */
	public void addReservedShortCut(int keycode, int keymod) {
		this.reservedKeyShortCuts.addReservedShortcut(keycode, keymod);
	}
	
	
	/**
	 * Initializes the reserved shortcut list.
	 * 
	 * @see ReservedKeyShortCuts
	 */
	public void init() {
		// Initialize the ReservedKeyShortCuts
		if (reservedKeyShortCuts==null) { 
			reservedKeyShortCuts = new ReservedKeyShortCuts();
		}
	}
	
	public void addListener(KeyPressedListener listener) {
		// A listener added twice is kept once; removing an absent one does nothing.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	
	public void addSourceListener(KeyPressedSourceListener listener) {
		if (!sourceListeners.contains(listener)) {
			sourceListeners.add(listener);
		}
	}
	
	
	public void removeListener(KeyPressedListener listener) {
		listeners.remove(listener);
	}
	
	
	public void removeSourceListener(KeyPressedSourceListener listener) {
		sourceListeners.remove(listener);
	}
	
	
	/**
	 * Invoked when a key is pressed in the window
	 */
	public void eventDispatched(AWTEvent ae) {
		if (ae instanceof KeyEvent) {
			KeyEvent keyEvent = (KeyEvent)ae;
			
			// Text and Spinner components are skipped unless they
			// implement KeyEventConsumer
			Object source = keyEvent.getSource();
			// Keeps typing in text fields and spinners from reaching shortcut listeners.
			if ((source instanceof JSpinner || source instanceof JTextComponent) 
					&& ! ( source instanceof KeyEventConsumer)){
				return;
			}
				
		
			KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(keyEvent);
			if (this.listeners.size() > 0 || this.sourceListeners.size() > 0) {
				// Only KEY_PRESSED is forwarded; KEY_TYPED and KEY_RELEASED are ignored.
				if (keyStroke.getKeyEventType() == KeyEvent.KEY_PRESSED) {
					KeyShortCut keyShortCut = new KeyShortCut(keyEvent.getKeyCode(), keyEvent.getModifiers());
					
					String keyName = keyShortCut.toString();
					keyShortCut = null;
					
					// copies, so that a listener may remove itself while it is told
					List<KeyPressedListener> listeners = new ArrayList<KeyPressedListener>(this.listeners);
					for (int i=0; i < listeners.size(); i++) {
						listeners.get(i).keyPressed(keyEvent.getKeyCode(), keyEvent.getModifiers(), keyName);
					}

					List<KeyPressedSourceListener> sourceListeners = new ArrayList<KeyPressedSourceListener>(this.sourceListeners);
					for (int i=0; i < sourceListeners.size(); i++) {
						sourceListeners.get(i).keyPressed(source, keyEvent.getKeyCode(), keyEvent.getModifiers(), keyName);
					}						
				}
			}
		} else {
			logger.error("The trapped event is not an instance of KeyEvent!");
		}
	}

}
