/*
 * Turns a mid-page model and a page height into the items to render.
 */
package com.ixlefen.midpage.layout

import com.ixlefen.midpage.entity.MidPageItem2
import com.ixlefen.midpage.entity.YWMidPageModel

/**
 * 中插页的页面排版策略
 */
interface LayoutStrategy {
    fun divider(model: YWMidPageModel?, pageHeight: Int): List<MidPageItem2>
}
