package com.jaltelio.QDReader.component.entity.NewUserTraining;

import com.jaltelio.QDReader.framework.core.util.StringUtil;

import org.json.JSONObject;

public class NewUserTrainingDetailExtraItem extends NewUserTrainingDetailBaseItem {
    private String helpUrl;

    public NewUserTrainingDetailExtraItem(JSONObject ojb) {
        type = TYPE_RULE;

        // With a null object, helpUrl stays null and the getter still returns an empty string.
        if (ojb != null) {
            helpUrl = ojb.optString("HelpActionUrl", "");
        }
    }


    public String getHelpUrl() {
        return StringUtil.nullToEmpty(helpUrl);
    }
}
