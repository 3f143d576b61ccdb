/*
 * Carries a volume code and name, read from a JSON object and written to ContentValues under the
 * same keys, VolumeCode and VolumeName.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;

import java.io.Serializable;

import org.json.JSONObject;

public final class VolumeInfo implements Serializable {

	public String volumeCode;
	public String volumeName;
	public VolumeInfo() {
	}	
    public final ContentValues toContentValues() {
        ContentValues contentvalues = new ContentValues();
       	contentvalues.put("VolumeCode", volumeCode);
       	contentvalues.put("VolumeName", volumeName);
        return contentvalues;
    }

    /**
     * Missing keys become empty strings, because optString returns an empty string rather than
     * throwing.
     */
    public VolumeInfo(JSONObject jsonobject) {
    	volumeCode = jsonobject.optString("VolumeCode");
    	volumeName = jsonobject.optString("VolumeName");
    }

}
