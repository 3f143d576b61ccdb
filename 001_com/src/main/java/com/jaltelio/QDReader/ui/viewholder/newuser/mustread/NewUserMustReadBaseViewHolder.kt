/*
 * Base holder for must-read cards, keeping the column name, card position and page tag that
 * subclasses put into tracking events, and giving initView and bindView hooks to override.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.mustread

import android.content.Context
import android.view.View
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.repository.entity.newuser.mustread.CardBean
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder

abstract class NewUserMustReadBaseViewHolder<T: CardBean>(
    view: View,
    isFragment: Boolean,
    col: String
) : BaseViewHolder(view), View.OnClickListener {
    protected var col: String = ""
        private set
    /**
     * Read once from mView when the holder is built; it is null when mView is null.
     */
    protected var context: Context? = mView?.context
    private var isFragment = false
    /**
     * Chooses the page name used in tracking events from the isFragment flag.
     */
    protected val tag: String
        get() = if (isFragment) "NewUserMustReadFragment" else "NewUserMustReadActivity"

    protected var colPos = 0

    /**
     * While initView runs, col is still "" and isFragment is false, so tag reads
     * "NewUserMustReadActivity" whatever was passed in.
     */
    init {
        // initView 在 isFragment 和 col 赋值之前调用
        initView()
        this.isFragment = isFragment
        this.col = col
    }

    /**
     * 初始化View对象
     */
    open fun initView() {

    }

    override fun onClick(v: View?) {
        AppClickTracker.trackView(v)
    }

    open fun bindView(data: T?) {

    }

    /**
     * The stored position is what subclasses send as pos in their tracking events.
     */
    fun setPos(position: Int) {
        colPos = position
    }
}
