/*
 * Keeps a version record per plugin in the cache database and copies the plugin's asset files into
 * its storage directory. loadPluginVersions reads the record stored under the plugin name plus
 * "_pluginVersions". When that record is absent or empty, buildPluginVersions lists the assets,
 * copies each one out and builds a new record, which is then saved. The record is parsed into a
 * map from file name to key and time. savePluginVersions writes such a map back under the same key
 * in the same format.
 */
package com.minovan.util;

import android.content.Context;

import com.selnevel.utils.CacheDatabase;
import com.selnevel.utils.CacheRecord;
import com.selnevel.utils.StaticConfig;
import com.selnevel.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/***
 * 插件版本管理工具，读写插件的版本记录并从 assets 中释放插件文件
 * */
public class PluginVersionUtil {
	static public String loadPluginVersions(Context context, String pluginName, Map<String, CacheRecord> map) {
		String path = StorageUtils.getPluginDirPath(context, pluginName);
		CacheDatabase db = CacheDatabase.getInstance(context);
		String pluginVersions = null;
		String[] ary = db.queryCache(pluginName + "_pluginVersions");
		if (ary == null) {
			pluginVersions = "";
		} else {
			pluginVersions = ary[0];
		}

		if (pluginVersions == null || pluginVersions.equals("")) {
			pluginVersions = buildPluginVersions(context, pluginName);
			db.saveCache(pluginName + "_pluginVersions", pluginVersions);
		}

		// Each line has the form name:file,key,time;file,key,time;. Example: p:a.jar,"",3; maps
		// a.jar to a record whose key is the two-character text "" and whose time is 3. If the
		// build step returned null, that null is saved and returned and the map is left untouched.
		if (pluginVersions != null && !pluginVersions.equals("")) {
			String[] plugins = pluginVersions.split("\n");
			for (int i = 0; i < plugins.length; i++) {
				String itemStr = plugins[i];
				// A line whose value holds another colon splits into more than two parts and is
				// skipped whole.
				String[] items = itemStr.split(":");
				if (items.length != 2)
					continue;

				String[] versions = items[1].split(";");
				for (int j = 0; j < versions.length; j++) {
					String vStr = versions[j];
					String[] vs = vStr.split(",");
					// Entries without exactly three comma fields are dropped. A file that got no
					// version is written as file,"", and its empty last field vanishes in split,
					// so it never reaches the map.
					if (vs.length == 3) {
						CacheRecord record = new CacheRecord();
						record.key = vs[1];
						record.time = vs[2];
						map.put(vs[0], record);
					}
				}
			}
		}
		return pluginVersions;
	}

	static public String buildPluginVersions(Context context, String pluginName) {
		String jarVer = StaticConfig.getInstance().getConfig().jarVersion;
		String soVer = StaticConfig.getInstance().getConfig().soVersion;
		StringBuilder sb = new StringBuilder();
		sb.append(pluginName).append(":");
		// Proceeds only when both versions are non-null and jarVer is non-empty; otherwise the
		// result is null.
		if (jarVer != null && soVer != null && !jarVer.equals("") && !jarVer.equals("")) {
			try {
				String[] files = context.getAssets().list(pluginName);

				for (int i = 0; i < files.length; i++) {
					String file = files[i];
					sb.append(file).append(",\"\",");

					// The jar test runs first, so a name containing both jar and so gets the jar
					// version.
					if (file.contains("jar"))
						sb.append(jarVer);
					else if (file.contains("so"))
						sb.append(soVer);

					sb.append(";");

					String plugindir = pluginName + File.separatorChar + file;
					// Each file is copied as it is listed. An IOException ends the loop, and null
					// is returned.
					PluginVersionUtil.copyAssetFile(context, plugindir, fetchPluginVersions(context, pluginName), file);
				}
			} catch (IOException e) {
				e.printStackTrace();
				sb = null;
			}
		} else
			sb = null;

		return (sb != null) ? sb.toString() : null;
	}

	static public void savePluginVersions(Context context, String pluginName, Map<String, CacheRecord> map) {
		StringBuilder sb = new StringBuilder();
		sb.append(pluginName);
		sb.append(":");
		for (Map.Entry<String, CacheRecord> entry : map.entrySet()) {
			CacheRecord r = entry.getValue();
			sb.append(entry.getKey());
			sb.append(",");
			sb.append(r.key);
			sb.append(",");
			sb.append(r.time);
			sb.append(";");
		}
		// This single line replaces the whole stored record for the plugin, so entries in the old
		// record that are missing from the map are lost.
		sb.append("\n");
		CacheDatabase db = CacheDatabase.getInstance(context);
		db.saveCache(pluginName + "_pluginVersions", sb.toString());
	}

	static public String fetchPluginVersions(Context context, String pluginName) {
		//获取插件所在目录的路径
		return StorageUtils.getPluginDirPath(context, pluginName);
	}

	/**
	 * Copies only when the target file does not exist yet, so an existing file is never
	 * overwritten. Errors are printed, and a partly written file is removed.
	 */
	static public void copyAssetFile(Context context, String src, String destpath, String fn) {
		String destFile = destpath + "/" + fn;
		File f = new File(destpath);
		if (!f.exists())
			f.mkdirs();
		InputStream myInput = null;
		FileOutputStream myOutput = null;
		try {
			File f2 = new File(destFile);
			if (!f2.exists()) {
				myInput = context.getResources().getAssets().open(src);
				myOutput = new FileOutputStream(destFile);
				// Copies in 7 KB chunks until read returns no more bytes.
				byte[] buffer = new byte[1024 * 7];
				int length;
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.close();
				myInput.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (myOutput != null) {
				try {
					myOutput.close();
				} catch (IOException e2) {
				}
				new File(destFile).delete();
			}
		} finally {
			// The streams are closed again here; closing an already closed stream has no effect.
			try {
				if (myOutput != null)
					myOutput.close();
			} catch (IOException e) {
			}
			try {
				if (myInput != null)
					myInput.close();
			} catch (IOException e) {
			}
		}
	}
}
