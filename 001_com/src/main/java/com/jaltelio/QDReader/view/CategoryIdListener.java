/*
 * Receives the category image URL that BookInfoCallback builds from a book's category id.
 */
package com.jaltelio.QDReader.view;

public interface CategoryIdListener {
    void onCategoryId(String url);
}
