package com.ralletor.baseapp.properties;

import com.ralletor.afw.Framework;
import com.ralletor.afw.action.MultiLingualAction;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.afw.ui.DefaultKeyTrappingDialog;
import com.ralletor.afw.ui.MultiLingualButton;
import com.ralletor.afw.ui.MultiLingualLabel;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.ToolsetIconButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * Dialog showing properties tabs. Tabs can be registered to 
 * this dialog.
 */
public class PropertiesDialog extends DefaultKeyTrappingDialog implements ActionListener {

  private Logger logger = Logger.getInstanceFor(this);
  private static final int NR_ICONS_PER_ROW = 5;
  /**
   * Created on the first getInstance call and reused for the life of the application. The
   * constructor is private.
   */
  private static PropertiesDialog instance;
  private List<Class<? extends PropertiesTabPane>> registeredTabPanes = new ArrayList<Class<? extends PropertiesTabPane>>();
  /**
   * One instance per registered class, created lazily in getInstanceFor. Cancel clears it, so the
   * next show builds fresh panes from settings and drops unapplied edits.
   */
  private HashMap<Class<? extends PropertiesTabPane>,PropertiesTabPane> createdTabPanes = 
    new HashMap<Class<? extends PropertiesTabPane>,PropertiesTabPane>();

  private JPanel basepanel;
  private JPanel showAllPanel;
  /**
   * Null means no tab is selected: the old layout shows the overview of all tabs, and the new
   * layout shows a prompt.
   */
  private String selectedTab;

  private JButton okButton;
  private JButton cancelButton;
  private JButton applyButton;
  private boolean useNewLayout = false;

  
  private PropertiesDialog() {
    super(Framework.getParentFrame(),MultiLingualManager.translate("baseapp.prefsdlg.title"),false);
  }

  /**
   * Get the singleton instance 
   * @return instance of dialog
   */
  public static PropertiesDialog getInstance() {
    if (instance == null) {
      instance = new PropertiesDialog();
    }
    return instance;
  }
  
  
  
  /**
   * Sets the visibility of the dialog
   * @param isVisible true if dialog must become visible, false otherwise
   */
  @Override
  public void setVisible(boolean isVisible) {
    if (isVisible) {
      logger.debug("Showing dialog");
      // Every show starts at the overview. apply(false) saves and restores the tab around this.
      selectedTab = null;
      redrawUI();
    } else {
      cleanUI();
    }
    // The content is rebuilt, packed and centred before the window becomes visible.
    super.setVisible(isVisible);
  }
  
  
  /**
   * Swap to new layout for the dialog.
   * @param newLayout if true new layout is used, false otherwise. 
   */
  public void setUseNewLayout(boolean newLayout) {
    this.useNewLayout = newLayout;
  }
  

  /**
   * Registers a new properties tab in the dialog.
   * The class given is instantiated when the dialog is shown. It will keep a reference of the created instance. 
   * @param tabClassToRegister tab to register
   */
  public void registerTab(Class<? extends PropertiesTabPane> tabClassToRegister) {
    registeredTabPanes.add(tabClassToRegister);
  }  

  /**
   * Checks if dialog configuration has tabs and if 
   * it makes sense to show the dialog.
   * @return true if registered tabs are available
   */
  public boolean hasTabs() {
    return registeredTabPanes.size() > 0;
  }
  
  
  /**
   * Gets the instance of a properties tab pane for given class, creating it if needed
   * @param tabPaneClass class of the tabpane
   * @return the instance or null if it could not be created
   */
  private PropertiesTabPane getInstanceFor(Class<? extends PropertiesTabPane> tabPaneClass) {
    if (createdTabPanes == null) return null;
    
    PropertiesTabPane tabPane = createdTabPanes.get(tabPaneClass);
    if (tabPane == null) {
      try {
        // Needs an accessible no-argument constructor. On failure the error is logged and null
        // returned. Nothing is cached, so creation is retried on every redraw.
        tabPane  = tabPaneClass.newInstance();
        createdTabPanes.put(tabPaneClass,tabPane);
      } catch (Exception e) {
        logger.error("Failed to create instance of properties tabpane '" + tabPaneClass.getName() + ": " + e.getMessage(),e);
      } 
    }
    return tabPane;
  }
  
  /**
   * Returns all fully instantiated panes for properties.
   * @return {@link List} of instantiated panes (copy)
   */
  private List<PropertiesTabPane> getCreatedTabPanes() {
    // A copy in HashMap order, which is unspecified. Code that needs an order sorts it, as
    // getTabnamesSorted does.
    return new ArrayList<PropertiesTabPane>(createdTabPanes.values());
  }
  
  
  /**
   * Applies the changes made in the individual properties tabs. Will return 
   * true if the changes are applied succesfully. It will retrieve all modified
   * information from all active tabs.
   * @param ok true if OK button was pressed, false if Apply button was pressed. On apply
   * the dialog is redrawn afterwards.
   * @return true if all information was stored successfully, false otherwise
   */
  private boolean apply(boolean ok) {
    // Stops at the first pane that throws. Panes before it have already applied and the rest are
    // skipped. Returning false keeps the dialog open on OK.
    for (PropertiesTabPane tabPane: getCreatedTabPanes()) {
      try {
        tabPane.apply(ok);
      } catch (Exception e) {
        logger.error("Failed to apply settings of " + tabPane.getClass().getName(),e);
        MessageDialog.showErrorDialog(e.getMessage(),this,e);
        return false;
      }
    }
    // Hiding and showing rebuilds every panel. setVisible(true) resets selectedTab to null, so the
    // current tab is saved and reselected afterwards.
    if (!ok) {
      /* force redraw of panels upon apply */
      String currentTab = selectedTab;
      setVisible(false);
      setVisible(true);
      onTabSelected(currentTab);
    }
    return true;
  }
  
  
  /**
   * Something selected in the dialog
   */
  private void onTabSelected(String title) {
    // Null returns to the overview. Otherwise the pane reloads from settings before it is drawn.
    selectedTab = title;
    if (title != null) {
      PropertiesTabPane panel = getTabPane(title); 
      if (panel != null) {
        panel.refreshUI();
      }
    }
    redrawUI();
  }
  
  

  /**
   * Gets the tab with given title
   * @param tabTitle title of tab to get
   * @return the tab or null if not found
   */
  private PropertiesTabPane getTabPane(String tabTitle) {
    for (PropertiesTabPane tabPane: getCreatedTabPanes()) {
      // Matches on the untranslated title key. If two panes share a title, the first one in map
      // order wins.
      if (tabPane.getTitle().equals(tabTitle)) {
        return tabPane;        
      }
    }
    return null;
  }

  
  /**
   * Redraw the UI with dialog panes and components.
   * Can be called when active tab or size of subcomponents
   * change. 
   */
  private void redrawUI() {
    // The base panel is created once and set as content pane. Later redraws only empty it.
    if (basepanel == null) {
      /* new base panel */ 
      basepanel = new JPanel();
      basepanel.setLayout(new BorderLayout());
      setContentPane(basepanel);
    } else {
      /* reuse existing base panel */
      basepanel.removeAll(); 
    }
    
    /* guarantee instances of all tabs */
    for (Class<? extends PropertiesTabPane> pane: registeredTabPanes) {
      // Creates every registered pane before layout so getCreatedTabPanes and getTabnamesSorted
      // see all of them. Panes that fail to instantiate are left out.
      getInstanceFor(pane);
    }
    

    // switch between new and old layout
    if (useNewLayout) {
      doNewLayout();
    } else {
      doOldLayout();
    }
  }
  
  private void doNewLayout() {
    basepanel.setLayout(new BoxLayout(basepanel,BoxLayout.X_AXIS));
    
    JScrollPane sp = new JScrollPane(getMenuButtonsPanel());
    basepanel.add(sp,BorderLayout.WEST);
    
    basepanel.add(getPropertiesPanel(),BorderLayout.SOUTH);
    
    SwingUtilities.updateComponentTreeUI(this);
    pack();
    Framework.getMainWindow().center(this);
  }

  
  
  /**
   * Creates the menu buttons in the left panel.
   * @return panel containing the menu
   */
  private JPanel getMenuButtonsPanel() {
    JPanel menuPanel = new JPanel();
    menuPanel.setLayout(new GridBagLayout());
    int row = 0;
    List<String> tabnames = getTabnamesSorted();
    
    if (tabnames.size() == 0) {
      // Reached when nothing is registered or every pane failed to instantiate.
      JLabel msgNoMenu = new MultiLingualLabel("baseapp.prefsdlg.noprops",JLabel.CENTER);
      msgNoMenu.setAlignmentY(Box.CENTER_ALIGNMENT);
      msgNoMenu.setAlignmentX(Box.CENTER_ALIGNMENT);
      row++;
      menuPanel.add(msgNoMenu,new GridBagConstraints(0,row,1,1,0.,0.,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));
    } else {
      for (int i=0; i<tabnames.size(); i++) {
        PropertiesTabPane propertiesPanel = getTabPane(tabnames.get(i));
        
        // ShowPropertiesAction throws IllegalArgumentException if the pane's icon cannot be
        // loaded, which aborts the redraw.
        ToolsetIconButton button = new ToolsetIconButton(new ShowPropertiesAction(propertiesPanel));
        button.setBackground(Color.WHITE);
        button.setAlignmentX(Box.CENTER_ALIGNMENT);

        JLabel label = new MultiLingualLabel(propertiesPanel.getTitle());
        label.setAlignmentX(Box.CENTER_ALIGNMENT);
        label.setBackground(Color.WHITE);
        
        row++;
        menuPanel.add(button,new GridBagConstraints(0,row,1,1,0.,0.,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(10,10,0,10),0,0));
        row++;
        menuPanel.add(label,new GridBagConstraints(0,row,1,1,0.,0.,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,10,10,10),0,0));
      }
    }

    return menuPanel;
  }

  /**
   * Show the selected properties panel and the button panel
   * @return panel with selected properties and buttons
   */
  private JPanel getPropertiesPanel() {
    JPanel propertiesPanel = new JPanel();
    propertiesPanel.setLayout(new GridBagLayout());
    propertiesPanel.setPreferredSize(new Dimension(850,450));

    int row = 0;
    if (selectedTab == null) {
      JLabel msg = new JLabel(MultiLingualManager.translate("settings.choose.menu"));
      msg.setHorizontalAlignment(JLabel.CENTER);
      row++;
      propertiesPanel.add(msg,new GridBagConstraints(0,row,1,1,1.,1.,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,10),0,0));
    } else {
      PropertiesTabPane tabPane = getTabPane(selectedTab);
      if (tabPane == null) {
        String msgTabNotFound = MultiLingualManager.translate("baseapp.prefsdlg.cannot.find.prefs", selectedTab);
        JLabel msg = new JLabel(msgTabNotFound);
        msg.setHorizontalAlignment(JLabel.CENTER);
        row++;
        propertiesPanel.add(msg,new GridBagConstraints(0,row,1,1,1.,1.,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,10),0,0));
      } else {
        if (tabPane.showHeaderPanel()) {
          PropertiesTabPaneHeader header = new PropertiesTabPaneHeader(tabPane);
          header.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
          header.setTitle(tabPane.getTitle());
          header.setSubtitle(tabPane.getSubtitle());
          row++;
          propertiesPanel.add(header,new GridBagConstraints(0,row,1,1,0.,0.,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(12,12,4,10),0,0));
        }
        row++;
        propertiesPanel.add(tabPane,new GridBagConstraints(0,row,1,1,1.,1.,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,10),0,0));
      }
    }
    
    // The three buttons are created once and re-added on every redraw. Adding a Swing component to
    // a new parent removes it from the old one.
    JPanel panel = createButtonPanel();
    row++;
    propertiesPanel.add(panel,new GridBagConstraints(0,row,1,1,0.,0.,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
    return propertiesPanel;
  }
  
  

  /**
   * Creates the button panel with OK, Cancel and Apply buttons
   * @return panel with buttons
   */
  private JPanel createButtonPanel() {
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(getOKButton());
    buttonPanel.add(getCancelButton());
    buttonPanel.add(getApplyButton());
    return buttonPanel;
  }
  
  private JButton getOKButton() {
    if (okButton == null) {
      okButton = MultiLingualButton.createOKButton();
      okButton.addActionListener(this);
      okButton.setEnabled(true);
      // Set only when the OK button is first created.
      setDefaultButton(okButton);
    }
    return okButton;
  }

  private JButton getCancelButton() {
    if (cancelButton == null) {
      cancelButton = MultiLingualButton.createCancelButton();
      cancelButton.addActionListener(this);
    }
    return cancelButton;
  }

  private JButton getApplyButton() {
    if (applyButton == null) {
      applyButton = MultiLingualButton.createApplyButton();
      applyButton.addActionListener(this);
      applyButton.setEnabled(true);
    }
    return applyButton;
  }

  
  
  /**
   * Redrawing of preferences dialog with old layout
   */
  private void doOldLayout() {
    basepanel.setLayout(new BorderLayout());
    JPanel headerbar = new JPanel();
    headerbar.setLayout(new BoxLayout(headerbar,BoxLayout.Y_AXIS));
    
    {
      JPanel buttonbar = new JPanel();
      buttonbar.setLayout(new BoxLayout(buttonbar,BoxLayout.X_AXIS));
      
      Box entry = new Box(BoxLayout.Y_AXIS);
      ToolsetIconButton button = new ToolsetIconButton("/images/properties.gif");
      button.setBackground(Color.WHITE);
      button.setAlignmentX(Box.CENTER_ALIGNMENT);
      entry.add(button);
      JLabel label = new JLabel(MultiLingualManager.translate("baseapp.prefsdlg.showall"));
      label.setBackground(Color.WHITE);
      label.setAlignmentX(Box.CENTER_ALIGNMENT);
      entry.add(label);
      
      button.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          onTabSelected(null);
        }
      });
      buttonbar.add(entry);
      
      buttonbar.add(Box.createHorizontalGlue());

      headerbar.add(buttonbar);
      headerbar.add(Box.createVerticalStrut(10));
      headerbar.add(new JSeparator());
      headerbar.add(Box.createVerticalStrut(10));
    }
    
    basepanel.add(headerbar, BorderLayout.NORTH);
    
    if (selectedTab == null) {
      
      List<String> tabnames = getTabnamesSorted();
      if (tabnames.size() > 0) {
        showAllPanel = new JPanel();
        showAllPanel.setBackground(Color.WHITE);
        showAllPanel.setOpaque(true);
        showAllPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        showAllPanel.setPreferredSize(new Dimension(650,450));
        showAllPanel.setLayout(new BoxLayout(showAllPanel,BoxLayout.Y_AXIS));
        
        JPanel rowPanel = new JPanel();
        for (int i=0; i<tabnames.size(); i++) {
          // Puts a 20 pixel strut between entries but none before the first. All entries go into
          // one row panel.
          if (rowPanel.getComponentCount() > 0) {
            rowPanel.add(Box.createHorizontalStrut(20));
          }
          PropertiesTabPane panel = getTabPane(tabnames.get(i));
          rowPanel.add(createButtonPanelForPropertiesPanel(panel));
        }
        showAllPanel.add(rowPanel);
        JScrollPane sp = new JScrollPane(showAllPanel);
        basepanel.add(sp,BorderLayout.CENTER);
      } else {
        Box box = new Box(BoxLayout.Y_AXIS); 
        box.setBorder(BorderFactory.createLineBorder(Color.black));
        box.add(Box.createVerticalStrut(50));
        JLabel noPropsLabel = new MultiLingualLabel("baseapp.prefsdlg.noprops",JLabel.CENTER);
        noPropsLabel.setAlignmentY(Box.CENTER_ALIGNMENT);
        noPropsLabel.setAlignmentX(Box.CENTER_ALIGNMENT);
        box.add(noPropsLabel);
        box.add(Box.createVerticalStrut(50));
        
        basepanel.add(box,BorderLayout.CENTER);
      }
    } else {
      JPanel contentPanel = new JPanel();
      contentPanel.setPreferredSize(new Dimension(650,450));
      PropertiesTabPane panel = getTabPane(selectedTab);
      if (panel != null) {
        if (panel.showHeaderPanel()) {
          contentPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
          Box box = new Box(BoxLayout.Y_AXIS);
          PropertiesTabPaneHeader header = new PropertiesTabPaneHeader(panel);
          header.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
          box.add(header);
          header.setTitle(panel.getTitle());
          header.setSubtitle(panel.getSubtitle());
          
          box.add(Box.createVerticalStrut(5));
          box.add(panel);
          box.add(Box.createVerticalStrut(5));
          contentPanel.add(box,BorderLayout.NORTH);
        } else {
          contentPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
          contentPanel.setLayout(new BorderLayout());
          JPanel centerPanel = new JPanel(new BorderLayout());
          centerPanel.add(panel,BorderLayout.NORTH);
          contentPanel.add(centerPanel,BorderLayout.CENTER);
          
        }
      }
      else {
        String s = MultiLingualManager.translate("baseapp.prefsdlg.cannot.find.prefs",selectedTab);
        contentPanel.add(new JLabel(s));
      }
      basepanel.add(contentPanel,BorderLayout.CENTER);
    }
      
    basepanel.add(createButtonPanel(),BorderLayout.SOUTH);
    
    // Refreshes look and feel on the rebuilt tree before pack computes the size.
    SwingUtilities.updateComponentTreeUI(this);
    this.pack();
    Framework.getMainWindow().center(this);
  }
  


  
  /**
   * Gets the active tabnames in sorted order based on translations.
   * @return tabnames sorted list of untranslated tab labels to display
   */
  private List<String> getTabnamesSorted() {
    
    List<String> translations = new ArrayList<String>();
    List<String> keys = new ArrayList<String>();
    
    for (PropertiesTabPane p: getCreatedTabPanes()) {
      String key = p.getTitle();
      String trans = MultiLingualManager.translate(key);
      // Sorts by trimmed, upper-cased translation. A new name is inserted before the first
      // strictly greater one, so names with equal translations keep their map order. Example:
      // ["ALPHA","MAIL"] plus "GENERAL" gives index 1 and ["ALPHA","GENERAL","MAIL"].
      trans = trans.trim().toUpperCase();
      int index = -1;
      int x = 0;
      for (x=0; index == -1 && x < translations.size(); x++) {
        String s = translations.get(x);
        if (s.compareTo(trans) > 0) {
          index = x;
        }
      }
      // No greater name was found, and the loop ended with x equal to the list size, so the name
      // is appended.
      if (index == -1) {
        index = x;
      }
      translations.add(index,trans);
      // Kept parallel to translations, so the returned keys follow the translated order.
      keys.add(index,key);
    }
    return keys;
  }
    

  
  /**
   * De-initialize the GUI by removing all components from the base panel.
   */
  private void cleanUI() {
    if (basepanel != null) {
      basepanel.removeAll();
    }
  }
  

    
  private Box createButtonPanelForPropertiesPanel(PropertiesTabPane propsPanel) {
    Box entry = new Box(BoxLayout.Y_AXIS);
    entry.setBackground(Color.WHITE);
    ToolsetIconButton button = new ToolsetIconButton(new ShowPropertiesAction(propsPanel));
    button.setBackground(Color.WHITE);
    button.setAlignmentX(Box.CENTER_ALIGNMENT);
    JLabel label = new MultiLingualLabel(propsPanel.getTitle());
    label.setAlignmentX(Box.CENTER_ALIGNMENT);
    label.setBackground(Color.WHITE);
    if (useNewLayout) {
      entry.add(button);
      entry.add(label);
      JLabel dummy = new JLabel(" ");
      entry.add(dummy);
    } else {
      entry.add(button);
      // The old layout places the label above the button by inserting it at index 0. The new
      // layout puts it below, followed by a blank spacer label.
      entry.add(label,0);
    }
    return entry;
  }
  

  
  /**
   * process button actions
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      if (apply(true)) {
        closeDlg();
      }
    } else if (e.getSource() == cancelButton) {
      // Drops all pane instances so unapplied edits are lost. The next show recreates the panes.
      createdTabPanes.clear();
      closeDlg();      
    } else if (e.getSource() == applyButton) {
      // The result is ignored. The dialog stays open whether or not apply succeeded.
      apply(false);
    }
  }
  
  
  /**
   * Action for showing the properties panels
   */
  class ShowPropertiesAction extends MultiLingualAction {
    
    

    private PropertiesTabPane pane;

    ShowPropertiesAction(PropertiesTabPane pane) {
      super(pane.getTitle());
      this.pane = pane;
      setTooltipString(pane.getTooltip());
      ImageIcon icon = ImageLoader.getImageIcon(pane.getIconPath());
      if (icon==null) {
        // Fails at construction rather than showing a button without an icon.
        throw new IllegalArgumentException("Cannot load props icon from path: '" + pane.getIconPath() + "'");
      }
      setIcon(icon);
    }

    public void actionPerformed(ActionEvent e) {
      // Selection is by title key, resolved again through getTabPane.
      onTabSelected(pane.getTitle());
    }
    
    
    
  }  
  

  
}
