package com.ralletor.baseapp.properties;

import static com.ralletor.baseapp.util.Ui.all;
import static com.ralletor.baseapp.util.Ui.onEdt;
import static org.junit.Assert.assertTrue;

import com.ralletor.afw.Framework;
import com.ralletor.afw.multilingual.MultiLingualManager;
import com.ralletor.baseapp.AppFixture;
import com.ralletor.baseapp.TestModules;
import com.ralletor.baseapp.util.MessageDialog;

import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.rules.TemporaryFolder;

/** Drives File &gt; Properties of an application started as the host does, the way the user does. */
class PropertiesDriver {

	/** Starts the application with one module. */
	static void start(TemporaryFolder dir) throws Exception {
		AppFixture.start(dir, "<modules>" + AppFixture.module("A", TestModules.A.class, "") + "</modules>");
	}

	/** Polls the condition on the event dispatch thread until it holds (10 s at most). */
	static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition reads Swing state, so it runs on the event dispatch thread. It is checked
		// every 20 ms and the wait fails after 10 s.
		while (!onEdt(() -> condition.getAsBoolean())) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** @return the button showing this text, or whose action has this name */
	static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			// Matching on the action name also finds buttons that show no text. The first match is
			// returned.
			if (text.equals(b.getText()) || (b.getAction() != null && text.equals(b.getAction().getValue(Action.NAME)))) return b;
		}
		throw new AssertionError("no button " + text);
	}

	/** @return the main window's menu at this index, counted from the end when negative */
	static JMenu menu(int index) {
		JMenuBar bar = Framework.getMainWindow().getJMenuBar();
		// -1 gives the last menu, -2 the one before it.
		return bar.getMenu(index < 0 ? bar.getMenuCount() + index : index);
	}

	/** File &gt; Properties, then the button of the tab with this title key. */
	static PropertiesDialog open(String tabKey) throws Exception {
		onEdt(() -> {
			// Menu 0 is File. The item is found by its translated text.
			button(menu(0).getPopupMenu(), MultiLingualManager.translate("baseapp.action.props")).doClick();
			return null;
		});
		// The dialog is a single instance, taken after the click.
		PropertiesDialog dlg = PropertiesDialog.getInstance();
		waitFor(dlg::isShowing);
		if (tabKey != null) press(dlg, MultiLingualManager.translate(tabKey), true);
		return dlg;
	}

	/** Presses a button; later when it may open a modal dialog. */
	static void press(Container root, String text, boolean wait) throws Exception {
		if (wait) {
			onEdt(() -> {
				button(root, text).doClick();
				return null;
			});
		} else {
			// Returns at once. The button is looked up only when the click runs, so a modal dialog
			// it opens cannot block this thread.
			SwingUtilities.invokeLater(() -> button(root, text).doClick());
		}
	}

	/** Waits for a message dialog and presses its button with the translation of this key. */
	static void answer(String key) throws Exception {
		AtomicReference<Window> shown = new AtomicReference<Window>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// If several message dialogs show, the last one in the window list is answered.
				if (w instanceof MessageDialog && w.isShowing()) shown.set(w);
			}
			return shown.get() != null;
		});
		press(shown.get(), MultiLingualManager.translate(key), false);
		// Waits until that dialog has closed, so a following answer finds the next one.
		waitFor(() -> !shown.get().isShowing());
	}
}
