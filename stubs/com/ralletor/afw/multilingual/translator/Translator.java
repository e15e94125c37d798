// Stand-in for the application framework's translator (com.ralletor.afw is not served anywhere).
package com.ralletor.afw.multilingual.translator;

import com.ralletor.afw.multilingual.MultiLingualManager;

public class Translator {

	/** Translates a key ("no context"), filling its {0}-style parameters. */
	public static String tr_nc(String key, String... params) {
		return MultiLingualManager.translate(key, params);
	}
}
