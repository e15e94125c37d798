// Stand-in for the application framework's logger (com.ralletor.afw is not served anywhere):
// writes each line to the console and to the log file.
package com.ralletor.afw.log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

	/// the log file, in the working directory unless the system property names another
	private static final String LOG_FILENAME = System.getProperty("afw.log.file", "afw.log");

	private static PrintWriter file;

	private final String name;

	private Logger(String name) {
		this.name = name;
	}

	public static Logger getInstanceFor(Object o) {
		return new Logger(o instanceof Class ? ((Class<?>) o).getName() : o.getClass().getName());
	}

	public static String getLogFilename() {
		return LOG_FILENAME;
	}

	public static synchronized void flushFile(boolean close) {
		if (file != null) {
			file.flush();
			if (close) {
				file.close();
				file = null;
			}
		}
	}

	public void debug(String msg) { log("DEBUG", msg, null); }
	public void info(String msg) { log("INFO", msg, null); }
	public void warning(String msg) { log("WARNING", msg, null); }
	public void error(String msg) { log("ERROR", msg, null); }
	public void error(String msg, Throwable t) { log("ERROR", msg, t); }
	public void fatal(String msg) { log("FATAL", msg, null); }
	public void fatal(String msg, Throwable t) { log("FATAL", msg, t); }

	private void log(String level, String msg, Throwable t) {
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
				+ " " + level + " [" + name + "] " + msg;
		synchronized (Logger.class) {
			System.out.println(line);
			if (t != null) t.printStackTrace(System.out);
			try {
				if (file == null) file = new PrintWriter(new FileWriter(LOG_FILENAME, true));
				file.println(line);
				if (t != null) t.printStackTrace(file);
				file.flush();
			} catch (IOException e) {
				System.err.println("Cannot write log file " + LOG_FILENAME + ": " + e.getMessage());
			}
		}
	}
}
