/*
 * Parses the store and plugin configuration JSON into static state and serves it through a lazily
 * created singleton. Both maps are static, so every instance shares them. parseStoreConfig copies
 * fields from each top-level object into the shared store config. parsePluginList adds one plugin
 * entry per element of the "layaStorePlugin" array, and getPluginConfig looks entries up by name.
 * Parse errors are printed, and any values assigned before the error remain.
 */
package com.selnevel.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制商店、插件的基本参数
 *
 */
public class JsConfig
{
	/**
	 * Entries are added or replaced by parsePluginList and never removed.
	 */
	private static Map<String, JsConfig$PluginConfigInfo> pluginConfigs = new HashMap<String, JsConfig$PluginConfigInfo>();
	
	private static JsConfig$LayaStoreConfig storeConfig = new JsConfig$LayaStoreConfig();
	
	private static JsConfig instance = null;
	public static JsConfig getInstance()
	{
		if (instance == null)
		{
			instance = new JsConfig();
		}
		return instance;
	}
	
	public JsConfig$LayaStoreConfig getStoreConfig()
	{
		return storeConfig;
	}
	
	/**
	 * 解析商店配置信息
	 * @param result 商店配置JSON

	 */
	public void parseStoreConfig(String result)
	{
        try {
			JSONObject root = new JSONObject(result);
			// Every top-level key writes into the same storeConfig, so with several keys the last
			// one iterated determines the values.
			for(Iterator<?> iterator = root.keys(); iterator.hasNext();)
			{
				String key = (String) iterator.next();
				root.getString(key);
				JSONObject obj = root.getJSONObject(key);
				// Any string other than "1" gives false; a missing field throws JSONException and
				// skips the rest.
				storeConfig.setWifiBgLayaStore(obj.getString("wifi_bg_layastore").equals("1"));
				storeConfig.setWifiBgLayaPlugin(obj.getString("wifi_bg_layaplugin").equals("1"));
				storeConfig.setWifiBgLayaSdk2(obj.getString("wifi_bg_layasdk").equals("1"));
				storeConfig.setWifiBgLayaSdk(obj.getString("wifi_bg_layasdk").equals("1"));
				storeConfig.setWifiBgSplashJpg(obj.getString("wifi_bg_splashjpg").equals("1"));
				storeConfig.setOpenDataStatistics(obj.getString("dataStatistics").equals("1"));
				// For example, "5000" gives 5000, while "5s" throws NumberFormatException, so
				// fields set earlier keep their new values and later fields keep their old ones.
				storeConfig.setCellularCommitInterval(Integer.parseInt((obj.getString("cellularCommitInterval"))));
				storeConfig.setCheckVersionInterval(Integer.parseInt((obj.getString("checkVersionInterval"))));
				storeConfig.setPluginConfigVersion(obj.getString("pluginConfigVersion"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析插件配置信息
	 * @param result 插件列表JSON
	 */
	public void parsePluginList(String result)
	{
		try
		{
			JSONObject root = new JSONObject(result);
			JSONArray array = root.getJSONArray("layaStorePlugin");
	        for ( int i = 0; i < array.length(); i++ ) {

	            /* 插件json处理，每项只取第一个键 */
	        	JSONObject obj = (JSONObject)array.get(i);
				Iterator<?> iterator = obj.keys();
				// An empty object is skipped; only the first key of a non-empty one is used.
				if (iterator.hasNext())
				{
					String key = (String) iterator.next();
					JSONObject item = obj.getJSONObject(key);
					JsConfig$PluginConfigInfo info = new JsConfig$PluginConfigInfo();
	        		info.setPluginName(key);
					info.setInitJar(item.getString("package"));
					info.setZipUrl(item.getString("zipurl"));
					// A repeated plugin name replaces the earlier entry.
					pluginConfigs.put(key, info);
				}
	        }
		} catch (JSONException e) {
			// Plugins added before the bad element remain in the map.
			e.printStackTrace();
		}
	}
	
	/**
	 * 得到插件配置信息
	 * @param name 插件名

	 */
	public JsConfig$PluginConfigInfo getPluginConfig(String name)
	{
      // Returns null for a name that has not been parsed.
      return pluginConfigs.get(name);
	}
}
