/*
 * Helpers for external storage. saveSDcardFile checks availability with isSDCardAvailable, creates
 * the folder, then writes the bytes into a file under the storage root. It reports success with
 * the file's absolute path and failure with null instead of throwing.
 */
package com.selsatia.schoolinhands.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 与SDCard相关的辅助类
 * 
 *
 */
public class SDCardUtils {

    /**
     * 判断SDCard是否可用
     * 
     */
	public static boolean isSDCardAvailable() {
        // Only the read-write mounted state counts, so read-only or removed media returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    // 写到SDcard
    /**
     * 保存byte[]到SDCard上
     * 
     * @param fileName
     *            fileName保存的文件命名
     * @param gatherPath
     *            gatherPath保存的文件夹地址
     * @param saveAsByteArray
     *            saveAsByteArray需要保存的byte[]
     * @return 返回保存文件的绝对路径,返回null时表示保存失败
     */
    public static String saveSDcardFile(String fileName, String gatherPath,
            byte[] saveAsByteArray) {
        
        File file = null;
        File sdCardPath = Environment.getExternalStorageDirectory();
        //判断SD卡是否可读写
        if(isSDCardAvailable()){
        	// gatherPath is relative to the storage root, e.g. "app/img" gives <root>/app/img, and
        	// mkdirs also creates missing parent folders.
        	File dir = new File(sdCardPath, gatherPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream fOut = null;
        	try {
                file = new File(dir, fileName);
                // An existing file of the same name is overwritten, not appended to.
                fOut = new FileOutputStream(file);
                fOut.write(saveAsByteArray, 0, saveAsByteArray.length);
                // The path is returned only after the whole array is written, and the finally
                // block still closes the stream.
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                try {
                    if(fOut !=null)
                        fOut.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Reached when storage is unavailable or any step of the write threw.
        return null;
    }
}
