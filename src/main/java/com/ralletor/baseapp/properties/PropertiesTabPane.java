package com.ralletor.baseapp.properties;

import javax.swing.JPanel;

/**
 * Properties Panel Base Class.
 *
 *
 */
public abstract class PropertiesTabPane extends JPanel {
  /** Title */
  private String title;

  /** Subtitle */
  private String subtitle;

  /** Tooltip */
  private String tooltip;

  /** Iconpath */
  private String iconpath = "/images/properties.gif";

  /**
   * Constructor. The default icon path is kept when <code>iconpath</code> is null.
   *
   */
  protected PropertiesTabPane(String title, String tooltip, String iconpath) {
    // The subtitle is not a constructor argument, so it stays null until setSubtitle is called,
    // and a header built from this pane then shows no subtitle.
    this.title = title;
    this.tooltip = tooltip;
    // Only null keeps the default "/images/properties.gif"; any other value replaces it, including
    // an empty string.
    if (iconpath != null) {
      this.iconpath = iconpath;
    }
  }

  /**
   * Returns the title.
   *
   * @return the title.
   */
  String getTitle() {
    // The getters are package-private, so only classes in this package, such as
    // PropertiesTabPaneHeader, can read them.
    return title;
  }

  /**
   * Sets the title.
   *
   * @param value
   *          Title
   */
  protected void setTitle(String value) {
    title = value;
  }

  /**
   * Returns the tooltip.
   *
   * @return the tooltip.
   */
  String getTooltip() {
    return tooltip;
  }

  /**
   * Sets the tooltip.
   *
   * @param value
   *          Tooltip
   */
  protected void setTooltip(String value) {
    tooltip = value;
  }

  /**
   * Returns the iconpath.
   *
   * @return the iconpath.
   */
  String getIconPath() {
    return iconpath;
  }

  /**
   * Sets the iconpath.
   *
   * @param value
   *          Iconpath
   */
  protected void setIconPath(String value) {
    // Unlike the constructor, this has no null check, so passing null clears the path instead of
    // restoring the default.
    iconpath = value;
  }

  /**
   * Returns the subtitle.
   *
   * @return the subtitle.
   */
  String getSubtitle() {
    return subtitle;
  }

  /**
   * Sets the subtitle.
   *
   * @param value
   *          Subtitle
   */
  protected void setSubtitle(String value) {
    subtitle = value;
  }

  /**
   * Determine if the Property Tab Panel shows a header.
   *
   * @return true if the header panel is shown.
   */
  public boolean showHeaderPanel() {
    // Defaults to no header; a subclass overrides this to return true when it wants one.
    return false;
  }

  /**
   * Update UI elements.
   */
  public abstract void refreshUI();

  /**
   * Apply changes and optionally save them.
   *
   * @param save
   *          If this value is true, changes have to be saved.
   * @throws Exception
   *           If any error occurs upon applying these options.
   */
  public abstract void apply(boolean save) throws Exception;

}
