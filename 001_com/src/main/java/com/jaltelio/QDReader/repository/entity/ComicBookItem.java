/*
 * Holds one comic's listing data, built from a server JSONObject or from a Parcel and written back
 * out through writeToParcel. The JSON constructor fills ten fields and unescapes HTML entities in
 * the intro through checkStr. Pos, StatId and conditionId are not read from JSON, so they stay 0
 * or null until a caller assigns them. The Parcel path carries all thirteen fields, so the Parcel
 * constructor and writeToParcel must list them in the same order and with the same types.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class ComicBookItem implements Parcelable
{
    public long CmId;
    public String ComicName;
    public int SectionCount;
    public String CoverUrl;
    public String Intro;
    public String Author;
    public long LastUpdateSectionUpdateTime;
    public String CategoryName;
    public String TagName;
    public String ExtraTag;
    /**
     * Not read from JSON, but carried through parcels with the other fields.
     */
    public int Pos;
    public String StatId;
    /** The comic library's condition the item was loaded under. */
    public int conditionId;

    /**
     * The optString, optLong and optInt calls return empty text or zero for missing keys, so a
     * sparse object gives a partly empty item rather than an exception. A null jsonObject throws
     * at the first read.
     */
    public ComicBookItem(JSONObject jsonObject)
    {
        CmId = jsonObject.optLong("CmId");
        ComicName = jsonObject.optString("ComicName");
        SectionCount = jsonObject.optInt("SectionCount");
        CoverUrl = jsonObject.optString("CoverUrl");
        Intro = jsonObject.optString("Intro");
        Author = jsonObject.optString("Author");
        LastUpdateSectionUpdateTime = jsonObject.optLong("LastUpdateSectionUpdateTime");
        CategoryName = jsonObject.optString("CategoryName");
        TagName = jsonObject.optString("TagName");
        ExtraTag = jsonObject.optString("ExtraTag");
        // Only the intro is unescaped. optString returns empty text rather than null for a missing
        // key, so checkStr never gets null on this path.
        Intro = checkStr(Intro);
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    /**
     * &amp; is replaced last so a double-escaped entity is undone only once: "&amp;lt;" becomes
     * "&lt;", not "<". Strings without '&' come back unchanged. A null argument would throw.
     */
    private String checkStr(String oldText) {
        if (oldText.contains("&")) {
            oldText = oldText.replace("&#039;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        }
        return oldText;
    }

    public long getCmId()
    {
        return CmId;
    }

    public void setCmId(long cmId)
    {
        CmId = cmId;
    }

    public String getComicName()
    {
        return ComicName;
    }

    public void setComicName(String comicName)
    {
        ComicName = comicName;
    }

    public int getSectionCount()
    {
        return SectionCount;
    }

    public void setSectionCount(int sectionCount)
    {
        SectionCount = sectionCount;
    }

    public String getCoverUrl()
    {
        return CoverUrl;
    }

    public void setCoverUrl(String coverUrl)
    {
        CoverUrl = coverUrl;
    }

    public String getIntro()
    {
        return Intro;
    }

    public void setIntro(String intro)
    {
        Intro = intro;
    }

    public String getAuthor()
    {
        return Author;
    }

    public void setAuthor(String author)
    {
        Author = author;
    }

    public long getLastUpdateSectionUpdateTime()
    {
        return LastUpdateSectionUpdateTime;
    }

    public void setLastUpdateSectionUpdateTime(long lastUpdateSectionUpdateTime)
    {
        LastUpdateSectionUpdateTime = lastUpdateSectionUpdateTime;
    }

    public String getCategoryName()
    {
        return CategoryName;
    }

    public void setCategoryName(String categoryName)
    {
        CategoryName = categoryName;
    }

    public String getTagName()
    {
        return TagName;
    }

    public void setTagName(String tagName)
    {
        TagName = tagName;
    }

    public String getExtraTag()
    {
        return ExtraTag;
    }

    public void setExtraTag(String extraTag)
    {
        ExtraTag = extraTag;
    }

    /**
     * Rebuilds items through the protected Parcel constructor, so parcelled copies skip checkStr
     * and keep the intro exactly as it was written.
     */
    public static final Creator<ComicBookItem> CREATOR = new Creator<ComicBookItem>()
    {
        {
            if (Boolean.FALSE)
            {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public ComicBookItem createFromParcel(Parcel in)
        {
            return new ComicBookItem(in);
        }

        @Override
        public ComicBookItem[] newArray(int size)
        {
            return new ComicBookItem[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order and types here are the wire format that the Parcel constructor reads back one
        // to one. A new field must be appended at the same position in both places.
        dest.writeLong(this.CmId);
        dest.writeString(this.ComicName);
        dest.writeInt(this.SectionCount);
        dest.writeString(this.CoverUrl);
        dest.writeString(this.Intro);
        dest.writeString(this.Author);
        dest.writeLong(this.LastUpdateSectionUpdateTime);
        dest.writeString(this.CategoryName);
        dest.writeString(this.TagName);
        dest.writeString(this.ExtraTag);
        dest.writeInt(this.Pos);
        dest.writeString(this.StatId);
        dest.writeInt(this.conditionId);
    }

    /**
     * Leaves every field at its default (numbers 0, strings null), for callers that fill the
     * public fields directly.
     */
    public ComicBookItem()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Mirrors writeToParcel step for step; one read of the wrong type or out of order would shift
     * every later field.
     */
    protected ComicBookItem(Parcel in)
    {
        this.CmId = in.readLong();
        this.ComicName = in.readString();
        this.SectionCount = in.readInt();
        this.CoverUrl = in.readString();
        this.Intro = in.readString();
        this.Author = in.readString();
        this.LastUpdateSectionUpdateTime = in.readLong();
        this.CategoryName = in.readString();
        this.TagName = in.readString();
        this.ExtraTag = in.readString();
        this.Pos = in.readInt();
        this.StatId = in.readString();
        this.conditionId = in.readInt();
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }
}
