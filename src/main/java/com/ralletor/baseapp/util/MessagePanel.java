package com.ralletor.baseapp.util;

import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.util.ui.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A panel to display messages.
 */
public class MessagePanel extends JPanel
{
	/** Required since this is a Swing component. *
	 */
	private static final long serialVersionUID = -3422380370645998870L;

	/** Logger to be used for this class. */
	private static final Logger logger = Logger.getInstanceFor(MessagePanel.class);

	/**
	 * These constants are used to specify a type of message box
	 */
	public static final int MSG_INFO		= 0;
	public static final int MSG_WARNING		= 1;
	/**
	 * ERROR, SEVERE and FATAL must stay consecutive: isErrorType() treats exactly 2 to 4 as
	 * errors.
	 */
	public static final int MSG_ERROR		= 2;
	public static final int MSG_SEVERE		= 3;
	public static final int MSG_FATAL		= 4;
	public static final int MSG_DEBUG		= 5;
	public static final int MSG_CONFIRM		= 6;
	/**
	 * Only the panel has a progress type; MessageDialog defines no value 7.
	 */
	public static final int MSG_PROGRESS		= 7;

	/** Type of dialog, e.g. warning, error, etc. */
	protected int type = MSG_ERROR;

	/** The message text. *
	 */
	protected String msg;

	/** A detailed description of the error.
	 */
	protected String details;

	/** Used if this message box has been called as an exception handler.
	 */
	protected Throwable exc;

	/** Label for dialog type found at left side of dialog. */
	private JLabel typeIcon;

	/** Text area to handle the message to be displayed. */
	private JTextArea msgArea;

	/** Text area to handle the details to be displayed. */
	private JTextArea detailsArea;

	/** Placeholder for description details, if not available then not visible. */
	private JPanel detailsPlaceholder;

	public MessagePanel(int type)
	{
		this(type, null, null);
	}

	public MessagePanel(int type, String msg)
	{
		this(type, msg, null);
	}

	public MessagePanel(int type, String msg, Throwable exc)
	{
		// Fields are set before initUI(), which reads all three.
		this.type = type;
		this.msg = msg;
		this.exc = exc;
		initUI();
	}

	/**
	 * Create and configure this message panel.
	 */
	private void initUI()
	{
		// Check if we have an exception
		if (exc != null
		&& exc.getMessage() != null)
		{
			// Translate the message
			details = MultiLingualManager.translate(exc.getMessage());
		}
		// In general we should never show a stack trace to the user!
		// So we create our own error message.
		else if (exc != null)
		{
			// If the type of the dialog currently is not one of the error types,
			// we enforce a severe error.
			if (!isErrorType())
			{
				// typeIcon does not exist yet, so this only changes the type. It happens before
				// building so the message turns red.
				setType(MSG_SEVERE);
			}
			// if the exception is not null but doesn't have a message, it's an unexpected internal error
			details = MultiLingualManager.translate("baseapp.error.dialog.severe.error.internal.err",
						     exc.getClass().getName());
			// but we log it for later examination...
			logger.error("*** Internal programming error: " + exc.getClass().getName(), exc);
			Logger.flushFile(false);
		}

		// Create the GUI elements for the dialog
		createMessagePanels();

		if (msg != null)
		{
			setMessage(msg);
		}
		if (details != null)
		{
			setDetails(details);
		}

		// Re-applies the possibly upgraded type now that typeIcon exists, which sets the icon.
		setType(type);
	}

	/**
	 * Create the GUI elements of this message box.
	 */
	private void createMessagePanels()
	{
		// Panel consisting of the type (left), msg text(right) and buttons panel(bottom)
		JPanel mainPanel = new JPanel(new BorderLayout());
		this.add(mainPanel, BorderLayout.NORTH);

		// Top panel contains left part for type icon and right part for message and details
		JPanel topPanel = new JPanel(new BorderLayout());
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalStrut(10));
		box.add(typeIcon = new JLabel());
		box.add(Box.createHorizontalStrut(10));
		topPanel.add(box, BorderLayout.WEST);

		// Box for the message panel
		Box msgBox = Box.createVerticalBox();
		msgBox.add(Box.createVerticalStrut(10));

		// Message (in bold)
		msgArea = new JTextArea();
		JLabel tmpLabel = new JLabel();
		msgArea.setBackground(tmpLabel.getBackground());
		// The colour is fixed at build time; a later setType() does not change it.
		msgArea.setForeground(isErrorType() ? Color.red : (new JTextArea()).getForeground());
		msgArea.setEditable(false);
		Font font = new Font(tmpLabel.getFont().getFontName(),
						Font.BOLD, 14);
		msgArea.setFont(font);
		msgArea.setWrapStyleWord(true);
		msgBox.add(msgArea);

		// A little separation between message and details
		msgBox.add(Box.createVerticalStrut(5));

		// Details with a header
		detailsPlaceholder = new JPanel();
		detailsArea = new JTextArea(5, 50);
		detailsArea.setBackground(tmpLabel.getBackground());
		detailsArea.setEditable(false);
		detailsArea.setLineWrap(true);
		detailsArea.setWrapStyleWord(true);
		font = new Font(tmpLabel.getFont().getFontName(),
						Font.PLAIN, 12);
		detailsArea.setFont(font);
		msgBox.add(detailsPlaceholder);

		msgBox.add(Box.createVerticalGlue());

		// Add the box
		box = Box.createHorizontalBox();
		box.add(Box.createHorizontalStrut(10));
		box.add(msgBox);
		box.add(Box.createHorizontalStrut(20));
		topPanel.add(box, BorderLayout.CENTER);
		mainPanel.add(topPanel, BorderLayout.NORTH);

		// Below the details/buttons are separated by a horizontal line
		box = Box.createVerticalBox();
		box.add(Box.createVerticalStrut(10));
		box.add(new JSeparator());
		box.add(Box.createVerticalStrut(10));
		mainPanel.add(box, BorderLayout.SOUTH);
	}

	public void setIcon(Icon icon)
	{
		// typeIcon is created in the constructor, so this works on any constructed panel.
		typeIcon.setIcon(icon);
		repaint();
	}

	/**
	 * Sets the message and re-translating/layout all the components.
	 *
	 * @param msg the new message to be displayed
	 */
	public void setMessage(String msg)
	{
		setMessage(msg, (List<String>) null);
	}

	/**
	 * Sets the message and re-translating/layout all the components.
	 * Shortcut for adding one parameter to message.
	 *
	 * @param msg the new message to be displayed
	 */
	public void setMessage(String msg, String msgParam)
	{
		List<String> params = new ArrayList<String>();
		params.add(msgParam);
		setMessage(msg, params);
	}

	/**
	 * Set's the font for the message text.
	 */
	public void setMessageFont(Font f)
	{
		msgArea.setFont(f);
	}

	/**
	 * Sets the message and re-translating/layout all the components.
	 *
	 * @param msg the new message to be displayed
	 */
	public void setMessage(String msg, List<String> msgParams)
	{
		// A null msg is stored, but the text area keeps its old text.
		this.msg = msg;
		if (msg != null
		&& msgArea != null)
		{
			String translated = MultiLingualManager.translate(msg, msgParams);
			msgArea.setText(translated);
		}
	}

	/**
	 * Sets the details of this panel.
	 *
	 * @param details the new details to be displayed
	 */
	public void setDetails(String details)
	{
		this.details = details;
		// A null details leaves the placeholder empty, which hides the details.
		detailsPlaceholder.removeAll();
		if (details != null)
		{
			detailsArea.setText(MultiLingualManager.translate(details));
			detailsPlaceholder.add(detailsArea);
			detailsArea.setBorder(BorderFactory.createTitledBorder("Details"));
		}
	}

	/**
	 * Sets the type of the panel. Changes the icon of the panel.
	 *
	 * @param type Type of the panel. Must be one of MSG_x constants.
	 */
	public void setType(int type)
	{
		this.type = type;
		if (typeIcon != null)
		{
			Icon icon = null;
			switch (type)
			{
			case MSG_INFO:
				icon = UIManager.getIcon("OptionPane.informationIcon");
				break;
			case MSG_WARNING:
				icon = UIManager.getIcon("OptionPane.warningIcon");
				break;
			case MSG_SEVERE:
			case MSG_ERROR:
			case MSG_FATAL:
				icon = UIManager.getIcon("OptionPane.errorIcon");
				break;
			case MSG_DEBUG:
				icon = ImageLoader.getImageIcon("/images/msgpanel/msg_debug.gif");
				break;
			case MSG_CONFIRM:
				icon = UIManager.getIcon("OptionPane.questionIcon");
				break;
			case MSG_PROGRESS:
				icon = ImageLoader.getImageIcon("/images/msgpanel/msg_progress.gif");
				break;
			default:
				break;
			}
			// An unknown type gives a null icon, which clears the label.
			setIcon(icon);
		}

	}

	/**
	 * Returns true, if current message type is an error type (e.g. severe), just for convenience.
	 */
	private boolean isErrorType()
	{
		return type >= MSG_ERROR && type <= MSG_FATAL;
	}
}
