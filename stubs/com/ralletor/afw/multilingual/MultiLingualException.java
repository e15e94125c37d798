// Stand-in for the application framework's exception with a translatable message
// (com.ralletor.afw is not served anywhere).
package com.ralletor.afw.multilingual;

public class MultiLingualException extends Exception {

	public MultiLingualException(String key) {
		super(key);
	}

	public MultiLingualException(String key, Throwable cause) {
		super(key, cause);
	}

	public String getLocalizedMessage() {
		return MultiLingualManager.translate(getMessage());
	}
}
