// Stand-in for the application framework's language (com.ralletor.afw is not served anywhere).
package com.ralletor.afw.multilingual;

import java.util.Locale;

public class Language {

	private final Locale locale;

	public Language(Locale locale) {
		this.locale = locale;
	}

	/** @return the text key of the language, e.g. "language.en" */
	public String getName() {
		return "language." + locale.getLanguage();
	}

	public Locale getLocale() {
		return locale;
	}
}
