// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// writes a zip file (java.util.zip) to which the files of directories are added.
package com.ralletor.util.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Zip {

	private final ZipOutputStream out;

	/**
	 * Creates (or overwrites) a zip file.
	 * @param filename the zip file
	 * @throws IOException when the file cannot be created
	 */
	public Zip(String filename) throws IOException {
		out = new ZipOutputStream(new FileOutputStream(filename));
	}

	/**
	 * Adds the files of a directory; entry names are relative to that directory
	 * (e.g. "bugreport.xml", "sub/file.txt").
	 * @param directory the directory
	 * @param recursive whether sub-directories are added too
	 * @throws IOException when a file cannot be read or written
	 */
	public void addDirectory(File directory, boolean recursive) throws IOException {
		if (!directory.isDirectory()) {
			throw new IOException("Not a directory: " + directory);
		}
		addDirectory(directory, "", recursive);
	}

	private void addDirectory(File directory, String prefix, boolean recursive) throws IOException {
		File[] files = directory.listFiles();
		if (files == null) {
			throw new IOException("Cannot list directory " + directory);
		}
		for (File file : files) {
			String name = prefix + file.getName();
			if (file.isDirectory()) {
				if (recursive) {
					out.putNextEntry(new ZipEntry(name + "/"));
					out.closeEntry();
					addDirectory(file, name + "/", true);
				}
			} else {
				ZipEntry entry = new ZipEntry(name);
				entry.setTime(file.lastModified());
				out.putNextEntry(entry);
				Files.copy(file.toPath(), out);
				out.closeEntry();
			}
		}
	}

	/**
	 * Finishes and closes the zip file.
	 * @throws IOException when writing fails
	 */
	public void close() throws IOException {
		out.close();
	}
}
