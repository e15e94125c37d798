/*
 * A read-only text area that gains one line per received event, with a Clear action as its menu
 * item and toolbar button.
 */
package example;

import com.ralletor.baseapp.BaseModuleEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/** Viewer: shows on its desktop the events the other modules fire. */
public class ViewerModule extends DesktopModule {

	private final Action clear = action("Clear", () -> textArea.setText(""));

	public ViewerModule() {
		super("Viewer", "/images/example/viewer.gif");
		textArea.setEditable(false);
	}

	protected Action getMenuAction() {
		return clear;
	}

	public void eventFired(BaseModuleEvent event) {
		// The append is queued onto the Swing event thread, where Swing components are meant to be
		// changed; each line reads sourceId: data.
		SwingUtilities.invokeLater(() -> textArea.append(event.getSource().getId() + ": " + event.getData() + "\n"));
	}
}
