/*
 * Contract for classes that bind a component to a help ID.
 */
package com.ralletor.baseapp.help;

import java.awt.Component;

public interface Helpable {
	public void registerComponent(Component comp, String helpID);
}
