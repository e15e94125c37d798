package example;

import com.ralletor.afw.Framework;
import com.ralletor.baseapp.BaseApplication;
import com.ralletor.baseapp.BaseApplicationConfigParser;

import java.io.File;

/**
 * The host's part: starts the framework stand-in with the base application as its plug-in and
 * this example's config file (start arguments such as "-baseapp_settings file" are handed on).
 */
public class Main {

	public static void main(String[] args) throws Exception {
		Framework.start(args, new BaseApplication(), new BaseApplicationConfigParser(),
				new File("example/application.xml"));
	}
}
