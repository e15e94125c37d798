// Stand-in for the application framework's plug-in life cycle (com.ralletor.afw is not served anywhere):
// the host calls onLoad(), init() and start(), and shutdown() then onUnload() when it closes.
package com.ralletor.afw.app;

import com.ralletor.afw.plugin.PluginException;

public interface Application {

	String getID();

	void onLoad() throws PluginException;

	void init() throws ApplicationException;

	void start() throws ApplicationException;

	void reset() throws ApplicationException;

	void shutdown() throws ApplicationException, VetoException;

	void onUnload() throws PluginException;
}
