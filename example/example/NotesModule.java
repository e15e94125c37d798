package example;

import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.BaseModuleEvent;
import com.ralletor.baseapp.bugrep.BugReportAttachment;
import com.ralletor.baseapp.bugrep.BugReportable;
import com.ralletor.baseapp.help.AbstractHelpable;
import com.ralletor.baseapp.help.HelpKeyMgr;
import com.ralletor.baseapp.help.HelpManager;
import com.ralletor.baseapp.help.KeyAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.Action;

/**
 * Notes: a text to write, sent to the Viewer from the module menu; its text area has context
 * help, and a bug report holds the notes. Help editing is switched on: Help > import the new
 * manual, and Ctrl+F1 on a registered component (the key trap skips text components, so the text
 * area has its own help key adapter) asks for its help URL.
 */
public class NotesModule extends DesktopModule implements BugReportable {

	/**
	 * The lambda reads the text when pressed, not when built. The event targets the Viewer by
	 * class name, so no reference to that module is needed.
	 */
	private final Action send = action("Send to viewer", () ->
			BaseApplication.fireBaseModuleEvent(new BaseModuleEvent(this, textArea.getText(), ViewerModule.class.getName())));

	public NotesModule() {
		super("Notes", "/images/example/notes.gif");
	}

	public void onAfterLoad() {
		// Registers the text area under the help key "notes" once the module is loaded.
		new AbstractHelpable() {}.registerComponent(textArea, "notes");
		textArea.addKeyListener(new KeyAdapter(textArea));
		HelpManager.createNewHelpAction(true);
		HelpKeyMgr.getInstance();
	}

	protected Action getMenuAction() {
		return send;
	}

	public String getReportInfo() {
		// The report info holds only the length; the text itself goes in the attachment.
		return "<notes length=\"" + textArea.getText().length() + "\"/>";
	}

	public BugReportAttachment[] getReportAttachments() {
		try {
			File f = File.createTempFile("notes", ".txt");
			Files.writeString(f.toPath(), textArea.getText());
			// The true flag matches the test module whose attachment file is gone after the
			// report.
			return new BugReportAttachment[] { new BugReportAttachment(f.getPath(), true) };
		} catch (IOException e) {
			// If the temp file can't be written, the report goes without an attachment rather than
			// failing.
			return new BugReportAttachment[0];
		}
	}
}
