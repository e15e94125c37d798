package com.ralletor.baseapp.util;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Finds and drives the windows of the dialog tests as a user would. */
public class Ui {

	/** Runs on the event thread and waits for it. */
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** @return what the call returns, called on the event thread */
	public static <T> T onEdt(Callable<T> c) throws Exception {
		// The list carries the value out of the lambda; invokeAndWait has returned before get(0)
		// reads it.
		List<T> result = new ArrayList<T>();
		edt(() -> {
			try {
				result.add(c.call());
			} catch (Exception e) {
				// The exception is wrapped so it can leave the Runnable; invokeAndWait then throws
				// it to the caller as an InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
		return result.get(0);
	}

	/** Waits up to 10 s for the condition. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// The condition is polled every 20 ms and is checked before the deadline, so it still
		// passes if it first holds on the last poll.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) fail("timed out");
		}
	}

	/** Waits for a showing window of this class. */
	public static <T extends Window> T window(Class<T> c) throws InterruptedException {
		List<Window> shown = new ArrayList<Window>();
		until(() -> {
			// If several windows match, the first in getWindows() order is returned.
			for (Window w : Window.getWindows()) if (c.isInstance(w) && w.isShowing()) shown.add(w);
			return !shown.isEmpty();
		});
		return c.cast(shown.get(0));
	}

	/** @return the components of this class in the container's tree */
	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			// The search is depth first, and a container is listed before its own children.
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** @return the texts of the showing labels and text components, one a line */
	public static String texts(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component t : all(c, Component.class)) {
			if (t.isShowing() && t instanceof JLabel) sb.append(((JLabel) t).getText()).append('\n');
			if (t.isShowing() && t instanceof JTextComponent) sb.append(((JTextComponent) t).getText()).append('\n');
		}
		return sb.toString();
	}

	/** @return the showing button with this text */
	public static AbstractButton button(Container c, String text) {
		// Only showing buttons count; the first with the exact text wins.
		for (AbstractButton b : all(c, AbstractButton.class)) if (b.isShowing() && text.equals(b.getText())) return b;
		throw new AssertionError("no button " + text);
	}

	/** Clicks the button later on the event thread: its handler may open a modal dialog. */
	public static void click(Container c, String text) {
		// This returns before the click has happened, so callers wait for its effect with until().
		SwingUtilities.invokeLater(button(c, text)::doClick);
	}

	/** Presses a key in the component, through the focus manager as a typed key goes. */
	public static void press(Component c, int key) throws Exception {
		edt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED)));
	}
}
