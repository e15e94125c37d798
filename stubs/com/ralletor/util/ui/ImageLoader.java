// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// loads images from the classpath.
package com.ralletor.util.ui;

import java.net.URL;

import javax.swing.ImageIcon;

public final class ImageLoader {

	private ImageLoader() {
	}

	/**
	 * Loads an image from the classpath.
	 * @param path the resource path, e.g. "/images/msgpanel/msg_debug.gif" (leading slash optional)
	 * @return the image, or null if the path is null or there is no such resource
	 */
	public static ImageIcon getImageIcon(String path) {
		if (path == null) {
			return null;
		}
		String name = path.startsWith("/") ? path.substring(1) : path;
		URL url = null;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			url = loader.getResource(name);
		}
		if (url == null) {
			url = ImageLoader.class.getClassLoader().getResource(name);
		}
		return (url == null) ? null : new ImageIcon(url);
	}
}
