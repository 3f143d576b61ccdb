package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareItem implements Serializable {
    /**
     * This value is fixed. Changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 124847472827L;

    public int ShareType;

    /**
     * Gson reads the same Shared* keys that ShareInfo holds, but ImageUrls expects a JSON array.
     */
    @SerializedName("SharedTitle")
    public String Title;

    @SerializedName("SharedDes")
    public String Description;

    public String SpecalWeiboText;

    @SerializedName("SharedUrl")
    public String Url;

    @SerializedName("SharedImgUrl")
    public String[] ImageUrls;

    /** The single share image of the older share screens (ShareBase, the share dialogs). */
    public String ImageUrl;

    public boolean ShareBitmap;
    public String AuthorName;
    public String BookName;
    // The share card's author line (author · sub-category) and the sharer's avatar and nickname.
    public String SubCategoryName;
    public String ShareUserAvatar;
    public String ShareUserName;
    public long BookId;
    public long ChapterId;
    public long ReviewId;
    public int CommentType;
    public long PostId;
    public long CircleId;

    /**
     * This defaults to true for every new item.
     */
    public boolean appHandleResult = true;
    public String shareOption;
    public int PostType;
    public int ShareTarget;

    // WeChat mini program
    public boolean wxMiniProgramIntent;
    public String wxMiniProgramPath;
    public String wxMiniProgramUserName;
    public String wxMiniProgramImageUrl;
}
