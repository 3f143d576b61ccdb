/*
 * Pairs one widget config with the height the layout strategies use to pack pages.
 */
package com.ixlefen.midpage.entity

class PageWidgetItem {

    var widget = YWMidPageModel.MidPageItem2.Widget()
    var height = 0

}
