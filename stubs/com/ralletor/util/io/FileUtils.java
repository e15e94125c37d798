// Stand-in for the maker's utility library (com.ralletor.util is not served anywhere):
// file helpers: create a uniquely named file, copy a file into a directory, remove files and directories.
package com.ralletor.util.io;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Creates a new, empty file named prefix + timestamp (+ counter) + suffix in a directory,
	 * creating the directory when needed.
	 * @param prefix start of the file name
	 * @param suffix end of the file name, e.g. ".zip"
	 * @param dirname the directory (relative to the working directory unless absolute)
	 * @return the created file
	 * @throws UncheckedIOException when the directory or the file cannot be created
	 */
	public static File createUniqueFile(String prefix, String suffix, String dirname) {
		File dir = new File(dirname);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new UncheckedIOException(new IOException("Cannot create directory " + dir.getAbsolutePath()));
		}
		String base = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		try {
			for (int i = 0; ; i++) {
				File file = new File(dir, base + (i == 0 ? "" : "_" + i) + suffix);
				if (file.createNewFile()) {
					return file;
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot create a file in " + dir.getAbsolutePath(), e);
		}
	}

	/**
	 * Copies a file into a directory (created when needed), keeping its name.
	 * @param file the file to copy
	 * @param directory the target directory
	 * @param overwrite whether an existing file of that name in the directory may be replaced
	 * @throws IOException when copying fails, or the target exists and overwrite is false
	 */
	public static void copyFileToDirectory(File file, File directory, boolean overwrite) throws IOException {
		Files.createDirectories(directory.toPath());
		File target = new File(directory, file.getName());
		if (overwrite) {
			Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			Files.copy(file.toPath(), target.toPath());
		}
	}

	/**
	 * Removes a file, or a directory with all its content.
	 * @return true if it no longer exists
	 */
	public static boolean remove(String filename) {
		return (filename != null) && remove(new File(filename));
	}

	/**
	 * Removes a file, or a directory with all its content.
	 * @return true if it no longer exists
	 */
	public static boolean remove(File file) {
		return remove(file, true);
	}

	/**
	 * Removes a file or a directory.
	 * @param file the file or directory
	 * @param recursive when true the content of a directory is removed first (symbolic links are
	 *                  removed, not followed); when false a non-empty directory is left alone
	 * @return true if it no longer exists
	 */
	public static boolean remove(File file, boolean recursive) {
		if (file == null) {
			return false;
		}
		if (recursive && file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					remove(child, true);
				}
			}
		}
		return file.delete() || !file.exists();
	}
}
