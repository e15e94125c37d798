// Stand-in for the application framework's own text keys (com.ralletor.afw is not served anywhere).
package com.ralletor.afw.multilingual;

public interface FrameworkResources {

	String OK = "afw.ok.button";
	String CANCEL = "afw.cancel.button";
	String APPLY = "afw.apply.button";
	String HELP_MENU = "afw.help.menu";
}
