package com.ralletor.baseapp;

/**
 * Exception in module.
 * 
 */
public class ModuleException extends Exception {
    /**
     * @param msg The exception message.
     */
    public ModuleException(String msg) {
        super(msg);
    }

    public ModuleException() {
        // Default message when no detail is given.
        super("Exception in module.");
    }
}
