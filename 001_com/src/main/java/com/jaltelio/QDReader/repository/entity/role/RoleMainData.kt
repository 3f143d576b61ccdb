/*
 * Holds one role's page data (identity, book, likes, share text, images, tag, badges, gifts and
 * cards) as read from JSON, with each property bound to its JSON key through SerializedName. It is
 * Parcelable, so it can be passed between Android components through Intents or Bundles. Every
 * property is a val except tagInfo, so tagInfo is the only field that can be swapped after the
 * object is built. Because likeStatus is the only parameter without a default, Kotlin creates no
 * no-argument constructor, and callers building it in code must always supply likeStatus.
 */
package com.jaltelio.QDReader.repository.entity.role

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.CardItem
import com.jaltelio.QDReader.repository.entity.GiftItem
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel read and write code from the primary constructor's properties
 * only. Every type used here, including StarRank, BookRoleTag, RoleBadge, GiftItem and CardItem,
 * must therefore be something the generated code can write to a Parcel.
 */
@Parcelize
class RoleMainData(
    @SerializedName("RoleId")
    val roleId: Long = 0,
    @SerializedName("RoleName")
    val roleName: String = "",
    @SerializedName("RoleHeadMap")
    val roleHeadMap: String = "",
    @SerializedName("CircleId")
    val circleId: Long = 0,
    @SerializedName("CallPageActionUrl")
    val callPageActionUrl: String? = null,
    @SerializedName("BookId")
    val bookId: Long = 0,
    @SerializedName("BookName")
    val bookName: String = "",
    @SerializedName("PostId")
    val postId: Long = 0,
    @SerializedName("Description")
    val description: String = "",
    @SerializedName("IsBirthday")
    val isBirthday: Int = 0,
    @SerializedName("Position")
    val position: String = "",
    @SerializedName("Likes")
    val likes: Long = 0,
    @SerializedName("LikeStatus")
    val likeStatus: Int,
    @SerializedName("RoleHeadImage")
    val roleHeadImage: String = "",
    @SerializedName("RoleHeadImageUserName")
    val roleHeadImageUserName: String? = null,
    @SerializedName("IsDouDi")
    val isDouDi: Int = 0,
    @SerializedName("RoleUrl")
    val roleUrl: String = "",
    @SerializedName("ShareUrl")
    val shareUrl: String = "",
    @SerializedName("ShareTitle")
    val shareTitle: String = "",
    @SerializedName("ShareDesc")
    val shareDesc: String = "",
    @SerializedName("ShareImage")
    val shareImage: String = "",
    @SerializedName("StarRank")
    val starRank: StarRank? = null,
    @SerializedName("TagNameLimit")
    val tagNameLimit: Int = 0,
    @SerializedName("AllowUploadRoleImage")
    val allowUploadRoleImage: Int = 0,
    @SerializedName("TagInfo")
    var tagInfo: BookRoleTag? = null,
    @SerializedName("ActionUrl")
    val actionUrl: String = "",
    @SerializedName("ActionImageUrl")
    val actionImageUrl:String?=null,
    @SerializedName("BadgeList")
    val badgeList: List<RoleBadge> = ArrayList(),
    @SerializedName("GiftList")
    val giftItems: List<GiftItem> = ArrayList(),
    @SerializedName("Cards")
    val cards : List<CardItem> = ArrayList(),
) : Parcelable
