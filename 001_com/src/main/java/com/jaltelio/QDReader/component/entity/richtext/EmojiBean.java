/*
 * Represents an emoji inside rich text, tagged with the QDEmoji element type. Gson fills Thumb
 * from StaticUrl and Image from GifUrl, and toString writes all five fields back out as JSON under
 * the Java field names. Apart from toString, the accessors read and write the fields directly.
 */
package com.jaltelio.QDReader.component.entity.richtext;

import com.android.internal.util.Predicate;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiBean extends RichTextBaseElement {

    private long PackageId;

    private long FaceId;

    /**
     * Parsed from the StaticUrl key but written by toString under Thumb; Image and GifUrl split
     * the same way.
     */
    @SerializedName("StaticUrl")
    private String Thumb;

    @SerializedName("GifUrl")
    private String Image;

    /**
     * Unlike RichTextItem.getText, getText here returns this field unchanged, including null.
     */
    private String Text;



    public EmojiBean() {
        super(RichTextElementType.QDEmoji);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getFaceId() {
        return FaceId;
    }

    public void setFaceId(long faceId) {
        FaceId = faceId;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getThumb() {
        return Thumb;
    }

    public void setThumb(String thumb) {
        Thumb = thumb;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    @Override
    public String toString() {

        // For example, package 3, face 7 and text smile with both URLs null give
        // {"PackageId":3,"FaceId":7,"Text":"smile"}, because JSONObject.put drops keys whose value
        // is null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PackageId", PackageId);
            jsonObject.put("FaceId", FaceId);
            jsonObject.put("Text", Text);
            jsonObject.put("Image", Image);
            jsonObject.put("Thumb", Thumb);


        } catch (JSONException e) {
            // The exception is only printed, and the keys added before it are still returned.
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject.toString();
    }

    public long getPackageId() {
        return PackageId;
    }

    public void setPackageId(long packageId) {
        PackageId = packageId;
    }
}
