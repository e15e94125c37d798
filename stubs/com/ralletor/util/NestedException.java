// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// a checked exception that carries the original exception that caused it.
package com.ralletor.util;

public class NestedException extends Exception {

	private final Exception nestedException;

	/** @param exception the original exception (may be null) */
	public NestedException(Exception exception) {
		super(exception);
		this.nestedException = exception;
	}

	/**
	 * @param msg the message
	 * @param exception the original exception (may be null)
	 */
	public NestedException(String msg, Exception exception) {
		super(msg, exception);
		this.nestedException = exception;
	}

	/** @return the original exception, or null if there is none */
	public Exception getNestedException() {
		return nestedException;
	}
}
