/*
 * Bean for a Gson-mapped Ranks array of rank entries, tagged with its own type code.
 */
package com.jaltelio.QDReader.component.entity.newuser.mustread

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserMustReadBaseBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserMustReadRankBean

class NewUserMustReadRankListBean : NewUserMustReadBaseBean() {

    @SerializedName("Ranks")
    var rankList: ArrayList<NewUserMustReadRankBean>? = null

    /**
     * Runs after the base class constructor, so 3 replaces any initial value the base gave the
     * inherited type.
     */
    init {
        type = 3
    }
}
