package com.dratetix.backuputil.common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <h1>POS Log</h1> App log for reporting application exception and other
 * conditions.
 */

public class PosLog {

	/**
	 * Created by the first write call.
	 */
	static PosLog mPosLog;
	private static String mPosLogPath;

	/**
	 * Log Constructor
	 * 
	 */
	public PosLog() {
		// The log path is captured when the instance is created. Later changes to the setting do
		// not move the log.
		mPosLogPath = PosEnvSettings.getInstance().getLogPath() + "/";
	}

	/**
	 * Static method returning the single instance of the class
	 * 
	 * @return PosLog
	 */
	public static PosLog getInstance() {
		if (mPosLog == null) {
			mPosLog = new PosLog();
		}
		return mPosLog;
	}

	/**
	 * Static method to write log without create an instance to the the class
	 * (PosLog.getInstance()).writeLog(screen, method, message)
	 * 
	 * @param screen
	 * @param method
	 * @param message
	 */
	public static void write(String screen, String method, String message) {

		getInstance().writeLog(screen, method, message);
	}
	

	/**
	 * This method is used to write log messages to the log file.
	 * 
	 * 
	 * @param method
	 * @param screen
	 * @param message
	 */
	public synchronized void writeLog(String screen, String method, String message) {
		
		// Each entry spans four labelled lines followed by blank lines.
		SimpleDateFormat mDateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z");
		String dateInfo = "Date & Time:" + mDateFormat.format(new Date());
		message = dateInfo + "\nModule : " + screen + "\nMethod : " + method + "\nMessage : " + message + "\n\n";

		BufferedWriter mBufferedWriter = null;
		mDateFormat = new SimpleDateFormat("yyyyMMdd");
		// One file per local calendar day, e.g. "yyyyMMdd-backuplog.log", opened in append mode on
		// every write.
		String logFileName = mDateFormat.format(new Date())+"-backuplog.log";
		
		File mLogFolder = new File(mPosLogPath);
		if (!mLogFolder.exists()) {
			// Creates only one folder level.
			mLogFolder.mkdir();
		}
		
		try {
			mBufferedWriter = new BufferedWriter(new FileWriter(mPosLogPath + logFileName, true));
			mBufferedWriter.append(message);
			mBufferedWriter.newLine();
		} catch (IOException e) {
			// Write failures are printed and never thrown, so logging cannot abort a backup.
			e.printStackTrace();
		}

		finally {
			if (mBufferedWriter != null) {
				try {
					mBufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
