/*
 * Fills the shared settings instance with shop, terminal, database and retention values, then runs
 * one filtered backup and logs whether it completed or failed.
 */
package com.dratetix.backuputil;

import com.dratetix.backuputil.common.PosEnvSettings;
import com.dratetix.backuputil.common.PosLog;

/**
 * This is the main class which will invoke createFilteredBackup method of PosBackup class
 */
public class PosMain {
	
	public static void main(String[] args) {
		
		
		// assign backup settings.
		PosEnvSettings.getInstance().setShopCode("DEMO");
		PosEnvSettings.getInstance().setTerminalCode("TER01");
		PosEnvSettings.getInstance().setSqlServerName("127.0.0.1");
		PosEnvSettings.getInstance().setSqlServerPort("3306");
		PosEnvSettings.getInstance().setSqlUserName("posella");
		PosEnvSettings.getInstance().setSqlPassword("<DB_PASSWORD>");
		PosEnvSettings.getInstance().setDbName("posella_shop_db_standalone");
		// After a successful backup, the oldest zips beyond five are deleted. This replaces the
		// default of four.
		PosEnvSettings.getInstance().setNumOfBackups(5);
		
		PosLog.write("main", "main", "started ");
		
		PosBackup mPosFileCompressor = new PosBackup();
		// Failures are caught inside createFilteredBackup and come back as false, so they appear
		// here only as a log line.
		if (mPosFileCompressor.createFilteredBackup()) {
			PosLog.write("main", "main", " Backup Process Completed");
		} else {
			PosLog.write("main", "main", " Backup Process Failed");
		}
	}

}
