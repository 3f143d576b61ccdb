/*
 * Captures the generic type ArrayList<CommentMineSubItem> for Gson: subclassing TypeToken with
 * that argument keeps the full type readable at runtime despite erasure.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.CommentMineSubItem;

import java.util.ArrayList;

class CommentSubItemCallback$1 extends TypeToken<ArrayList<CommentMineSubItem>> {
    final CommentSubItemCallback this$0;

    CommentSubItemCallback$1(final CommentSubItemCallback commentSubItemCallback) {
        this.this$0 = commentSubItemCallback;
    }
}
