/*
 * Models one ad in a flat, public-field form built either from a raw JSONObject or from a
 * Gson-filled QDADBean. The JSON constructor picks its key set by the origin passed in. It falls
 * back from ADImage to Image, from ADText to Text, and between spellings of the Extra keys when
 * the first one is empty. isValid then tells whether the result has anything to show.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.StringUtil2;

import org.json.JSONObject;

public class QDADItem {
	/**
	 * Only these two origins are read by the JSON constructor; any other value leaves every field
	 * but FromType at its default.
	 */
	public static final int FROM_CONFIG = 1;
	public static final int FROM_GLOBAL_AD = 3;

	public long Id;
	public String ActionUrl;
	public String Action;
	public String ClassName;
	public String downloadUrl;
	public int width;
	public int height;
	public String Source;
	public long BookId;
	public String ComicId;
	public String Message;
	public String HotTag;
	/** The statistics parameter reported with clicks on the ad. */
	public String sp;
	public String ADText;
	public String ADImage;
	public int FromType;
	public String Col;
	public int SiteId;
	public String BubbleField;
	public String PositionMark;

	public String description;
	public int mOrder;

	public QDADItem() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	/**
	 * A null object leaves all fields at their defaults, including FromType 0. Missing keys come
	 * back from optString as empty strings and from optLong or optInt as 0, and the empty checks
	 * then drive the fallbacks. For example, {"Image":"a.png"} with no ADImage key yields ADImage
	 * "a.png".
	 */
	public QDADItem(JSONObject jsonObject, int pFromType) {
		if (jsonObject != null) {
			FromType = pFromType;
			if (FromType == FROM_CONFIG) {
				Id = jsonObject.optLong("Id");
				ADImage = jsonObject.optString("ADImage");
				if (StringUtil2.isEmpty(ADImage)) {
					ADImage = jsonObject.optString("Image");
				}
				ADText = jsonObject.optString("ADText");
				// Only the config branch reads Sp into sp; items from the global-ad branch keep sp
				// null.
				sp = jsonObject.optString("Sp");
				if (StringUtil2.isEmpty(ADText)) {
					ADText = jsonObject.optString("Text");
				}
				PositionMark = jsonObject.optString("PositionMark");
				Action = jsonObject.optString("Action");
				ClassName = jsonObject.optString("ClassName");

				JSONObject extra = jsonObject.optJSONObject("Extra");
				if (extra != null) {
					downloadUrl = extra.optString("downloadUrl");
					ActionUrl = extra.optString("actionUrl");
					if (StringUtil2.isEmpty(ActionUrl)) {
						ActionUrl = extra.optString("ActionUrl");
					}
					// The config branch tries a third spelling, Actionurl, that the global-ad
					// branch below does not.
					if (StringUtil2.isEmpty(ActionUrl)) {
						ActionUrl = extra.optString("Actionurl");
					}
					description = extra.optString("description");
					if (StringUtil2.isEmpty(description)) {
						description = extra.optString("Description");
					}

					width = extra.optInt("width");
					height = extra.optInt("height");
					Source = extra.optString("source");
				}
				BubbleField = jsonObject.optString("BubbleField");
			}
			if (FromType == FROM_GLOBAL_AD) {
				Id = jsonObject.optLong("Id");
				ADImage = jsonObject.optString("ADImage");
				if (StringUtil2.isEmpty(ADImage)) {
					ADImage = jsonObject.optString("Image");
				}
				ADText = jsonObject.optString("ADText");
				if (StringUtil2.isEmpty(ADText)) {
					ADText = jsonObject.optString("Text");
				}
				PositionMark = jsonObject.optString("PositionMark");
				Action = jsonObject.optString("Action");
				ClassName = jsonObject.optString("ClassName");
				JSONObject extra = jsonObject.optJSONObject("Extra");
				if (extra != null) {
					downloadUrl = extra.optString("downloadUrl");
					ActionUrl = extra.optString("actionUrl");
					if (StringUtil2.isEmpty(ActionUrl)) {
						ActionUrl = extra.optString("ActionUrl");
					}
					description = extra.optString("description");
					if (StringUtil2.isEmpty(description)) {
						description = extra.optString("Description");
					}
					width = extra.optInt("width");
					height = extra.optInt("height");
					Source = extra.optString("source");
				}
				BubbleField = jsonObject.optString("BubbleField");
			}
		}
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	/**
	 * Copies only Id, text, image, description and action URL. FromType and the other fields keep
	 * their defaults, and a null bean leaves everything unset.
	 */
	public QDADItem(final QDADBean qdadBean) {
		if (qdadBean != null) {
			Id = qdadBean.getId();
			ADText = StringUtil2.isEmpty(qdadBean.getADText()) ? qdadBean.getText() : qdadBean.getADText();

			ADImage = StringUtil2.isEmpty(qdadBean.getADImage()) ? qdadBean.getImage() : qdadBean.getADImage();

			if (qdadBean.getExtra() != null) {
				description = qdadBean.getExtra().getDescription();
				ActionUrl = qdadBean.getExtra().getActionUrl();
			}
		}
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	/**
	 * False only when description, ADImage and ADText are all empty per StringUtil2.isEmpty; for
	 * example, an item with just an image is valid.
	 */
	public boolean isValid() {
		return !(StringUtil2.isEmpty(description) && StringUtil2.isEmpty(ADImage) && StringUtil2.isEmpty(ADText));
	}

}
