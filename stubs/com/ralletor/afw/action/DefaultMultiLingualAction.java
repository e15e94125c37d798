// Stand-in for the application framework's default multilingual action (com.ralletor.afw is not served anywhere).
package com.ralletor.afw.action;

public abstract class DefaultMultiLingualAction extends MultiLingualAction {

	public DefaultMultiLingualAction(String key) {
		super(key);
	}
}
