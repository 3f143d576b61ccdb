/*
 * Rank section: init sets type to NEWUSER_MUSTREAD_TYPE_RANK_LIST, and the rankings come from the
 * Ranks key.
 */
package com.jaltelio.QDReader.repository.entity.newuser.mustread

import com.google.gson.annotations.SerializedName

class NewUserMustReadRankListBean : NewUserMustReadBaseBean() {

    @SerializedName("Ranks")
    var rankList: java.util.ArrayList<NewUserMustReadRankBean>? = null

    init {
        type = NEWUSER_MUSTREAD_TYPE_RANK_LIST
    }
}
