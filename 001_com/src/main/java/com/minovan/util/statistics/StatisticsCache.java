/*
 * Persists statistics records in a private preferences file, one entry per record keyed by its ct
 * value, until the send-result handler removes them. Records are saved before any send, resent as
 * one batch by sendAllCached, and deleted by removeCached when a success reply lists their ct
 * values.
 */
package com.minovan.util.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** * 统计数据缓存类，以 ct 为键缓存尚未确认发送成功的统计数据 *
 * */
public class StatisticsCache {
	private static StatisticsCache instance = null;
	SharedPreferences prefs;

	private StatisticsCache() {
		// Requires StatisticalEventMgr.init to have run, since the context comes from there.
		prefs = StatisticalEventMgr.getContext().getSharedPreferences("statisticsCache", Context.MODE_PRIVATE);
	}

	public static StatisticsCache getInstance() {
		if (instance == null) {
			instance = new StatisticsCache();
		}
		return instance;
	}

	/**
	 * 保存统计数据，根据ct来进行数据的区分
	 */
	public void save(String param) {
		//解析json字符串，并取其中的ct作为key值进行内容的保存
		String timestamp = null;
		timestamp = extractCt(param);
		SharedPreferences.Editor editor = prefs.edit();
		// Two records with the same ct overwrite each other, and a record that is not valid JSON
		// is stored under the empty key.
		editor.putString(timestamp, param);
		editor.commit();
	}

	/**
	 * 获取当前所有缓存中的数据
	 * @return 缓存中的全部统计数据
	 */
	public ArrayList<String> getAllCached() {
		ArrayList<String> cached = new ArrayList<String>();

		Map<String, ?> map = prefs.getAll();
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			cached.add((String) entry.getValue());
		}
		return cached;
	}

	/**
	 * 发送所有缓存中的数据项
	 */
	public void sendAllCached() {
		//根据当前缓存中的数据进行发送
		ArrayList<String> cached = getAllCached();
		String dParam = "";
		// Records are joined with commas, and post wraps them in brackets, so two records A and B
		// go out as [A,B].
		for (int i = 0; i < cached.size(); i++) {
			if (i == 0)
				dParam = cached.get(i);
			else
				dParam = dParam + "," + cached.get(i);
		}

		if (dParam.length() != 0)
			StatisticsSender.getInstance().post(dParam);
	}

	/**
	 * 删除缓存中的项
	 * @param param 已发送数据的json数组字符串
	 */
	public void removeCached(String param) {
		ArrayList<String> cts = parseCtList(param);
		SharedPreferences.Editor editor = prefs.edit();
		// Items without a ct map to the empty key; input that fails to parse removes nothing.
		for (int i = 0; i < cts.size(); i++)
			editor.remove(cts.get(i));

		editor.commit();
	}

	/**
	 * 从json数组中取出每一项的ct
	 * @param param json数组字符串
	 * @return ct列表
	 */
	private ArrayList<String> parseCtList(String param) {
		ArrayList<String> cts = new ArrayList<String>();
		//尝试解析数据
		JSONArray array;
		try {
			array = new JSONArray(param);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = (JSONObject) array.get(i);
				String ct = item.optString("ct");
				cts.add(ct);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cts;
	}

	/**
	 * 解析ct字段
	 * @param param json字符串
	 * @return ct，解析失败时为空字符串
	 */
	private String extractCt(String param) {
		String ct = "";
		try {
			JSONObject obj = new JSONObject(param);
			ct = obj.optString("ct");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ct;
	}
}
