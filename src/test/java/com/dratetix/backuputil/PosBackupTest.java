/*
 * Integration tests for the backup run against a scratch POS folder in the working directory and a
 * live MySQL server. Class setup writes five POS files, recreates a two-row sale table and runs
 * PosMain once. Before each test the backup and logs folders are emptied, so every test starts
 * with no zips and no log. Each test then runs PosMain or PosBackup and checks the zips in backup,
 * found by name prefix, along with their entries and today's log file. Tests that change the
 * PosEnvSettings singleton restore the value in a finally block so later tests see the normal
 * settings.
 */
package com.dratetix.backuputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratetix.backuputil.common.PosEnvSettings;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the backups in the working directory, a scratch POS folder, against the
 * database server that db/setup.sql prepares.
 */
public class PosBackupTest {

	/**
	 * notes.txt is the only file missing from FILTERED_FILES, so the filtered backup must leave it
	 * out while the full backup must include it.
	 */
	static final String[] POS_FILES = { "pos-terminal.jar", "app.properties", "pos.lic", "start.sh", "notes.txt" };
	static final Set<String> FILTERED_FILES = new TreeSet<String>(
			Arrays.asList("pos-terminal.jar", "app.properties", "pos.lic", "start.sh"));

	/**
	 * Lays the POS files in the working directory and a table of two rows in the
	 * database.
	 */
	@BeforeClass
	public static void createPosFolder() throws Exception {
		// Each file's content is its own name, so no file is empty.
		for (String mFile : POS_FILES) {
			Files.write(Paths.get(mFile), mFile.getBytes());
		}
		Connection mConnection = DriverManager.getConnection(
				"jdbc:mysql://127.0.0.1:3306/posella_shop_db_standalone", "posella", "<DB_PASSWORD>");
		Statement mStatement = mConnection.createStatement();
		// Dropping first lets reruns start from exactly rows 1 and 2, which the dump assertions
		// look for.
		mStatement.execute("DROP TABLE IF EXISTS sale");
		mStatement.execute("CREATE TABLE sale (id INT PRIMARY KEY, item VARCHAR(40))");
		mStatement.execute("INSERT INTO sale VALUES (1, 'Coffee'), (2, 'Tea')");
		mConnection.close();
		// the program's settings
		PosMain.main(new String[0]);
	}

	/**
	 * Runs before each test so that leftovers from setup or earlier tests cannot break the
	 * exactly-one-zip check in zip() or the log checks.
	 */
	@Before
	public void removeBackupsAndLogs() throws Exception {
		delete("backup");
		delete("logs");
	}

	static void delete(String path) throws Exception {
		if (new File(path).exists()) {
			// Reverse order puts each path before its parent, so files are deleted before their
			// folders; File.delete fails on a non-empty folder.
			Files.walk(Paths.get(path)).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	static String logFile() {
		// The yyyyMMdd pattern gives eight digits, so the name is logs/ plus the date plus
		// -backuplog.log.
		return "logs/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-backuplog.log";
	}

	static String log() throws Exception {
		return new String(Files.readAllBytes(Paths.get(logFile())));
	}

	static File[] zips() {
		File[] mZips = new File("backup").listFiles((dir, name) -> name.endsWith(".zip"));
		// listFiles returns null when backup does not exist, for example after a failed export, so
		// an empty array makes that case count as zero zips.
		return mZips == null ? new File[0] : mZips;
	}

	static File zip(String prefix) {
		File[] mZips = new File("backup").listFiles((dir, name) -> name.startsWith(prefix));
		// Fails the test unless exactly one file in backup starts with the prefix.
		assertEquals(1, mZips.length);
		return mZips[0];
	}

	/**
	 * @return name and content of each entry of the zip
	 */
	static TreeMap<String, String> entries(File zip) throws Exception {
		TreeMap<String, String> mEntries = new TreeMap<String, String>();
		try (ZipFile mZipFile = new ZipFile(zip)) {
			for (Enumeration<? extends ZipEntry> e = mZipFile.entries(); e.hasMoreElements();) {
				ZipEntry mEntry = e.nextElement();
				// Each entry is read whole into a String; the TreeMap keys compare equal to any
				// Set with the same names.
				mEntries.put(mEntry.getName(), new String(mZipFile.getInputStream(mEntry).readAllBytes()));
			}
		}
		return mEntries;
	}

	@Test
	public void mainZipsDumpAndPosFiles() throws Exception {
		PosMain.main(new String[0]);

		File mZip = zip("DEMO-TER01-");
		String mName = mZip.getName().replace(".zip", "");
		// The name must be the prefix followed by exactly twelve digits.
		assertTrue(mName, mName.matches("DEMO-TER01-\\d{12}"));
		TreeMap<String, String> mEntries = entries(mZip);
		Set<String> mExpected = new TreeSet<String>(FILTERED_FILES);
		mExpected.add(mName + ".sql");
		assertEquals(mExpected, mEntries.keySet());
		String mSql = mEntries.get(mName + ".sql");
		assertTrue(mSql, mSql.contains("CREATE TABLE IF NOT EXISTS `sale`") && mSql.contains("(1, 'Coffee')")
				&& mSql.contains("(2, 'Tea')"));
		// The SQL dump written to the working directory must be gone once it has been zipped.
		assertFalse(new File(mName + ".sql").exists());
		assertTrue(log().contains("Backup Process Completed"));
	}

	@Test
	public void fullBackupAfterFilteredBackupHoldsItsOwnFiles() throws Exception {
		PosMain.main(new String[0]);
		String mFilteredZip = zip("DEMO-TER01-").getName();
		// Switching the terminal code gives the full backup the prefix DEMO-TER02-, which keeps it
		// apart from the filtered zip.
		PosEnvSettings.getInstance().setTerminalCode("TER02");
		try {
			new PosBackup().createFullBackup();
		} finally {
			PosEnvSettings.getInstance().setTerminalCode("TER01");
		}

		File mZip = zip("DEMO-TER02-");
		String mName = mZip.getName().replace(".zip", "");
		Set<String> mExpected = new TreeSet<String>(Arrays.asList(POS_FILES));
		// The full backup walks the working directory: it holds all five POS files, its own dump,
		// the earlier filtered zip under backup/ and today's log, all as relative paths.
		mExpected.addAll(Arrays.asList(mName + ".sql", "backup/" + mFilteredZip, logFile()));
		assertEquals(mExpected, entries(mZip).keySet());
	}

	@Test
	public void backupWithoutHostHoldsTheFilesAlone() throws Exception {
		// With an empty server name, the zip must hold the filtered files alone, with no .sql
		// entry.
		PosEnvSettings.getInstance().setSqlServerName("");
		try {
			new PosBackup().createFilteredBackup();
		} finally {
			PosEnvSettings.getInstance().setSqlServerName("127.0.0.1");
		}
		assertEquals(FILTERED_FILES, entries(zip("DEMO-TER01-")).keySet());
	}

	@Test
	public void failedExportWritesNoBackup() throws Exception {
		// A wrong password must leave no zip at all and must log the access-denied error.
		PosEnvSettings.getInstance().setSqlPassword("wrong");
		try {
			new PosBackup().createFilteredBackup();
		} finally {
			PosEnvSettings.getInstance().setSqlPassword("<DB_PASSWORD>");
		}
		assertEquals(0, zips().length);
		assertTrue(log().contains("Exception Access denied"));
	}

	@Test
	public void onlyTheNewestBackupsStay() throws Exception {
		File mFolder = new File("backup");
		mFolder.mkdir();
		// Six old zips are aged one to six minutes; after the run the new zip plus old1 to old4
		// must remain, so five zips are kept and old5 and old6 are removed.
		for (int i = 1; i <= 6; i++) {
			File mOldZip = new File(mFolder, "old" + i + ".zip");
			mOldZip.createNewFile();
			mOldZip.setLastModified(System.currentTimeMillis() - i * 60000L);
		}
		// A non-zip file must survive the cleanup.
		new File(mFolder, "notes.txt").createNewFile();

		PosMain.main(new String[0]);

		assertEquals(new TreeSet<String>(Arrays.asList(zip("DEMO-TER01-").getName(), "old1.zip", "old2.zip",
				"old3.zip", "old4.zip", "notes.txt")), new TreeSet<String>(Arrays.asList(mFolder.list())));
	}
}
