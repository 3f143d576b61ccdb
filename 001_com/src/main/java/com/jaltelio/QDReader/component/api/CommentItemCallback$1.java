/*
 * Captures the generic type ArrayList<CommentMineItem> for Gson: subclassing TypeToken with that
 * argument keeps the full type readable at runtime despite erasure.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.CommentMineItem;

import java.util.ArrayList;

class CommentItemCallback$1 extends TypeToken<ArrayList<CommentMineItem>> {
    final CommentItemCallback this$0;

    CommentItemCallback$1(final CommentItemCallback commentItemCallback) {
        this.this$0 = commentItemCallback;
    }
}
