/*
 * Pairs an integer id with a name, and parseList builds these pairs from a JSON array using key
 * names chosen by the caller.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdNamePair {

	int id;
	String name;

	public IdNamePair(int id, String name){
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.id = id;
		this.name = name;
	}

	public int getId(){
		return this.id;
	}

	public String getName(){
		return this.name;
	}

	public static List<IdNamePair> parseList(JSONArray objArray, String idName, String nameName) {
		// Returns null, not an empty list, for a null or empty array, so callers must check for
		// null. Non-object entries are skipped, and missing keys give -1 and "". Example:
		// [{"cid":3,"cname":"A"}, 5] with keys "cid" and "cname" gives one pair, (3, "A").
		if ((objArray == null) || (objArray.length() < 1)) {
			return null;
		}
		List<IdNamePair> list = new ArrayList();
		for (int i = 0; i < objArray.length(); i++) {
			JSONObject obj = objArray.optJSONObject(i);
			if (obj != null) {
				list.add(new IdNamePair(obj.optInt(idName, -1),
						obj.optString(nameName, "")));
			}
		}
		return list;
	}
}
