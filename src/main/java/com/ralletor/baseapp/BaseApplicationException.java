package com.ralletor.baseapp;

import com.ralletor.util.NestedException;

/**
 * Thrown when a baseapplication exception occurs.<br>
 * <br>
 * This exception is a nested exception. The nested part is
 * the original exception (see 'causality' in the Java language). Use <code>getNestedException()</code>
 * to retrieve the original exception.
 * @see com.ralletor.util.NestedException
 *
 */
public class BaseApplicationException extends NestedException {
    /**
     * The given exception stays retrievable through getNestedException().
     */
    public BaseApplicationException(Exception exception) {
        super(exception);
    }

    /**
     * Same as above, with an explicit message.
     */
    public BaseApplicationException(String msg, Exception exception) {
        super(msg, exception);
    }
}
