/*
 * Builds the appearance tab of the properties dialog, where the user picks the interface language,
 * a look and feel with an optional theme, and an optional specific font. The constructor lays out
 * and fills the combo boxes in initUI, then refreshUI selects the entries that match the current
 * Settings and the active look and feel. Choosing a look and feel rebuilds the theme combo through
 * updateLfSubSelection, which lists theme files from a folder for two look-and-feel classes. apply
 * compares the widgets with Settings and stores any differences. After a look-and-feel or font
 * change it asks whether to shut the framework down or apply the look and feel at once.
 */
package com.ralletor.baseapp.settings;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.Language;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.afw.multilingual.translator.Translator;
import com.ralletor.afw.ui.MainWindow;
import com.ralletor.afw.ui.MultiLingualCheckBox;
import com.ralletor.afw.ui.MultiLingualLabel;
import com.ralletor.baseapp.properties.PropertiesDialog;
import com.ralletor.baseapp.properties.PropertiesTabPane;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.util.ui.ToolsetEntryPanel;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class AppearanceSettingsPanel extends PropertiesTabPane {
	/**
	 * Holds translated language names; apply maps the selected text back to a Language by
	 * translating each language name again.
	 */
	private JComboBox				languageSelection;
	private JComboBox				lfSelection;
	/**
	 * Holds theme names for the chosen look and feel, which are file names with the theme
	 * extension cut off; it is disabled when that look and feel has no theme folder.
	 */
	private JComboBox				lfSubSelection;
	private JComboBox				lfFontSelection;
	/**
	 * Enables lfFontSelection when checked; apply saves its state as a yes/no setting.
	 */
	private JCheckBox				cbSpecificFont;

	
	public AppearanceSettingsPanel() {
		super("baseapp.prefspanel.appear.title",
			  "baseapp.prefspanel.appear.tt",
			  "/images/appearance_pref.gif");
		setSubtitle(Translator.tr_nc("appearance.subtitle.text", new String[0]));
		
	 	// initUI must run first, because refreshUI selects items in the combos that initUI creates
	 	// and fills.
	 	initUI();
	 	refreshUI();
	}

	
	private void initUI() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(new TitledBorder(MultiLingualManager.translate("baseapp.prefspanel.appear.label")));
		
		languageSelection = new JComboBox();
		lfSelection = new JComboBox(); 
		// Registered before the look-and-feel names are added, so later selection changes rebuild
		// the theme list, including the ones made by refreshUI.
		lfSelection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateLfSubSelection();
			}
		});
		
		lfSubSelection = new JComboBox();

        cbSpecificFont = new MultiLingualCheckBox("baseapp.prefspanel.appear.font.specific");
        // This listener reads lfFontSelection, which is created below; it only runs on a click,
        // after construction has finished.
        cbSpecificFont.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                lfFontSelection.setEnabled(cbSpecificFont.isSelected());
            }
        });
		
		lfFontSelection = new JComboBox(getAllAvailableFonts());
		
		ToolsetEntryPanel panel = new ToolsetEntryPanel();
	    panel.add(new MultiLingualLabel("baseapp.prefspanel.appear.language")); 
	    panel.add(languageSelection);
	    
	    panel.add(new MultiLingualLabel("baseapp.prefspanel.appear.L&F")); 
	    panel.add(lfSelection);
	    panel.add(new JLabel("")); 
	    panel.add(lfSubSelection);
	    panel.add(cbSpecificFont);
	    panel.add(lfFontSelection);
	    add(panel);
	    
	    add(Box.createVerticalGlue());
	    
	    // Items keep the order of getLanguages, and the combo stores the translations, not the
	    // language names.
	    Language[] languages = MultiLingualManager.getInstance().getLanguages();
	    for (int i=0; i<languages.length; i++) {
	    	languageSelection.addItem(MultiLingualManager.translate(languages[i].getName()));
	    }
	    
	    List<String> lafs = MainWindow.getLFAvailableNames(true);
	    for (String lafName : lafs) {
	    	lfSelection.addItem(lafName);	
	    }
	    
        // Apply the look and feel stored in the settings
        final String currentSetLafTheme = Settings.getInstance().getSetting(BaseApplicationSettingsParser.LOOK_AND_FEEL_THEME);
		final String currentSetLaf = Settings.getInstance().getSetting(BaseApplicationSettingsParser.LOOK_AND_FEEL);

	    // Sets the stored look and feel on the main window when one is stored; a failure is only
	    // printed, so the panel still opens with whatever look and feel is active.
	    if (currentSetLaf != null) {
	    	try {
				Framework.getMainWindow().setLookAndFeel(currentSetLaf, currentSetLafTheme);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	    }
	 }
	
	
	@Override
	public void apply(boolean ok) throws Exception {
		// Set by a look-and-feel, theme or font change, and decides whether the restart prompt
		// appears at the end.
		boolean lafChanged = false;
		
		/* Change the set language as required */
		Language lan = MultiLingualManager.getInstance().getSelectedLanguage();
		String transLan = MultiLingualManager.translate(lan.getName());
		// Compares translated names, since the combo shows translations; the loop does not stop at
		// the first match, so two languages with the same translation would each store the setting
		// and show the notice.
		if (!transLan.equals(languageSelection.getSelectedItem())) {
			Language[] lans = MultiLingualManager.getInstance().getLanguages();
			for (int i=0; i<lans.length; i++) {
				String tl = MultiLingualManager.translate(lans[i].getName());
				if (tl.equals(languageSelection.getSelectedItem())) {
					// Stores the untranslated language name rather than the combo text; the
					// selected language in MultiLingualManager is not changed here.
					Settings.getInstance().setSetting(BaseApplicationSettingsParser.LANGUAGE, lans[i].getName());
					MessageDialog dlg = MessageDialog.createInfoDialog("baseapp.prefspanel.appear.warn.language", PropertiesDialog.getInstance());
					dlg.setModal(true);
					dlg.setVisible(true);
				}
			}
		}
		
		/* Change the LAF as required */
        // get current settings
        String currentSetLafTheme = Settings.getInstance().getSetting(BaseApplicationSettingsParser.LOOK_AND_FEEL_THEME);
		String currentSetLaf = Settings.getInstance().getSetting(BaseApplicationSettingsParser.LOOK_AND_FEEL);
		
		// Get selected L&F 
		String selLafName = (String)lfSelection.getSelectedItem();
		// The setting holds the class name while the combo shows display names; getLFClassname
		// maps one to the other.
		String selLafClass = MainWindow.getLFClassname(selLafName);
		
		String selLafTheme = (String)lfSubSelection.getSelectedItem();
		// Nulls become "" so an unset stored theme equals an empty or disabled theme combo. For
		// example, with stored class X, no stored theme, X selected and no theme selected, ""
		// equals "" and nothing is written.
		if (selLafTheme == null)
			selLafTheme = "";
		
		if (currentSetLafTheme == null)
			currentSetLafTheme = "";
			
		if (currentSetLaf == null)
			currentSetLaf = "";

		if (!selLafClass.equals(currentSetLaf) || !selLafTheme.equals(currentSetLafTheme)) {
			Settings.getInstance().setSetting(BaseApplicationSettingsParser.LOOK_AND_FEEL, selLafClass);
			Settings.getInstance().setSetting(BaseApplicationSettingsParser.LOOK_AND_FEEL_THEME, selLafTheme);
			lafChanged = true;
		}
		
		boolean useSpecFont = cbSpecificFont.isSelected();
		// The stored flag is compared with the checkbox, and a change to it alone also triggers
		// the prompt.
		boolean spec = Settings.getInstance().getSettingAsBoolean(BaseApplicationSettingsParser.LF_FONT_USE_SPECIFIC);
		if (useSpecFont != spec) {
            Settings.getInstance().setSettingAsYesNo(BaseApplicationSettingsParser.LF_FONT_USE_SPECIFIC, useSpecFont);
            lafChanged = true;
		}
		
		String fontName = (String)lfFontSelection.getSelectedItem();
        String currFontName = Settings.getInstance().getSetting(BaseApplicationSettingsParser.LF_FONT_NAME);
        // The font name is written whenever it differs, even while the box is unchecked. It only
        // triggers the prompt when a name was stored before, so saving a name for the first time
        // is silent.
        if (!fontName.equals(currFontName)) {
    		Settings.getInstance().setSetting(BaseApplicationSettingsParser.LF_FONT_NAME, fontName);
            if (currFontName != null) {
                lafChanged = true;
            }
        }

		if (lafChanged) {
			MessageDialog dlg = MessageDialog.createConfirmDialog("baseapp.prefspanel.appear.warn.laf", PropertiesDialog.getInstance());
			dlg.setModal(true);
			dlg.setVisible(true);
			
			// Yes calls shutdown(true); any other button applies the selected look and feel and
			// theme at once, and the settings stay as written above.
			int pressed = dlg.getButtonPressed();
			if (pressed == MessageDialog.BUTTON_YES) {
				Framework.getInstance().shutdown(true);
			} else {
				Framework.getMainWindow().setLookAndFeel(selLafClass, selLafTheme);
			}
		}
	}

	
	@Override
	public void refreshUI() {
		Language lan = MultiLingualManager.getInstance().getSelectedLanguage();
		languageSelection.setSelectedItem(MultiLingualManager.translate(lan.getName()));
		
		// Class name of the look and feel that UIManager actually has installed, which may differ
		// from the stored one.
		String currentLaf = UIManager.getLookAndFeel().getClass().getName();
		String currentSelectedLaf = Settings.getInstance().getSetting(BaseApplicationSettingsParser.LOOK_AND_FEEL);
		String currentSelectedLafTheme = Settings.getInstance().getSetting(BaseApplicationSettingsParser.LOOK_AND_FEEL_THEME);
		
		String showLaf = currentSelectedLaf;
		// Example: no stored setting and active class X makes showLaf X and stores X, so apply
		// later compares against X instead of an empty value.
		if (!currentLaf.equals(currentSelectedLaf)) {
			// Show the real L&F instead of the setting
			showLaf = currentLaf;
			
			// If there was no previous setting save the current L&F
			if (currentSelectedLaf == null)
				Settings.getInstance().setSetting(BaseApplicationSettingsParser.LOOK_AND_FEEL, currentLaf);
		}
		
		List<String> lafs = MainWindow.getLFAvailableNames(false);
		
		// Matches by class name because the combo holds display names. Selecting an item fires the
		// listener, which rebuilds the themes, so the stored theme must be selected after this
		// loop.
		for (String lafName : lafs) {
			String cn = MainWindow.getLFClassname(lafName); 
			if (cn.equals(showLaf)) {
				lfSelection.setSelectedItem(lafName);
				break;
			}
		}
		
		// Select the stored theme, if any
		if (currentSelectedLafTheme!=null && currentSelectedLafTheme.length()>0)
			lfSubSelection.setSelectedItem(currentSelectedLafTheme);

        boolean useSpecFont = Settings.getInstance().getSettingAsBoolean(BaseApplicationSettingsParser.LF_FONT_USE_SPECIFIC);
        cbSpecificFont.setSelected(useSpecFont);
        // The font combo is usable only while the box is checked, the same rule the checkbox
        // listener keeps.
        lfFontSelection.setEnabled(useSpecFont);
        
        String fName = Settings.getInstance().getSetting(BaseApplicationSettingsParser.LF_FONT_NAME);
        // Without a stored specific font, the combo shows the family of this panel's own font; a
        // name that is not in the list leaves a non-editable combo's selection unchanged.
        if (useSpecFont && fName != null) {
            lfFontSelection.setSelectedItem(fName);
        } else {                
            Font f = getFont();
            if (f != null) {
                fName = f.getFamily();
                lfFontSelection.setSelectedItem(fName);
            }
        }
	}
	
	
	@Override
	public boolean showHeaderPanel() {
		return true;
	}
	
	/**
	 * Returns a Vector because JComboBox accepts one directly; it holds the local family names in
	 * the order the graphics environment returns them.
	 */
	public Vector<String> getAllAvailableFonts() {
	    GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    String envfonts[] = gEnv.getAvailableFontFamilyNames();
	    Vector<String> vector = new Vector<String>();

	    for(int i=0; i < envfonts.length; i++) {
	       vector.addElement(envfonts[i]);
	    }
	    return vector;
	}
	
	private void updateLfSubSelection() {
		// Old themes are cleared first, so a look and feel without themes ends with an empty,
		// disabled combo.
		lfSubSelection.removeAllItems();
		
		String selectedLAF = (String)lfSelection.getSelectedItem();
		
		// Only these two look-and-feel classes get a theme folder; any other class disables the
		// combo.
		if ("de.muntjak.tinylookandfeel.TinyLookAndFeel".equals(MainWindow.getLFClassname(selectedLAF))) {
			updateThemes(MainWindow.TinyLAFFolder, ".theme");
		} else if ("com.nilo.plaf.nimrod.NimRODLookAndFeel".equals(MainWindow.getLFClassname(selectedLAF))) {
			updateThemes(MainWindow.NimRODFolder, ".theme");
		} else {
			lfSubSelection.setEnabled(false);
		}	
	}
	
	private void updateThemes(String searchPath, String extension) {
		File path = new File(searchPath);
		// File.list returns null when the folder is missing or unreadable, which disables the
		// combo; an empty folder gives an empty combo that is still enabled.
		String[] fileList = path.list(new ThemeFilter(extension));
		
		if (fileList != null) {
			for (String file : fileList) {
				// Cuts each name at the first ".theme", so "Ocean.theme" gives "Ocean"; a name
				// starting with ".theme" gives offset 0 and is skipped.
				int offset = file.indexOf(".theme");
				if (offset > 0) {
					lfSubSelection.addItem(file.substring(0, offset));
				}
			}
			lfSubSelection.setEnabled(true);
		} else {
			lfSubSelection.setEnabled(false);
		}
	}
}
