/*
 * Builds the circle row. The title and subtitle come from string resources and the award is empty,
 * so the JSON object supplies only the circle id, which stays 0 when the object is null or lacks
 * FreshmanCircleId.
 */
package com.jaltelio.QDReader.component.entity.NewUserTraining;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem;

import org.json.JSONObject;

public class NewUserTrainingDetailCircleItem extends NewUserTrainingDetailBaseItem {
    private long circleId;

    public NewUserTrainingDetailCircleItem(JSONObject ojb) {
        type = TYPE_CIRCLE;
        title = getString(R.string.xinshouquan_biaoti);
        subTitle = getString(R.string.xinshouquan_fubiaoti);
        award = "";

        if (ojb != null) {
            circleId = ojb.optLong("FreshmanCircleId", 0L);
        }
    }


    public long getCircleId() {
        return circleId;
    }
}
