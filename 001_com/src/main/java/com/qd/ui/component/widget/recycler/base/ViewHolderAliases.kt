package com.qd.ui.component.widget.recycler.base

/**
 * Other names under which list code refers to [BaseViewHolder], the view holder that
 * [BaseRecyclerAdapter] hands to convert.
 */
typealias RecyclerHolder = BaseViewHolder

typealias RecyclerViewHolder = BaseViewHolder

typealias BaseRecyclerViewHolder = BaseViewHolder
