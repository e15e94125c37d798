/*
 * Test modules that record lifecycle and event calls in one shared thread-safe log, which tests
 * clear before the steps they check. Plain takes its id from its simple class name, so A, B and C
 * differ only in id. Its public flags let a test make it refuse deactivation or unloading.
 * Background extends BackgroundModule and logs its load, unload and events under the fixed id
 * Background.
 */
package com.ralletor.baseapp;

import com.ralletor.afw.action.DefaultMultiLingualAction;
import com.ralletor.afw.action.MultiLingualAction;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;

/** Small modules for the tests: each records what happened to it. */
public class TestModules {

	/** What the modules heard, in order: "A loaded", "B got x", ... */
	public static final List<String> log = new CopyOnWriteArrayList<String>();

	public static class Plain implements UnloadRejectableBaseModule {
		public boolean refuseDeactivation;
		public boolean refuseUnload;
		/**
		 * These initializers call getId, which reads only the runtime class, so texts such as "B
		 * menu" and "B button" already carry the subclass name.
		 */
		private final BaseApplicationDesktop desktop = new BaseApplicationDesktop(getId());
		private final JMenu menu = new JMenu(getId() + " menu");
		private final Action button = new AbstractAction(getId() + " button") {
			public void actionPerformed(ActionEvent e) {
			}
		};

		public String getId() { return getClass().getSimpleName(); }
		public String getVersion() { return "1"; }
		public String getDescription() { return getId(); }
		public void onLoad() { log.add(getId() + " loaded"); }
		public void onAfterLoad() { }
		public void onAppletReload() { }
		public void onUnLoad() { log.add(getId() + " unloaded"); }
		public void onActivate() { }
		/**
		 * Throwing is how a module refuses to be switched away from; activateModule then returns
		 * false, as SwitchTest checks.
		 */
		public void onDeactivate() throws DeactivationRefusedException {
			if (refuseDeactivation) throw new DeactivationRefusedException();
		}
		public boolean checkUnloadAllowed() { return !refuseUnload; }
		public void eventFired(BaseModuleEvent event) { log.add(getId() + " got " + event.getData()); }
		public BaseApplicationDesktop getDesktop() { return desktop; }
		public MultiLingualAction getModuleAction() {
			// A new action is built on every call, unlike the cached menu and button.
			return new DefaultMultiLingualAction(getId()) {
				public void actionPerformed(ActionEvent e) {
				}
			};
		}
		public JMenu[] getModuleMenus() { return new JMenu[] { menu }; }
		public Action[] getToolbarButtons() { return new Action[] { button }; }
	}

	public static class A extends Plain { }
	public static class B extends Plain { }
	public static class C extends Plain { }

	public static class Background extends BackgroundModule {
		public String getId() { return "Background"; }
		public void onLoad() { log.add("Background loaded"); }
		public void onAfterLoad() { }
		public void onUnLoad() { log.add("Background unloaded"); }
		public void eventFired(BaseModuleEvent event) { log.add("Background got " + event.getData()); }
	}
}
