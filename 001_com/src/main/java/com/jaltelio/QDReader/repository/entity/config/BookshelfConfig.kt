/*
 * Maps the bookshelf config JSON: an integer A/B test mode and gray value, an optional search-bar
 * hint, not-logged-in message and button texts for new and old devices, and separate color sets
 * for light and dark modes. Only the two test fields are required, and every other field defaults
 * to null when the constructor runs.
 */
package com.jaltelio.QDReader.repository.entity.config

import com.google.gson.annotations.SerializedName

data class BookshelfConfig(
        @SerializedName("AbTestMode")
        val abTestMode: Int,
        @SerializedName("AbTestGrayValue")
        val abTestGrayValue: Int,


        @SerializedName("SearchBarDefaultMsg")
        val searchBarDefaultMsg: String? = null,
        @SerializedName("MsgNewDeviceNotLoginTxt")
        val msgNewDeviceNotLoginTxt: String? = null,
        @SerializedName("MsgOldDeviceNotLoginTxt")
        val msgOldDeviceNotLoginTxt: String? = null,
        @SerializedName("BtnNewDeviceNotLoginTxt")
        val btnNewDeviceNotLoginTxt: String? = null,
        @SerializedName("BtnOldDeviceNotLoginTxt")
        val btnOldDeviceNotLoginTxt: String? = null,


    /**
     * 白天模式颜色配置
     */
        @SerializedName("LightMode")
        val lightMode: ConfigColors? = null,
        /**
         * 夜间模式颜色配置
         */
        @SerializedName("DarkMode")
        val darkMode: ConfigColors? = null

)
