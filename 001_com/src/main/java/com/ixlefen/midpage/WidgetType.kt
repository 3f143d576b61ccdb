package com.ixlefen.midpage

import androidx.annotation.IntDef

/**
 * The widget types of mid-page data (widgetConfig.type) that a widget class is registered under:
 * the SDK's own (YWMidPageWidgetManager.init) and the host's (YWMidPageSDK.registerWidget).
 */
@IntDef(
    WidgetType.TEXT, WidgetType.BLANK, WidgetType.IMAGE, WidgetType.VIDEO, WidgetType.INTERACTIVE,
    WidgetType.MAIN_TITLE, WidgetType.ACHIEVEMENT, WidgetType.MULTI_AVATAR, WidgetType.AVATAR_TILE,
    WidgetType.BIG_AVATAR, WidgetType.SINGLE_AUDIO, WidgetType.AUDIO_TILE, WidgetType.CARD_VIDEO,
    WidgetType.CARD_AUDIO, WidgetType.CARD_IMAGE
)
@Retention(AnnotationRetention.SOURCE)
annotation class WidgetType {
    companion object {
        const val TEXT = 1
        const val BLANK = 2
        const val IMAGE = 3
        const val VIDEO = 4
        const val INTERACTIVE = 5
        const val MAIN_TITLE = 10
        const val ACHIEVEMENT = 11
        const val MULTI_AVATAR = 13
        const val AVATAR_TILE = 14
        const val BIG_AVATAR = 15
        const val SINGLE_AUDIO = 16
        const val AUDIO_TILE = 17
        const val CARD_VIDEO = 20
        const val CARD_AUDIO = 21
        const val CARD_IMAGE = 22
    }
}
