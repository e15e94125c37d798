package com.ralletor.baseapp.util;

import com.ralletor.afw.Framework;
import com.ralletor.afw.ui.MultiLingualLabel;
import com.ralletor.util.ui.ImageLoader;
import com.ralletor.util.ui.UIUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A reusable dialog that displays a please-wait-message.
 */
public class GPProgressDialog extends CustomizableButtonDialog implements Runnable {

    /**
     * Text fields start as a single space rather than empty so the labels keep their height when
     * the dialog is packed before any text is set.
     */
    private MultiLingualLabel informationLabel = new MultiLingualLabel(" "); //$NON-NLS-1$
    private MultiLingualLabel descriptionLabel = new MultiLingualLabel(" "); //$NON-NLS-1$
    private JLabel imageLabel = new JLabel();
    private JProgressBar progressBar = new JProgressBar();
    /**
     * Written by progressFinished, which may run on any thread, and read by the run() loop on the
     * worker thread; the loop exits only once this becomes true.
     */
    private volatile boolean dialogEnded = false;
    /**
     * Set when setProgress or updateInformation is called off the event dispatch thread; run()
     * pushes the stored values to the widgets on its next poll and then clears it.
     */
    private boolean updateNeeded = false;
    /**
     * Poll period of the run() loop in milliseconds, so changes made off the event dispatch thread
     * can appear up to this long after they are made.
     */
    private int updateInterval = 1000;
    /**
     * Last requested progress value; increaseProgress adds to it, so at 7, increaseProgress(3)
     * sets 10.
     */
    private int currentValue = 0;
    private String information = ""; //$NON-NLS-1$

    /**
     *	Should the dialog be closed when the progress is finished
     */
    protected boolean closeWhenFinished;

    /**
     * Field canBeCancelled
     */
    protected boolean canBeCancelled;

    /**
     * Field cancelled
     */
    protected boolean cancelled;


    /**
     * run() queues the show first and then sleeps this long, so this delays the first poll of the
     * update loop.
     */
    private int waitTimeBeforeStart = 300;
    /**
     * Makes stopDialog close at most once, and stops run() from showing a dialog that was already
     * stopped.
     */
    private boolean bCloseCalled = false;

    /**
     * Constructor GPProgressDialog.
     *
     * @param	parent				the parent
     * @param	title				the title
     */
    public GPProgressDialog(Frame parent, String title) {
        this(parent, title, false);
    }

    /**
     * Constructor GPProgressDialog.
     *
     * @param	parent				the parent
     * @param	title				the title
     */
    public GPProgressDialog(Dialog parent, String title) {
        this(parent, title, false);
    }

    /**
     * Constructor GPProgressDialog.
     *
     * @param	parent				the parent
     * @param	title				the title
     * @param	closeWhenFinished	if the dialog should close if the progress is finished
     */
    public GPProgressDialog(Frame parent, String title, boolean closeWhenFinished) {
        this(parent, title, closeWhenFinished, false);
    }

    /**
     * Constructor GPProgressDialog.
     *
     * @param	parent				the parent
     * @param	title				the title
     * @param	closeWhenFinished	if the dialog should close if the progress is finished
     */
    public GPProgressDialog(Dialog parent, String title, boolean closeWhenFinished) {
        this(parent, title, closeWhenFinished, false);
    }

    /**
     * Constructor GPProgressDialog.
     *
     * @param	parent				the parent
     * @param	title				the title
     * @param	closeWhenFinished	should the dialog be closed if the progress is finished?
     * @param	canBeCancelled		can the progress dialog be cancelled
     */
    public GPProgressDialog(Frame parent, String title, boolean closeWhenFinished, boolean canBeCancelled) {
        super(parent, title, false);

        //show information
        init(title, closeWhenFinished, canBeCancelled);
        // Centering comes after init because init ends with pack(), and only then is the final
        // size known.
        UIUtils.center(this, parent);
    }

    /**
     * Constructor GPProgressDialog.
     *
     * @param	parent				the parent
     * @param	title				the title
     * @param	closeWhenFinished	should the dialog be closed if the progress is finished?
     * @param	canBeCancelled		can the progress dialog be cancelled
     */
    public GPProgressDialog(Dialog parent, String title, boolean closeWhenFinished, boolean canBeCancelled) {
        super(parent, title, false);

        //show information
        init(title, closeWhenFinished, canBeCancelled);
        UIUtils.center(this, parent);
    }

    /**
     * @deprecated
     * Constructor GPProgressDialog.
     *
     * @param	title		the dialog title
     * @param	closeWhenFinished	should the dialog be closed if the progress is finished?
     * @param	canBeCancelled		can the progress dialog be cancelled
     */

    @Deprecated
    public GPProgressDialog(String title, boolean closeWhenFinished, boolean canBeCancelled) {

        super(Framework.getParentFrame(), title, false);

        //show information
        init(title, closeWhenFinished, canBeCancelled);
        UIUtils.center(this, Framework.getParentFrame());
    }

    /**
     * Method init.
     */
    private void init(String title, boolean closeWhenFinished, boolean canBeCancelled) {

        setTitle(title);

        this.closeWhenFinished = closeWhenFinished;
        this.canBeCancelled = canBeCancelled;

        Container pane = this.getContentPane();

        //prepare the layout
        JPanel basePanel = new JPanel();
        int margin = 5;
        JPanel centerPanel = new JPanel();
        centerPanel.add(Box.createHorizontalStrut(margin));

        JPanel p = new JPanel(new BorderLayout());
        p.add(Box.createVerticalStrut(5), BorderLayout.NORTH);

        Box descrBox = new Box(BoxLayout.X_AXIS);
        descrBox.add(imageLabel);
        descrBox.add(Box.createHorizontalStrut(10));
        descrBox.add(descriptionLabel);
        descrBox.add(Box.createHorizontalGlue());

        p.add(descrBox, BorderLayout.CENTER);

        Box progrBox = new Box(BoxLayout.Y_AXIS);
        progrBox.setAlignmentX(Component.LEFT_ALIGNMENT);

        Box infoBox = new Box(BoxLayout.X_AXIS);
        infoBox.add(Box.createHorizontalStrut(5));
        infoBox.add(informationLabel);
        infoBox.add(Box.createHorizontalGlue());

        progrBox.add(infoBox);
        progrBox.add(Box.createVerticalStrut(5));

        JPanel progrPanel = new JPanel();
        progrPanel.add(progressBar);

        progrBox.add(progrPanel);

        // Until setMaximum is called, values passed to setProgress are read as percent.
        progressBar.setMaximum(100);

        progrBox.add(Box.createVerticalStrut(20));
        progressBar.setPreferredSize(new Dimension(400, 20));

        p.add(progrBox, BorderLayout.SOUTH);

        centerPanel.add(p);
        centerPanel.add(Box.createHorizontalStrut(margin));

        basePanel.add(centerPanel);

        pane.add(basePanel, BorderLayout.CENTER);

        // A cancellable dialog gets Cancel and Close. A dialog that does not close by itself gets
        // Close so the user can dismiss it. One that closes by itself and cannot be cancelled has
        // no buttons and only goes away through stopDialog.
        if (canBeCancelled)
            this.setButtons(BUTTON_CANCEL | BUTTON_CLOSE);
        else if (!closeWhenFinished)
            this.setButtons(BUTTON_CLOSE);
        else
            this.setButtons(BUTTON_NONE);

        // Must come after all components and buttons are added so the packed size includes them.
        pack();

    }


    /**
     * Sets the update interval in milliseconds
     */
    public void setUpdateInterval(int msec) {
        // Must not be negative: Thread.sleep rejects negative values, and run() only catches
        // InterruptedException there. Zero makes run() poll without pause.
        updateInterval = msec;
    }

    /**
     * Set maximum count of the progressbar
     *
     * @param max the maximum count
     */
    public void setMaximum(int max) {
        // setProgress values are relative to this, and progressFinished moves the bar to it.
        progressBar.setMaximum(max);
    }

    /**
     * Get maximum count of the progressbar
     *
     * @returns int the maximum count
     */
    public int getMaximum() {
        return progressBar.getMaximum();
    }

    /**
     * Sets whether the progressbar is indeterminate
     *
     * @param indeterminate The indeterminate value of the progress bar.
     */
    public void setProgressIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    /**
     * Returns whether the progressbar is indeterminate
     *
     */
    public boolean isProgressIndeterminate() {
        return progressBar.isIndeterminate();
    }

    /**
     * Enables the closing button of the dialog
     */
    public void enableClosing() {

        // Swing components are changed only on the event dispatch thread, so other callers hand
        // the change over with invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            setButtonEnabled(BUTTON_CLOSE, true);
            // Paints at once instead of waiting for a queued repaint, which cannot run while the
            // caller keeps the event dispatch thread busy.
            update(getGraphics());
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    setButtonEnabled(BUTTON_CLOSE, true);
                }
            });
        }

    }

    /**
     * Method isCancelPressed.
     *
     * @return boolean if the cancel button was pressed
     */
    public boolean isCancelPressed() {
        // Only the Cancel button sets this, and nothing else reacts to it, so the running task has
        // to poll this method and stop by itself.
        return cancelled;
    }

    /**
     * Sets the information text.
     *
     * @param	text		the status information text
     */
    public void updateInformation(String text) {

        // Stored in every case so the run() loop can apply it later when the call comes from
        // another thread.
        information = text;

        // Off the event dispatch thread the text only reaches the label through the run() loop, so
        // it never shows unless run() is running.
        if (SwingUtilities.isEventDispatchThread()) {
            informationLabel.setText(information);
            update(getGraphics());
        } else {
            //don't update if not in eventdispatch
            updateNeeded = true;
        }
    }

    /**
     * Sets the status text.
     *
     * @param	text		the status text
     */
    public void setInformation(String text) {
        updateInformation(text);
    }

    /**
     * 	Sets the status icon
     *
     * @param	iconPath	the path of the icon to use
     */
    public void setImageIcon(final String iconPath) {

        // Unlike setProgress and updateInformation, calls from other threads re-post themselves to
        // the event dispatch thread instead of waiting for the run() loop.
        if (SwingUtilities.isEventDispatchThread()) {
            imageLabel.setIcon(ImageLoader.getImageIcon(iconPath));
            update(getGraphics());
        } else {
            //don't update if not in eventdispatch
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setImageIcon(iconPath);
                }
            });
        }
    }

    /**
     * Sets the description text
     *
     * @param	descr	the description text
     */
    public void setDescription(final String descr) {

        // Calls from other threads are re-posted to the event dispatch thread, so the text appears
        // even when run() is not running.
        if (SwingUtilities.isEventDispatchThread()) {
            descriptionLabel.setText(descr);
            update(getGraphics());
        } else {
            //don't update if not in eventdispatch
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setDescription(descr);
                }
            });
        }
    }

    /**
     * Resets the progress
     */
    public void resetProgress() {
        setProgress(0);
    }

    /**
     * Increase the progress
     */
    public void increaseProgress() {
        increaseProgress(1);
    }

    /**
     * Increase the progress by val
     */
    public void increaseProgress(int val) {
        // Relative to the last requested value, not to what the bar currently shows.
        setProgress(currentValue + val);
    }

    /**
     * Sets the progress of the progress bar
     *
     * @param	val		progress value
     */
    public void setProgress(int val) {
        // Stored before the branch so the run() loop always reads the latest value.
        currentValue = val;

        if (SwingUtilities.isEventDispatchThread()) {
            progressBar.setValue(currentValue);
            update(getGraphics());
        } else {
            //don't update if not in eventdispatch
            updateNeeded = true;
        }
    }

    /**
     * Notifies the dialog that the progress is finished
     */
    public void progressFinished() {
        // Set first so the run() loop ends before the bar is moved to its maximum.
        dialogEnded = true;
        setProgress(progressBar.getMaximum());

        // A dialog that closes by itself is stopped here. Otherwise the Close button is enabled
        // and the user dismisses it.
        if (closeWhenFinished) {
            this.stopDialog();
        } else
            enableClosing();
    }

    /**
     * Sets the visibility of the dialog
     *
     * @param	visible	the visibility to be set
     */
    @Override
    public void setVisible(final boolean visible) {

        // Calls from other threads are re-posted to the event dispatch thread.
        if (SwingUtilities.isEventDispatchThread()) {
            super.setVisible(visible);
            update(getGraphics());
        } else {
            //don't update if not in eventdispatch
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setVisible(visible);
                }
            });
        }
    }

    /**
     * Sets the time the dialog waits before it is displayed
     *
     * @param	val	the time in milliseconds
     */
    public void setWaitTimeBeforeStart(int val) {
        waitTimeBeforeStart = val;
    }

    /**
     * Stops the dialog
     */
    public void stopDialog() {

        // Repeated calls, for example from progressFinished, the run() loop and the Close button,
        // close the dialog only once.
        if (!bCloseCalled) {
            bCloseCalled = true;

            if (SwingUtilities.isEventDispatchThread()) {
                closeDialog();
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        closeDialog();
                    }
                });
            }
        }
    }

    /**
     * Method run.
     */
    public void run() {

        // The show is queued, and it checks bCloseCalled when it finally runs, so a task that
        // finished before then never pops the dialog up.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!bCloseCalled) {
                    setVisible(true);
                }
            }
        });

        //wait for some time before the progress bar is displayed
        try {
            Thread.sleep(waitTimeBeforeStart);
        } catch (Exception e) {
        }

        // Runs until progressFinished sets dialogEnded; nothing else ends this loop.
        while (!dialogEnded) {
            //wait for the update interval
            try {
                // An interrupt only cuts this sleep short; the loop keeps going until dialogEnded
                // is set.
                Thread.sleep(updateInterval);
            } catch (InterruptedException e) {
            }

            if (updateNeeded) {

                // The fields are read when the event dispatch thread runs this, so it shows the
                // newest values, not those seen at posting time.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        informationLabel.setText(information);
                        progressBar.setValue(currentValue);
                        update(getGraphics());
                    }

                });

                updateNeeded = false;
            }
        }

        // If progressFinished already stopped the dialog, the guard in stopDialog makes this call
        // do nothing.
        if (closeWhenFinished) {
            stopDialog();
        }
    }


    /**
     * Action when button Pressed.
     *
     * @param	button		the buttons constant
     */
    @Override
    protected void onButtonPressed(int button) {
        // progressFinished runs first so dialogEnded is set and the run() loop ends before the
        // dialog closes.
        if (button == BUTTON_CLOSE) {
            progressFinished();
            stopDialog();
        } else if (button == BUTTON_CANCEL) {
            // Cancel only records the request; the dialog stays open.
            cancelled = true;
        }
    }

    /**
     * Action when key Pressed.
     *
     * @param	key			the keys constant
     */
    @Override
    protected void onKeyPressed(int key) {
    }
}
