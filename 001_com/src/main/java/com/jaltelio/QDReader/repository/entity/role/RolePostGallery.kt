/*
 * Holds one role post read from JSON through Gson's SerializedName keys, and expands it into
 * gallery entries, one per image URL. covertGalleryData copies the post's author, text, time, like
 * state and counts into each entry, so all entries from one post share those values and differ
 * only in their image.
 */
package com.jaltelio.QDReader.repository.entity.role

import com.google.gson.annotations.SerializedName

data class RolePostGallery(
    @SerializedName("PostId")
    val postId: Long = 0L,
    @SerializedName("IsAdmin")
    val isAdmin: Int = 0,
    @SerializedName("RoleId")
    val roleId: Long = 0L,
    @SerializedName("RoleName")
    val roleName: String = "",
    @SerializedName("BookId")
    val bookId: Long = 0L,
    @SerializedName("BookName")
    val bookName: String = "",
    @SerializedName("UserId")
    val userId: Long = 0L,
    @SerializedName("UserIcon")
    val userIcon: String = "",
    @SerializedName("NickName")
    val nickName: String = "",
    @SerializedName("PublishTime")
    val publishTime: Long = 0L,
    @SerializedName("Txt")
    val txt: String = "",
    @SerializedName("Images")
    val images: MutableList<String> = mutableListOf(),
    @SerializedName("CommentNum")
    val commentNum: Long = 0L,
    @SerializedName("LikeNum")
    val likeNum: Long = 0L,
    @SerializedName("IsLike")
    val isLike: Int = 0,
    @SerializedName("AdvActionUrl")
    val advActionUrl: String = ""
) {
    /**
     * Builds a fresh list on each call; an empty images list yields an empty list. For example,
     * images [a, b] gives two entries, the first with image a and the second with image b.
     */
    fun covertGalleryData(): ArrayList<RoleImageGallery> {
        val list = arrayListOf<RoleImageGallery>()
        if (images.isNotEmpty()) {
            for (image in images) {
                val roleImageGallery = RoleImageGallery().apply {
                    setUserName(nickName)
                    setUserHeadImage(userIcon)
                    // The qualified receiver makes sure the post's own value is read, not a
                    // same-named member that could be in scope inside apply.
                    setUserId(this@RolePostGallery.userId)
                    setLikeCount(likeNum)
                    setIsLike(this@RolePostGallery.isLike)
                    setImage(image)
                    // Every entry gets the whole post text as its description, repeated for each
                    // image.
                    setImgDesc(txt)
                    setCreateTime(publishTime)
                    setCommentCount(commentNum)
                }
                list.add(roleImageGallery)
            }
        }

        return list
    }
}
