/*
 * Shared base for the example's desktop modules. The constructor builds a desktop around a
 * scrolled text area and a module action with a tooltip and icon. Subclasses supply only the
 * action that getMenuAction returns. getModuleMenus builds its menu once and reuses it, while
 * getToolbarButtons asks getMenuAction again on each call, so both show the same action when a
 * subclass returns a field. The lifecycle callbacks and eventFired do nothing here, so subclasses
 * override only what they need.
 */
package example;

import com.ralletor.afw.action.DefaultMultiLingualAction;
import com.ralletor.afw.action.MultiLingualAction;
import com.ralletor.baseapp.BaseApplicationDesktop;
import com.ralletor.baseapp.BaseModule;
import com.ralletor.baseapp.BaseModuleEvent;
import com.ralletor.util.ui.ImageLoader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * What the example's two activatable modules share: a desktop holding a text area, a module
 * action with an icon, one module menu and one toolbar button.
 */
abstract class DesktopModule implements BaseModule {

	private final String id;
	/**
	 * Protected so subclasses can read and change the text. Being a field initializer, it is set
	 * before the constructor body wraps it in the desktop.
	 */
	protected final JTextArea textArea = new JTextArea();
	private final BaseApplicationDesktop desktop;
	private final MultiLingualAction moduleAction;
	private JMenu menu;

	DesktopModule(String id, String iconPath) {
		this.id = id;
		desktop = new BaseApplicationDesktop(id);
		desktop.add(new JScrollPane(textArea));
		moduleAction = new DefaultMultiLingualAction(id) {
			public void actionPerformed(ActionEvent e) {
			}
		};
		moduleAction.setTooltipString("Show the " + id + " module");
		moduleAction.setIcon(ImageLoader.getImageIcon(iconPath));
	}

	/** @return the action of the module menu's item and of its toolbar button */
	protected abstract Action getMenuAction();

	/**
	 * Wraps a Runnable as a Swing action with the given name; subclasses use it to build their
	 * menu action in a field initializer.
	 */
	protected static Action action(String name, Runnable r) {
		return new AbstractAction(name) {
			public void actionPerformed(ActionEvent e) {
				r.run();
			}
		};
	}

	public String getId() { return id; }
	public String getVersion() { return "1.0"; }
	public String getDescription() { return "Example module " + id; }
	public void onLoad() { }
	public void onAfterLoad() { }
	public void onAppletReload() { }
	public void onUnLoad() { }
	public void onActivate() { }
	public void onDeactivate() { }
	public void eventFired(BaseModuleEvent event) { }
	public BaseApplicationDesktop getDesktop() { return desktop; }
	public MultiLingualAction getModuleAction() { return moduleAction; }
	public JMenu[] getModuleMenus() {
		// The menu is created once and cached, so repeated calls return the same menu, though each
		// call still returns a new one-element array.
		if (menu == null) {
			menu = new JMenu(id);
			menu.add(getMenuAction());
		}
		return new JMenu[] { menu };
	}
	public Action[] getToolbarButtons() { return new Action[] { getMenuAction() }; }
}
