package com.dratetix.backuputil.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PosCommonUtil {

	/**
	 * This static method returns the backup file name with the following format
	 * shopcode-termcode-yyyyMMddHHmm
	 * 
	 * @return String
	 */
	public static String getBackupFileName() {
		// Minute precision: calls within the same minute give the same name, e.g. "DEMO-TER01-"
		// followed by 12 digits.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		Date date = new Date();
		String fileName = PosEnvSettings.getInstance().getShopCode() + "-" + PosEnvSettings.getInstance().getTerminalCode()
				+ "-" + dateFormat.format(date);
		return fileName;
	}

}
