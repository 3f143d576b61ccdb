/*
 * Holds a volume's code and name, read from a cursor row or a JSON object and written back by
 * toContentValues under the same two column names, so a saved row reads back with both values.
 */
package com.jaltelio.QDReader.components.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.Serializable;

import org.json.JSONObject;

public class VolumeItem implements Serializable{

	private static final long serialVersionUID = -2724011364455402425L;
	public String VolumeCode;
	public String VolumeName;

	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("VolumeCode", VolumeCode);
		cv.put("VolumeName", VolumeName);
		return cv;
	}

	public VolumeItem() {
		super();
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	/**
	 * The cursor must be on a row with both columns.
	 */
	public VolumeItem(Cursor cs) {
		super();
		this.VolumeCode = cs.getString(cs.getColumnIndex("VolumeCode"));
		this.VolumeName = cs.getString(cs.getColumnIndex("VolumeName"));
	}

	/**
	 * Absent keys give empty strings rather than null.
	 */
	public VolumeItem(JSONObject jo) {
		super();
		this.VolumeCode = jo.optString("VolumeCode");
		this.VolumeName = jo.optString("VolumeName");
	}

}
