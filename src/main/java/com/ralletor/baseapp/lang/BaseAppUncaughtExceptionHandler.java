package com.ralletor.baseapp.lang;

import com.ralletor.afw.log.Logger;
import com.ralletor.baseapp.util.MessageDialog;

/**
 * Handler for uncaught exceptions that will show a message dialog and will log the error. 
 * It catches severe, unexpected errors that are still possible after standard error dialogs 
 * are shown and errors are logged. These catched exceptions are typically {@link NullPointerException}, 
 * {@link ClassCastException}, {@link IndexOutOfBoundsException}, general {@link RuntimeException} 
 * and {@link Error}.
 */
public class BaseAppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	/* logger to use */
	private static Logger logger;
	private boolean showMessage;

	/**
	 * Constructor for uncaught exception handler that shows a message dialog and logs the error
	 * @param showMessage shows a message dialog if true, no dialog otherwise
	 */
	public BaseAppUncaughtExceptionHandler(boolean showMessage) {
		this.showMessage = showMessage;
	}
	
	/**
	 * Handler that gets called when an uncaught exception has happened 
	 * @param t thread that raised the exception
	 * @param e the cause of the problem
	 */
	public void uncaughtException(Thread t, Throwable e) {
		// Called for its side effect of filling the static field. If the lookup still yields null,
		// everything below is written to standard output instead.
		getLoggerInstance(); /* do lazy evaluation of logger */
		if (logger != null) {
			logger.fatal("Caught an unexpected exception in thread " + t.getName());
			logger.fatal("Error: " + e.getMessage());
			if (e.getCause() != null) {
				logger.fatal("Details: " + e.getCause().getMessage(),e);
			} else {
				logger.fatal("No further error details.",e);
			}
			// Flushes the fatal entries before any dialog is shown, so they are written even if
			// the dialog blocks this thread.
			Logger.flushFile(false);
		} else {
			System.out.println("<UNCAUGHT EXCEPTION> Caught an unexpected exception in thread " + t.getName());
			System.out.println("<UNCAUGHT EXCEPTION> Error: " + e.getMessage());
			if (e.getCause() != null) {
				System.out.println("<UNCAUGHT EXCEPTION> Details: " + e.getCause().getMessage());
				e.printStackTrace();
			} else {
				System.out.println("<UNCAUGHT EXCEPTION> No further error details.");
				e.printStackTrace();
			}			
		}
		
		// The error is always logged. Only the dialog is suppressed, either by the constructor
		// flag or when the trace points at an excluded library rather than application code.
		if (!isExceptionExcluded(e) && showMessage) {
			MessageDialog dlg = MessageDialog.createFatalErrorDialog("baseapp.error.dialog.severe.error.title", e);
			dlg.setVisible(true);
		}
	}
	
	
	/**
	 * Lazy evaluator of logger
	 * @return logger to be used
	 */
	private static Logger getLoggerInstance() {
		// Looked up once and kept in a static field shared by every handler instance.
		if (logger == null) {
			logger = Logger.getInstanceFor(BaseAppUncaughtExceptionHandler.class);
		}
		return logger;
	}

	
	/**
	 * Regular expressions matched with String.matches, so each must cover the whole class name.
	 * "java.awt.Component" matches the first pattern; "java.awtx.Foo" does not, because the dot is
	 * escaped.
	 */
	private final static String[] EXCLUDED_EXCEPTIONS = {
		"java\\.awt\\..*",
		"javax\\.swing\\..*",
		"org\\.jgraph\\..*"
	};
	
	/**
	 * Checks if the stack trace contains a classname that is excluded, above the first frame of our own code.
	 * Used to decide not to show a dialog for exceptions that are not thrown by our own applications. 
	 * @param t exception to analyze
	 * @return true if one of the classes is excluded, false otherwise 
	 */
	private boolean isExceptionExcluded(Throwable t) {
		// Walks from the innermost frame (where the exception was thrown) outwards.
		StackTraceElement[] stackTrace = t.getStackTrace();
		for (int i=0; stackTrace != null && i < stackTrace.length; i++) {
			if (isClassnameExcluded(stackTrace[i].getClassName())) {
				return true;
			}
			// JDK frames are passed over. The first frame outside java, javax, jdk and sun decides
			// the result. An org.jgraph frame has already returned true above. Anything else
			// counts as application code. Example: thrown in java.util.ArrayList.get called from
			// com.ralletor code gives false; thrown in javax.swing.JTable.paint gives true on the
			// first frame.
			if (!stackTrace[i].getClassName().matches("(java|javax|jdk|sun)\\..*")) {
				return false; /* thrown in our own code, e.g. in an event handler */
			}
		}
		// A null or empty trace, or one made only of non-excluded JDK frames, is not excluded, so
		// the dialog is shown.
		return false;
	}

	/**
	 * Checks if the class matches one of the patterns in the {@link #EXCLUDED_EXCEPTIONS} constant
	 * @param className name of class to check
	 * @return true if class is on the list of excluded exceptions, false otherwise.
	 */
	private boolean isClassnameExcluded(String className) {
		for (int i=0; i<EXCLUDED_EXCEPTIONS.length; i++) {
			if (className.matches(EXCLUDED_EXCEPTIONS[i])) {
				return true;
			}
		}
		return false;
	}
	
}
