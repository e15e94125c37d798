package com.ralletor.baseapp.util;

import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.bugrep.BugReporter;
import com.ralletor.util.Assert;
import com.ralletor.util.NestedException;
import com.ralletor.util.ui.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * A DialogBox to display messages.
 */
public class MessageDialog extends CustomizableButtonDialog implements ActionListener
{
	/** Required since this is a Swing component. *
	 */
	private static final long serialVersionUID = -3422380370645998870L;

	/**
	 * These constants are used to specify a type of message box
	 */
	public static final int MSG_INFO = 0;
	public static final int MSG_WARNING = 1;
	/**
	 * ERROR, SEVERE and FATAL must stay consecutive: isErrorType() treats exactly the values 2 to
	 * 4 as errors.
	 */
	public static final int MSG_ERROR = 2;
	public static final int MSG_SEVERE = 3;
	public static final int MSG_FATAL = 4;
	/**
	 * DEBUG and CONFIRM lie above that range, so they are not error types and their message is not
	 * shown in red.
	 */
	public static final int MSG_DEBUG = 5;
	public static final int MSG_CONFIRM = 6;

	/** If true show the dialog on screen, otherwise not (try to reduce pop-up dialogs). */
	private static boolean showingEnabled = true;

	/** Optional value of min. dialog dimensions. If specified all dialog boxes will use this size. */
	private static Dimension minDimension = null;

	/** The message text. *
	 */
	protected String msg;

	/** A detailed description of the error.
	 */
	protected String details;

	/** Used if this message box has been called as an exception handler.
	 */
	protected Throwable exc;

	/** Type of dialog, e.g. warning, error, etc. */
	protected int type = MSG_ERROR;

	/** Label for dialog type found at left side of dialog. */
	private JLabel typeIcon;

	/** Text area to handle the message to be displayed. */
	private JTextArea msgArea;

	/** Text area to handle the details to be displayed. */
	private JTextArea detailsArea;

	/** Placeholder for description details, if not available then not visible. */
	private JPanel detailsPlaceholder;

	/** Panel containing button and text with stacktrace. */
	private JPanel detailsPanel;

	/**
	 * Created only when an exception is given. It is shown while the trace is toggled on.
	 */
	private JPanel stackTracePanel;

	/**
	 * Created only when an exception is given. It takes the stack trace's place while the trace is
	 * hidden.
	 */
	private JPanel emptyPanel;

	/** Button to toggle the visibility of the exception trace. *
	 */
	private JButton detailsButton;

	/** Panel ID for stacktrace considerations. */
	private static final String STACKTRACE_ON = "stacktrace_on";

	/** Stacktrace on or off. */
	private boolean showingExceptionTrace;

	/**
	 * Builds no components. setMessage then only stores the text, and setDetails needs
	 * createDialog to have run first.
	 */
	public MessageDialog()
	{
	}

	public MessageDialog(Dialog parent)
	{
		super(parent);
	}

	public MessageDialog(Frame parent)
	{
		super(parent);
	}

	/**
	 * Constructor for this class.
	 *
	 * @param type A value of one of the MSG_x constants.
	 * @param msg  The message as a string.
	 *
	 * @deprecated Instantiate message dialog using static method
	 * {@link MessageDialog#createMessageDialog(int, String)}.
	 */
	@Deprecated
	public MessageDialog(int type, String msg)
	{
		createDialog(type, msg, null);
	}

	/**
	 * Constructor for this class.
	 *
	 * @param type A value of one of the MSG_x constants.
	 * @param msg  The message as a string.
	 * @param exc A throwable object.
	 *
	 * @deprecated Instantiate message dialog using static method
	 * {@link MessageDialog#createMessageDialog(int, String, Throwable)}.
	 */
	@Deprecated
	public MessageDialog(int type, String msg, Throwable exc)
	{
		createDialog(type, msg, exc);
	}

	/**
	 * Constructor for this class.
	 *
	 * @param owner Owner of this dialog.
	 * @param type A value of one of the MSG_x constants.
	 * @param msg  The message as a string.
	 *
	 * @deprecated Instantiate message dialog using static method
	 * {@link MessageDialog#createMessageDialog(int, Dialog, String)}.
	 */
	@Deprecated
	public MessageDialog(int type, Dialog owner, String msg)
	{
		super(owner);
		createDialog(type, msg, null);
	}

	/**
	 * Constructor for this class.
	 *
	 * @param type A value of one of the MSG_x constants.
	 * @param owner Owner of this dialog.
	 * @param msg  The message as a string.
	 * @param exc A throwable object.
	 *
	 * @deprecated Instantiate message dialog using static method
	 * {@link MessageDialog#createMessageDialog(int, Dialog, String, Throwable)}.
	 */
	@Deprecated
	public MessageDialog(int type, Dialog owner, String msg, Throwable exc)
	{
		super(owner);
		createDialog(type, msg, exc);
	}

	/**
	 * Constructor for this class.
	 *
	 * @param type A value of one of the MSG_x constants.
	 * @param owner Owner of this dialog.
	 * @param msg  The message as a string.
	 * @param exc A throwable object.
	 */
	public MessageDialog(int type, Frame owner, String msg, Throwable exc)
	{
		super(owner);
		createDialog(type, msg, exc);
	}

	/**
	 * Creates an instance of this class.
	 * If there is an active modal dialog, new instance will have this as parent.
	 * Otherwise the parent frame is taken as parent.
	 *
	 * @param type A value of one of the MSG_x constants.
	 * @param msg  The message as a string.
	 *
	 * @return The message dialog instance.
	 */
	private static MessageDialog createMessageDialogInstance(int type, String msg, Throwable exc)
	{
		MessageDialog dlg = null;
		// Check, whether there is an active modal dialog. If yes, take this as parent.
		Dialog parent = Framework.getActiveModalDialog();
		// Owning the new dialog by the active modal dialog keeps it above that dialog.
		if (parent != null)
		{
			dlg = new MessageDialog(parent);
			dlg.createDialog(type, msg, exc);
		}
		else
		{
			// Otherwise take the parent frame as parent window.
			dlg = new MessageDialog(Framework.getParentFrame());
			dlg.createDialog(type, msg, exc);
		}
		return dlg;
	}

	/**
	 * Creates an instance of this class.
	 *
	 * @param type A value of one of the MSG_x constants.
	 * @param owner Parent dialog.
	 * @param msg  The message as a string.
	 * @param exc Exception to be handled.
	 *
	 * @return The message dialog instance.
	 */
	private static MessageDialog createMessageDialogInstance(int type, Dialog owner, String msg, Throwable exc)
	{
		MessageDialog dlg = null;
		// A null owner falls back to the active modal dialog, or else the parent frame.
		if (owner == null)
		{
			dlg = createMessageDialogInstance(type, msg, exc);
		}
		else
		{
			dlg = new MessageDialog(owner);
			dlg.createDialog(type, msg, exc);
		}
		return dlg;
	}

	/**
	 * Creates a message dialog without exception to be displayed.
	 *
	 * @param type A value of one of the MSG_x constants.
	 * @param msg  The message as a string.
	 *
	 * @return The message dialog instance.
	 */
	public static MessageDialog createMessageDialog(int type, String msg)
	{
		return createMessageDialogInstance(type, msg, null);
	}

	/**
	 * Creates a message dialog with exception to be displayed.
	 *
	 * @param type A value of one of the MSG_x constants.
	 * @param msg  The message as a string.
	 *
	 * @return The message dialog instance.
	 */
	public static MessageDialog createMessageDialog(int type, String msg, Throwable exc)
	{
		return createMessageDialogInstance(type, msg, exc);
	}

	/**
	 * Creates a message dialog with parent dialog specified.
	 *
	 * @param type A value of one of the MSG_x constants.
	 * @param msg  The message as a string.
	 * @param parentDlg Parent dialog.
	 *
	 * @return The message dialog instance.
	 */
	public static MessageDialog createMessageDialog(int type, Dialog parentDlg, String msg)
	{
		return createMessageDialogInstance(type, parentDlg, msg, null);
	}

	/**
	 * Creates a message dialog with parent dialog and exception specified.
	 *
	 * @param type A value of one of the MSG_x constants.
	 * @param msg  The message as a string.
	 * @param parentDlg Parent dialog.
	 * @param exc Exception to be handled.
	 *
	 * @return The message dialog instance.
	 */
	public static MessageDialog createMessageDialog(int type, Dialog parentDlg, String msg, Throwable exc)
	{
		return createMessageDialogInstance(type, parentDlg, msg, exc);
	}

	/**
	 * Creates a message dialog of type MSG_INFO.
	 *
	 * @param msg  The message as a string.
	 *
	 * @return The message dialog instance.
	 */
	public static MessageDialog createInfoDialog(String msg)
	{
		return createMessageDialog(MSG_INFO, msg);
	}

	/**
	 * Creates a message dialog of type MSG_INFO.
	 *
	 * @param msg  The message as a string.
	 *
	 * @return The message dialog instance.
	 */
	public static MessageDialog createInfoDialog(String msg, Dialog parentDialog)
	{
		return createMessageDialog(MSG_INFO, parentDialog, msg);
	}


	/**
	 * Creates a message dialog of type MSG_WARNING.
	 *
	 * @param msg  The message as a string.
	 *
	 * @return The message dialog instance.
	 */
	public static MessageDialog createWarningDialog(String msg)
	{
		return createMessageDialog(MSG_WARNING, msg);
	}

	/**
	 * Creates a message dialog of type MSG_WARNING.
	 *
	 * @param msg  The message as a string.
	 *
	 * @return The message dialog instance.
	 */
	public static MessageDialog createWarningDialog(String msg, Dialog parentDialog)
	{
		return createMessageDialog(MSG_WARNING, parentDialog, msg);
	}
	/**
	 * Show a 'normal' error message.
	 * This is the method to be called by applications.
	 *
	 * @param msg A descriptive error message.
	 */
	public static MessageDialog createErrorDialog(String msg)
	{
		return createMessageDialog(MSG_ERROR, msg);
	}

	/**
	 * Show a 'normal' error message.
	 * This is the method to be called by applications.
	 *
	 * @param msg A descriptive error message.
	 */
	public static MessageDialog createErrorDialog(String msg, Throwable e)
	{
		return createMessageDialog(MSG_ERROR, msg, e);
	}

	/**
	 * Show a 'normal' error message.
	 * This is the method to be called by applications.
	 *
	 * @param msg A descriptive error message.
	 */
	public static MessageDialog createErrorDialog(String msg, Dialog parentDialog)
	{
		return createMessageDialog(MSG_ERROR, parentDialog, msg);
	}

	/**
	 * Create an error dialog.
	 * This is the method to be called by applications.
	 *
	 * @param msg A descriptive error message.
	 * @param parentDialog Parent dialog for modality.
	 * @param e An exception, if available, null otherwise.
	 */
	public static MessageDialog createErrorDialog(String msg, Dialog parentDialog, Throwable e)
	{
		return createMessageDialog(MSG_ERROR, parentDialog, msg, e);
	}

	/**
	 * Show a 'severe' error message (no exception).
	 * This is the method to be used by applications.
	 *
	 * @param msg A descriptive fatal error message.
	 */
	public static MessageDialog createSevereErrorDialog(String msg)
	{
		return createMessageDialog(MSG_SEVERE, msg);
	}

	/**
	 * Show a 'severe' error message (with exception).
	 * This is the method to be used by applications.
	 *
	 * @param msg A descriptive fatal error message.
	 */
	public static MessageDialog createSevereErrorDialog(String msg, Throwable e)
	{
		return createMessageDialog(MSG_SEVERE, msg, e);
	}

	/**
	 * Show a 'severe' error message (no exception).
	 * This is the method to be used by applications.
	 *
	 * @param msg A descriptive fatal error message.
	 */
	public static MessageDialog createSevereErrorDialog(String msg, Dialog parentDialog)
	{
		return createMessageDialog(MSG_SEVERE, parentDialog, msg);
	}

	/**
	 * Show a 'severe' error message (with exception).
	 * This is the method to be used by applications.
	 *
	 * @param msg A descriptive fatal error message.
	 */
	public static MessageDialog createSevereErrorDialog(String msg, Dialog parentDialog, Throwable e)
	{
		return createMessageDialog(MSG_SEVERE, parentDialog, msg, e);
	}

	/**
	 * Show a 'fatal' error message (no exception).
	 * This is the method to be called by applications.
	 *
	 * @param msg A descriptive fatal error message.
	 */
	public static MessageDialog createFatalErrorDialog(String msg)
	{
		return createMessageDialog(MSG_FATAL, msg);
	}

	/**
	 * Show a 'fatal' error message.
	 *
	 * @param msg A descriptive fatal error message.
	 */
	public static MessageDialog createFatalErrorDialog(String msg, Throwable e)
	{
		return createMessageDialog(MSG_FATAL, msg, e);
	}

	/**
	 * Show a 'fatal' error message (no exception).
	 * This is the method to be called by applications.
	 *
	 * @param msg A descriptive fatal error message.
	 */
	public static MessageDialog createFatalErrorDialog(String msg,
							   Dialog parentDialog)
	{
		return createMessageDialog(MSG_FATAL, parentDialog, msg);
	}

	/**
	 * Show a 'fatal' error message.
	 *
	 * @param msg A descriptive fatal error message.
	 */
	public static MessageDialog createFatalErrorDialog(String msg,
							   Dialog parentDialog,
							   Throwable e)
	{
		return createMessageDialog(MSG_FATAL, parentDialog, msg, e);
	}

	/**
	 * Show a 'confirm' question to the user.
	 *
	 * @param msg A descriptive error message.
	 *
	 */
	public static MessageDialog createConfirmDialog(String msg)
	{
		MessageDialog dlg = createMessageDialog(MSG_CONFIRM, msg);
		dlg.setButtons(BUTTON_YES_NO);
		// Only this overload picks a default button; the other confirm factories leave it unset.
		dlg.setDefaultButtonID(BUTTON_YES);
		return dlg;
	}

	/**
	 * Show a 'confirm' question to the user. Possible buttons can be specified via the constants of
	 * {@link CustomizableButtonDialog}.
	 *
	 * @param msg A descriptive error message.
	 * @param buttons Possible values are specified via the constants of
	 * {@link CustomizableButtonDialog}.
	 *
	 */
	public static MessageDialog createConfirmDialog(final String msg, final int buttons)
	{
		MessageDialog dlg = createMessageDialog(MSG_CONFIRM, msg);
		dlg.setButtons(buttons);
		return dlg;
	}

	/**
	 * Show a 'confirm' question to the user.
	 *
	 * @param msg A descriptive error message.
	 * @param parentDialog Parent dialog.
	 */
	public static MessageDialog createConfirmDialog(final String msg, final Dialog parentDialog)
	{
		// Yes/No buttons, but unlike createConfirmDialog(String) no default button is set.
		return createConfirmDialog(msg, parentDialog, BUTTON_YES_NO);
	}


	/**
	 * Show a 'confirm' question to the user. Possible buttons can be specified via the constants of
	 * {@link CustomizableButtonDialog}.
	 *
	 * @param msg A descriptive error message.
	 * @param buttons Possible values are specified via the constants of
	 * {@link CustomizableButtonDialog}.
	 */
	public static MessageDialog createConfirmDialog(final String msg, final Dialog parentDialog, final int buttons)
	{
		MessageDialog dlg = createMessageDialog(MSG_CONFIRM, parentDialog, msg);
		dlg.setButtons(buttons);
		return dlg;
	}

	/**
	 * Create and configure this message dialog.
	 *
	 * @param type Type of message panel as specified with the MSG_x constants.
	 * @param msg The message to be shown.
	 * @param exc The exception to be handled (in some cases this might be null).
	 */
	protected void createDialog(int type, String msg, Throwable exc)
	{
		// For error types we assert this dialog is modal
		setModal(type == MSG_CONFIRM
				 || type == MSG_ERROR
				 || type == MSG_FATAL
				 || type == MSG_SEVERE);

		// The type is set before the panels are built, because createMessagePanels picks the
		// message colour from it. typeIcon does not exist yet, so the icon comes later from
		// updateTypeIcon().
		setMsgType(type);

		// Check if we have an exception
		this.exc = exc;
		// The exception's own message becomes the details text, passed through translation as a
		// key.
		if (exc != null
		&& exc.getMessage() != null)
		{
			// Translate the message
			details = MultiLingualManager.translate(exc.getMessage());
		}
		// Without an exception message we create our own error message.
		else if (exc != null)
		{
			// If the type of the dialog currently is not one of the error types,
			// we enforce a severe error.
			if (!isErrorType())
			{
				// Upgraded before the panels are built, so the message is still drawn in red.
				setMsgType(MSG_SEVERE);
			}
			// if the exception is not null but doesn't have a message, it's an unexpected internal error
			details = MultiLingualManager.translate("baseapp.error.dialog.severe.error.internal.err",
						     exc.getClass().getName());
			// but we log it for later examination...
			getLogger().error("*** Internal programming error: " + exc.getClass().getName(), exc);
			Logger.flushFile(false);

			// enable the button so that Report Bug can show up
			buttons = buttons | BUTTON_BUGREPORTER;
		}

		// ... and we enable the bug report button for fatal messages as well
		if (type == MSG_FATAL)
		{
			// This tests the requested type, not the possibly upgraded one. A fatal dialog gets
			// the bug report button even without an exception, so exc can be null when it is
			// pressed.
			buttons = buttons | BUTTON_BUGREPORTER;
		}

		// Create the GUI elements for the dialog
		createMessagePanels();

		if (msg != null)
		{
			// setMessage also queues a pack and recentre on the event thread, which runs after
			// this method's own pack.
			setMessage(msg);
		}
		if (details != null)
		{
			setDetails(details);
		}

		// If we have a pre-defined minimum dimension, then use this.
		if (minDimension != null)
		{
			// Set through the static setMinimumDimension and applied to every dialog created
			// afterwards.
			packTo(minDimension);
		}
		// Otherwise let it be optimized.
		else
		{
			pack();
		}

		// Show the dialog always in foreground when parent is not given
		if (this.getParent() == null)
		{
			setAlwaysOnTop(true);
		}
		// Not resizable
		setResizable(false);
	}

	/**
	 * Create the GUI elements of this message box.
	 */
	private void createMessagePanels()
	{
		// Panel consisting of the type (left), msg text(right) and buttons panel(bottom)
		JPanel mainPanel = new JPanel(new BorderLayout());
		add(mainPanel, BorderLayout.NORTH);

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
		// The colour is fixed here from the type at build time; a later setMsgType() does not
		// recolour the message.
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
		// 5 rows by 50 columns give the details text its preferred size.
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

		// If we have an exception, then create the details panel with the
		// stacktrace button etc.
		if (exc != null)
		{
			detailsPanel = new JPanel();

			// Create a stack trace and add this as detail info
			stackTracePanel = new JPanel();
			stackTracePanel.setBorder(new TitledBorder(MultiLingualManager.translate("baseapp.error.dialog.details.title")));
			JTextArea textArea = new JTextArea(30, 30);
			StringWriter sw = new StringWriter();

			// For a NestedException only the wrapped cause's trace is shown; the outer trace is
			// left out.
			if (exc instanceof NestedException
				&& ((NestedException) exc).getNestedException() != null)
			{
				// we have a nested exception, print the nested stack trace which is much more useful
				((NestedException)exc).getNestedException().printStackTrace(new PrintWriter(sw));
			}
			else
			{
				exc.printStackTrace(new PrintWriter(sw));
			}

			textArea.setText(sw.toString());
			textArea.setEditable(false);
			// Always show beginning of text
			textArea.setCaretPosition(0);
			JScrollPane sp = new JScrollPane(textArea);
			// The 500 x 300 scroll pane bounds the text area, so a long trace scrolls instead of
			// growing the dialog.
			sp.setPreferredSize(new Dimension(500, 300));
			stackTracePanel.add(sp);

			// updateDetailsPanel() below removes this again and adds whichever panel
			// showingExceptionTrace selects.
			detailsPanel.add(stackTracePanel, STACKTRACE_ON);

			// Empty panel if no stack trace should be shown
			emptyPanel = new JPanel();

			// Add the details panel (with or without stack trace details shown)
			mainPanel.add(detailsPanel, BorderLayout.CENTER);

		} // if (exc != null)

		// Below the details/buttons are separated by a horizontal line
		box = Box.createVerticalBox();
		box.add(Box.createVerticalStrut(10));
		box.add(new JSeparator());
		box.add(Box.createVerticalStrut(10));
		mainPanel.add(box, BorderLayout.SOUTH);

		detailsButton = new JButton();
		detailsButton.addActionListener(this);

		// With an exception, also offer the stack trace button.
		if (exc != null)
		{
			// Set before updateButtons() runs below.
			buttons |= BUTTON_DETAILS;
		}

		// Starts with the trace hidden, as showingExceptionTrace is initially false. Without an
		// exception this does nothing.
		updateDetailsPanel();
		// When no minimum dimension is set, the pack() in createDialog replaces this size.
		setSize(new Dimension(400, 250));
		// typeIcon exists only from here on, so the icon for the type chosen in createDialog is
		// set now.
		updateTypeIcon();
		updateButtons();
		// The stack trace button goes beside the dialog's buttons.
		if (exc != null)
		{
			// Added after updateButtons(), beside the standard buttons.
			getButtonsPanel().add(detailsButton);
		}
	}

	/**
	 * Toggles the visibility of the exception trace.
	 */
	private void toggleExceptionTrace()
	{
		// Reached only from the details button, which is placed in the dialog only when an
		// exception is given.
		showingExceptionTrace = !showingExceptionTrace;
		updateDetailsPanel();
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
	 *
	 * @param msg the new message to be displayed
	 */
	public void setMessage(String msg, String msgParam)
	{
		List<String> paramsData = new ArrayList<String>();
		// A null parameter still gives a one-element list.
		paramsData.add(msgParam);
		setMessage(msg, paramsData);
	}

	/**
	 * Sets the message and re-translating/layout all the components.
	 *
	 * @param msg the new message to be displayed
	 */
	public void setMessage(String msg, List<String> msgParams)
	{
		// Stored even when no text area exists yet. A null msg leaves the displayed text
		// unchanged.
		this.msg = msg;
		if (msg != null
		&& msgArea != null)
		{
			String translated = MultiLingualManager.translate(msg, msgParams);
			msgArea.setText(translated);
			// Resize and center the dialog later on the event thread.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run()
				{
					// Runs later on the event thread, so the size and position account for the new
					// text.
					MessageDialog.this.pack();
					if (Framework.getMainWindow() != null)
					{
						Framework.getMainWindow().center(MessageDialog.this);
					}
				}
			});
		}
	}

	/**
	 * Sets the details of this dialog.
	 *
	 * @param details the new details to be displayed
	 */
	public void setDetails(String details)
	{
		this.details = details;
		// Needs the panels built by createDialog. A null details leaves the placeholder empty, so
		// no details are shown.
		detailsPlaceholder.removeAll();
		if (details != null)
		{
			detailsArea.setText(MultiLingualManager.translate(details));
			detailsPlaceholder.add(detailsArea);
			detailsArea.setBorder(BorderFactory.createTitledBorder("Details"));
			pack();
			repaint();
		}
	}

	/**
	 * Sets the type of the dialog. Changes the icon and title of the dialog.
	 *
	 * @param type Type of the dialog. Must be one of MSG_x constants.
	 */
	public void setMsgType(int type)
	{
		this.type = type;
		String title = null;
		switch (type)
		{
		case MSG_INFO:
			title = "baseapp.msgbox.info";
			break;
		case MSG_WARNING:
			title = "baseapp.msgbox.warning";
			break;
		case MSG_ERROR:
			title = "baseapp.msgbox.error";
			break;
		case MSG_SEVERE:
			title = "baseapp.msgbox.severe";
			break;
		case MSG_FATAL:
			title = "baseapp.msgbox.fatal";
			break;
		case MSG_DEBUG:
			title = "baseapp.msgbox.debug";
			break;
		case MSG_CONFIRM:
			title = "baseapp.msgbox.confirm";
			break;
		default:
			break;
		}
		Assert.assertTrue(title != null,
						  "Invalid type: " + type);

		// For an unknown type the title and icon keep their old values, although the type field
		// has already changed.
		if (title != null)
		{
			setTitle(MultiLingualManager.translate(title));
			updateTypeIcon();
		}

	}

	/**
	 * Returns the type of the dialog.
	 *
	 * @return Type of the dialog. See MSG_x constants.
	 */
	public int getMsgType()
	{
		return type;
	}

	/**
	 * Returns the message of the dialog.
	 *
	 * @return message of the dialog.
	 */
	public String getMessage()
	{
		return msg;
	}

	/**
	 * Returns true, if current message type is an error type (e.g. severe), just for convenience.
	 */
	private boolean isErrorType()
	{
		// True for ERROR, SEVERE and FATAL, i.e. 2 to 4.
		return type >= MSG_ERROR && type <= MSG_FATAL;
	}

	/**
	 * Check, whether to show stack trace or not. In case of a stack trace the panel for the exception has to
	 * be visible, in the other case not.
	 */
	private void updateDetailsPanel()
	{
		if (exc != null)
		{
			// Only one of the two panels is kept in detailsPanel at a time.
			detailsPanel.removeAll();
			if (showingExceptionTrace)
			{
				detailsButton.setText(MultiLingualManager.translate("baseapp.error.dialog.details.button.hide"));
				detailsPanel.add(stackTracePanel);
			}
			else
			{
				detailsButton.setText(MultiLingualManager.translate("baseapp.error.dialog.details.button.show"));
				detailsPanel.add(emptyPanel);
			}
			// Resized and recentred because showing or hiding the trace changes the dialog's
			// height.
			pack();
			if (Framework.getMainWindow() != null)
			{
				Framework.getMainWindow().center(this);
			}
			repaint();
		}
	}

	/**
	 * Update the icon of the dialog (according to current dialog type).
	 */
	private void updateTypeIcon()
	{
		// Null until createMessagePanels runs, so calls before then are ignored.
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
			default:
				break;
			}
			// An unknown type gives a null icon, which clears the label.
			typeIcon.setIcon(icon);
			repaint();
		}
	}

	/**
	 * Shows the dialog only if showing is allowed.
	 *
	 * @deprecated Use {@link #setVisible(boolean)}
	 */
	@Override
	@Deprecated
	public void show()
	{
		if (isShowingAllowed())
		{
			super.show();
		}
	}

	/**
	 * Shows the dialog centered to the main window, if showing is allowed, or hides it.
	 */
	@Override
	public void setVisible(boolean b)
	{
		if (b)
		{
			// When showing is not allowed nothing happens. A modal dialog then does not block, and
			// the caller continues at once.
			if(!isShowingAllowed())
			{
				return;
			}
		}
		if (b)
		{
			// Center to main frame!
			if (Framework.getMainWindow() != null)
			{
				Framework.getMainWindow().center(this);
			}
			pack();
			invalidate();
			repaint();
		}

		// For modal dialogs this blocks until the dialog is closed.
		super.setVisible(b);
	}

	/**
	 * Return true, if dialog showing allowed.
	 *
	 * It is not allowed to show dialogs if
	 * - running in console mode
	 * - showing is disabled
	 */
	public boolean isShowingAllowed()
	{
		boolean allowed = !Framework.isRunningAsConsole();
		// Both conditions are checked on every show. The flag is static and covers all message
		// dialogs.
		allowed &= isShowingEnabled();
		return allowed;
	}

	/**
	 * Show an info dialog message.
	 *
	 * @param msg Information to be shown to the user.
	 */
	public static void showInfoDialog(String msg)
	{
		MessageDialog dlg = createInfoDialog(msg);
		dlg.setVisible(true);
	}

	/**
	 * Show an info dialog message.
	 *
	 * @param msg Information to be shown to the user.
	 */
	public static void showInfoDialog(String msg, Dialog parentDialog)
	{
		MessageDialog dlg = createInfoDialog(msg, parentDialog);
		dlg.setVisible(true);
	}

	/**
	 * Show a warning dialog message.
	 *
	 * @param msg Warning information to be shown to the user.
	 */
	public static void showWarningDialog(String msg)
	{
		MessageDialog dlg = createWarningDialog(msg);
		dlg.setVisible(true);
	}

	/**
	 * Show a warning dialog message.
	 *
	 * @param msg Warning information to be shown to the user.
	 */
	public static void showWarningDialog(String msg, Dialog parentDialog)
	{
		MessageDialog dlg = createWarningDialog(msg, parentDialog);
		dlg.setVisible(true);
	}

	/**
	 * Show a 'normal' error message.
	 * This is the method to be called by applications.
	 *
	 * @param msg A descriptive error message.
	 */
	public static void showErrorDialog(String msg, Throwable e)
	{
		MessageDialog dlg = createErrorDialog(msg, e);
		dlg.setVisible(true);
	}

	/**
	 * Show a 'normal' error message.
	 * This is the method to be called by applications.
	 *
	 * @param msg A descriptive error message.
	 */
	public static void showErrorDialog(String msg, Dialog parentDialog, Throwable e)
	{
		MessageDialog dlg = createErrorDialog(msg, parentDialog, e);
		// Only this overload sets OK as the default button.
		dlg.setDefaultButtonID(BUTTON_OK);
		dlg.setVisible(true);
	}

	/**
	 * Show a 'confirm' question to the user: 'Yes', 'No', 'Cancel'
	 *
	 * @param msg A descriptive error message.
	 *
	 * @return True (result 'YES'), False (result 'NO'), 'Cancel' is treated as 'False'.
	 */
	public static boolean showConfirmDialog(String msg)
	{
		MessageDialog dlg = createConfirmDialog(msg);
		// Confirm dialogs are modal, so this returns only after the user has answered.
		dlg.setVisible(true);
		// Also read when showing is not allowed and the dialog was never visible.
		return dlg.isYesPressed();
	}

	/**
	 * Show a 'confirm' question to the user.
	 * Possible buttons can be specified via the constants of {@link CustomizableButtonDialog}.
	 *
	 * @param msg A descriptive error message.
	 *
	 * @return ID of the pressed button.
	 */
	public static int showConfirmDialog(String msg, final int buttons)
	{
		MessageDialog dlg = createConfirmDialog(msg, buttons);
		dlg.setVisible(true);
		return dlg.getButtonPressed();
	}

	/**
	 * Internal action performed listener for this component.
	 * Handles special presentation of exception detail info.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == detailsButton)
		{
			toggleExceptionTrace();
		}
	}

	/**
	 * Returns true if dialog showing is enabled.
	 */
	public static boolean isShowingEnabled()
	{
		return showingEnabled;
	}

	/**
	 * allows enabling of the dialog box
	 *
	 * @param showingEnabled should this dialog show on screen
	 */
	public static void setShowingEnabled(boolean showingEnabled)
	{
		// Static, so it affects every message dialog, including ones created but not yet shown.
		MessageDialog.showingEnabled = showingEnabled;
	}

	/**
	 * Returns the minimum dimension to be set for this dialog during creation.
	 */
	public Dimension getMinimumDimension()
	{
		if (minDimension != null)
		{
			// Return a copy, so the calling program may do anything with the
			// dimension instance.
			return new Dimension(minDimension);
		}
		return null;
	}

	/**
	 * Sets the minimum dimension to be set for message dialogs during creation.
	 */
	public static void setMinimumDimension(Dimension d)
	{
		// Keeps the caller's instance, so changing it later changes the size of dialogs created
		// afterwards. Null restores plain pack().
		minDimension = d;
	}

	/**
	 * Closes the dialog and, for the report bug button, reports the exception.
	 */
	@Override
	protected void onButtonPressed(int button)
	{
		// Every button closes the dialog; only the bug report button does more.
		closeDialog();
		if (button == BUTTON_BUGREPORTER)
		{
			// exc is null when a fatal dialog without an exception offered this button.
			BugReporter reporter = new BugReporter();
			// Without an active module, report without a module id.
			if (BaseApplication.getActiveModule() != null)
			{
				reporter.reportBug(BaseApplication.getActiveModule().getId(),
								   "Internal programming error occured.",
								   exc);
			}
			else
			{
				reporter.reportBug(null,
								   "Internal programming error occured.",
								   exc);
			}
		}
	}

	/**
	 * Closes the dialog when ESC or ENTER is pressed.
	 */
	@Override
	protected void onKeyPressed(int key)
	{
		// Closes without going through onButtonPressed, so these keys never send a bug report.
		if (key == KeyEvent.VK_ENTER
		|| key == KeyEvent.VK_ESCAPE)
		{
			closeDialog();
		}
	}
}
