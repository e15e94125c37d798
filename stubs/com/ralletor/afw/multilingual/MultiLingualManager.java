// Stand-in for the application framework's multilingual manager (com.ralletor.afw is not served
// anywhere): the texts of a language are the classpath files texts_<language>.properties beside this
// stand-in (the framework's) and in multilingual/ (the application's); a language without
// a text for a key falls back to English, and a text that is not a key is returned as it is.
package com.ralletor.afw.multilingual;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class MultiLingualManager {

	/// the framework's texts, then the application's
	private static final String[] TEXT_FOLDERS = { "com/ralletor/afw/multilingual/", "multilingual/" };

	private static final MultiLingualManager INSTANCE = new MultiLingualManager();

	private final Language[] languages = {
		new Language(Locale.ENGLISH), new Language(Locale.FRENCH), new Language(new Locale("nl")) };

	private final Map<Language, Properties> texts = new HashMap<Language, Properties>();

	private Language selected = languages[0];

	public static MultiLingualManager getInstance() {
		return INSTANCE;
	}

	public Language[] getLanguages() {
		return languages.clone();
	}

	public Language getSelectedLanguage() {
		return selected;
	}

	public void selectLanguage(Language language) {
		selected = language;
	}

	/** @return the language of the locale's language code, null if there is none */
	public Language getLanguageForLocale(Locale locale) {
		for (Language l : languages) {
			if (l.getLocale().getLanguage().equals(locale.getLanguage())) return l;
		}
		return null;
	}

	public static String translate(String key) {
		return translate(key, (Object[]) null);
	}

	public static String translate(String key, String param) {
		return translate(key, new Object[] { param });
	}

	public static String translate(String key, List<String> params) {
		return translate(key, params == null ? null : params.toArray());
	}

	public static String translate(String key, Object[] params) {
		if (key == null) return null;
		String text = INSTANCE.lookup(INSTANCE.selected, key);
		if (text == null) text = INSTANCE.lookup(INSTANCE.languages[0], key);
		if (text == null) return key;
		return params == null || params.length == 0 ? text : MessageFormat.format(text, params);
	}

	private synchronized String lookup(Language language, String key) {
		Properties p = texts.get(language);
		if (p == null) {
			p = new Properties();
			for (String folder : TEXT_FOLDERS) {
				String name = folder + "texts_" + language.getLocale().getLanguage() + ".properties";
				try {
					Enumeration<URL> urls = MultiLingualManager.class.getClassLoader().getResources(name);
					while (urls.hasMoreElements()) {
						try (InputStream in = urls.nextElement().openStream()) {
							p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
						}
					}
				} catch (IOException e) {
					System.err.println("Cannot read the texts " + name + ": " + e.getMessage());
				}
			}
			texts.put(language, p);
		}
		return p.getProperty(key);
	}
}
