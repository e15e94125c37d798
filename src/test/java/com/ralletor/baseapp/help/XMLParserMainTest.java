/*
 * Runs XMLParser's main in a separate JVM whose working directory is the temporary folder. It then
 * checks the index.xml and map.jhm that main writes in javahelp/ from the manual's index and
 * contents pages. The pages are the ones HelpImportTest uses.
 */
package com.ralletor.baseapp.help;

import static com.ralletor.baseapp.help.ContextHelpTest.read;
import static com.ralletor.baseapp.help.ContextHelpTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** XMLParser's main, run in a folder holding the manual's pages in javahelp/. */
public class XMLParserMainTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void mainWritesTheIndexAndTheMap() throws Exception {
		// main reads and writes in javahelp/ of its working directory.
		File javahelp = dir.newFolder("javahelp");
		write(javahelp, "indexpage.html", HelpImportTest.INDEX);
		// The contents page is named R5976850.html here.
		write(javahelp, "R5976850.html", HelpImportTest.TOC);
		runMain();

		assertTrue(read(javahelp, "index.xml").contains("<indexitem target=\"toolset.index.Notes.Writing\" text=\"Writing\"/>"));
		String map = read(javahelp, "map.jhm");
		// Here the index entries' URLs start with "/notes.html", and the contents entry is
		// "notes.html".
		assertTrue(map, map.contains("<mapID target=\"toolset.index.Notes.Writing\" url=\"/notes.html\"/>"));
		assertTrue(map, map.contains("<mapID target=\"toolset.Writing\" url=\"/notes.html\"/>"));
		assertTrue(map, map.contains("<mapID target=\"toolset.Notes\" url=\"notes.html\"/>"));
	}

	@Test
	public void mainWithoutTheTocPageWritesTheIndexAndTheMap() throws Exception {
		// Only the index page is written: main must still end with exit code 0 and write the
		// index-based entries.
		File javahelp = dir.newFolder("javahelp");
		write(javahelp, "indexpage.html", HelpImportTest.INDEX);
		runMain();

		assertTrue(read(javahelp, "index.xml").contains("<indexitem target=\"toolset.index.Notes.Writing\" text=\"Writing\"/>"));
		assertTrue(read(javahelp, "map.jhm").contains("<mapID target=\"toolset.Writing\" url=\"/notes.html\"/>"));
	}

	/** Runs XMLParser's main in the folder and waits for it to end well. */
	private void runMain() throws Exception {
		// Uses the java of the running JDK with the test class path; inheritIO puts the child's
		// output into the test log.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), XMLParser.class.getName()).directory(dir.getRoot()).inheritIO().start();
		// waitFor returns false after 60 s, which fails the test before exitValue is asked.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}
}
