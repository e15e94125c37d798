package com.ralletor.baseapp;

/**
 * This interface is a bundle of the icon paths used
 * by the base application.<br>
 *
 */
public interface BaseApplicationImages {
    /** Icon path. For baseapplication (all types). */
    public static final String BASEAPP_ICON_PATH		 = "/images/";
    /** Icon path. For messagePanel. */
    public static final String MSGPANEL_ICON_PATH        = BASEAPP_ICON_PATH + "msgpanel/";

    /** Icon for debug messages. */
    public static final String ICON_DEBUG_MSG           = MSGPANEL_ICON_PATH + "msg_debug.gif";
    /** Icon for info messages. */
    public static final String ICON_INFO_MSG            = MSGPANEL_ICON_PATH + "msg_info.gif";
    /** Icon for warning messages. */
    public static final String ICON_WARNING_MSG         = MSGPANEL_ICON_PATH + "msg_warning.gif";
    /** Icon for severe messages. */
    public static final String ICON_SEVERE_MSG          = MSGPANEL_ICON_PATH + "msg_severe.gif";
    /** Icon for error messages. */
    public static final String ICON_ERROR_MSG           = MSGPANEL_ICON_PATH + "msg_error.gif";
    /** Icon for fatal messages. */
    public static final String ICON_FATAL_MSG           = MSGPANEL_ICON_PATH + "msg_fatal.gif";
    /** Icon for questions. */
    public static final String ICON_QUESTION_MSG        = MSGPANEL_ICON_PATH + "msg_question.gif";
    /** Icon for progress messages. */
    public static final String ICON_PROGRESS_MSG        = MSGPANEL_ICON_PATH + "msg_progress.gif";
}
