package com.dratetix.backuputil.common;

import java.io.File;
import java.util.ArrayList;

public class PosFileCollector {

	private static final String SOURCE_FOLDER = ".";
	private static ArrayList<String> mTempList = new ArrayList<String>();

	public static ArrayList<String> getAllFileList(String filePath) {

		
		File mTempFile = new File(filePath);

		if (mTempFile.isDirectory()) {

			for (String fileInFolder : mTempFile.list()) {
				String fileName = filePath + File.separator + fileInFolder;
				File folderInPath = new File(fileName);

				if (folderInPath.isDirectory()) {
					getAllFileList(filePath + File.separator + fileInFolder);
				} else {
					mTempList.add(fileName);
				}

			}

		} else {
			mTempList.add(mTempFile.getAbsolutePath().toString());
		}

		return mTempList;
	}

	public static ArrayList<String> getFilteredFileList(String filePath, String[] extArr) {
		File mTempFile = new File(filePath);

		if (mTempFile.isDirectory()) {

			for (String fileInFolder : mTempFile.list()) {
				String fileName = filePath + File.separator + fileInFolder;
				File folderInPath = new File(fileName);

				if (!folderInPath.isDirectory()) {
					for (String ext : extArr) {
						if (fileName.indexOf(ext) > 0) {
							mTempList.add(fileName);
						}
					}
				} else {
					getFilteredFileList(filePath + File.separator + fileInFolder, extArr);
				}

			}

		} else {
			for (String ext : extArr) {
				if (mTempFile.getName().indexOf(ext) > 0) {
					mTempList.add(mTempFile.getAbsolutePath().toString());
				}
			}
		}

		return mTempList;

	}

}
