/*
 * Stores a Properties file under the Android folder of external storage and loads it back. Both
 * methods create that folder if it is missing. Both also swallow every error. A failed load
 * returns empty properties and a failed save writes nothing, so callers cannot tell either failure
 * from an empty file.
 */
package com.obmelor;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

final class PropertyFileUtil {

    /**
     * Returns null unless external storage is mounted.
     */
    static String getExternalStoragePath(){
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        return Environment.getExternalStorageDirectory().toString();
    }

    static Properties loadProperties(String strPropertyFileName) {
        Properties props = new Properties();

        String strSDCardRoot = getExternalStoragePath();
        FileInputStream fis = null;
        try {
            File pathAndroid = new File(strSDCardRoot + "/Android");
            if (!pathAndroid.exists()) {
                pathAndroid.mkdirs();
            }

            File file = new File(strSDCardRoot + "/Android", strPropertyFileName);
            fis = new FileInputStream(file);

            // Properties.load on a stream reads ISO 8859-1 text.
            props.load(fis);
        } catch (Exception e) {
            // Any failure, including a missing file, replaces partly loaded entries with an empty
            // set.
            props = new Properties();

        } finally {
            if (fis != null) {
            	try {
            		fis.close();
            	} catch (IOException e) {
				}
            }
        }

        return props;
    }

    static void saveProperties(Properties props, String strPropertyFileName) {
    	String strSDCardRoot = getExternalStoragePath();
        FileOutputStream fos = null;
        // The save time in milliseconds is added to the caller's object before writing, so it
        // persists even if the write fails.
        props.put("LastSaveTime", System.currentTimeMillis() + "");

        try {
            File pathAndroid = new File(strSDCardRoot + "/Android");
            if (!pathAndroid.exists()) {
                pathAndroid.mkdirs();
            }

            File file = new File(strSDCardRoot + "/Android", strPropertyFileName);
            fos = new FileOutputStream(file);
            props.save(fos, null);
        } catch (Exception e) {

        } finally {
            if (fos != null) {
            	try {
            		fos.close();
            	} catch (IOException e) {
				}
            }
        }
    }
}
