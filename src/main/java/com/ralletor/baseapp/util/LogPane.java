package com.ralletor.baseapp.util;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.util.ui.cleanable.CleanablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Read-only styled log view with an optional length limit and a popup menu for clearing the text.
 */
public class LogPane extends JPanel implements CleanablePanel {

    private static final long serialVersionUID = 8043841186025175454L;

    public static final String NORMAL = "normal"; //$NON-NLS-1$

    public static final String WARNING = "warning"; //$NON-NLS-1$

    public static final String ERROR = "error"; //$NON-NLS-1$

    public static final String FATAL = "fatal"; //$NON-NLS-1$

    public static final String DEBUG = "debug"; //$NON-NLS-1$

    public static final String NORMAL_EMPHASIZED = "normal.emphasized"; //$NON-NLS-1$

    private static final Logger logger = Logger.getInstanceFor(LogPane.class);

    // view
    private JTextPane pane;

    private StyleContext styleContext;

    private DefaultStyledDocument document;

    private HashMap<String, Style> styles = new HashMap<String, Style>();

    private JPopupMenu popupMenu;

    boolean isPopupMenuEnabled = false;

    /**
     * Zero or negative means no limit. With a positive limit, the whole text is removed before an
     * append once it has grown past the limit. For example, with 1000 and a text of 1005
     * characters, the next message starts at position 0. The check runs before inserting, so the
     * text can exceed the limit by one message.
     */
    private int maxLengthDoc = -1; // default is no text restriction

    /**
     * Constructor
     */
    public LogPane() {
        initUI();

        // default, give a size to the component
        setPreferredSize(new Dimension(800, 200));
    }

    /**
     * Constructor
     */
    public LogPane(int maxLength) {

        maxLengthDoc = maxLength;

        initUI();

        // default, give a size to the component
        setPreferredSize(new Dimension(800, 200));
    }

    /**
     * Initialise UI components
     */
    private void initUI() {

        setLayout(new BorderLayout());

        createStyledDocument();

        pane = new JTextPane(document);
        pane.setDragEnabled(true);
        pane.setEditable(false);
        pane.setCaretPosition(0);

        JScrollPane sp = new JScrollPane(pane);
        add(sp, BorderLayout.CENTER);

        // The listener checks the flag on every mouse event, so disablePopupMenu takes effect at
        // any time.
        enablePopupMenu();
        addPopupMenu();
    }

    /**
     * enables the popupMenu for the LogPane
     */
    public void enablePopupMenu() {
        isPopupMenuEnabled = true;
    }

    /**
     * disables the popupMenu for the LogPane
     */
    public void disablePopupMenu() {
        isPopupMenuEnabled = false;
    }

    /**
     * adds a popupMenu to the LogPane
     */
    private void addPopupMenu() {

        popupMenu = new JPopupMenu();

        JMenuItem menuItem = new JMenuItem("Clear log text"); //$NON-NLS-1$
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearMessages();
            }
        });
        popupMenu.add(menuItem);

        MouseListener popupMenuListener = new MouseAdapter() {
            // Both press and release are checked because the popup trigger arrives on different
            // events on different platforms.
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }

            private void maybeShowPopup(MouseEvent e) {
                if (isPopupMenuEnabled) {
                    if (e.isPopupTrigger()) {
                        popupMenu.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            }
        };
        pane.addMouseListener(popupMenuListener);
    }

    /**
     * Build model for LogPane.
     */
    protected void createStyledDocument() {
        // Unlike GPTextPane, this always builds a new context and document and re-registers all
        // names.
        styleContext = new StyleContext();

        document = new DefaultStyledDocument(styleContext);
        Style defStyle = styleContext.getStyle(StyleContext.DEFAULT_STYLE);

        // normal
        Style style = styleContext.addStyle(NORMAL, defStyle);
        StyleConstants.setForeground(style, Color.black);
        // Registered through the public addStyle, so a caller can replace a built-in style by
        // using its name.
        addStyle(NORMAL, style);

        // warning
        style = styleContext.addStyle(WARNING, defStyle);
        StyleConstants.setForeground(style, Color.magenta);
        addStyle(WARNING, style);

        // error
        style = styleContext.addStyle(ERROR, defStyle);
        StyleConstants.setForeground(style, Color.red);
        addStyle(ERROR, style);

        // fatal
        style = styleContext.addStyle(FATAL, defStyle);
        StyleConstants.setBold(style, true);
        StyleConstants.setForeground(style, Color.white);
        StyleConstants.setBackground(style, Color.red);
        addStyle(FATAL, style);

        // debug
        style = styleContext.addStyle(DEBUG, defStyle);
        StyleConstants.setForeground(style, Color.GRAY);
        addStyle(DEBUG, style);

        // normal emphasized
        style = styleContext.addStyle(NORMAL_EMPHASIZED, defStyle);
        StyleConstants.setForeground(style, Color.black);
        StyleConstants.setBold(style, true);
        addStyle(NORMAL_EMPHASIZED, style);
    }

    /**
     * Adds a style by name
     *
     * @param name name of the style
     * @param style the style
     */
    public void addStyle(String name, Style style) {
        // A name already present is replaced.
        styles.put(name, style);
    }

    /**
     * Clear all messages
     */
    public void clearMessages() {
        // Clears the text but keeps the registered styles.
        pane.setText(""); //$NON-NLS-1$
    }

    /**
     * Appends a message
     *
     * @param msg the text to display
     * @param style the style to use
     */
    public void appendMessage(String msg, String style) {

        try {
            int docLength = document.getLength();

            if (maxLengthDoc > 0) {
                // check if we are above the maximum document length
                if (docLength > maxLengthDoc) {
                    // clear the complete content
                    document.remove(0, docLength);
                    docLength = 0;
                }
            }

            // Inserting at the current length appends at the end.
            insertMessage(msg, style, docLength);
        } catch (BadLocationException e) {
            logger.error("Error adding message to info panel", e); //$NON-NLS-1$
        }
    }

    /**
     * Inserts a message at a specific position
     *
     * @param msg the text to display
     * @param style the style to use
     * @param pos the position where to insert the message
     */
    public void insertMessage(String msg, String style, int pos) {

        Style textStyle = styles.get(style);

        // Unknown names fall back to NORMAL and are only logged at debug level.
        if (textStyle == null) {
            logger.debug("No such style: " + style + ". Using default."); //$NON-NLS-1$ //$NON-NLS-2$
            textStyle = styles.get(NORMAL);
        }

        try {
            String txt = MultiLingualManager.translate(msg);
            // The message is translated and ends with a linefeed, so each call adds one line.
            document.insertString(pos, txt + "\n", textStyle); //$NON-NLS-1$
        } catch (BadLocationException e) {
            logger.error("Error adding message to info panel", e); //$NON-NLS-1$
        }

        // The caret moves to the start of the inserted message, which scrolls that line into view.
        pane.setCaretPosition(pos);
    }

    /**
     * Appends an error message
     *
     * @param msg the text to display
     */
    public void appendErrorMessage(String msg) {
        appendMessage(msg, ERROR);
    }

    /**
     * Appends a fatal error message
     *
     * @param msg the text to display
     */
    public void appendFatalErrorMessage(String msg) {
        appendMessage(msg, FATAL);
    }

    /**
     * Appends a warning message
     *
     * @param msg the text to display
     */
    public void appendWarningMessage(String msg) {
        appendMessage(msg, WARNING);
    }

    /**
     * Appends a normal message
     *
     * @param msg the text to display
     */
    public void appendNormalMessage(String msg) {
        appendNormalMessage(msg, false);
    }

    /**
     * Appends a normal message
     *
     * @param msg the text to display
     * @param emphasized is text emphasized
     */
    public void appendNormalMessage(String msg, boolean emphasized) {
        if (emphasized) {
            appendMessage(msg, LogPane.NORMAL_EMPHASIZED);
        } else {
            appendMessage(msg, NORMAL);
        }
    }

    /**
     * Appends a debug message
     *
     * @param msg the text to display
     */
    public void appendDebugMessage(String msg) {
        appendMessage(msg, DEBUG);
    }

    /**
     * Returns the names of the registered styles.
     */
    public List<String> getStyles() {
        // Returns a copy, in no defined order, so callers cannot change the registered styles
        // through it.
        return new ArrayList<String>(styles.keySet());
    }

    /**
     * does clean-up jobs.
     */
    public void cleanUp() {
        // Drops the style map and the pane reference; the document is kept.
        styles.clear();
        pane = null;

    }

}
