/*
 * Same callback as KeyPressedListener, plus the object the key press came from.
 */
package com.ralletor.baseapp.event;

public interface KeyPressedSourceListener {

	public void keyPressed(Object source, int keyCode, int flag, String keyName);
	
}
