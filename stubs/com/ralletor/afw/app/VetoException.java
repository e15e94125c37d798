// Stand-in for the application framework's VetoException (com.ralletor.afw is not served anywhere).
package com.ralletor.afw.app;

public class VetoException extends Exception {

	public VetoException(String msg) {
		super(msg);
	}
}
