package com.jaltelio.qdfeed.bean.base.data;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.feedback.NegativeFeedbackReasonBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What the "not interested" dialog of a card offers: its style, a description and the reason
 * groups the user can pick from.
 */
public class LostInterestBean {

    private int style;
    private String desc;
    private ArrayList<ReasonsBean> reasons;

    public int getStyle() {
        return style;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<ReasonsBean> getReasons() {
        return reasons;
    }

    /**
     * One reason group: its id and text, the dialog style and description, and the single
     * reasons that can be checked in it.
     */
    public static class ReasonsBean {

        private long id;
        private int type;
        private String text;
        private int style;
        private String desc;
        @SerializedName("Reasons")
        private ArrayList<NegativeFeedbackReasonBean> reasonItemList;

        public long getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public int getStyle() {
            return style;
        }

        public String getDesc() {
            return desc;
        }

        public ArrayList<NegativeFeedbackReasonBean> getReasonItemList() {
            return reasonItemList;
        }

        public void setReasonItemList(ArrayList<NegativeFeedbackReasonBean> reasonItemList) {
            this.reasonItemList = reasonItemList;
        }

        /**
         * Unchecks every reason of the group.
         */
        public void clearCheck() {
            if (reasonItemList != null) {
                for (NegativeFeedbackReasonBean item : reasonItemList) {
                    item.setChecked(false);
                }
            }
        }

        /**
         * The group as submitted: id, type, the group as reason and the checked reason ids joined
         * with commas.
         */
        public JSONObject toJSONObject() {
            JSONObject json = new JSONObject();
            StringBuilder ids = new StringBuilder();
            if (reasonItemList != null) {
                for (NegativeFeedbackReasonBean item : reasonItemList) {
                    if (item.isChecked()) {
                        if (ids.length() > 0) {
                            ids.append(',');
                        }
                        ids.append(item.getReasonId());
                    }
                }
            }
            try {
                json.put("id", id);
                json.put("type", type);
                json.put("reason", id);
                json.put("reasonIds", ids.toString());
            } catch (JSONException ignore) {
            }
            return json;
        }
    }
}
