/*
 * A row type for the training detail list that sets its type to 22.
 */
package com.jaltelio.QDReader.repository.entity.newuser.training

class NewUserTrainingDetailAdvTitleItem : NewUserTrainingDetailBaseItem() {
    init {
        this.type = 22
    }
}
