/*
 * Holds the text, icon and link for a ticket activity banner, plus a tab subtitle and a background
 * image, all read by Gson.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

class TicketActivityBean {
    @SerializedName("TrumpetIcon")
    var trumpetIcon = ""
    @SerializedName("TrumpetText")
    var trumpetText = ""
    @SerializedName("TrumpetActionUrl")
    var trumpetActionUrl = ""

    /**
     * The property names differ from the JSON keys, so SubTitle and SubIcon fill the tab subtitle
     * fields.
     */
    @SerializedName("SubTitle")
    var tabSubTitleText = ""
    @SerializedName("SubIcon")
    var tabSubTitleIcon = ""
    @SerializedName("BackgroundImageUrl")
    var backgroundImageUrl = ""
}
