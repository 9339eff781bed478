/*
 * Copies bytes into a file in 1024-byte chunks, either from a raw app resource or from a stream
 * the caller supplies. moveFile(InputStream, File) opens the target file and passes both streams
 * to moveFile(InputStream, OutputStream), which does the copy and closes them. Each path prints
 * and swallows I/O exceptions instead of throwing, so a caller cannot tell a failed or partial
 * copy from a complete one.
 */
package com.zenvobex.mobile.poms.util;

import android.content.res.Resources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileUtils {

	/**
	 * Overwrites file with the bytes of the raw resource raw; the stream is read until read
	 * returns -1.
	 */
	public static void loadDbFile(int raw, File file, Resources res, String filename) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = res.openRawResource(raw);
			// FileOutputStream truncates an existing file, so if a later read fails, only the
			// bytes copied so far remain.
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * If the file cannot be opened, nothing is copied and `in` is closed; otherwise both streams
	 * are closed by the overload below.
	 */
	public static void moveFile(InputStream in, File file) {
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			try {
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return;
		}

		moveFile(in, fos);
	}

	/**
	 * Runs the same copy loop as loadDbFile, then closes in and then out in the finally block,
	 * whether or not the copy succeeded.
	 */
	public static void moveFile(InputStream in, OutputStream out) {
		try {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
