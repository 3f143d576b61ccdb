/*
 * Holds an image's URL, name and pixel size, and converts them to and from a JSON object keyed
 * ImageUrl, ImageName, ImageWidth and ImageHeight. parse fills the fields through the setters and
 * toJson reads them back, so both must keep the same key spellings.
 */
package com.jaltelio.richtext.model;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class ImageInfo {

    private String imageUrl;
    private String imageName;
    private int imageWidth;
    private int imageHeight;

    public ImageInfo() {
    }

    /**
     * Returns null when the text is not a JSON object, because the exception leaves info
     * unassigned. Absent keys become an empty string or 0.
     */
    public static ImageInfo parse(String json){
        AppMethodBeat.i(120860);
        ImageInfo info = null;
        try {
            JSONObject  object = new JSONObject(json);
            info = new ImageInfo();
            info.setImageUrl(object.optString("ImageUrl"));
            info.setImageName(object.optString("ImageName"));
            info.setImageHeight(object.optInt("ImageHeight"));
            info.setImageWidth(object.optInt("ImageWidth"));
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(120860);
        return info;
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    public String getImageName() {
        return this.imageName;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * AppMethodBeat.i and AppMethodBeat.o bracket the body with the same id for method tracing, so
     * a return added between them would skip the closing call. A null field is left out of the
     * output, because JSONObject.put removes the key when the value is null.
     */
    public String toJson(){
        AppMethodBeat.i(120861);
        JSONObject  object = new JSONObject();
        try {
            object.put("ImageUrl",imageUrl);
            object.put("ImageName",imageName);
            object.put("ImageHeight",imageHeight);
            object.put("ImageWidth",imageWidth);
        } catch (Exception e) {
            Logger.exception(e);
        }
        String json = object.toString();
        AppMethodBeat.o(120861);
        return json;
    }
}
