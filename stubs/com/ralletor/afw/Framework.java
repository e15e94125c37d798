// Stand-in for the maker's application framework, the host of this plug-in (com.ralletor.afw is not
// served anywhere): start() keeps the start arguments, creates the main window, hands the config
// file's element to the application's config parser and runs the application's life cycle; closing
// the main window shuts the application down.
package com.ralletor.afw;

import com.ralletor.afw.app.Application;
import com.ralletor.afw.app.VetoException;
import com.ralletor.afw.config.ConfigParser;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.ui.MainWindow;
import com.ralletor.util.AbstractVersion;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Framework {

	private static final Logger logger = Logger.getInstanceFor(Framework.class);

	private static final AbstractVersion VERSION = new AbstractVersion(2, 0, AbstractVersion.BuildPhase.BETA, 1) {};

	private static final Framework instance = new Framework();

	private static Runner runner = new Runner(new String[0]);

	private static MainWindow mainWindow;

	private static Application application;

	/**
	 * Starts an application as the host does.
	 * @param args the start arguments (e.g. "-baseapp_settings file")
	 * @param app the application plug-in
	 * @param parser the application's config parser
	 * @param configFile the application's config file, whose root is the parser's element
	 */
	public static void start(String[] args, Application app, ConfigParser parser, File configFile) throws Exception {
		runner = new Runner(args);
		application = app;
		SwingUtilities.invokeAndWait(() -> {
			mainWindow = new MainWindow();
			mainWindow.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					instance.shutdown(false);
				}
			});
		});
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configFile).getDocumentElement();
		NodeList nl = root.getElementsByTagName(parser.getTagName());
		parser.parse(root.getTagName().equals(parser.getTagName()) ? root : (Element) nl.item(0));
		app.onLoad();
		app.init();
		app.start();
	}

	public static Framework getInstance() {
		return instance;
	}

	public static MainWindow getMainWindow() {
		return mainWindow;
	}

	public static JFrame getParentFrame() {
		return mainWindow;
	}

	/** @return the modal dialog showing now, null if there is none */
	public static Dialog getActiveModalDialog() {
		Window[] windows = Window.getWindows();
		for (int i = windows.length - 1; i >= 0; i--) {
			if (windows[i] instanceof Dialog && ((Dialog) windows[i]).isModal() && windows[i].isShowing()) {
				return (Dialog) windows[i];
			}
		}
		return null;
	}

	public static boolean isRunningAsConsole() {
		return mainWindow == null;
	}

	public static boolean isRunningAsApplet() {
		return false;
	}

	public static Runner getRunner() {
		return runner;
	}

	public static AbstractVersion getVersion() {
		return VERSION;
	}

	public void updateSplashProgressText(String text) {
		logger.debug("Splash: " + text);
	}

	public void closeSplashScreen() {
		logger.debug("Splash closed");
	}

	/**
	 * Shuts the running application down and ends the program; a veto keeps it running.
	 * @param restart asked for a restart: the stand-in has no launcher to restart with and just ends
	 */
	public void shutdown(boolean restart) {
		try {
			if (application != null) {
				application.shutdown();
				application.onUnload();
			}
		} catch (VetoException e) {
			logger.info("Shutdown vetoed: " + e.getMessage());
			return;
		} catch (Exception e) {
			logger.error("Shutdown failed", e);
		}
		if (mainWindow != null) mainWindow.dispose();
		Logger.flushFile(true);
		System.exit(0);
	}

	/** The start arguments of the program. */
	public static class Runner {

		private final List<String> args;

		Runner(String[] args) {
			this.args = Arrays.asList(args);
		}

		/** @return the argument after the given one, null if it is not there */
		public String getStartupParameter(String name) {
			int i = args.indexOf(name);
			return i >= 0 && i + 1 < args.size() ? args.get(i + 1) : null;
		}
	}
}
