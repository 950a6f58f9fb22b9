/*
 * Walks a directory tree recursively and returns file paths: either all of them, or those whose
 * path contains one of the given strings. Directories themselves are never listed. Paths are built
 * by joining the start path and names, so a start of "." yields entries such as ./sub/a.sql. A
 * start that is a plain file returns its absolute path instead.
 */
package com.dratetix.backuputil.common;

import java.io.File;
import java.util.ArrayList;

public class PosFileCollector {

	private static final String SOURCE_FOLDER = ".";

	public static ArrayList<String> getAllFileList(String filePath) {

		ArrayList<String> mTempList = new ArrayList<String>();
		File mTempFile = new File(filePath);

		if (mTempFile.isDirectory()) {

			for (String fileInFolder : mTempFile.list()) {
				String fileName = filePath + File.separator + fileInFolder;
				File folderInPath = new File(fileName);

				if (folderInPath.isDirectory()) {
					mTempList.addAll(getAllFileList(filePath + File.separator + fileInFolder));
				} else {
					mTempList.add(fileName);
				}

			}

		} else {
			mTempList.add(mTempFile.getAbsolutePath());
		}

		return mTempList;
	}

	public static ArrayList<String> getFilteredFileList(String filePath, String[] extArr) {
		ArrayList<String> mTempList = new ArrayList<String>();
		File mTempFile = new File(filePath);

		if (mTempFile.isDirectory()) {

			for (String fileInFolder : mTempFile.list()) {
				String fileName = filePath + File.separator + fileInFolder;
				File folderInPath = new File(fileName);

				if (!folderInPath.isDirectory()) {
					for (String ext : extArr) {
						// A match anywhere after position 0 counts, so this is a substring test,
						// not a suffix test. For example, ./pos-terminal.jar matches at 2, and
						// ./a.properties.bak also matches. The break keeps a file from being added
						// twice.
						if (fileName.indexOf(ext) > 0) {
							mTempList.add(fileName);
							break;
						}
					}
				} else {
					mTempList.addAll(getFilteredFileList(filePath + File.separator + fileInFolder, extArr));
				}

			}

		} else {
			for (String ext : extArr) {
				// Only the bare name is tested here, so a string found at index 0, as in a file
				// named .properties, does not match.
				if (mTempFile.getName().indexOf(ext) > 0) {
					mTempList.add(mTempFile.getAbsolutePath());
					break;
				}
			}
		}

		return mTempList;

	}

}
