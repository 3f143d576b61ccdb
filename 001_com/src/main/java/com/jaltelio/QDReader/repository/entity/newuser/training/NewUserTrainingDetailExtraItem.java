package com.jaltelio.QDReader.repository.entity.newuser.training;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import org.json.JSONObject;

public class NewUserTrainingDetailExtraItem extends NewUserTrainingDetailBaseItem {
    private String helpUrl;

    /**
     * A null object leaves helpUrl null, and a missing key stores an empty string. getHelpUrl
     * returns an empty string in both cases.
     */
    public NewUserTrainingDetailExtraItem(JSONObject jsonObject) {
        type = TYPE_RULE;
        if (jsonObject != null) {
            helpUrl = jsonObject.optString("HelpActionUrl", "");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getHelpUrl() {
        return StringUtil.nullToEmpty(helpUrl);
    }
}
