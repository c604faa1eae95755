package com.selsatia.schoolinhands.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 图片的SD卡缓存: one file per url in school/images on external storage (the folder the settings
 * screen measures and clears), named by the MD5 of the url.
 */
public class ImageCacheUtils {
	private static final String IMAGE_PATH = "school/images";

	/**
	 * The bytes kept for url, or null when there are none or the card is not available.
	 */
	public static byte[] getBitmapData(String url) {
		if (url == null || !SDCardUtils.isSDCardAvailable()) {
			return null;
		}
		File file = new File(new File(Environment.getExternalStorageDirectory(), IMAGE_PATH),
				fileName(url));
		if (!file.isFile()) {
			return null;
		}
		byte[] data = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			int off = 0;
			int len;
			while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
				off += len;
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Keeps data for url; null data stores nothing.
	 */
	public static void putBitmapData(String url, byte[] data) {
		if (url == null || data == null) {
			return;
		}
		SDCardUtils.saveSDcardFile(fileName(url), IMAGE_PATH, data);
	}

	private static String fileName(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
