/*
 * Builds the daily question row from a JSON object that holds the award amount, the question text
 * and the day number. When the object is null, the award and question are empty and the day is 1.
 */
package com.jaltelio.QDReader.component.entity.NewUserTraining;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem;

import org.json.JSONObject;

public class NewUserTrainingDetailDailyQaTaskItem extends NewUserTrainingDetailBaseItem {
    private String question;
    private int day;

    public NewUserTrainingDetailDailyQaTaskItem(JSONObject ojb) {
        type = TYPE_QA;
        subTitle = getString(R.string.xinrenwenda_fubiaoti);

        if (ojb != null) {
            award = String.format(getString(R.string.shuliang_dian), ojb.optInt("Award", 0));
            question = ojb.optString("Question", "");
            day = ojb.optInt("Day", 1);
        } else {
            award = "";
            question = "";
            day = 1;
        }

        // Runs after both branches, so the title embeds the formatted award, or an empty string
        // when the object was null.
        title = String.format(getString(R.string.xinrenwenda_biaoti), award);
    }

    public String getQuestion() {
        return question;
    }

    public int getDay() {
        return day;
    }
}
