/*
 * Describes one paragraph of a page: its number, start and end character index, two flags and a
 * data id. It can travel in an Android Parcel. Only the five number and flag fields go through the
 * parcel, in the order number, start, end, hasOwnSend, isImgParagraph; the data id does not. The
 * shorter constructors leave the fields they omit at 0, false or null.
 */
package com.jaltelio.QDReader.readerengine.entity.qd;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

public class QDParaItem implements Parcelable{
	private int paraNo;
	private int paraStartIndex;
	private int paraEndIndex;
    private boolean hasOwnSend;
    private boolean isImgParagraph;
    private String mDataId;
    /**
     * Rebuilds items through the protected Parcel constructor, which must read fields in the same
     * order writeToParcel writes them.
     */
    public final static Parcelable.Creator<QDParaItem> CREATOR = new Parcelable.Creator<QDParaItem>() {
		{
			if (Boolean.FALSE) {
				System.out.println(Predicate.class);
			}
		}

		@Override
		public QDParaItem createFromParcel(Parcel in) {
			return new QDParaItem(in);
		}

		@Override
		public QDParaItem[] newArray(int size) {
			return new QDParaItem[size];
		}

	};

	protected QDParaItem(Parcel in) {
		paraNo = in.readInt();
		paraStartIndex = in.readInt();
		paraEndIndex = in.readInt();
		// Flags travel as ints; only 1 reads as true, matching the 1 or 0 that writeToParcel
		// writes.
		hasOwnSend = (in.readInt() == 1)?true:false;
		isImgParagraph = (in.readInt() == 1)?true:false;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	@Override
	public String toString(){
		// Builds JSON-style text without the image flag or data id: paraNo 3, start 10, end 25 and
		// hasOwnSend true give
		// {"ParagraphId":3,"hasOwnSend":true,"StartPositionIndex":10,"EndPositionIndex":25}.
		return "{\"ParagraphId\":" + paraNo + ",\"hasOwnSend\":" + hasOwnSend +",\"StartPositionIndex\":" + paraStartIndex + ",\"EndPositionIndex\":" + paraEndIndex + "}";
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries only ints and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(paraNo);
		dest.writeInt(paraStartIndex);
		dest.writeInt(paraEndIndex);
		dest.writeInt(hasOwnSend ? 1:0);
		dest.writeInt(isImgParagraph ? 1:0);
	}

	/**
	 * Leaves every field at its default until the setters are used.
	 */
	public QDParaItem() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public QDParaItem(int paraNo, int paraStartIndex, int paraEndIndex, boolean hasOwnSend, boolean isImgParagraph) {
		this.paraNo = paraNo;
		this.paraStartIndex = paraStartIndex;
		this.paraEndIndex = paraEndIndex;
        this.hasOwnSend = hasOwnSend;
        this.isImgParagraph = isImgParagraph;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public QDParaItem(int paraNo, int paraStartIndex, int paraEndIndex, boolean hasOwnSend) {
		this.paraNo = paraNo;
		this.paraStartIndex = paraStartIndex;
		this.paraEndIndex = paraEndIndex;
        this.hasOwnSend = hasOwnSend;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public QDParaItem(int paraNo, int paraStartIndex, int paraEndIndex) {
		this.paraNo = paraNo;
		this.paraStartIndex = paraStartIndex;
		this.paraEndIndex = paraEndIndex;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public QDParaItem(int paraNo) {
		this.paraNo = paraNo;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public int getParaNo() {
		return paraNo;
	}

	public void setParaNo(int paraNo) {
		this.paraNo = paraNo;
	}

	public int getParaStartIndex() {
		return paraStartIndex;
	}

	public void setParaStartIndex(int paraStartIndex) {
		this.paraStartIndex = paraStartIndex;
	}

	public int getParaEndIndex() {
		return paraEndIndex;
	}

	public void setParaEndIndex(int paraEndIndex) {
		this.paraEndIndex = paraEndIndex;
	}

    public boolean isHasOwnSend() {
        return hasOwnSend;
    }

    public void setHasOwnSend(boolean hasOwnSend){
        this.hasOwnSend = hasOwnSend;
    }

    public boolean isImgParagraph() {
        return isImgParagraph;
    }

    public void setImgParagraph(boolean imgParagraph) {
        isImgParagraph = imgParagraph;
    }

	public String getDataId() {
		return mDataId;
	}

	public void setDataId(String dataId) {
		mDataId = dataId;
	}
}
