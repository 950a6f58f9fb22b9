/*
 * Tests the common helpers: recursive and suffix-filtered file collection, the daily log writer,
 * and the database connection provider.
 */
package com.dratetix.backuputil.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PosCommonTest {

	/**
	 * Each test gets a fresh directory, which is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/**
	 * Reducing paths to sorted base names makes the checks independent of the collector's order.
	 */
	static List<String> names(ArrayList<String> paths) {
		List<String> mNames = new ArrayList<String>();
		for (String mPath : paths) {
			mNames.add(new File(mPath).getName());
		}
		Collections.sort(mNames);
		return mNames;
	}

	@Test
	public void collectsFilesRecursivelyOnEachCall() throws Exception {
		mFolder.newFile("a.sql");
		mFolder.newFolder("sub");
		mFolder.newFile("sub/b.shared.properties");
		mFolder.newFile("sub/c.txt");
		String mPath = mFolder.getRoot().getPath();

		assertEquals(Arrays.asList("a.sql", "b.shared.properties", "c.txt"), names(PosFileCollector.getAllFileList(mPath)));
		// A second identical call must return the same three names, which shows results do not
		// pile up across calls.
		assertEquals(Arrays.asList("a.sql", "b.shared.properties", "c.txt"), names(PosFileCollector.getAllFileList(mPath)));
		// Filtering is by name ending: b.shared.properties matches .properties, c.txt matches
		// nothing, and no file matches .sh.
		assertEquals(Arrays.asList("a.sql", "b.shared.properties"),
				names(PosFileCollector.getFilteredFileList(mPath, new String[] { ".sql", ".sh", ".properties" })));
	}

	@Test
	public void writeCreatesLogFolderAndAppends() throws Exception {
		File mLogFile = new File("logs", new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-backuplog.log");
		// Deleting today's log and then the folder (which works only when it is empty) makes
		// write() create the folder itself.
		mLogFile.delete();
		new File("logs").delete();

		PosLog.write("PosCommonTest", "write", "first");
		PosLog.write("PosCommonTest", "write", "second");

		String mLog = new String(Files.readAllBytes(mLogFile.toPath()));
		assertTrue(mLog, mLog.startsWith("Date & Time:"));
		// Each entry puts Module, Method and Message on separate lines ending in a newline.
		assertTrue(mLog, mLog.contains("Module : PosCommonTest\nMethod : write\nMessage : first\n"));
		assertTrue(mLog, mLog.contains("Message : second"));
	}

	@Test
	public void connectsToLocalServer() throws Exception {
		Connection mConnection = new PosDbConnectonProvider().createConnection();
		assertNotNull(mConnection);
		// SELECT 1 proves the connection can run queries, not only that it opened.
		ResultSet mResult = mConnection.createStatement().executeQuery("SELECT 1");
		mResult.next();
		assertEquals(1, mResult.getInt(1));
		mConnection.close();
	}
}
