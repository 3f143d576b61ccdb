/*
 * A RecyclerView holder that only exposes its item view as the LayoutContainer root for view
 * lookups.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

internal class ContainerViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
