/*
 * Base holder for bookstore cards: callers set cardPosition, siteId and cardItem, then call
 * render(), which subclasses implement from those fields. Visibility callbacks default to a no-op.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jaltelio.QDReader.repository.entity.BookStoreCardItem

import kotlinx.android.extensions.LayoutContainer

abstract class BookStoreCardViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {
    var cardPosition = 0
    var siteId = 0
    /**
     * Starts as an empty item, so render() never sees null.
     */
    var cardItem: BookStoreCardItem = BookStoreCardItem()
    abstract fun render()
    open fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {}
}
