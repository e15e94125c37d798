// Stand-in for the application framework's PluginException (com.ralletor.afw is not served anywhere).
package com.ralletor.afw.plugin;

public class PluginException extends Exception {

	public PluginException(String msg) {
		super(msg);
	}
}
