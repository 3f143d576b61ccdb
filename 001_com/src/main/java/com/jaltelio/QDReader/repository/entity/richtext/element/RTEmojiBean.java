/*
 * Describes an emoji in rich text: its package and face ids, an animated image URL, a static
 * thumbnail URL and a text form. Gson fills it by field name, with GifUrl and StaticUrl mapped
 * onto ImageUrl and ThumbUrl. The string getters turn null into an empty string, and toString
 * writes the fields back out as JSON under its own key names.
 */
package com.jaltelio.QDReader.repository.entity.richtext.element;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 富文本描述表情的类
 */
public class RTEmojiBean implements IRTBaseElement {

    private long PackageId;

    private long FaceId;

    /**
     * Gson reads and writes this field under the JSON key GifUrl, not ImageUrl.
     */
    @SerializedName("GifUrl")
    private String ImageUrl;

    /**
     * Gson reads and writes this field under the JSON key StaticUrl, not ThumbUrl.
     */
    @SerializedName("StaticUrl")
    private String ThumbUrl;

    private String Text;

    public RTEmojiBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getPackageId() {
        return PackageId;
    }

    public void setPackageId(long packageId) {
        this.PackageId = packageId;
    }

    @NotNull
    @Override
    public RTElementType getElementType() {
        return RTElementType.QDEmoji;
    }


    //region get 方法集合,需要添加相关判空处理

    public long getFaceId() {
        return FaceId;
    }

    public void setFaceId(long faceId) {
        this.FaceId = faceId;
    }

    public String getImageUrl() {
        return StringUtil2.nullToEmpty(ImageUrl);
    }

    public void setImageUrl(String imageUrl) {
        this.ImageUrl = imageUrl;
    }

    public String getThumbUrl() {
        return StringUtil2.nullToEmpty(ThumbUrl);
    }

    public void setThumbUrl(String thumbUrl) {
        this.ThumbUrl = thumbUrl;
    }

    public String getText() {
        return StringUtil2.nullToEmpty(Text);
    }

    public void setText(String text) {
        this.Text = text;
    }


    //endregion

    @Override
    public String toString() {
        // This JSON uses the keys Image and Thumb, which differ from the GifUrl and StaticUrl
        // names Gson uses for the same fields. The raw fields are put, so a null string leaves its
        // key out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PackageId", PackageId);
            jsonObject.put("FaceId", FaceId);
            jsonObject.put("Text", Text);
            jsonObject.put("Image", ImageUrl);
            jsonObject.put("Thumb", ThumbUrl);
        } catch (JSONException e) {
            // On a JSONException the error is logged and the partly filled object is still
            // returned.
            Logger.exception(e);
        }
        return jsonObject.toString();
    }
}
