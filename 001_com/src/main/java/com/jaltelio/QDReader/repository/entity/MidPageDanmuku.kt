package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * 服务端返回的 弹幕实体类
 */
@Parcelize
data class MidPageDanmuku(@SerializedName("Id") var id: Long = 0,
                          @SerializedName("Text") var text: String = "",
                          @SerializedName("ImgUrl") var imgUrl: String = "",
                          @SerializedName("UserId") var userId: Long = 0,
                          @SerializedName("AuthorId") var authorId: Long = 0,
                          @SerializedName("CreateTime") var createTime: Long = 0,
                          @SerializedName("NickName") var nickName: String = "",
                          @SerializedName("IsDianBaby") var isDianBaby: Int = 0,
                          @SerializedName("IsMySelf") var isMySelf: Int = 0,
                          @SerializedName("CanForbid") var canForbid: Int = 0,
                          @SerializedName("ReportUrl") var reportUrl: String = "",
                          @SerializedName("TimeAt") var timeAt: Int = 0):Parcelable{
}
