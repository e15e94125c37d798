// Stand-in for the application framework's main window (com.ralletor.afw is not served anywhere):
// a frame with a File and a Help menu, a toolbar and a desktop area showing one desktop at a time.
package com.ralletor.afw.ui;

import com.ralletor.afw.log.Logger;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class MainWindow extends JFrame {

	/// folders holding the themes of the TinyLAF and NimROD looks & feels
	public static final String TinyLAFFolder = "themes/tinylaf";
	public static final String NimRODFolder = "themes/nimrod";

	private static final Logger logger = Logger.getInstanceFor(MainWindow.class);

	private final JMenuBar menuBar = new JMenuBar();
	private final JMenu fileMenu = new MultiLingualMenu("afw.file.menu");
	private final JMenu helpMenu = new MultiLingualMenu("afw.help.menu");
	private final CardLayout desktopLayout = new CardLayout();
	private final JPanel desktopArea = new JPanel(desktopLayout);
	private final List<ApplicationDesktop> desktops = new ArrayList<ApplicationDesktop>();
	private ApplicationDesktop shownDesktop;
	private MultiLingualToolBar toolBar;

	public MainWindow() {
		menuBar.add(fileMenu);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);
		getContentPane().add(desktopArea, BorderLayout.CENTER);
		setSize(900, 650);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	public MultiLingualToolBar getToolBar() {
		return toolBar;
	}

	public void setToolBar(MultiLingualToolBar tb) {
		if (toolBar != null) getContentPane().remove(toolBar);
		toolBar = tb;
		getContentPane().add(tb, BorderLayout.NORTH);
		revalidate();
	}

	/** Adds a menu before the Help menu. */
	public void addMenu(JMenu menu) {
		menuBar.add(menu, menuBar.getComponentIndex(helpMenu));
		menuBar.revalidate();
		menuBar.repaint();
	}

	public void removeMenu(JMenu menu) {
		menuBar.remove(menu);
		menuBar.revalidate();
		menuBar.repaint();
	}

	public void addItemToFileMenu(Action action) {
		fileMenu.add(action);
	}

	public void addItemToHelpMenu(Action action) {
		helpMenu.add(action);
	}

	public void addItemToHelpMenu(JMenu menu) {
		helpMenu.add(menu);
	}

	public void removeItemFromHelpMenu(Action action) {
		for (int i = helpMenu.getItemCount() - 1; i >= 0; i--) {
			JMenuItem item = helpMenu.getItem(i);
			if (item != null && item.getAction() == action) helpMenu.remove(i);
		}
	}

	/** @return false when another desktop already has this desktop's ID */
	public boolean addDesktop(ApplicationDesktop desktop) {
		for (ApplicationDesktop d : desktops) {
			if (d.getID().equals(desktop.getID())) return d == desktop;
		}
		desktops.add(desktop);
		desktopArea.add(desktop, desktop.getID());
		return true;
	}

	public void switchToDesktop(ApplicationDesktop desktop) {
		if (shownDesktop != null && shownDesktop != desktop) shownDesktop.onHide();
		desktopLayout.show(desktopArea, desktop.getID());
		shownDesktop = desktop;
		desktop.onShow();
	}

	/** Centers a window on this main window. */
	public void center(Window window) {
		window.setLocationRelativeTo(isShowing() ? this : null);
	}

	public void setIconImage(ImageIcon icon) {
		if (icon != null) setIconImage(icon.getImage());
	}

	public void setLookAndFeel(String className) throws Exception {
		setLookAndFeel(className, null);
	}

	/** Sets a look &amp; feel; the theme is used by looks &amp; feels that have themes. */
	public void setLookAndFeel(String className, String theme) throws Exception {
		UIManager.setLookAndFeel(className);
		refreshUI();
	}

	public void setLookAndFeelByName(String name) throws Exception {
		String className = getLFClassname(name);
		if (className == null) throw new Exception("No look and feel called '" + name + "'.");
		setLookAndFeel(className);
	}

	/** @return false when the font does not exist */
	public boolean setFontLF(String fontName) {
		if (!Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames())
				.contains(fontName)) {
			return false;
		}
		for (Enumeration<Object> keys = UIManager.getDefaults().keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource) {
				Font f = (Font) value;
				UIManager.put(key, new FontUIResource(fontName, f.getStyle(), f.getSize()));
			}
		}
		refreshUI();
		return true;
	}

	private void refreshUI() {
		for (Window w : Window.getWindows()) {
			SwingUtilities.updateComponentTreeUI(w);
		}
	}

	/**
	 * @param supportedOnly only the looks &amp; feels this platform supports
	 * @return the names of the installed looks &amp; feels
	 */
	public static List<String> getLFAvailableNames(boolean supportedOnly) {
		List<String> names = new ArrayList<String>();
		for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
			if (!supportedOnly || isSupported(info.getName())) names.add(info.getName());
		}
		return names;
	}

	/** @return the class of the installed look &amp; feel of this name, null if there is none */
	public static String getLFClassname(String name) {
		for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
			if (info.getName().equals(name)) return info.getClassName();
		}
		return null;
	}

	/** Creates the look &amp; feel through UIManager, which may create the JDK's own (not exported) ones. */
	private static boolean isSupported(String name) {
		try {
			return UIManager.createLookAndFeel(name).isSupportedLookAndFeel();
		} catch (Exception e) {
			logger.debug("Look and feel " + name + " cannot be created: " + e.getMessage());
			return false;
		}
	}
}
