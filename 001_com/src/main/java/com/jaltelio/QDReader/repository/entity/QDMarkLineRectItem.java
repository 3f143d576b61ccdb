/*
 * Holds the rectangles and index range of one mark-line item: a page index, start and end indexes,
 * a list of rects, start and end rects, two indicator rects, a note touch rect and a
 * title-selected flag. Getters and setters expose each value with no checks, and the item travels
 * as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order,
 * because the parcel stores values without names.
 */
package com.jaltelio.QDReader.repository.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class QDMarkLineRectItem implements Parcelable
{

	public int getBookPageIndex()
	{
		return this.bookPageIndex;
	}

	public int getEndIndex()
	{
		return this.endIndex;
	}

	public Rect getMarkLineEndIndicatorRect()
	{
		return this.markLineEndIndicatorRect;
	}

	public Rect getMarkLineEndRect()
	{
		return this.markLineEndRect;
	}

	/**
	 * Returns the live list, not a copy, so changes the caller makes show in this item.
	 */
	public ArrayList<Rect> getMarkLineRectList()
	{
		return this.markLineRectList;
	}

	public Rect getMarkLineStartIndicatorRect()
	{
		return this.markLineStartIndicatorRect;
	}

	public Rect getMarkLineStartRect()
	{
		return this.markLineStartRect;
	}
	
	public Rect getMarkNoteTouchRect(){
	    return this.markNoteTouchRect;
	}

	public int getStartIndex()
	{
		return this.startIndex;
	}

	public boolean isTitleSelected()
	{
		return this.mIsTitleSelected;
	}

	public void setBookPageIndex(int bookPageIndex)
	{
		this.bookPageIndex = bookPageIndex;
	}

	public void setEndIndex(int endIndex)
	{
		this.endIndex = endIndex;
	}

	public void setIsTitleSelected(boolean isTitleSelected)
	{
		this.mIsTitleSelected = isTitleSelected;
	}

	public void setMarkLineEndIndicatorRect(Rect markLineEndIndicatorRect)
	{
		this.markLineEndIndicatorRect = markLineEndIndicatorRect;
	}

	public void setMarkLineEndRect(Rect markLineEndRect)
	{
		this.markLineEndRect = markLineEndRect;
	}

	/**
	 * Stores the caller's list by reference; a null list is written by writeTypedList as a null
	 * marker and reads back as null.
	 */
	public void setMarkLineRectList(ArrayList<Rect> markLineRectList)
	{
		this.markLineRectList = markLineRectList;
	}

	public void setMarkLineStartIndicatorRect(Rect markLineStartIndicatorRect)
	{
		this.markLineStartIndicatorRect = markLineStartIndicatorRect;
	}

	public void setMarkLineStartRect(Rect markLineStartRect)
	{
		this.markLineStartRect = markLineStartRect;
	}

	public void setMarkNoteTouchRect(Rect mark_note_icon_touch_rect)
    {
        this.markNoteTouchRect = mark_note_icon_touch_rect;
    }
	
    public void setStartIndex(int startIndex)
	{
		this.startIndex = startIndex;
	}

	/**
	 * Writes three ints, the typed rect list, five rects and the flag as 0 or 1, in the order the
	 * Parcel constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		AppMethodBeat.i(135041);

		dest.writeInt(this.bookPageIndex);
		dest.writeInt(this.startIndex);
		dest.writeInt(this.endIndex);
		dest.writeTypedList(this.markLineRectList);
		// writeParcelable records the class name with each rect, so a null rect round-trips as
		// null.
		dest.writeParcelable(this.markLineStartRect, flags);
		dest.writeParcelable(this.markLineEndRect, flags);
		dest.writeParcelable(this.markLineStartIndicatorRect, flags);
		dest.writeParcelable(this.markLineEndIndicatorRect, flags);
		dest.writeParcelable(this.markNoteTouchRect, flags);
		dest.writeInt(this.mIsTitleSelected ? 1 : 0);

		AppMethodBeat.o(135041);
	}
	
	/**
	 * Starts with an empty rect list and the flag false; indexes stay 0 and the single rects null
	 * until set.
	 */
	public QDMarkLineRectItem()
	{
		AppMethodBeat.i(135043);
		this.markLineRectList = new ArrayList<Rect>();
		this.mIsTitleSelected = false;
		AppMethodBeat.o(135043);
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	private int bookPageIndex;
	private int startIndex;
	private int endIndex;
	private ArrayList<Rect> markLineRectList;
	private Rect markLineStartRect;
	private Rect markLineEndRect;
	private Rect markLineStartIndicatorRect;
	private Rect markLineEndIndicatorRect;
	private Rect markNoteTouchRect;
	private boolean mIsTitleSelected;
	
	/**
	 * Required by Parcelable: createFromParcel rebuilds an item from a parcel and newArray sizes
	 * typed arrays.
	 */
	public static final Parcelable.Creator<QDMarkLineRectItem> CREATOR = new Parcelable.Creator<QDMarkLineRectItem>()
	{
		public QDMarkLineRectItem createFromParcel(Parcel source)
		{
			AppMethodBeat.i(117888);
			QDMarkLineRectItem item = new QDMarkLineRectItem(source);
			AppMethodBeat.o(117888);
			return item;
		}

		public QDMarkLineRectItem[] newArray(int size)
		{
			return new QDMarkLineRectItem[size];
		}
	};

	/**
	 * Reads in the exact write order; the initial empty list is replaced by the one read, which is
	 * null if a null list was written.
	 */
	protected QDMarkLineRectItem(Parcel source)
	{
		AppMethodBeat.i(135047);
		this.markLineRectList = new ArrayList<Rect>();
		this.mIsTitleSelected = false;
		this.bookPageIndex = source.readInt();
		this.startIndex = source.readInt();
		this.endIndex = source.readInt();
		this.markLineRectList = source.createTypedArrayList(Rect.CREATOR);
		// Rect's class loader lets readParcelable resolve the recorded class name back to Rect.
		this.markLineStartRect = ((Rect) source.readParcelable(Rect.class.getClassLoader()));
		this.markLineEndRect = ((Rect) source.readParcelable(Rect.class.getClassLoader()));
		this.markLineStartIndicatorRect = ((Rect) source.readParcelable(Rect.class.getClassLoader()));
		this.markLineEndIndicatorRect = ((Rect) source.readParcelable(Rect.class.getClassLoader()));
		this.markNoteTouchRect = ((Rect) source.readParcelable(Rect.class.getClassLoader()));

		// Any value other than 1 reads as false; writeToParcel only ever writes 0 or 1.
		if (source.readInt() == 1)
		{
			this.mIsTitleSelected = true;
		}
		else
		{
			this.mIsTitleSelected = false;
		}

		AppMethodBeat.o(135047);
	}

}
