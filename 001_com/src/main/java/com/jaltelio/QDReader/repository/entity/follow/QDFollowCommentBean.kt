/*
 * Holds one comment on a followed user's dynamic, deserialized by Gson from keys such as UserInfo,
 * ImageList and ReplyList, and turns it into the display fields of its UGCSource parent.
 * generateImageList splits the attached images into emoji entries, which are appended to the
 * rich-text body and indexed in emojiMap, and plain images, which fill nineImageList and
 * imageList. generateReplyList builds a fresh UGCSource for each reply and collects them in
 * replyInfo. Both helpers write new JSON elements that are appended to rich-text arrays: one for
 * plain images and one for emojis.
 */
package com.jaltelio.QDReader.repository.entity.follow

import com.google.gson.annotations.SerializedName
import com.qd.ui.component.util.CosImageUrlHelper
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogBaseUser
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCReplyInfoBean
import com.jaltelio.QDReader.repository.entity.richtext.element.RTEmojiBean
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class QDFollowCommentBean(

        @SerializedName("UserInfo")
        val userInfo: UserInfo?,
        @SerializedName("SourceId")
        val sourceId: Long?,
        @SerializedName("Content")
        val content: String?,
        @SerializedName("RichContent")
        val richContent: String?,
        @SerializedName("ImageList")
        val imageLists: MutableList<Image>?,
        @SerializedName("ReplyCount")
        val replyCount: Int,
        @SerializedName("ReplyList")
        val replyList: MutableList<Reply>?

) : UGCSource() {
    // 标记当前实体是否是根据数据来构造的数据结构
    var isGenerated: Boolean = false

    /**
     * Builds a Type 9 emoji element whose Text is a nested JSON object, not a string; missing ids
     * default to 0 and missing URLs to an empty string. A JSONException is only logged, so a
     * partly filled object can still be returned.
     */
    private fun createEmojiJson(image: Image): JSONObject {
        AppMethodBeat.i(142154)
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Type", 9)
            val emojiObj = JSONObject()
            emojiObj.put("FaceId", image.faceId ?: 0L)
            emojiObj.put("JsFaceId", image.jsFaceId ?: 0L)
            emojiObj.put("PackageId", image.packageId ?: 0L)
            emojiObj.put("StaticUrl", image.staticUrl ?: "")
            emojiObj.put("GifUrl", image.gifUrl ?: "")
            emojiObj.put("Text", image.text)
            jsonObject.put("Text", emojiObj)
        } catch (e: JSONException) {
            Logger.exception(e)
        }
        AppMethodBeat.o(142154)
        return jsonObject
    }

    /**
     * Only type 3 wraps the body in an object: body "a.jpg" with type 3 gives
     * {"Type":3,"Text":"{\"Url\":\"a.jpg\"}"}, where Text is that object's string form. Any other
     * type stores body as Text unchanged.
     */
    private fun getJsonFromString(body: String?, type: Int): JSONObject {
        AppMethodBeat.i(142153)
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Type", type)
            if (type == 3) {
                val textObj = JSONObject()
                textObj.put("Url", body)
                jsonObject.put("Text", textObj.toString())
            } else {
                jsonObject.put("Text", body)
            }
        } catch (e: JSONException) {
            Logger.exception(e)
        }

        AppMethodBeat.o(142153)
        return jsonObject
    }

    fun generateImageList() {
        AppMethodBeat.i(142155)
        imageLists?.run {
            // Both lists are replaced on every call, so calling again rebuilds them rather than
            // appending; they stay untouched when imageLists is null.
            nineImageList = ArrayList()
            imageList = ArrayList()
            forEach {
                if (it.type == 9) {
                    // 是表情图片
                    if (emojiMap == null) {
                        emojiMap = HashMap()
                    }
                    if (emojiMap != null) {
                        val emojiTxt = JSONObject()
                        val text = JSONObject()
                        text.put("FaceId", it.faceId)
                        text.put("PackageId", it.packageId)
                        emojiTxt.put("Text", text.toString())
                        emojiTxt.put("Type", 9)
                        // The current body is parsed as a JSON array, the emoji is added at its
                        // end, and the result is written back. Body must therefore already hold an
                        // array string.
                        val jsonArray = JSONArray(body)
                        jsonArray.put(emojiTxt)
                        body = jsonArray.toString()

                        val bean = RTEmojiBean()
                        bean.faceId = it.faceId ?: 0
                        bean.packageId = it.packageId ?: 0
                        // A gif URL is preferred; the static URL is used only when the gif URL is
                        // null or empty.
                        val emojiStr = if (it.gifUrl.isNullOrEmpty()) it.staticUrl else it.gifUrl
                        bean.thumbUrl = emojiStr
                        bean.imageUrl = emojiStr

                        emojiMap[it.faceId.toString()] = bean
                    }
                } else {
                    // true 表示为多张图片还是单张图片
                    val isMulImages = (size > 1)
                    val infoBean = NineGridImageInfo()
                    infoBean.bigImageUrl = CosImageUrlHelper.toSizeVariant(it.img, if (isMulImages) 3 else 2)
                    infoBean.thumbnailUrl = CosImageUrlHelper.toSizeVariant(it.img, 3)
                    nineImageList.add(infoBean)
                    imageList.add(it.img)
                }
            }
        }
        AppMethodBeat.o(142155)
    }

    fun generateReplyList() {
        AppMethodBeat.i(142152)
        // A new holder is created on each call, so earlier reply items are dropped rather than
        // duplicated.
        replyInfo = UGCReplyInfoBean()
        replyInfo.replyList = ArrayList()
        replyList?.forEach { reply ->
            val item = UGCSource()
            item.parentUserId = reply.parentUserId
            item.parentUserName = reply.parentNickName
            item.dynamicType = dynamicType
            item.fromInfo = fromInfo

            val userBean = MicroBlogBaseUser(reply.userInfo)
            // Each reply's own rich-text array is the base, and its images are appended after the
            // text elements.
            val richStr = JSONArray(reply.richContent)
            reply.imageLists?.run {
                forEach { img ->
                    // 如果是普通图片
                    if (img.type == 2) {
                        // A plain image (type 2) becomes a Type 3 element carrying its URL. Every
                        // other type is handled as an emoji.
                        richStr.put(getJsonFromString(img.img, 3))
                    } else {
                        // 如果是表情
                        richStr.put(createEmojiJson(img))
                        if (emojiMap == null) {
                            emojiMap = HashMap()
                        }
                        val bean = RTEmojiBean()
                        bean.packageId = img.packageId ?: 0
                        bean.faceId = img.faceId ?: 0
                        val url = if (img.gifUrl.isNullOrEmpty()) img.staticUrl else img.gifUrl
                        bean.thumbUrl = url
                        bean.imageUrl = url
                        bean.text = img.text
                        // The key uses 0 when faceId is null, so such emojis share one map entry
                        // and the last one wins.
                        emojiMap[(img.faceId ?: 0).toString()] = bean
                    }
                }
            }
            item.body = richStr.toString()
            // 这个字段表示文本或者表情中@的用户信息
            item.atMap = reply.at
            item.publishedTime = reply.createTime
            item.userId = userBean.userId
            item.userName = userBean.userName
            item.parentUserName = reply.parentNickName
            item.parentUserId = reply.parentUserId
            replyInfo.replyList?.add(item)
        }

        // The count comes from commentCount rather than from the number of items built above.
        replyInfo.count = commentCount.toInt()
        AppMethodBeat.o(142152)
    }
}
