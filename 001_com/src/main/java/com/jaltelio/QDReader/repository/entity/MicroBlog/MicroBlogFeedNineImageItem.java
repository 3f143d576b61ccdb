/*
 * Turns a JSON array of image objects into grid image infos, each with a full-size URL from "Img"
 * and a preview URL from "ImgPreview", defaulting to "". A null array leaves imageList null, while
 * an empty array gives an empty list. Elements that are not objects are skipped, so the list can
 * be shorter than the array.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroBlogFeedNineImageItem {
    protected ArrayList<NineGridImageInfo> imageList;

    public MicroBlogFeedNineImageItem(JSONArray array) {
        if (array != null) {
            imageList = new ArrayList<NineGridImageInfo>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject imgObj = array.optJSONObject(i);
                if (imgObj != null) {
                    NineGridImageInfo imageInfo = new NineGridImageInfo();
                    imageInfo.setBigImageUrl(imgObj.optString("Img", ""));
                    imageInfo.setThumbnailUrl(imgObj.optString("ImgPreview", ""));
                    imageList.add(imageInfo);
                }
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ArrayList<NineGridImageInfo> getImageList() {
        return imageList;
    }
}
