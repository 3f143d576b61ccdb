/*
 * Turns a JSON response into a list of QDADItem objects, one per requested position mark. Gson
 * fills ADModelsResult, whose Data map keys position marks to lists of ADResultItem. parseAdItems
 * walks the requested marks in order and takes the first item of each list. It parses that item's
 * ExtraText string as a second JSON object (ADExtra), copies its link, description, source, tag
 * and sp values into the item, then converts it with toQDADItem.
 */
package com.jaltelio.QDReader.ui.widget.ad;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ADModelsResult implements Serializable{
    @SerializedName("Result")
    private int mResult;
    @SerializedName("Message")
    private String mMessage;
    @SerializedName("Data")
    private HashMap<String, List<ADResultItem>> mData = new HashMap();

    public HashMap<String, List<ADResultItem>> getData() {
        return this.mData;
    }

    public void setResult(int result) {
        this.mResult = result;
    }

    /**
     * Returns a non-null list that may be empty. A mark that is absent from Data adds nothing. A
     * mark whose list is empty adds a blank item only when isNeedFilterEmpty is false.
     */
    public static ArrayList<QDADItem> parseAdItems(String result, String[] positionMarkArray, boolean isNeedFilterEmpty) {
        AppMethodBeat.i(12710);
        ArrayList<QDADItem> itemArray = new ArrayList<>();
        ADModelsResult model = new Gson().fromJson(result, ADModelsResult.class);
        if (model.getData() != null && model.getData().size() > 0) {
            // Output follows the order of positionMarkArray, not the order of the JSON map.
            for (int i = 0; i < positionMarkArray.length; i++) {
                String positionMark = positionMarkArray[i];
                List<ADModelsResult.ADResultItem> viewItemList = model.getData().get(positionMark);
                if (viewItemList != null) {
                    if (viewItemList.size() == 0) {
                        // The placeholder gets no PositionMark or mOrder, unlike the real items
                        // built below.
                        if (!isNeedFilterEmpty) {
                            itemArray.add(new QDADItem()); //这种情况是用来占位的.
                        }
                    } else {
                        // Only the first item per position is used, and the rest of that list is
                        // ignored.
                        ADModelsResult.ADResultItem viewItem = viewItemList.get(0);
                        // ExtraText holds JSON inside a string. With Gson, a null or empty
                        // ExtraText yields a null extra, which leaves the extra-derived fields
                        // unset.
                        ADExtra extra = new Gson().fromJson(viewItem.getExtraText(), ADExtra.class);
                        if (extra != null) {
                            viewItem.setActionUrl(extra.getActionUrl());
                            viewItem.setDownloadUrl(extra.getDownloadUrl());
                            viewItem.setDescription(extra.getDescription());
                            viewItem.setSource(extra.getSource());
                            viewItem.setHotTag(extra.getHotTag());
                            viewItem.setSp(extra.getSP());
                        }
                        QDADItem item = viewItem.toQDADItem();
                        item.PositionMark = positionMark;
                        // mOrder is the index in the request array, so gaps remain. For marks {A,
                        // B, C} with B absent, A gets 0 and C gets 2.
                        item.mOrder = i;
                        itemArray.add(item);
                    }
                }
            }
        }
        AppMethodBeat.o(12710);
        return itemArray;
    }







    /**
     * The alternate names let Gson accept several spellings of a key. hotTag and sp accept one
     * spelling each.
     */
    public static class ADExtra implements Serializable {
        @SerializedName(
            value = "ActionUrl",
            alternate = {"actionUrl", "Actionurl", "actionurl"}
        )
        private String mActionUrl;
        @SerializedName(
            value = "DownloadUrl",
            alternate = {"downloadUrl", "Downloadurl"}
        )
        private String mDownloadUrl;
        @SerializedName(
            value = "Description",
            alternate = {"description", "text"}
        )
        private String mDescription;
        @SerializedName(
            value = "Source",
            alternate = {"source"}
        )
        private String mSource;
        @SerializedName("hotTag")
        private String mHotTag;

        @SerializedName("sp")
        private String mSP;

        private String getActionUrl() {
            return this.mActionUrl;
        }

        private String getDownloadUrl() {
            return this.mDownloadUrl;
        }

        private String getDescription() {
            return this.mDescription;
        }

        public String getSource() {
            return this.mSource;
        }

        public String getHotTag() {
            return this.mHotTag;
        }

        public String getSP() {
            return this.mSP;
        }
    }

    /**
     * The Gson-mapped fields come straight from the response. actionUrl, downloadUrl, description,
     * source, hotTag and sp are filled only by parseAdItems from ExtraText.
     */
    public static class ADResultItem {
        @SerializedName("Id")
        private int adId;

        @SerializedName("ADText")
        private String adText;

        @SerializedName("ADImage")
        private String adImage;

        @SerializedName("ExtraText")
        private String extraText;
        /**
         * Starts as an empty string, but setSp replaces it with whatever ADExtra holds, including
         * null.
         */
        public String sp = "";

        private String actionUrl;
        private String downloadUrl;
        private String description;

        private String source;

        private String hotTag;

        private void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        private void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        private void setDescription(String description) {
            this.description = description;
        }

        public String getExtraText() {
            return extraText;
        }

        public void setHotTag(String hotTag) {
            this.hotTag = hotTag;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * Copies the fields into a new QDADItem. The caller sets PositionMark and mOrder.
         */
        QDADItem toQDADItem() {
            AppMethodBeat.i(12672);
            QDADItem item = new QDADItem();
            item.Id = this.adId;
            item.ADText = this.adText;
            item.ActionUrl = this.actionUrl;
            item.description = this.description;
            item.downloadUrl = this.downloadUrl;
            item.ADImage = this.adImage;
            item.Source = this.source;
            item.HotTag = this.hotTag;
            item.sp = sp;
            AppMethodBeat.o(12672);
            return item;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }
    }

    /**
     * Gson can use this no-arg constructor, so the mData default map is in place before parsing.
     */
    public ADModelsResult() {
        AppMethodBeat.i(12663);
        AppMethodBeat.o(12663);
    }
}
