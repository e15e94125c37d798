/*
 * Callback receiving a pressed key's code, an int flag and the key's name.
 */
package com.ralletor.baseapp.event;

public interface KeyPressedListener {
	public void keyPressed(int keyCode, int flag, String keyName);
}
