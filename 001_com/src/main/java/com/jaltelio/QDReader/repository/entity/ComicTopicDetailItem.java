/*
 * One row of a comic topic detail list, parsed from JSON and parcelable. A row carries a type
 * code, an optional nested ComicBookItem taken from the ComicInfo object, a recommendation text,
 * an image and an action URL. viewType, which is compared with the VIEW_TYPE constants, is neither
 * read from JSON nor parcelled, so it must be assigned after either constructor.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class ComicTopicDetailItem implements Parcelable
{
    public int viewType;
    /**
     * Read from the JSON key Type and kept apart from viewType.
     */
    public int type;
    public ComicBookItem comicBookeItem;
    public String recommendation; //描述
    public String image; //推荐图片
    public String acitonUrl; //推荐链接

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_COMIC = 1;
    public static final int VIEW_TYPE_IMAGE = 2;

    public ComicTopicDetailItem()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.type);
        // The nested item is written through its own writeToParcel; a null item is written as a
        // null marker and comes back as null.
        dest.writeParcelable(this.comicBookeItem, flags);
        dest.writeString(this.recommendation);
        dest.writeString(this.image);
        dest.writeString(this.acitonUrl);
    }

    public ComicTopicDetailItem(JSONObject jsonObject)
    {
        type = jsonObject.optInt("Type");
        JSONObject jsonObjectComic = jsonObject.optJSONObject("ComicInfo");
        // Rows without ComicInfo keep comicBookeItem null, so code using the row must check it.
        if (jsonObjectComic != null)
        {
            comicBookeItem = new ComicBookItem(jsonObjectComic);
        }
        recommendation = jsonObject.optString("Recommendation");
        image = jsonObject.optString("Image");
        acitonUrl = jsonObject.optString("ActionUrl");
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Reads in the order writeToParcel writes: type, comic item, recommendation, image, action URL.
     */
    protected ComicTopicDetailItem(Parcel in)
    {
        this.type = in.readInt();
        // The ComicBookItem class loader lets the Parcel find the class named in the stream when
        // it rebuilds the nested item.
        this.comicBookeItem = in.readParcelable(ComicBookItem.class.getClassLoader());
        this.recommendation = in.readString();
        this.image = in.readString();
        this.acitonUrl = in.readString();
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    public static final Creator<ComicTopicDetailItem> CREATOR = new Creator<ComicTopicDetailItem>()
    {
        {
            if (Boolean.FALSE)
            {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public ComicTopicDetailItem createFromParcel(Parcel source)
        {
            return new ComicTopicDetailItem(source);
        }

        @Override
        public ComicTopicDetailItem[] newArray(int size)
        {
            return new ComicTopicDetailItem[size];
        }
    };

}
