package com.ralletor.baseapp.help;

import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.afw.ui.MultiLingualMenu;
import com.ralletor.baseapp.action.HelpManualAction;
import com.ralletor.baseapp.action.HelpPointerAction;
import com.ralletor.baseapp.action.NewHelpAction;
import com.ralletor.baseapp.settings.Settings;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.Action;

/**
 * All state is static. Building the singleton selects the language, parses the help files and adds
 * the help menu.
 */
public class HelpManager {
	/** The reference to itself. */
	private static HelpManager singleton = null;

	/** HelpSet. */
	private static HelpSet hs = null;

	/** HelpBroker. */
	private static HelpBroker hb = null;

	/** HelpSetName (setting). */
	private static String helpsetName = null;

	/** Cache of helpset URLs by helpset name. */
	private static HashMap<String, URL> helpsetMap = new HashMap<String, URL>();

	/** Location of help files. */
	private static String helpfilesLocation = "help/en/";

	/**
	 * Placeholder URL given to help IDs that have no page yet; checkHasURL compares against it.
	 */
	private static final String BLANKURL = "html/blank.html";

	/** The index part of the help file. */
	private static HTMLlist INDEXlist = null;
	private static HTMLlist FULLINDEXlist = null;

	/** The toc part of the help file. */
	private static HTMLlist TOClist = null;

	/** The map part of the help file. */
	private static HTMLlist MAPlist = null;

	/** File object for indexfile. */
	private static File indexfile = null;

	/** File object for mapfile. */
	private static File mapfile = null;

	/** File object for tocfile. */
	private static File tocfile = null;

	private static File manualindexFile = null;

	private static File manualtocFile = null;

	private static boolean helpadapt = false;

	/**
	 * The reference to the logger.
	 */
	private static Logger logger = Logger.getInstanceFor(HelpManager.class);

	/* Menu item for the help options */
	private static MultiLingualMenu helpMenu = new MultiLingualMenu("afw.help.menu");

	/* Actions for the help options */
	private static HelpManualAction helpManualAction = null;

	private static HelpPointerAction helpPointerAction = null;

	/**
	 * Get/Create the reference to the singleton.
	 * 
	 * @return the reference to the HelpManager singleton
	 */
	public static HelpManager getInstance() {
		if (singleton == null) {
			singleton = new HelpManager();
		}
		return singleton;
	}

	/**
	 * Create the manager 
	 * and provides help in the selected language.
	 */
	private HelpManager() {
		if (logger == null) {
			logger = Logger.getInstanceFor(HelpManager.class);
		}
		String selLanguage = Settings.getInstance().getSetting("language");
		// Set before the language check. French and Dutch override both the location and the
		// helpset name; any other language keeps the English files.
		helpsetName = helpfilesLocation + "Toolset_Help.hs";
		if (selLanguage != null) {
			if (selLanguage.equals("language.fr")) {
				helpfilesLocation = "help/fr/";
				helpsetName = helpfilesLocation + "Toolset_Help_fr.hs";
			} else if (selLanguage.equals("language.nl")) {
				helpfilesLocation = "help/nl/";
				helpsetName = helpfilesLocation + "Toolset_Help_nl.hs";
			} else if (!selLanguage.equals("language.en")) {
				logger.debug("Language is not en, fr or nl, but : "+ MultiLingualManager.getInstance().getSelectedLanguage().getLocale());
			}
		}
		if (helpsetName != null) {
			// Called only for its effects on the static fields: the file paths, the parsed lists,
			// hs and hb. The object created is discarded.
			new HelpManager(helpsetName);
		}

		// hb is null when no helpset could be loaded, and in that case no help menu is added.
		if (hb != null) {
			/* Help menu initializations */
			helpManualAction = new HelpManualAction(hb);
			helpPointerAction = new HelpPointerAction(hb);
			/* Setting up the menu help */
			helpMenu.setSpacerVisible(true);
			helpMenu.add(helpManualAction);
			helpMenu.add(helpPointerAction);
			Framework.getMainWindow().addItemToHelpMenu(helpMenu);
		}
	}

	/**
	 * Create the general-purpose help manager using a custom name, 
	 * language-agnostic naming convention assumed
	 * 
	 * @param helpsetname of the javahelp helpset file
	 */
	private HelpManager(String helpsetname) {
		helpsetName = helpsetname;
		// All paths are relative to the working directory.
		indexfile = new File(helpfilesLocation + "index.xml");
		mapfile = new File(helpfilesLocation + "map.jhm");
		tocfile = new File(helpfilesLocation + "toc.xml");
		manualindexFile = new File(helpfilesLocation + "indexpage.html");
		manualtocFile = new File(helpfilesLocation + "manualtoc.html");
		/* Only parse the help files if at least one of them exists */
		if (!indexfile.exists() && !tocfile.exists() && !mapfile.exists()) {
			logger.debug("Javahelp files are missing : index.xml, toc.xml and map.jhm");
			logger.debug("No help will be available.");
		} else {
			logger.debug("Working with the existing javahelp index, toc and map");
			parseHelpFiles("current");
		}
	}
	
	/* Method to retrieve the helpManualAction in gets Methods */
	public static HelpManualAction createHelpManualAction() {
		if (helpManualAction == null) {
			helpManualAction = new HelpManualAction(hb);
		}
		return helpManualAction;
	}

	public static void createNewHelpAction(boolean helpadapting) {
		if (helpadapting) {
			Action newhelpaction = new NewHelpAction();
			helpMenu.add(newhelpaction);
			Framework.getMainWindow().addItemToHelpMenu(helpMenu);
		}
	}

	/**
	 * Set the status of the helpadapt boolean
	 * @param helpadapting True if HelpAdapt mode is activated, false otherwise.
	 */
	public static void setHelpEditing(boolean helpadapting) {
		helpadapt = helpadapting;
	}

	/**
	 * Parse help files specified by name and parameter given. Parameter can be 
	 * new (if helpset, map and index file need to be created from pre-processed docbook)
	 * or current (if helpset, map and index exist already)
	 *
	 * @param type Type of help available.
	 */
	public static void parseHelpFiles(String type) {
		// The order matters. The index and TOC lists are built first, the full index is derived
		// from the index list, then the files are written. MAPlist is read last, from the map file
		// just written. Any other type leaves the lists as they were but still reloads the
		// helpset.
		if (type.equals("new")) {
			/* populate the javahelp structures from the webhelp list files */
			INDEXlist = new HTMLlist(manualindexFile, "manualindex", 5);
			TOClist = new HTMLlist(manualtocFile, "manualTOC", 6);
			/* Create also a full index, filtering tags out */
			XMLParser FULLINDEXparser = new XMLParser();
			FULLINDEXlist = FULLINDEXparser.convertIndexList(INDEXlist);
			/* create the javaHelp XML index file from the lists */
			logger.debug("Creating javahelp xml files");
			XMLParser INDEXparser = new XMLParser();
			INDEXparser.createHelpIndex(INDEXlist, TOClist, indexfile);
			/* create the javaHelp map file from the entries of the lists */
			XMLParser MAPparser = new XMLParser();
			MAPparser.createHelpMap(FULLINDEXlist, INDEXlist, TOClist, mapfile);
			/* create the javaHelp TOC file */
			XMLParser TOCparser = new XMLParser();
			TOCparser.createHelpToc(INDEXlist, TOClist, tocfile);
			MAPlist = new HTMLlist(mapfile, "javahelpMap", 2);
		} else if (type.equals("current")) {
			/* populate the INDEXlist directly from the JavaHelp files */
			INDEXlist = new HTMLlist(indexfile, "javahelpIndex", 5);
			XMLParser FULLINDEXparser = new XMLParser();
			FULLINDEXlist = FULLINDEXparser.convertIndexList(INDEXlist);
			TOClist = new HTMLlist(tocfile, "javahelpTOC", 2);
			MAPlist = new HTMLlist(mapfile, "javahelpMap", 2);
			/* no TOCparser necessary */
		}
		// Set up the helpset as defined by the hs-path
		hs = createHelpSet(helpsetName);
		if (hs != null) {
			logger.debug("Created HelpSet " + helpsetName);
			// Create helpBroker, for all the browsing
			hb = hs.createHelpBroker();
			logger.debug("Created HelpBroker successfully");
			// JavaHelp shows the home ID when no other ID is requested.
			hs.setHomeID("toolset");
		} else {
			hb = null;
		}
	}

	/**
	 * Register the component using the broker with the helpID key
	 *
	 * @param comp Component to register
	 * @param helpID ID to use
	 */
	public static void listComponent(Component comp, String helpID) {
		if (hb == null) {
			// Lazy initialisation. If the helpset still fails to load, hb stays null and
			// registration is skipped. A non-null hb implies parseHelpFiles ran, so MAPlist is
			// assigned.
			getInstance();
		}
		if ((comp != null) && (hb != null)) {
			// An unknown ID is mapped to the placeholder, which rewrites the map file and reloads
			// the helpset once per new ID.
			if (MAPlist.contains(helpID) == null) {
				logger.debug("New help enabled component : adding home URL entry for HelpID " + helpID);
				addHelpItem(helpID, BLANKURL);
			}
			hb.enableHelpKey(comp, helpID, hs);
		} else {
			logger.debug("Unable to register component. Helpset or component to get help was null !");
		}
	}

	/**
	 * Set the current helpID using the broker with the helpID key
	 * 
	 * @param helpID ID to use
	 */
	@SuppressWarnings("unused")
	private static void setHelpID(String helpID) {
		hb.setCurrentID(helpID);
	}

	/**
	 * Add a brand-new help entry to the map list. No parameter check is done
	 *
	 * @param helpitemID Help file ID to be added.
	 * @param helpitemURL URL to be added.
	 */
	private static void addHelpItem(String helpitemID, String helpitemURL) {
		// The order is: update the list, rewrite the map file from it, then reload the helpset so
		// the broker sees the new ID.
		MAPlist.addListItem(helpitemID, helpitemURL);
		/* create the javaHelp map file from the entries of the lists */
		XMLParser MAPparser = new XMLParser();
		MAPparser.createHelpMap(MAPlist, mapfile);
		hs = createHelpSet(helpsetName);
		hb = hs.createHelpBroker();
		if ((hs != null) && (hb != null)) {
			logger.debug("Recreated HelpBroker and HelpSet successfully");
		}
	}

	/**
	 * Updates the URL for the given help item.
	 * The map list will be modified and re-saved to file
	 *
	 * @param helpitemID Help file ID to update
	 * @param helpitemURL URL of the new map item
	 */
	private static void updateHelpURL(String helpitemID, String helpitemURL) {
		// If the ID is not in the list, nothing changes, but the map file is still rewritten and
		// the helpset reloaded.
		MAPlist.setHelpURL(helpitemID, helpitemURL);
		/* create the javaHelp map file from the entries of the lists */
		XMLParser MAPparser = new XMLParser();
		MAPparser.createHelpMap(MAPlist, mapfile);
		/* Create a new helpset */
		hs = createHelpSet(helpsetName);
		hb = hs.createHelpBroker();
		logger.debug("Created HelpBroker successfully");
	}

	/**
	 * Let the user enter a URL for the helpID and store it
	 *
	 * @param comp component to check
	 * @param helpID helpID of the component
	 */
	public static void checkHasURL(Component comp, String helpID) {
		String helpURL;
		// Requires MAPlist to have been built by parseHelpFiles. IDs that are not in it do
		// nothing.
		helpURL = MAPlist.contains(helpID);
		if (helpURL != null) {
			if ((helpURL.equals(BLANKURL))) {
				logger.debug("Checking URL :: helpID has no URL assigned yet : " + helpID);
			} else if (!helpURL.equals(BLANKURL)) {
				logger.debug("Checking URL :: showing ID : " + helpID);
			}
			String componentHelpID = CSH.getHelpIDString(comp);
			CustomDialog dialog = new CustomDialog(Framework.getParentFrame(), componentHelpID, helpURL);
			dialog.setSize(new Dimension(300, 150));
			dialog.setLocationRelativeTo(Framework.getParentFrame());
			dialog.setVisible(true);

			/* Get the text in the Custom Dialog */
			helpURL = dialog.getValidatedText();
			logger.debug("Checking URL :: Entered helpitem URL : " + helpURL);
			// A null result from the dialog means the entry was cancelled, and nothing is stored.
			if (helpURL != null) {
				updateHelpURL(helpID, helpURL);
				// updateHelpURL replaced hb, so the component is registered again with the new
				// broker.
				hb.enableHelpKey(comp, helpID, hs);
			} else {
				logger.debug("Cancelled on entering the helpitem URL");
			}
		}
	}

	/**
	 * A convenience method for locating the help set of a specified name. 
	 *
	 * @param helpsetName Filename of the helpset
	 * @return New HelpSet
	 */
	private static HelpSet createHelpSet(String helpsetName) {

		// Only the URL is cached. The HelpSet is rebuilt on every call so that a rewritten map
		// file is read again. This also assigns the static hs, and after a HelpSetException it
		// returns the previous hs.
		URL helpsetURL = helpsetMap.get(helpsetName);
		if (helpsetURL == null) {
			try {
				File helpsetFile = new File("" + helpsetName);
				helpsetURL = helpsetFile.toURI().toURL();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			logger.debug("helpsetURL = " + helpsetURL);
		}
		try {
			if (helpsetURL != null) {
				helpsetMap.put(helpsetName, helpsetURL);
				/* second argument is null as it is a top level application */
				hs = new HelpSet(null, helpsetURL);
			} else {
				hs = null;
			}
		} catch (HelpSetException ex) {
			ex.printStackTrace();
		}
		return hs;
	}

}
