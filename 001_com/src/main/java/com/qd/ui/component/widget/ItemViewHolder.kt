/*
 * Abstract holder that keeps one item's View; subclasses may override it.
 */
package com.qd.ui.component.widget

import android.view.View

abstract class ItemViewHolder(open val itemView: View)
