package com.ralletor.baseapp.event;

/**
 * This interface needs to be implemented in the classes needing to know
 * about the event when the ALT key is pressed and released.
 *
 */
public interface ALTKeyTrapListener {
		/**
		 * OnALT key trapped.
		 *
		 * @param pressed true if ALT key is pressed, otherwise false
		 */
		public void onALTKeyTrapped(boolean pressed);
}
