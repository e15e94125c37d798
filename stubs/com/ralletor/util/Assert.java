// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// a run-time assertion that throws an IllegalStateException with the given message when it fails.
package com.ralletor.util;

public final class Assert {

	private Assert() {
	}

	/**
	 * Checks a condition that must hold.
	 * @param condition the condition
	 * @param message what went wrong when the condition does not hold
	 * @throws IllegalStateException with the message, when the condition is false
	 */
	public static void assertTrue(boolean condition, String message) {
		if (!condition) {
			throw new IllegalStateException(message);
		}
	}
}
