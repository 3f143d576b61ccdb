/*
 * Abstract LinearLayout base for bookstore cards. Construction inflates the subclass layout into
 * the widget itself and then calls setupWidget, so view binding happens at creation and render is
 * left for the caller to invoke later. containerView returns the widget so synthetic view lookups
 * resolve inside it.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * 书城重构
 * 根元素基类
 */
abstract class BookStoreBaseWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), LayoutContainer {

    var colName: String? = null

    var cardPosition: Int = 0
    var siteId: Int = 0
    var strategyIds: String? = null

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        setupWidget()
    }

    /**
     * 获取布局
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化视图
     */
    abstract fun setupWidget()

    /**
     * 绘制视图
     */
    abstract fun render()

    override val containerView: View?
        get() = this

    protected fun lifecycleScope(): CoroutineScope {
        // Uses the activity's lifecycle scope when the context is an AppCompatActivity; otherwise
        // each call builds a new main-dispatcher scope bound to no lifecycle.
        return if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycleScope
        } else {
            CoroutineScope(Dispatchers.Main)
        }
    }
}
