// Stand-in for the application framework's config parsing error (com.ralletor.afw is not served anywhere).
package com.ralletor.afw.config;

public class ConfigParserException extends Exception {

	public ConfigParserException(String msg) {
		super(msg);
	}

	public ConfigParserException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
