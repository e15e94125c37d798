/*
 * Collects string ids for the base application's buttons, message boxes, menu actions,
 * preferences, error, bug-report, mail and user settings dialogs as constants of an interface.
 * Because it extends FrameworkResources, anything that implements or extends it also sees those
 * inherited constants. Every field is implicitly public, static and final, so each is a
 * compile-time constant that Java inlines into the classes that reference it, and changing a value
 * needs those classes recompiled. All values begin with baseapp. except SETTINGS_CHOOSE_MENU.
 */
package com.ralletor.baseapp.resources;

import com.ralletor.afw.multilingual.FrameworkResources;

/**
 * Resource ids which are needed by components of the base application.<br>
 * e.g. the resource id for the close button etc
 * 
 * 
 */
public interface BaseApplicationResources extends FrameworkResources {

  /** Main window title */
  String MAINWINDOW_TITLE = "baseapp.mainwindow.title";

  /** Several buttons */
  String CLOSE = "baseapp.close.button";
  /**
   * Values are baseapp. followed by dotted lower-case words. Some end in .button and others, such
   * as DONE and FINISH, do not, so the value cannot be derived from the constant name.
   */
  String EDIT = "baseapp.edit.button";
  String DONE = "baseapp.done";
  String FINISH = "baseapp.finish";
  String YES_TO_ALL = "baseapp.yes.to.all";
  String NO_TO_ALL = "baseapp.no.to.all";
  String WIZARD_NEXT = "baseapp.wizard.next";
  String WIZARD_PREV = "baseapp.wizard.prev";

  /** Several messages */
  String MSGBOX_INFO = "baseapp.msgbox.info";
  /**
   * Message box ids share the baseapp.msgbox prefix, with the severity as the final segment; for
   * example, MSGBOX_ERROR ends in error.
   */
  String MSGBOX_ERROR = "baseapp.msgbox.error";
  String MSGBOX_WARNING = "baseapp.msgbox.warning";
  String MSGBOX_SEVERE = "baseapp.msgbox.severe";
  String MSGBOX_FATAL = "baseapp.msgbox.fatal";
  String MSGBOX_DEBUG = "baseapp.msgbox.debug";
  String MSGBOX_CONFIRM = "baseapp.msgbox.confirm";
  /**
   * The _TL suffix in the constant name matches a .tl segment at the end of the value.
   */
  String MSGBOX_DETAILS_TL = "baseapp.msgbox.details.tl";

  /** Baseapp related stuff */
  String TOOLS_MENU = "baseapp.menu.tools";

  /**
   * Each action id here comes with a _TT twin whose value is the same id plus .tt, e.g.
   * baseapp.action.props and baseapp.action.props.tt.
   */
  String ACTION_PROPS = "baseapp.action.props";
  String ACTION_PROPS_TT = "baseapp.action.props.tt";

  String ACTION_BUGREPORT = "baseapp.action.bugreport";
  String ACTION_BUGREPORT_TT = "baseapp.action.bugreport.tt";

  String ACTION_NEWHELP = "baseapp.action.newhelp";
  String ACTION_NEWHELP_TT = "baseapp.action.newhelp.tt";

  String ACTION_HELPPOINTER = "baseapp.action.helppointer";
  String ACTION_HELPPOINTER_TT = "baseapp.action.helppointer.tt";

  String ACTION_HELPMANUAL = "baseapp.action.helpmanual";
  String ACTION_HELPMANUAL_TT = "baseapp.action.helpmanual.tt";

  String ACTION_UPDATENOW = "baseapp.action.updatenow";
  String ACTION_UPDATENOW_TT = "baseapp.action.updatenow.tt";

  String ACTION_UPDATECONFIG = "baseapp.action.updateconfig";
  String ACTION_UPDATECONFIG_TT = "baseapp.action.updateconfig.tt";

  /**
   * The constant name says UPDATEAUTHENTICATE while the value says updateauthentication; callers
   * pass the value, so the name can be changed without changing the id.
   */
  String ACTION_UPDATEAUTHENTICATE = "baseapp.action.updateauthentication";
  String ACTION_UPDATEAUTHENTICATE_TT = "baseapp.action.updateauthentication.tt";

  /**
   * ACTION_UPDATES has no _TT twin in this interface.
   */
  String ACTION_UPDATES = "baseapp.action.updates";

  /** Preferences dialog resource ids */
  String PREFSDLG_TITLE = "baseapp.prefsdlg.title";
  String PREFSDLG_SHOWALL = "baseapp.prefsdlg.showall";
  String PREFSDLG_NOPROPS = "baseapp.prefsdlg.noprops";
  /**
   * These values sit under baseapp.prefsdlg, while the properties tab pane ids further down use
   * baseapp.prefspanel.
   */
  String PREFSDLG_CANNOT_FIND_PREFS = "baseapp.prefsdlg.cannot.find.prefs";

  /** General error dialog id's for severe errors */
  String ERROR_DIALOG_TITLE = "baseapp.error.dialog.title";
  String ERROR_DIALOG_DETAILS_TITLE = "baseapp.error.dialog.details.title";
  String ERROR_DIALOG_DETAILS_BUTTON_SHOW = "baseapp.error.dialog.details.button.show";
  String ERROR_DIALOG_DETAILS_BUTTON_HIDE = "baseapp.error.dialog.details.button.hide";
  /**
   * Callers must use the name exactly as declared, ERROR_DIALOG_SEVER_ERROR_TL; its value is
   * baseapp.error.dialog.severe.error.title.
   */
  String ERROR_DIALOG_SEVER_ERROR_TL = "baseapp.error.dialog.severe.error.title";
  String ERROR_DIALOG_SEVERE_ERROR = "baseapp.error.dialog.severe.error";
  String ERROR_DIALOG_SEVERE_ERROR_INTERNAL_ERR = "baseapp.error.dialog.severe.error.internal.err";

  /** Send Bug report resources */
  String ERROR_DIALOG_SENDBUGREPORT_LBL = "baseapp.error.dialog.sendbugreport.lbl";
  /**
   * This value sits under baseapp.error.dialog, not under baseapp.bugreporter.
   */
  String ERROR_DIALOG_SENDBUGREPORT_TT = "baseapp.error.dialog.sendbugreport.tt";

  /** Choice remembering confirmation dialog */
  String CHOICEREM_CONF_DLG_ASK_AGAIN_LBL = "baseapp.choicerem.conf.dlg.ask.again.lbl";
  /**
   * This label and tooltip pair uses .lbl and .tt suffixes, unlike the action pairs, which only
   * add .tt.
   */
  String CHOICEREM_CONF_DLG_ASK_AGAIN_TT = "baseapp.choicerem.conf.dlg.ask.again.tt";

  /** Properties tab pane resource ids */
  String PREFSPANEL_APPEAR_TITLE = "baseapp.prefspanel.appear.title";
  String PREFSPANEL_APPEAR_TT = "baseapp.prefspanel.appear.tt";
  String PREFSPANEL_APPEAR_LABEL = "baseapp.prefspanel.appear.label";
  String PREFSPANEL_APPEAR_LANGUAGE = "baseapp.prefspanel.appear.language";
  /**
   * The value keeps L&F with an upper-case L and F. Java strings are case-sensitive, so the
   * warning id below, which ends in laf, is a different string.
   */
  String PREFSPANEL_APPEAR_LANDF = "baseapp.prefspanel.appear.L&F";
  String PREFSPANEL_APPEAR_FONT_SPECIFIC = "baseapp.prefspanel.appear.font.specific";
  String PREFSPANEL_APPEAR_ERR_LANDF = "baseapp.prefspanel.appear.error.L&F";
  String PREFSPANEL_APPEAR_WARN_LANGUAGE = "baseapp.prefspanel.appear.warn.language";
  String PREFSPANEL_APPEAR_WARN_LANDF = "baseapp.prefspanel.appear.warn.laf";

  /** BugReporter resources */
  String BUGREPORTER_BUG_TYPE_BUG = "baseapp.bugreporter.bug.type.bug";
  String BUGREPORTER_BUG_TYPE_SEVERE = "baseapp.bugreporter.bug.type.severe";
  String BUGREPORTER_BUG_TYPE_FATAL = "baseapp.bugreporter.bug.type.fatal";
  String BUGREPORTER_BUG_TYPE_REQUEST = "baseapp.bugreporter.bug.type.request";
  String BUGREPORTER_STATUS_CREATING_REPORT = "baseapp.bugreporter.status.creating.report";
  String BUGREPORTER_STATUS_ADD_ATTACHMENTS = "baseapp.bugreporter.status.add.attachments";
  String BUGREPORTER_STATUS_CREATING_ZIP = "baseapp.bugreporter.status.creating.zip";
  String BUGREPORTER_STATUS_REPORT_READY = "baseapp.bugreporter.status.report.ready";
  String BUGREPORTER_STATUS_SENDING_MAIL = "baseapp.bugreporter.status.sending.mail";
  String BUGREPORTER_STATUS_MAIL_SENT = "baseapp.bugreporter.status.mail.sent";
  /**
   * Status ids trace the stages from creating a report to sending mail, each under
   * baseapp.bugreporter.status.
   */
  String BUGREPORTER_STATUS_MAIL_FAILED = "baseapp.bugreporter.status.mail.failed";

  String BUGREPORTER_MAIL_ERR_NO_NAME = "baseapp.bugreporter.mail.err.no.name";
  String BUGREPORTER_MAIL_ERR_NO_EMAIL = "baseapp.bugreporter.mail.err.no.email";
  String BUGREPORTER_MAIL_ERR_NO_FROM = "baseapp.bugreporter.mail.err.no.from";
  String BUGREPORTER_MAIL_ERR_NO_ADDRESS = "baseapp.bugreporter.mail.err.no.address";
  String BUGREPORTER_MAIL_ERR_NO_PORT = "baseapp.bugreporter.mail.err.no.port";
  String BUGREPORTER_MAIL_ERR_INVALID_PORT = "baseapp.bugreporter.mail.err.invalid.port";
  String BUGREPORTER_MAIL_ERR_NO_TO = "baseapp.bugreporter.mail.err.no.to";
  /**
   * Mail error ids share baseapp.bugreporter.mail.err; a missing port and an invalid port have
   * separate ids.
   */
  String BUGREPORTER_MAIL_ERR_CONNECT_REFUSED = "baseapp.bugreporter.mail.err.connect.refused";

  /**
   * The value is baseapp.bugreporter.retry and has no mail segment, although the constant name has
   * one.
   */
  String BUGREPORTER_MAILRETRY = "baseapp.bugreporter.retry";
  String BUGREPORTER_CLEANUP = "baseapp.bugreporter.cleanup";
  /**
   * CLEANUP and CREATION_FAILED sit directly under baseapp.bugreporter, outside the status and
   * mail.err groups.
   */
  String BUGREPORTER_CREATION_FAILED = "baseapp.bugreporter.creation.failed";

  String BUGREPORTER_ERR_TYPE_MISSING = "baseapp.bugreporter.err.type.missing";
  String BUGREPORTER_ERR_MODULE_MISSING = "baseapp.bugreporter.err.module.missing";
  String BUGREPORTER_ERR_DESCRIPTION_MISSING = "baseapp.bugreporter.err.description.missing";

  /** Strings for bugreport dialog */
  String BUGREPDLG_TITLE = "baseapp.bugreportdlg.title";
  /**
   * The constants are named BUGREPDLG, but their values use the longer baseapp.bugreportdlg
   * prefix.
   */
  String BUGREPDLG_DETAILS_TL = "baseapp.bugreportdlg.details.tl";
  String BUGREPDLG_DONT_KNOW = "baseapp.bugreportdlg.dont.know";
  String BUGREPDLG_BUGTYPE_SEL = "baseapp.bugreportdlg.bugtype.sel";
  String BUGREPDLG_MODULE_SEL = "baseapp.bugreportdlg.module.sel";
  String BUGREPDLG_BEHAVIOR = "baseapp.bugreportdlg.behavior";
  String BUGREPDLG_REPRODUCTION = "baseapp.bugreportdlg.reproduction";
  String BUGREPDLG_REMARKS = "baseapp.bugreportdlg.remarks";
  String BUGREPDLG_SAVEDISK = "baseapp.bugreportdlg.savedisk";
  String BUGREPDLG_PRINT = "baseapp.bugreportdlg.print";
  String BUGREPDLG_SENDMAIL = "baseapp.bugreportdlg.sendmail";
  String BUGREPDLG_REPORT_FILENAME = "baseapp.bugreportdlg.report.filename";
  String BUGREPDLG_MAIL_SETTINGS = "baseapp.bugreportdlg.mail.settings";
  String BUGREPDLG_CREATING_REPORT_TL = "baseapp.bugreportdlg.creating.report.tl";
  String BUGREPDLG_REPORT = "baseapp.bugreportdlg.report";
  String BUGREPDLG_USERSETTINGS = "baseapp.bugreportdlg.usersettings";
  String BUGREPDLG_USERNAME = "baseapp.bugreportdlg.username";

  /** Strings for mail settings dialog */
  String MAILSETTINGS_USERNAME = "baseapp.mailsettings.username";
  String MAILSETTINGS_ACCOUNT_SETTINGS_TL = "baseapp.mailsettings.account.settings.tl";
  String MAILSETTINGS_EMAIL = "baseapp.mailsettings.email";
  String MAILSETTINGS_ORGANIZATION = "baseapp.mailsettings.organization";
  String MAILSETTINGS_SMTP_SETTINGS_TL = "baseapp.mailsettings.smtp.settings.tl";
  /**
   * The SMTP_ADDRESS and SMTP_PORT values omit the smtp segment: baseapp.mailsettings.address and
   * baseapp.mailsettings.port.
   */
  String MAILSETTINGS_SMTP_ADDRESS = "baseapp.mailsettings.address";
  String MAILSETTINGS_SMTP_PORT = "baseapp.mailsettings.port";
  String MAILSETTINGS_INCLUDE_ME = "baseapp.mailsettings.include.me";
  String MAILSETTINGS_BARCO_MAIL = "baseapp.mailsettings.barco.mail";

  /** Strings for user settings dialog */
  String USERSETTINGS_TITLE = "baseapp.usersettings.title";
  String USERSETTINGS_FIRSTNAME = "baseapp.usersettings.firstname";
  /**
   * User settings ids are separate from mail settings ids even where both have the same entry,
   * e.g. baseapp.usersettings.email and baseapp.mailsettings.email.
   */
  String USERSETTINGS_LASTNAME = "baseapp.usersettings.lastname";
  String USERSETTINGS_EMAIL = "baseapp.usersettings.email";
  String USERSETTINGS_ORGANIZATION = "baseapp.usersettings.organization";
  String USERSETTINGS_TELEPHONE = "baseapp.usersettings.telephone";
  String USERSETTINGS_MOBILE = "baseapp.usersettings.mobile";

  /** Bug report properties panel resource ids */
  String BUGREP_PROPS_TITLE = "baseapp.bugrep.props.title";
  /**
   * The bug report properties ids use yet another prefix, baseapp.bugrep.props.
   */
  String BUGREP_PROPS_REP_TL = "baseapp.bugrep.props.rep.tl";
  String BUGREP_PROPS_ENABLE = "baseapp.bugrep.props.enable";
  String BUGREP_PROPS_MAIL_SETTINGS = "baseapp.bugrep.props.mail.settings";

  /** Settings action command */
  String SETTINGS_CHOOSE_MENU = "settings.choose.menu";
}
// EOF
