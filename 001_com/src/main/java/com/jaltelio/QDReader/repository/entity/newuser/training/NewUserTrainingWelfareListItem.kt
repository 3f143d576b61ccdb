/*
 * A list row, typed 2, that wraps the welfare entries.
 */
package com.jaltelio.QDReader.repository.entity.newuser.training

class NewUserTrainingWelfareListItem : NewUserTrainingDetailBaseItem() {

    init {
        this.type = 2
    }

    var welfareListItem: ArrayList<NewUserTrainingWelfareItem>? = null

    /**
     * The value is computed from the list, so a null list reads 0.
     */
    var size: Int = 0
        get() = welfareListItem?.size ?: 0
}
