/*
 * Accepts a file name when it ends with the given suffix, or accepts every name when the suffix is
 * null.
 */
package com.ralletor.baseapp.settings;

import java.io.File;
import java.io.FilenameFilter;

public class ThemeFilter implements FilenameFilter
{
	String pattern;


	public ThemeFilter(String filter)
	{
		pattern = filter;
	}

	public boolean accept(File dir, String name)
	{
		boolean match = true;
		if (pattern != null)
		{
			String f = new File(name).getName();
			match = f.endsWith(pattern);
		}
		return match;
    }
}
