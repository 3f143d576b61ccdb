/*
 * Carries one ad record as Gson fills it from JSON. Under Gson's default naming the capitalized
 * field names double as the expected keys, while ADTag and ADType are bound to AdTag and AdType
 * through annotations. A nested ExtraBean holds the object found under the Extra key and accepts
 * several spellings of two of its keys. QDADItem's bean constructor reads this class: it takes
 * ADText and ADImage when they are non-empty and Text and Image otherwise, plus the Extra
 * description and action URL.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;

public class QDADBean {
	private long Id;
	private int BusinessType;
	private String Text;
	private String Image;
	private String ADText;
	private String ADImage;
	private long parentId;
	private String siteId;
	private String StatId;
	private String PositionMark;
	/**
	 * Null when the JSON has no Extra object; QDADItem checks for null before reading it.
	 */
	private ExtraBean Extra;
	private String ExtraText;
	private int Pos;
	private int parentType;
	@SerializedName("AdTag")
	private String ADTag;
	/**
	 * Has no setter in this class, so its value comes only from deserialization; it stays 0 when
	 * the AdType key is absent.
	 */
	@SerializedName("AdType")
	private int ADType;

	public QDADBean() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public int getBusinessType() {
		return BusinessType;
	}

	public void setBusinessType(int businessType) {
		BusinessType = businessType;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getADText() {
		return ADText;
	}

	public void setADText(String ADText) {
		this.ADText = ADText;
	}

	public String getADImage() {
		return ADImage;
	}

	public void setADImage(String ADImage) {
		this.ADImage = ADImage;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getStatId() {
		return StatId;
	}

	public void setStatId(String statId) {
		StatId = statId;
	}

	public String getPositionMark() {
		return PositionMark;
	}

	public void setPositionMark(String positionMark) {
		PositionMark = positionMark;
	}

	public ExtraBean getExtra() {
		return Extra;
	}

	public void setExtra(ExtraBean extra) {
		Extra = extra;
	}

	public String getExtraText() {
		return ExtraText;
	}

	public void setExtraText(String extraText) {
		ExtraText = extraText;
	}

	public void setPos(int pos) {
		Pos = pos;
	}

	public int getParentType() {
		return parentType;
	}

	public void setParentType(int parentType) {
		this.parentType = parentType;
	}

	public int getADType() {
		return ADType;
	}

	public String getADTag() {
		return StringUtil2.nullToEmpty(ADTag);
	}

	/**
	 * Maps the Extra object; fields without annotations, such as defaultImageUrl or source, are
	 * matched by their exact names.
	 */
	public static class ExtraBean {
		/**
		 * When deserializing, Gson accepts either description or Description, and if both appear
		 * the one read last in the JSON wins; serializing always writes description.
		 */
		@SerializedName(value = "description", alternate = {"Description"})
		private String description;
		/**
		 * Covers four spellings of the action URL key, a wider set than the manual lookups in
		 * QDADItem's JSON constructor.
		 */
		@SerializedName(value = "actionUrl", alternate = {"ActionUrl", "Actionurl", "actionurl"})
		private String actionUrl;
		private String defaultImageUrl;
		private String selectedImageUrl;
		private String position;
		private String text;
		private String source;

		public ExtraBean() {
			if (Boolean.FALSE) {
				System.out.println(Predicate.class);
			}
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getActionUrl() {
			return actionUrl;
		}

		public void setActionUrl(String actionUrl) {
			this.actionUrl = actionUrl;
		}

		public String getDefaultImageUrl() {
			return defaultImageUrl;
		}

		public void setDefaultImageUrl(String defaultImageUrl) {
			this.defaultImageUrl = defaultImageUrl;
		}

		public String getSelectedImageUrl() {
			return selectedImageUrl;
		}

		public void setSelectedImageUrl(String selectedImageUrl) {
			this.selectedImageUrl = selectedImageUrl;
		}

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}
	}
}
