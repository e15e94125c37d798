/*
 * Renders a title and a subtitle as styled text in a text pane, translating each through
 * MultiLingualManager before appending it. Each constructor and setter stores the new text and
 * then rebuilds the whole content through updateHeader, so the latest values replace what was
 * shown and nothing is appended twice.
 */
package com.ralletor.baseapp.properties;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.baseapp.util.GPTextPane;

import java.awt.Dimension;

/**
 * Header showing the translated title and subtitle of a properties tab pane.
 *
 *
 */
public class PropertiesTabPaneHeader extends GPTextPane {

  /** Logger */
  private Logger logger = Logger.getInstanceFor(this);

  /** Title */
  private String titleText;

  /** Subtitle */
  private String subtitleText;

  /**
   * Constructor
   * 
   */
  public PropertiesTabPaneHeader() {
    this(null, null);
  }

  /**
   * Constructor
   * 
   */
  public PropertiesTabPaneHeader(PropertiesTabPane pane) {
    // Reads the pane's package-private getters, so a null pane throws NullPointerException before
    // any text is stored.
    this(pane.getTitle(), pane.getSubtitle());
  }

  /**
   * Constructor
   * 
   */
  public PropertiesTabPaneHeader(String title, String subTitle) {
    this.titleText = title;
    this.subtitleText = subTitle;
    this.setPreferredSize(new Dimension(500, 96));
    updateHeader();
  }

  /**
   * Sets the title.
   * 
   * @param value
   *          Title
   */
  public void setTitle(String value) {
    this.titleText = value;
    updateHeader();
  }

  /**
   * Sets the subtitle.
   * 
   * @param value
   *          Subtitle
   */
  public void setSubtitle(String value) {
    this.subtitleText = value;
    updateHeader();
  }

  /**
   * Clearing first makes every rebuild start from empty content, and a null title or subtitle is
   * simply skipped. Any exception from translating or appending is only logged at debug level,
   * which leaves whatever text was appended up to that point.
   */
  private void updateHeader() {
    this.clear();
    try {
      if (titleText != null) {
        String translatedTitle = MultiLingualManager.translate(titleText);
        this.appendText(translatedTitle, "title");
        this.appendText("", "title");
      }
      if (subtitleText != null) {
        String translatedSubtitle = MultiLingualManager.translate(subtitleText);
        this.appendText(translatedSubtitle, "subtitle");
      }
    }
    catch (Exception e) {
      logger.debug("Exception while updating header.");
    }
    this.repaint();
    this.updateUI();
  }
}
// EOC
