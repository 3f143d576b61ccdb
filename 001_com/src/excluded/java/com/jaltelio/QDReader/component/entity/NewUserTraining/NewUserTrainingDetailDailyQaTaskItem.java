package com.jaltelio.QDReader.component.entity.NewUserTraining;

import com.jaltelio.QDReader.component.b_2;

import org.json.JSONObject;

public class NewUserTrainingDetailDailyQaTaskItem extends NewUserTrainingDetailBaseItem {
    private String question;
    private int day;

    public NewUserTrainingDetailDailyQaTaskItem(JSONObject ojb) {
        type = TYPE_QA;
        subTitle = getString(b_2.e.xinrenwenda_fubiaoti);

        if (ojb != null) {
            award = String.format(getString(b_2.e.shuliang_dian), ojb.optInt("Award", 0));
            question = ojb.optString("Question", "");
            day = ojb.optInt("Day", 1);
        } else {
            award = "";
            question = "";
            day = 1;
        }

        // This runs after the branch so the title can embed the formatted award. With a null
        // object, that slot gets an empty string.
        title = String.format(getString(b_2.e.xinrenwenda_biaoti), award);
    }

    public String getQuestion() {
        return question;
    }

    public int getDay() {
        return day;
    }
}
