package com.ralletor.baseapp;

import com.ralletor.afw.ui.ApplicationDesktop;

/**
 * This is the desktop for the baseapplication.<br>
 * This desktop extends the ApplicationDesktop class.
 *
 */
public class BaseApplicationDesktop extends ApplicationDesktop {
    /**
     * Constructor of this desktop.
     * @param name The name for this desktop.
     */
    public BaseApplicationDesktop(String name) {
        super(name);
    }

    /**
     * Called when this desktop is hidden.<br>
     * This method is called <i>before</i> the desktop hides and after the desktop
     * has activated.<br>
     * In this method (or its specialized counterpart) you can stop resources
     * that this desktop uses and that reduces the performance of another
     * desktop.<br>
     * <br>
     * At this moment setVisible(false) is not called.
     */
    public void onHide() {
        // Empty by default; subclasses override only the hooks they need. Runs before
        // setVisible(false), so the desktop is still visible here.
        return;
    }

    /**
     * Called when this desktop is shown.<br>
     * This method is called <i>after</i> the desktop is shown (setVisible(true)
     * is called already).<br>
     * Here you can (re)start any task that has to be started.<br>
     * When the desktop is created, both onShow() and onAfterCreate() (of the ApplicationDesktop)
     * are automatically called.<br>
     */
    public void onShow() {
        // Runs after setVisible(true), and also once when the desktop is created.
        return;
    }

    /**
     * Called just before the desktop is destroyed.<br>
     * In here - or its specialized counterpart - you should clean up whatever you
     * may have to clean.
     */
    public void onClose() {
        // Empty by default. The last hook before the desktop is destroyed.
        return;
    }

    /**
     * Called when multi-lingual translation has finished and
     * when this desktop was already generated.<br>
     * In this method, you should update the texts of the components that have
     * another text for another Language.
     */
    public void onTranslate() {
        // Empty by default. Only called for desktops that already exist when translation finishes.
        return;
    }
}
