/*
 * Data object for an advertisement entry in the new-user training detail list, filled by Gson from
 * the keys named in its annotations; the constructor fixes its type to the advance-item kind.
 */
package com.jaltelio.QDReader.repository.entity.newuser.training;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

public class NewUserTrainingDetailAdvItem extends NewUserTrainingDetailBaseItem {
    @SerializedName("ImageUrl")
    private String imageUrl;

    /**
     * Gson accepts either spelling of the key; if both appear, the one read last from the JSON
     * wins.
     */
    @SerializedName(value = "ButtonTxt", alternate = "ButonTxt")
    private String btnText;

    @SerializedName("ActionUrl")
    private String actionUrl;

    @SerializedName("StatId")
    private String statId;

    public NewUserTrainingDetailAdvItem() {
        type = TYPE_ADVANCE_ITEM;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBtnText() {
        // Never returns null, so callers can use the text without a null check.
        return StringUtil.nullToEmpty(btnText);
    }


}
