/*
 * Keeps the backup program's configuration in one lazily created shared instance: database
 * connection details, shop and terminal codes, backup folder, retention count and log folder. Code
 * that sets values through getInstance before a backup starts has them seen later by file naming,
 * the database dump and the zip and cleanup steps.
 */
package com.dratetix.backuputil.common;

public class PosEnvSettings {
	private static PosEnvSettings mPosEnvSettings;

	/**
	 * Maximum number of zip files left in the backup folder after cleanup. It is 4 unless set.
	 */
	private int mNumOfBackups = 4;
	/**
	 * Relative to the working directory. Each backup is written here as the generated name plus
	 * .zip.
	 */
	private String mBackupFolder = "./backup";
	/**
	 * The database fields have no defaults. A null or blank server name or database name makes the
	 * dump step return a file name without exporting anything.
	 */
	private String mSqlServerName;
	/**
	 * Kept as text because it is only concatenated into the JDBC URL.
	 */
	private String mSqlServerPort;
	private String mSqlUserName;
	private String mSqlPassword;
	private String mDbName;
	/**
	 * The defaults SH and TER become the backup name prefix SH-TER- when nothing else is set.
	 */
	private String mShopCode ="SH";
	private String mTerminalCode = "TER";
	/**
	 * PosLog reads this only when its instance is built, so a change made after the first log
	 * write does not move the log.
	 */
	private String mLogPath = "./logs";
	

	/**
	 * Static method returning the single instance of the class
	 * 
	 * @return PosEnvSettings
	 */
	public static PosEnvSettings getInstance() {

		if (mPosEnvSettings == null) {
			mPosEnvSettings = new PosEnvSettings();
		}

		return mPosEnvSettings;
	}

	private PosEnvSettings() {

	}

	public int getNumOfBackups() {
		return mNumOfBackups;
	}

	public void setNumOfBackups(int numOfBackups) {
		mNumOfBackups = numOfBackups;
	}

	public String getBackupFolder() {
		return mBackupFolder;
	}

	public void setBackupFolder(String backupFolder) {
		mBackupFolder = backupFolder;
	}

	public String getSqlServerName() {
		return mSqlServerName;
	}

	public void setSqlServerName(String sqlServerName) {
		mSqlServerName = sqlServerName;
	}
	
	public String getSqlServerPort() {
		return mSqlServerPort;
	}

	public void setSqlServerPort(String mSqlServerPort) {
		this.mSqlServerPort = mSqlServerPort;
	}

	public String getSqlUserName() {
		return mSqlUserName;
	}

	public void setSqlUserName(String sqlUserName) {
		mSqlUserName = sqlUserName;
	}

	public String getSqlPassword() {
		return mSqlPassword;
	}

	public void setSqlPassword(String sqlPassword) {
		mSqlPassword = sqlPassword;
	}

	public String getDbName() {
		return mDbName;
	}

	public void setDbName(String dbName) {
		mDbName = dbName;
	}

	public String getShopCode() {
		return mShopCode;
	}

	public void setShopCode(String shopCode) {
		mShopCode = shopCode;
	}

	public String getTerminalCode() {
		return mTerminalCode;
	}

	public void setTerminalCode(String terminalCode) {
		mTerminalCode = terminalCode;
	}

	public String getLogPath() {
		return mLogPath;
	}

	public void setLogPath(String logPath) {
		mLogPath = logPath;
	}

}
