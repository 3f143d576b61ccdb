/*
 * Holds an item view and caches child views by id, so a found child is looked up only once per
 * holder.
 */
package com.dev.component.comment

import android.view.View
import com.qd.ui.component.widget.ItemViewHolder
import kotlinx.android.extensions.LayoutContainer

class ComponentViewHolder(override val containerView: View) :
    ItemViewHolder(containerView), LayoutContainer{

        private var viewCache:HashMap<Int,View>? = null

    fun findCachedView(id:Int):View?{
        if(viewCache == null){
            viewCache =HashMap()
        }
        // A null lookup result is not cached, so a missing id is searched again on every later
        // call.
        val view: View? = viewCache!![id] ?: containerView?.findViewById<View>(id)?.also {
            viewCache!![id] = it
        }
        return view
    }
}
