package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * 封装弹幕列表
 */
@Parcelize
data class MidPageDanmakuConcat(@SerializedName("Items")val danmakus: List<MidPageDanmuku>):Parcelable
