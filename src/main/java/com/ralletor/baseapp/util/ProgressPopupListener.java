/*
 * Callback for a cancel request from a progress popup.
 */
package com.ralletor.baseapp.util;

public interface ProgressPopupListener {
	public void onCancelRequested();
}
