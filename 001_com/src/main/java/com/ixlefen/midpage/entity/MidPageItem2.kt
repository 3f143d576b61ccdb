package com.ixlefen.midpage.entity

/**
 * One laid-out mid page (one screen of a mid-page item), as the layout strategies return it and
 * YWMidPageContentView shows it.
 */
class MidPageItem2 {
    var divideModel: MidPageDivideModel = MidPageDivideModel()
}
