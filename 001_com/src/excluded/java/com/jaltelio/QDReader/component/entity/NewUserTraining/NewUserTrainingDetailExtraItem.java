package com.jaltelio.QDReader.component.entity.NewUserTraining;

import com.jaltelio.QDReader.framework.core.g.q;

import org.json.JSONObject;

public class NewUserTrainingDetailExtraItem extends NewUserTrainingDetailBaseItem {
    private String helpUrl;

    public NewUserTrainingDetailExtraItem(JSONObject ojb) {
        type = TYPE_RULE;

        // With a null object, helpUrl stays null and still goes through q.e in the getter.
        if (ojb != null) {
            helpUrl = ojb.optString("HelpActionUrl", "");
        }
    }


    public String getHelpUrl() {
        return q.e(helpUrl);
    }
}
