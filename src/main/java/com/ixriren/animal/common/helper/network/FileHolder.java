/*
 * Immutable pair of a File and an int length, both set once in the constructor; nothing checks the
 * length against the file's real size.
 */
package com.ixriren.animal.common.helper.network;

import java.io.File;

/**
 * 내려받은 파일과 서버가 알려준 길이
 */
public class FileHolder {
	private File file;
	private int length;

	public FileHolder(File file, int length) {
		this.file = file;
		this.length = length;
	}

	public File getFile() {
		return file;
	}

	public int getLength() {
		return length;
	}
}
