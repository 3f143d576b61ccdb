/*
 * Plain RecyclerView holder whose item view doubles as the LayoutContainer root; it binds nothing
 * itself.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

class CachedViewHolder(
    override val containerView: View
) :
    RecyclerView.ViewHolder(containerView),
    LayoutContainer
