/*
 * Holds a plain data record whose property names match the JSON keys directly; Col is "mzt" unless
 * another value is set.
 */
package com.jaltelio.QDReader.repository.entity

data class MZTItem(
        val SatisfyId: Long,
        val ImgUrl: String,
        val Title: String,
        val Desc: String,
        val ButtonName: String,
        val ActionUrl: String,
        val BgImgUrl: String,
        val ImgType: String,
        val BgImgType: String,
        var Col: String  = "mzt",
        val BgImgColorType: Int
)
