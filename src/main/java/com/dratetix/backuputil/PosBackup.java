package com.dratetix.backuputil;

import com.dratetix.backuputil.common.PosEnvSettings;
import com.dratetix.backuputil.common.PosFileCollector;
import com.dratetix.backuputil.common.PosLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds one zip in the backup folder from the database dump and a list of files, then trims old
 * zips down to the configured count.
 */
public class PosBackup {
	final String sourcePath = ".";

	/**
	 * This method is used for backing up all POS files to a zip folder.
	 * @return true when the backup is made
	 */
	public boolean createFullBackup() {

		try {
			// The dump is written into the working directory before the file list is taken from
			// ".", so the listing picks up the new .sql file and it goes into the zip.
			String backupFileName = PosMysqlBackup.createMysqlBackup(
					PosEnvSettings.getInstance().getSqlServerName(), 
					PosEnvSettings.getInstance().getSqlServerPort(),
					PosEnvSettings.getInstance().getSqlUserName(), 
					PosEnvSettings.getInstance().getSqlPassword(),
					PosEnvSettings.getInstance().getDbName());
			ArrayList<String> mBackupFileList = PosFileCollector.getAllFileList(".");
			createBackup(mBackupFileList, backupFileName);
			return true;
		} catch (Exception e) {
			PosLog.write("PosBackup", "createFilteredBackup", "Exception " + e.getMessage());
			return false;
		}

	}
	
	/**
	 * This method is used for creating pos backup as zip file of sql source file, 
	 * liscense file, pos jar file and property files.
	 * @return true when the backup is made
	 */
	public boolean createFilteredBackup() {

		try {
			String backupFileName = PosMysqlBackup.createMysqlBackup(
					PosEnvSettings.getInstance().getSqlServerName(), 
					PosEnvSettings.getInstance().getSqlServerPort(),
					PosEnvSettings.getInstance().getSqlUserName(), 
					PosEnvSettings.getInstance().getSqlPassword(),
					PosEnvSettings.getInstance().getDbName());
			// Entries match as substrings anywhere in the path after its first character, so
			// "pos-terminal.jar" matches by name, not only by extension.
			ArrayList<String> mBackupFileList = PosFileCollector.getFilteredFileList(sourcePath, new String[]{"pos-terminal.jar",".sql", ".bat", ".sh", ".lic" ,".properties"});
			createBackup(mBackupFileList, backupFileName);
			return true;
		} catch (Exception e) {
			PosLog.write("PosBackup", "createFilteredBackup", "Exception " + e.getMessage());
			return false;
		}

	}

	/**
	 * This method accepts an ArrayList of filenames which is to be converted in to zip along with the sql backup 
	 * @param mBackupFileList
	 * @param backupFileName
	 * @throws Exception
	 */
	private void createBackup(ArrayList<String> mBackupFileList, String backupFileName) throws Exception {
		
		// mkdir creates only the last folder level, so the parent of the backup folder must
		// already exist.
		File directory = new File(PosEnvSettings.getInstance().getBackupFolder());
	    if (!directory.exists()) {
	        directory.mkdir();
	    }
	    
	    // Gives "<backup folder>/<shop>-<terminal>-yyyyMMddHHmm.zip". A second run in the same
	    // minute overwrites the earlier zip.
	    String zipFileName = PosEnvSettings.getInstance().getBackupFolder() + "/" + backupFileName+".zip";

		try (FileOutputStream mFileOutputStream = new FileOutputStream(zipFileName);
				ZipOutputStream mZipOutputStream = new ZipOutputStream(mFileOutputStream)) {

			for (String fileName : mBackupFileList) {

				// Strips "./" so entries are stored relative, e.g. "./conf/a.properties" becomes
				// "conf/a.properties".
				ZipEntry mZipEntry = new ZipEntry(fileName.replace("./", ""));
				mZipOutputStream.putNextEntry(mZipEntry);

				try (FileInputStream mFileInputStream = new FileInputStream(fileName)) {
					byte[] mBuffer = new byte[1024];
					int mLength;
					// read returns -1 at end of file. It cannot return 0 here because the buffer
					// is never empty.
					while ((mLength = mFileInputStream.read(mBuffer)) > 0) {
						mZipOutputStream.write(mBuffer, 0, mLength);
					}
				}
				mZipOutputStream.closeEntry();
			}
		} catch (Exception e) {
			// delete the incomplete zip so that it is not kept as a backup
			new File(zipFileName).delete();
			// Rethrown so the public methods return false. The .sql file is then left in place,
			// because its deletion comes after this block.
			throw e;
		}
		
		// delete the temporary sql backup file from the working directory
		String sqlBackupFileName = backupFileName + ".sql";
		// Runs only after the zip closed without error, so the dump is never lost before it is
		// archived.
		File file = new File(sqlBackupFileName);
		if (file.exists()) {
			file.delete();
		}
		// Runs after the new zip exists, so the new zip counts toward the limit.
		deleteOldBackup();

		PosLog.write("PosBackup", "createFilteredBackup", "Backup File " + backupFileName);
	}

	/**
	 * This method is used for deleting the oldest zip files so that only the configured number of backups remain.
	 */
	private void deleteOldBackup() {
		File dir = new File(PosEnvSettings.getInstance().getBackupFolder());

		// only the zip files
		File[] files = dir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".zip");
			}
		});
		
		int totalNoOfBackups = files.length;
		
		PosLog.write("PosBackup", "deleteOldBackup", " Total No of backup " + totalNoOfBackups);
		
		if (totalNoOfBackups > PosEnvSettings.getInstance().getNumOfBackups()) {
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File f1, File f2) {
					return Long.compare(f1.lastModified(), f2.lastModified());
				}
			});

			// Files are sorted oldest first, so with 7 zips and a limit of 5 the 2 oldest are
			// deleted.
			for (int i = 0; i < (totalNoOfBackups - PosEnvSettings.getInstance().getNumOfBackups()); i++) {
				files[i].delete();
			}
		}

	}
}
