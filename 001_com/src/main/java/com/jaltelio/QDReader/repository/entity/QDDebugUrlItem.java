/*
 * Describes one row of a debug URL list: a section title, a URL entry or a footer, chosen by the
 * DATA_* value in mType. The JSON constructor fills only what its row kind needs, while the second
 * constructor sets the URL fields directly.
 */
package com.jaltelio.QDReader.repository.entity;

import org.json.JSONObject;

public class QDDebugUrlItem {

  public static final int DATA_FOOTER = 2;
  public static final int DATA_ITEM = 1;
  public static final int DATA_TITLE_TYPE = 0;
  public String urlAdress;
  public String urlDescrition;
  public int mType;
  public String mEnv = "0";
  public boolean mChecked = false;
  public boolean mAdd;
  public String typeName;
  public int mUrlType;

  /**
   * Title rows keep only pTypeName. Footer rows set nothing beyond mType and mUrlType. Only item
   * rows read Url, Desc and Test from the JSON, and Test replaces the default mEnv of "0".
   */
  public QDDebugUrlItem(JSONObject jso, int type, boolean add, String pTypeName, int pTypeId) {
    mUrlType = pTypeId;
    mType = type;
    if (type == DATA_TITLE_TYPE) {
      typeName = pTypeName;
      return;
    } else if (type == DATA_ITEM) {
      mAdd = add;
    } else {
      return;
    }

    if (jso == null) return;
    urlAdress = jso.optString("Url");
    urlDescrition = jso.optString("Desc");
    mEnv = jso.optString("Test");
  }

  /**
   * pChecked is stored in mEnv, not in mChecked.
   */
  public QDDebugUrlItem(String pUrlAdress, String pUrlDescrition, int type, int pUrlTypeId, String pChecked) {
    urlAdress = pUrlAdress;
    urlDescrition = pUrlDescrition;
    mType = type;
    mEnv = pChecked;
    mUrlType = pUrlTypeId;
  }
}
