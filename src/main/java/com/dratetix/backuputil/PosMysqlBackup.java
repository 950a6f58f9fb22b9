package com.dratetix.backuputil;

import com.dratetix.backuputil.common.PosCommonUtil;
import com.dratetix.backuputil.common.PosLog;
import com.smattme.MysqlExportService;

import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Exports the database as SQL text and writes it to "<name>.sql" in the working directory.
 */
public class PosMysqlBackup {

	/**
	 * Holds the service of the last call that reached the export. Each such call replaces it.
	 */
	private static MysqlExportService mMysqlExportService;

	/**
	 * This static method will use MysqlExportService (under com.smattme package)
	 * to export the Mysql script as string and store it as a ".sql" file in the
	 * current directory.
	 * 
	 * @param dbHost
	 * @param serverPort
	 * @param dbUser
	 * @param dbPassword
	 * @param dbName
	 * @return Name of the created backup file as string
	 */
	public static String createMysqlBackup(String dbHost, String serverPort, String dbUser, String dbPassword,
			String dbName) throws Exception {

		// The name is taken before the early return, so a name is returned even when no dump is
		// written.
		String sqlBackupFileName = PosCommonUtil.getBackupFileName();

		PosLog.write("PosMysqlBackup", "createMysqlBackup", "DB Backup Preparation Starting...");

		// A null or blank host or database name skips the dump. The caller still builds a zip
		// under the returned name, just without a .sql file.
		if (dbHost == null || dbHost.trim().equals("") || dbName == null || dbName.trim().equals("")) {
			return sqlBackupFileName;
		}

		// Properties object to hold the parameters
		Properties properties = new Properties();
		// Set the required properties
		properties.setProperty("DB_USERNAME", dbUser);
		properties.setProperty("DB_PASSWORD", dbPassword);

		// optional properties
		properties.setProperty("JDBC_DRIVER_NAME", "com.mysql.jdbc.Driver");
		PosLog.write("PosMysqlBackup", "createMysqlBackup",
				"JDBC_CONNECTION_STRING :" + "jdbc:mysql://" + dbHost + ":" + serverPort + "/" + dbName);
		properties.setProperty("JDBC_CONNECTION_STRING",
				"jdbc:mysql://" + dbHost + ":" + serverPort + "/" + dbName);

		// create an instance of the exporter service

		mMysqlExportService = new MysqlExportService(properties);

		// Perform the export

		mMysqlExportService.export();

		mMysqlExportService.clearTempFiles(false);

		// retrieve the exported SQL in memory string
		String generatedSql = mMysqlExportService.getGeneratedSql();
		
		PosLog.write("PosMysqlBackup", "createMysqlBackup", "DB Backup Preparation Completed");

		// The path is relative to the working directory, the same place createBackup later deletes
		// "<name>.sql" from. getBytes uses the platform default charset.
		try (FileOutputStream mFileOutputStream = new FileOutputStream(sqlBackupFileName + ".sql")) {
			mFileOutputStream.write(generatedSql.getBytes());
			mFileOutputStream.flush();
		}
		PosLog.write("PosMysqlBackup", "createMysqlBackup", "DB Backup Storage Completed");

		return sqlBackupFileName;
	}

	/**
	 * Returns the export service used for the last backup
	 * 
	 * @return MysqlExportService instance
	 */
	public static MysqlExportService getMysqlExportService() {
		return mMysqlExportService;
	}

	/**
	 * Sets the export service
	 * 
	 * @param mMysqlExportService
	 */
	public static void setMysqlExportService(MysqlExportService mMysqlExportService) {
		PosMysqlBackup.mMysqlExportService = mMysqlExportService;
	}

}
