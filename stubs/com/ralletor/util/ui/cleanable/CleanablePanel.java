// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// a panel that can release its resources when it is no longer used.
package com.ralletor.util.ui.cleanable;

public interface CleanablePanel {

	/** Releases the resources held by the panel; it is not used afterwards. */
	void cleanUp();
}
