package com.ralletor.baseapp.util;

import com.ralletor.afw.multilingual.MultiLingualManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * A JTextPane extension that supports styles.
 */
public class GPTextPane extends JPanel {

    protected static final String NORMAL = "normal"; //$NON-NLS-1$
    protected static final String TITLE = "title"; //$NON-NLS-1$
    protected static final String SUBTITLE = "subtitle"; //$NON-NLS-1$

    /**
     * The style names createStyledDocument registers unless supportedStyles is changed.
     */
    protected static final String[] DEFAULT_STYLES = {
            NORMAL, TITLE, SUBTITLE};

    /**
     * initStyle configures only NORMAL, TITLE and SUBTITLE; other names here get the default style
     * unchanged.
     */
    private String[] supportedStyles = DEFAULT_STYLES;

    // model
    private StyleContext styleContext;

    private DefaultStyledDocument document;

    /**
     * Style name to Style, filled once by createStyledDocument and looked up by appendText.
     */
    private HashMap<String, Style> styles = new HashMap<String, Style>();

    // view
    private String titleText;

    private String subtitleText;

    private JTextPane pane;

    /**
     * Constructor for GPTextPane.
     */
    public GPTextPane() {
        initUI();
    }

    /**
     * Initialise UI components
     */
    private void initUI() {

        setLayout(new BorderLayout());

        createStyledDocument();

        // The pane is created after createStyledDocument because it is built on that document.
        pane = new JTextPane(document);
        pane.setBorder(null);
        pane.setDragEnabled(true);
        pane.setEditable(false);

        add(pane, BorderLayout.CENTER);
    }

    /**
     * Clears all text
     */
    public void clear() {

        // Exceptions are ignored, so clearing an empty document is harmless.
        try {
            document.remove(0, document.getLength());
            pane.setCaretPosition(0);
        } catch (Exception e) {
            //not bothered
        }

        repaint();
        updateUI();

    }

    /**
     * Append a line of text ending with a linefeed character using a specific style
     *
     * @param	msg		the line of text
     * @param	style	the style to use
     */
    public void appendText(String msg, String style) {
        Style textStyle = styles.get(style);

        try {
            // Each call adds exactly one line: the message is translated and then ends with a
            // linefeed.
            String txt = MultiLingualManager.translate(msg);
            int docLength = document.getLength();
            document.insertString(docLength, txt + "\n", textStyle); //$NON-NLS-1$
        } catch (BadLocationException e) {/*a message is lost -> ignored*/}

        // Keeps the caret after the last appended line.
        pane.setCaretPosition(document.getLength());
    }

    /**
     * Sets the whole text for a specific style and clears existing text.
     * Text is finished by a linefeed character
     *
     * @param	msg			the line of text
     * @param	style		the style to use
     */
    public void setText(String msg, String style) {
        clear();
        appendText(msg, style);
    }

    /**
     * Build model for GPTextPane.
     */
    protected void createStyledDocument() {

        // The model is built only once; a later call keeps the existing document and styles.
        if (styleContext != null && document != null)
            return;

        styleContext = new StyleContext();

        document = new DefaultStyledDocument(styleContext);
        // Every style's parent is the default style, so any attribute a style does not set is
        // taken from it.
        Style defStyle = styleContext.getStyle(StyleContext.DEFAULT_STYLE);

        for (int i = 0; i < supportedStyles.length; i++) {
            Style style = styleContext.addStyle(supportedStyles[i], defStyle);
            initStyle(supportedStyles[i], style);

            styles.put(supportedStyles[i], style);
        }
    }

    /**
     * Sets the font and color attributes of the given style.
     */
    protected void initStyle(String id, Style style) {
        if (NORMAL.equals(id)) {
            // NORMAL takes font and color from a fresh JLabel, so it follows the current look and
            // feel.
            JLabel label = new JLabel();
            StyleConstants.setFontFamily(style, label.getFont().getName());
            StyleConstants.setForeground(style, label.getForeground());
            StyleConstants.setFontSize(style, label.getFont().getSize());
        } else if (TITLE.equals(id)) {
            StyleConstants.setFontFamily(style, "Verdana"); //$NON-NLS-1$
            StyleConstants.setForeground(style, Color.black);
            StyleConstants.setFontSize(style, 14);
            StyleConstants.setBold(style, true);
        } else if (SUBTITLE.equals(id)) {
            StyleConstants.setFontFamily(style, "Verdana"); //$NON-NLS-1$
            StyleConstants.setForeground(style, Color.black);
            StyleConstants.setFontSize(style, 10);
        }
    }

    /**
     * Set the opaque property of this panel and the containing pane.
     */
    @Override
    public void setOpaque(boolean isOpaque) {
        super.setOpaque(isOpaque);
        // pane is null until initUI runs, so calls made before that reach only the panel.
        if (pane != null)
            pane.setOpaque(isOpaque);
    }

}
