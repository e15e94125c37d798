/*
 * Builds an XML bug report about the running application, bundles it with attachments into a zip
 * file and can email that zip over SMTP. reportBug collects info text and attachment lists from
 * every loaded module that implements BugReportable, then opens a BugReportDialog with a temporary
 * zip path. ok starts a ProcessBugReportThread, which reads the user's input back from that dialog
 * and builds the document with createReport. The thread then fills a report directory with the
 * XML, the settings file, the module attachments and the log, zips it and optionally mails it. The
 * dialog, the document and moduleReports are instance state shared with the inner classes, so
 * reportBug must run before ok or cancel.
 */
package com.ralletor.baseapp.bugrep;

import com.ralletor.afw.Framework;
import com.ralletor.afw.log.Logger;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.BaseModule;
import com.ralletor.baseapp.settings.Settings;
import com.ralletor.baseapp.util.MessageDialog;
import com.ralletor.util.io.FileUtils;
import com.ralletor.util.io.Zip;

import java.io.File;
import java.io.StringReader;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Creates and manages a bug report.
 */
public class BugReporter {
    /**
     * Display names of the selectable bug types. They are translated once, during class
     * initialization, so they use the language that is active at that moment.
     */
    protected static final String[] AVAILABLE_BUG_TYPES = new String[] {
        MultiLingualManager.translate("baseapp.bugreporter.bug.type.bug"),
        MultiLingualManager.translate("baseapp.bugreporter.bug.type.severe"),
        MultiLingualManager.translate("baseapp.bugreporter.bug.type.fatal"),
        MultiLingualManager.translate("baseapp.bugreporter.bug.type.request")};

    private static Logger logger = Logger.getInstanceFor(BugReporter.class);

    /** reusable formatter for the report date */
    private static DateFormat formatter = SimpleDateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
    
    /**
     * One entry per BugReportable module, appended in reportBug. The entries are later matched
     * back to modules in createReport, and their attachments are copied or deleted by the thread
     * and by onClose.
     */
    private List<ModuleReport> moduleReports = new ArrayList<ModuleReport>();

    /**
     * Set by reportBug. cancel and the processing thread read the user's input, paths and choices
     * through it, so both fail if reportBug has not been called.
     */
    private BugReportDialog bugReportDialog;

    /**
     * The most recently built report. createElement builds nodes in this document, so it must be
     * assigned before any createElement call. saveBugReport writes nothing while it is null.
     */
    private Document reportDocument;

    /**
     * Lazily created by getDocumentBuilder and shared by every instance, both for new report
     * documents and for parsing module info XML.
     */
    protected static DocumentBuilder docBuilder;

    /**
     * Creates a new bug report.
     */
    public void reportBug() {
        // Opens the dialog without prefilled module, reason or exception.
        reportBug(null, null, null);
    }

    /**
     * Creates a new bug report. Prepopulates the report with the information passed.
     * 
     * @param module the name of the module where the bug was detected
     * @param reason the reason for the bug report
     * @param e the exception that went wrong
     */
    public void reportBug(String module, String reason, Throwable e) {
        // Populate a ModuleReport element for each loaded module
        for (BaseModule m : BaseApplication.getLoadedModules()) {
            // Only modules that implement BugReportable contribute info and attachments. Other
            // loaded modules get no ModuleReport and are skipped later in the XML.
            if (m instanceof BugReportable) {
                BugReportable br = (BugReportable) m;
                String info = br.getReportInfo();
                BugReportAttachment[] attachments = br.getReportAttachments();
                ModuleReport report = new ModuleReport(m, info, attachments);
                moduleReports.add(report);
            }
        }
        
        // Only the absolute path of this unique file reaches the dialog. The processing thread
        // writes its zip next to the report directory the dialog supplies, and cancel deletes
        // whatever exists at this path.
        File tmpReportFile = FileUtils.createUniqueFile("bugreport_", ".zip", "bugreports");
        
        // Show bug report dialog
        bugReportDialog = new BugReportDialog(this, module, reason, e);
        bugReportDialog.setReportFilename(tmpReportFile.getAbsolutePath());
        // The dialog now drives the rest of the flow through the reporter instance it received: ok
        // starts processing, and cancel and onClose clean up.
        bugReportDialog.setVisible(true);
        
        tmpReportFile = null;
    }

    /**
     * Creates the XML bug report.
     * 
     * @throws Exception if one of the parameters is missing
     */
    private Document createReport(String type, String module, String description, String reproduction, String remarks)
            throws Exception {
        // Each validation failure throws with a message key as its text. The processing thread
        // passes e.getMessage() to MessageDialog unchanged and then reopens the settings panel.
        if ((type == null) || (type.trim().length() == 0)) {
            throw new Exception("baseapp.bugreporter.err.type.missing");
        }

        if ((module == null) || (module.trim().length() == 0)) {
            throw new Exception("baseapp.bugreporter.err.module.missing");
        }

        if ((description == null) || (description.trim().length() == 0)) {
            throw new Exception("baseapp.bugreporter.err.description.missing");
        }

        // Starts a fresh document on every call and replaces any earlier report, because
        // createElement reads reportDocument.
        reportDocument = getDocumentBuilder().newDocument();

        Element rootEl = reportDocument.createElement("bugreport");

        // Uses the shared LONG date and LONG time formatter, so the attribute text follows the
        // default locale.
        rootEl.setAttribute("date", formatter.format(new Date()));

        Element el = reportDocument.createElement("application");
        el.appendChild(createElement("name", Settings.getInstance().getSetting("app.name")));
        el.appendChild(createElement("version", Settings.getInstance().getSetting("app.version")));
        el.appendChild(createElement("afw", Framework.getVersion().getVersionString()));
        el.appendChild(createElement("baseapp", BaseApplication.getVersion().getVersionString()));
        rootEl.appendChild(el);

        el = reportDocument.createElement("submitter");
        String name = Settings.getInstance().getSetting("firstname");
        // Plain string concatenation, so a missing first or last name shows up as the literal text
        // null, for example "null Smith".
        name += " " + Settings.getInstance().getSetting("lastname");
        el.appendChild(createElement("name", name));
        el.appendChild(createElement("organization", Settings.getInstance().getSetting("organization")));
        el.appendChild(createElement("email", Settings.getInstance().getSetting("email")));
        el.appendChild(createElement("telephone", Settings.getInstance().getSetting("telephone")));
        el.appendChild(createElement("mobile", Settings.getInstance().getSetting("mobile")));
        rootEl.appendChild(el);

        el = reportDocument.createElement("report");
        el.setAttribute("type", type);
        el.setAttribute("module", module);
        el.appendChild(createElement("description", description));
        el.appendChild(createElement("reproduction", reproduction));
        el.appendChild(createElement("remarks", remarks));
        rootEl.appendChild(el);

        el = reportDocument.createElement("system");
        Element subEl = reportDocument.createElement("os");
        subEl.appendChild(createElement("name", System.getProperty("os.name")));
        subEl.appendChild(createElement("architecture", System.getProperty("os.arch")));
        subEl.appendChild(createElement("version", System.getProperty("os.version")));
        el.appendChild(subEl);
        subEl = reportDocument.createElement("java");
        subEl.appendChild(createElement("vendor", System.getProperty("java.vendor")));
        subEl.appendChild(createElement("version", System.getProperty("java.version")));
        subEl.appendChild(createElement("home", System.getProperty("java.home")));
        subEl.appendChild(createElement("classpath", System.getProperty("java.class.path")));
        subEl.appendChild(createElement("librarypath", System.getProperty("java.library.path")));
        el.appendChild(subEl);
        subEl = reportDocument.createElement("memory");
        // Both values are byte counts from the current JVM, turned into decimal strings by
        // concatenating them with an empty string.
        subEl.appendChild(createElement("total", "" + Runtime.getRuntime().totalMemory()));
        subEl.appendChild(createElement("free", "" + Runtime.getRuntime().freeMemory()));
        el.appendChild(subEl);
        subEl = reportDocument.createElement("threads");
        // The thread is never started. It only gives access to a thread group, which a new Thread
        // inherits from the thread that creates it, so the listing covers the current thread's
        // group and its subgroups.
        Thread t = new Thread("BugReporter");
        ThreadGroup tg = t.getThreadGroup();
        // activeCount is only an estimate. enumerate copies at most the array length and returns
        // how many it really stored, so the loop runs only up to cnt. For example, with an array
        // of 8 and only 6 live threads, cnt is 6 and the null slots are never read.
        Thread[] allthreads = new Thread[tg.activeCount()];
        int cnt = tg.enumerate(allthreads);
        for (int i = 0; i < cnt; ++i) {
            Element threadEl = reportDocument.createElement("thread");
            threadEl.setAttribute("name", allthreads[i].getName());
            threadEl.setAttribute("class", allthreads[i].getClass().getName());
            subEl.appendChild(threadEl);
        }
        el.appendChild(subEl);
        rootEl.appendChild(el);

        el = reportDocument.createElement("modules");
        // Walks the modules loaded now rather than moduleReports. A module without a matching
        // report from reportBug gets no module element.
        for (BaseModule mod : BaseApplication.getLoadedModules()) {
            ModuleReport modReport = getReportForModule(mod);
            if (modReport != null) {
            	Element modReportEl = modReport.createXML(reportDocument);
            	if (modReportEl != null) {
            		el.appendChild(modReportEl);
            	}
            }
        }
        rootEl.appendChild(el);
        // The root is attached only after it is fully built, so a document is returned only when
        // every step has succeeded.
        reportDocument.appendChild(rootEl);

        return reportDocument;
    }

    /**
     * Wraps the value in a CDATA section so that characters such as < or & in user text or system
     * properties need no escaping.
     */
    private Element createElement(String tag, String value) {
        Element el = reportDocument.createElement(tag);
        CDATASection data = reportDocument.createCDATASection(value);
        el.appendChild(data);
        return el;
    }

    /**
     * Matches by object identity, so it finds only the exact module instance recorded in
     * reportBug. It returns null when there is no match.
     */
    private ModuleReport getReportForModule(BaseModule module) {
        for (ModuleReport rep : moduleReports) {
            if (rep.getModule() == module) {
                return rep;
            }
        }
        return null;
    }

    /**
     * Closes the dialog and deletes the report directory, with the recursive flag, and the
     * temporary zip path if they exist. Module attachments are not touched here.
     */
    void cancel() {
        bugReportDialog.close();

        // delete all temporary created files
        File reportDir = new File(bugReportDialog.getReportDirectory());
        if (reportDir.exists()) {
            FileUtils.remove(reportDir, true);
        }

        File reportFile = new File(bugReportDialog.getReportFilename());
        if (reportFile.exists()) {
            FileUtils.remove(reportFile, true);
        }
    }

    /**
     * Processing runs on its own thread, so this returns at once. Progress and errors are reported
     * back through the dialog.
     */
    void ok() {
        ProcessBugReportThread t = new ProcessBugReportThread();
        t.start();
    }

    /**
     * Deletes only the attachments that declare canBeRemoved. Modules whose attachment array is
     * null are skipped by the loop condition.
     */
    void onClose() {
        for (ModuleReport rep : moduleReports) {
            for (int j = 0; (rep.attachments != null && j < rep.attachments.length); j++) {
                if (rep.attachments[j].canBeRemoved()) {
                    FileUtils.remove(rep.attachments[j].getFilename());
                }
            }
        }
    }

    /**
     * Container class for gathering information for a specific module
     */
    class ModuleReport {
        /**
         * The module this report belongs to. getReportForModule compares it by identity.
         */
        private BaseModule module;
        /**
         * XML text supplied by the module. It is parsed and embedded in createXML.
         */
        private String info;
        /**
         * Files reported by the module. The array may be null; the code checks for that wherever
         * it is used.
         */
        private BugReportAttachment[] attachments;

        ModuleReport(BaseModule module, String info, BugReportAttachment[] attachments) {
            this.module = module;
            this.info = info;
            this.attachments = attachments;
        }

        public BaseModule getModule() {
            return module;
        }

        /**
         * Builds one module element with name, loaded, active and version attributes, an optional
         * info child and an attachments child. The attachments element is added even when it is
         * empty.
         */
        public Element createXML(Document reportDoc) {
            // loaded is true when the application still finds a module under this module's id.
            boolean loaded = BaseApplication.getModule(module.getId()) != null;
            boolean active = (BaseApplication.getActiveModule() == module);
            Element moduleEl = reportDoc.createElement("module");
            moduleEl.setAttribute("name", module.getId());
            moduleEl.setAttribute("loaded", "" + loaded);
            moduleEl.setAttribute("active", "" + active);
            moduleEl.setAttribute("version", module.getVersion());
            
            // Blank or null info adds no info element at all.
            if ( (info != null) && (info.trim().length() > 0) ) {
            	Element el = reportDoc.createElement("info");
            	InputSource is = new InputSource(new StringReader(info));
            	try {
            		Document doc = getDocumentBuilder().parse(is);
            		// The parsed root belongs to a different document, so it is deep-imported into
            		// the report document before it is appended.
            		el.appendChild(reportDoc.importNode(doc.getDocumentElement(), true));
            		moduleEl.appendChild(el);
            	} catch (Exception e) {
            		// A parse failure is only logged. This module's element is still produced,
            		// just without info.
            		logger.error("Error parsing/adding info data of module '"+module.getId()+": "+e.getMessage(), e);
                }
            }
            
            // Lists each attachment by its filename only. The files themselves are copied into the
            // report directory by the processing thread.
            Element el = reportDoc.createElement("attachments");
            if ((attachments != null) && (attachments.length > 0)) {
                for (int i = 0; i < attachments.length; i++) {
                    Element subEl = reportDoc.createElement("attachment");
                    subEl.setAttribute("file", attachments[i].getFilename());
                    el.appendChild(subEl);
                }
            }
            moduleEl.appendChild(el);

            return moduleEl;
        }
    }

    /**
     * Thread which puts together the bug report and sends it.
     */
    class ProcessBugReportThread extends Thread {
        /**
         * Decides in the finally block whether to clean up and finish, or to ask the dialog for a
         * retry. It becomes true only when the zip was built and, if sending was chosen, the mail
         * went out.
         */
        private boolean isOK;
        /**
         * Full path of the created zip. It stays null if zipping never happened.
         */
        private String zipfilename;

        public ProcessBugReportThread() {
            super("Process Bug Report");
            setPriority(Thread.NORM_PRIORITY);
        }

        /**
         * Ordered steps: validate and build the XML, save it, copy the settings file, the
         * attachments and the log, zip the directory, then send if chosen. Each step advances the
         * progress bar.
         */
        public void run() {
            isOK = false;
            
            // init progress bar
            int total = 2 * moduleReports.size() + 6; // 2 steps/module plus the fixed steps
            // Example: with 3 module reports and sending selected, total is 2*3+6+1 = 13.
            if (bugReportDialog.isSendSelected())
                total++;
            bugReportDialog.initProgress(0, total, 0);

            bugReportDialog.setProgressTxt("baseapp.bugreporter.status.creating.report");
            try {
                // create report
                createReport(bugReportDialog.getBugType(), bugReportDialog.getModule(), bugReportDialog
                        .getDescription(), bugReportDialog.getReproductionSteps(), bugReportDialog.getRemarks());
            } catch (Exception e) {
                MessageDialog.showErrorDialog(e.getMessage(), bugReportDialog, null);
                // show settings
                bugReportDialog.showSettingsPanel();
                // A validation failure returns before the report directory is created, so the
                // finally cleanup below does not run for this case.
                return;
            }

            bugReportDialog.increaseProgress(1);

            // determine directory where to save report
            String dir = bugReportDialog.getReportDirectory();

            File reportDirectory = new File(dir);
            // Creates the directory and any missing parents. The call's result is ignored.
            reportDirectory.mkdirs();

            try {
                // save XML
                saveBugReport(dir);

                // The settings file is copied only if Settings returns a filename. A null filename
                // skips the copy, but the progress step still counts.
                bugReportDialog.increaseProgress(1);
                bugReportDialog.setProgressTxt("baseapp.bugreporter.status.add.attachments");

                // add settings
                String settingsfile = Settings.getInstance().getFilename();
                if (settingsfile != null) {
                    FileUtils.copyFileToDirectory(new File(settingsfile), reportDirectory, true);
                }

                bugReportDialog.increaseProgress(1);

                // add module attachments
                int cnt = 0;
                // A failed copy of one attachment is logged and skipped, so one bad file does not
                // stop the report. Progress advances once per module, not once per file.
                for (ModuleReport moduleReport : moduleReports) {
                    if (moduleReport.attachments != null) {
                        for (int index = 0; index < moduleReport.attachments.length; ++index) {
                            // add the attachment
                            try {
                                BugReportAttachment moduleAttachment = moduleReport.attachments[index];
                                FileUtils.copyFileToDirectory(new File(moduleAttachment.getFilename()),
                                        reportDirectory, true);
                                cnt++;
                            } catch (Exception e) {
                                logger.error("FAILED to add attachment [" + moduleReport.attachments[index] + "]: "
                                        + e.getMessage());
                            }
                        }
                    }
                    bugReportDialog.increaseProgress(1);
                }

                // add log file
                String logfile = Logger.getLogFilename();
                if (logfile != null) {
                    // Flushes pending log output before the log file is copied, so the copy
                    // includes the latest entries.
                    Logger.flushFile(false);
                    FileUtils.copyFileToDirectory(new File(logfile), reportDirectory, true);
                }

                bugReportDialog.increaseProgress(1);
                bugReportDialog.setProgressTxt("baseapp.bugreporter.status.creating.zip");

                // The zip takes the directory path plus .zip and is written beside the directory,
                // not inside it.
                zipfilename = createZip(reportDirectory);

                bugReportDialog.increaseProgress(1);
                bugReportDialog.setProgressTxt("baseapp.bugreporter.status.report.ready");

                // send report
                if (bugReportDialog.isSendSelected()) {
                    bugReportDialog.setProgressTxt("baseapp.bugreporter.status.sending.mail");
                    try {
                        // The zip is the only mail attachment. The mail body summarises the report
                        // in plain text.
                        String[] attachments = new String[] {zipfilename};
                        sendReport(attachments);

                        bugReportDialog.setProgressTxt("baseapp.bugreporter.status.mail.sent");
                        
                        bugReportDialog.finishProgress();
                        
                        isOK = true;
                    } catch (Exception e) {
                        bugReportDialog.setProgressTxt(MultiLingualManager
                                .translate("baseapp.bugreporter.status.mail.failed")
                                + " " + e.getMessage());

                        logger.error("Error sending email.", e);
                    }
                } else {
                	// Without sending, a successfully built zip is counted as success.
                	isOK = true;
                }
            } catch (Exception e) {
                logger.error("Error creating bug report",e);
                MessageDialog.showErrorDialog("baseapp.bugreporter.creation.failed", bugReportDialog, e);
                bugReportDialog.showSettingsPanel(); // show settings
                // The finally block still runs after this return, so the directory is removed,
                // isOK is still false and retry is called.
                return;
            } finally {
            	// cleanup
            	if (isOK) {
            		bugReportDialog.setProgressTxt("baseapp.bugreporter.cleanup");
            	}
            	
                // remove directory
                FileUtils.remove(reportDirectory);

                // On failure the module attachments and the zip are kept so a retry can use them
                // again. The report directory above is removed either way.
                if (isOK) {
	                // remove all attachment files that may be removed
	                for (ModuleReport report : moduleReports) {
	                    for (int j = 0; (report.attachments != null && j < report.attachments.length); j++) {
	                        try {
	                            BugReportAttachment attachment = report.attachments[j];
	                            if (attachment.canBeRemoved()) {
	                                FileUtils.remove(new File(attachment.getFilename()));
	                            }
	                        } catch (Exception e) {
	                            logger.error("FAILED to remove attachment [" + report.attachments[j] + "]: "
	                                    + e.getMessage());
	                        }
	                    }
	                }
	                
	                // only save the zip file when user asked for it.
	                if (!bugReportDialog.isSaveSelected()) {
	                	// The zip is deleted unless the user chose to keep it.
	                	FileUtils.remove(zipfilename);
	                }
            	}
                // This is the last step of the fixed count, and it is reached on both success and
                // failure.
                bugReportDialog.increaseProgress(1);
            
            	if (isOK) {
            		bugReportDialog.finishProgress();
        	        bugReportDialog.setProgressTxt("baseapp.done");
            	} else {
            		// On failure, whether a thrown exception or a failed send, control goes back
            		// to the dialog to try again.
            		bugReportDialog.retry();
            	}
            }
        }

        /**
         * Writes the document as bugreport.xml in the given directory and returns the file. It
         * returns null without writing when no report has been built.
         */
        private File saveBugReport(String directory) throws Exception {
            if (reportDocument == null)
                return null;

            String filename = directory;
            filename += File.separator;
            filename += "bugreport.xml";
            File f = new File(filename);

            Source docSrc = new DOMSource(reportDocument);
            Result oStream = new StreamResult(f);
            // A transformer created without a stylesheet is the identity transform, so the DOM is
            // serialized as it is.
            Transformer xformer = TransformerFactory.newInstance().newTransformer();
            xformer.transform(docSrc, oStream);

            return f;
        }

        /**
         * Example: directory /tmp/br/report gives /tmp/br/report.zip, so the zip lands outside the
         * directory that is being zipped.
         */
        private String createZip(File directory) throws Exception {
            String zipfilename = directory + ".zip";
            Zip zip = new Zip(zipfilename);
            // The zip is closed even when adding the directory fails, and that failure still
            // propagates to run.
            try {
                zip.addDirectory(directory, true);
            } finally {
                zip.close();
            }
            return zipfilename;
        }

        /**
         * Needs the smtp.email, smtp.address, smtp.port and mailto settings. Any one that is null
         * or blank throws a translated message, which run appends to the mail failure status.
         */
        private void sendReport(String[] attachments) throws Exception {
            String email = Settings.getInstance().getSetting("smtp.email");
            if ((email == null) || (email.trim().length() == 0))
                throw new Exception(MultiLingualManager.translate("baseapp.bugreporter.mail.err.no.from"));
            String smtpAddress = Settings.getInstance().getSetting("smtp.address");
            if ((smtpAddress == null) || (smtpAddress.trim().length() == 0))
                throw new Exception(MultiLingualManager.translate("baseapp.bugreporter.mail.err.no.address"));
            String sPort = Settings.getInstance().getSetting("smtp.port");
            if ((sPort == null) || (sPort.trim().length() == 0))
                throw new Exception(MultiLingualManager.translate("baseapp.bugreporter.mail.err.no.port"));
            String mailto = Settings.getInstance().getSetting("mailto");
            if ((mailto == null) || (mailto.trim().length() == 0))
                throw new Exception(MultiLingualManager.translate("baseapp.bugreporter.mail.err.no.to"));

            Properties props = new Properties();
            // Only the host and port are configured, and the session is created without an
            // authenticator.
            props.put("mail.smtp.host", smtpAddress);
            props.put("mail.smtp.port", sPort);

            Session session = Session.getInstance(props, null);

            try {
                // create message to send
                Message msg = new MimeMessage(session);
                msg.setFrom(new InternetAddress(email));
                InternetAddress[] toAddresses = new InternetAddress[1];
                int offset = 0;
                // The array grows to two only when include.sender is on and a personal email is
                // set. The sender then goes in slot 0 and the mailto address in slot 1; otherwise
                // mailto fills the single slot.
                if (Settings.getInstance().getSettingAsBoolean("include.sender")) {
                	String persEmail = Settings.getInstance().getSetting("email");
                	if ( (persEmail != null) && (persEmail.length() > 0) ) {
                		toAddresses = new InternetAddress[2];
                		toAddresses[offset++] = new InternetAddress(persEmail);
                	}
                }
                toAddresses[offset] = new InternetAddress(mailto);
                msg.setRecipients(Message.RecipientType.TO, toAddresses);

                msg.setSubject("Bug report for the " + Settings.getInstance().getSetting("app.name") + " application");
                msg.setSentDate(new Date());

                // add mail body and attachments
                Multipart multiparts = new MimeMultipart();

                MimeBodyPart part1 = new MimeBodyPart();
                part1.setText(createMailBody());
                multiparts.addBodyPart(part1);

                // Each path becomes a file-backed part named after its last path segment, for
                // example /tmp/br/report.zip becomes report.zip.
                for (int i = 0; ((attachments != null) && (i < attachments.length)); ++i) {
                    MimeBodyPart part2 = new MimeBodyPart();
                    FileDataSource attachment = new FileDataSource(attachments[i]);
                    part2.setDataHandler(new DataHandler(attachment));
                    part2.setFileName(new File(attachments[i]).getName());

                    multiparts.addBodyPart(part2);
                }

                msg.setContent(multiparts);

                Transport.send(msg);

            } catch (MessagingException ex) {
                logger.error("Error sending email to Acme.", ex);

                Exception e = ex;
                // Walks the chain of nested exceptions. A MessagingException with nothing nested
                // is rethrown as it is. Otherwise the walk goes inward until it reaches an
                // exception of another type.
                while (e instanceof MessagingException) {
                    MessagingException mex = (MessagingException) e;
                    if (mex.getNextException() == null) {
                        throw mex;
                    }
                    e = mex.getNextException();
                    if (e == null) {
                        throw new Exception("Failed to send email. No further details available.");
                    }
                }

                // A nested UnknownHostException means the SMTP host name could not be resolved, so
                // the message points at the server address.
                if (e instanceof UnknownHostException) {
                    throw new Exception("Server address is incorrect (" + e.getMessage() + ")");
                }

                // Any other nested cause is reported by its class name and message.
                throw new Exception(e.getClass().getName() + ": " + e.getMessage());
            }
        }

        /**
         * Plain-text summary built from the settings and the dialog's current input. Missing
         * settings appear as the text null through StringBuffer.append.
         */
        private String createMailBody() {
            StringBuffer sb = new StringBuffer();
            
            sb.append("Hi,\n\n");
            sb.append("This bug report was generated by the Bugreporter out off the ");
            sb.append(Settings.getInstance().getSetting("app.name"));
            sb.append(" application.\n");
            sb.append("Here's a summary of the bug, but more details can be found in the attached zip file:\n\n");

            sb.append("Details about the bug:\n");
            sb.append("----------------------\n");
            sb.append("* Application : "+Settings.getInstance().getSetting("app.name")+"\n");
            sb.append("* App version : "+Settings.getInstance().getSetting("app.version")+"\n");
            sb.append("* Type        : "+bugReportDialog.getBugType()+"\n");
            sb.append("* Module      : "+bugReportDialog.getModule()+"\n");
            sb.append("* Description :\n");
            sb.append(bugReportDialog.getDescription());
            sb.append("\n\n");
            
            sb.append("Details about submitter:\n");
            sb.append("------------------------\n");
            sb.append("* Name: ");
            sb.append(Settings.getInstance().getSetting("firstname"));
            sb.append(" ");
            sb.append(Settings.getInstance().getSetting("lastname"));
            sb.append("\n");
            sb.append("* Organization: ");
            sb.append(Settings.getInstance().getSetting("organization"));
            sb.append("\n");
            sb.append("* Email: ");
            sb.append(Settings.getInstance().getSetting("email"));
            sb.append("\n");
            sb.append("* Telephone: ");
            sb.append(Settings.getInstance().getSetting("telephone"));
            sb.append("\n");
            sb.append("* Mobile: ");
            sb.append(Settings.getInstance().getSetting("mobile"));
            sb.append("\n\n");
            
            sb.append("---------------------------------------------------------------------------------");
            
            return sb.toString();
        }
    }
    
    /**
     * Creates the shared builder on first use with external entities and external DTD loading
     * turned off. Later calls reuse it.
     */
    protected static DocumentBuilder getDocumentBuilder() {
		if (docBuilder == null) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities or DTDs
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				docBuilder = factory.newDocumentBuilder();
			} catch (Exception e) {
				// On failure the error is only logged and null is returned, so a later call will
				// try to create the builder again.
				logger.error("Failed to create DocumentBuilder instance for Settings!", e);
			}
		}
		return docBuilder;
	}
}
