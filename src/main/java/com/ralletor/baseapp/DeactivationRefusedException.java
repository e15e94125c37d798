package com.ralletor.baseapp;

/**
 * Exception thrown when a deactivation has been refused.
 *
 */
public class DeactivationRefusedException extends Exception {
    public DeactivationRefusedException() {
        // Fixed message; this exception carries no detail or cause.
        super("Deactivation refused.");
    }
}
