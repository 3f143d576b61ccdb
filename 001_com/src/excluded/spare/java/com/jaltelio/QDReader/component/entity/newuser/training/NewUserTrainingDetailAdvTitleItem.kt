/*
 * Adds no fields; its only effect is to set the inherited type to 22 on construction.
 */
package com.jaltelio.QDReader.component.entity.newuser.training

import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem

/**
 * 用于新人指南-广告区域的标题
 */
class NewUserTrainingDetailAdvTitleItem : NewUserTrainingDetailBaseItem() {

    init {
        type = 22
    }
}
