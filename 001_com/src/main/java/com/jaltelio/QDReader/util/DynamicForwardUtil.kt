/*
 * Turns a feed item into a DynamicShareEntry for sharing or forwarding, and turns such an entry
 * back into one FollowContentModule. getDynamicShareEntry scans the item's content modules and
 * builds the entry through generateDynamicShareEntry. It uses the nested forwarded item if there
 * is one, or else the item itself. It then copies the feed ids and, for a forward, writes a JSON
 * array of text segments into inputContent. generateDynamicShareEntry maps each module type to an
 * entry type code and fields, and buildFollowContentModule reverses that mapping, so the two must
 * change together. Book, image-list and video payloads travel as Gson JSON inside string fields
 * and are decoded on the way back.
 */
package com.jaltelio.QDReader.util

import android.text.TextUtils
import com.google.gson.Gson
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.FollowFeedItem
import com.jaltelio.QDReader.repository.entity.FollowTypeActivityH5
import com.jaltelio.QDReader.repository.entity.FollowTypeAdv
import com.jaltelio.QDReader.repository.entity.FollowTypeAudio
import com.jaltelio.QDReader.repository.entity.FollowTypeBook
import com.jaltelio.QDReader.repository.entity.FollowTypeBookList
import com.jaltelio.QDReader.repository.entity.FollowTypeChapter
import com.jaltelio.QDReader.repository.entity.FollowTypeColumn
import com.jaltelio.QDReader.repository.entity.FollowTypeDerivative
import com.jaltelio.QDReader.repository.entity.FollowTypeImage
import com.jaltelio.QDReader.repository.entity.FollowTypeMark
import com.jaltelio.QDReader.repository.entity.FollowTypeMidPage
import com.jaltelio.QDReader.repository.entity.FollowTypePost
import com.jaltelio.QDReader.repository.entity.FollowTypeVideo
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields; every call works only on its own locals and fresh entries.
 */
object DynamicForwardUtil {
    /**
     * Builds the share entry for one feed item and never returns null. For example, modules [type
     * 13 body B, type 14 forwarding item X] give an entry built from X, with forward set and
     * inputContent = "//", a mention of this item's user, "：", then the segments parsed from B.
     */
    @JvmStatic
    fun getDynamicShareEntry(followFeedItem: FollowFeedItem): DynamicShareEntry {
        // Paired with the o call on the same id just before the return; an early return added in
        // between would skip that call.
        AppMethodBeat.i(27194)
        // Set only by a type 14 module; it alone decides whether inputContent is written below.
        var forward = false
        // text gathers the rich-text Body strings of type 13 modules, and rich gathers plain
        // context of type 1 modules; rich is read only when text ends up empty.
        val text = StringBuffer()
        val rich = StringBuffer()
        var share: DynamicShareEntry? = null
        followFeedItem.contentModule?.forEach {
            // Other module types are ignored here; generateDynamicShareEntry reads them from
            // whichever item the entry is built from.
            when (it.type) {
                1 -> {
                    rich.append(it.context ?: "")
                }
                13 -> {
                    text.append(it.richText?.optString("Body") ?: "")
                }
                14 -> {
                    forward = true
                    // If several type 14 modules exist, the last one's entry wins; a null forward
                    // yields an entry with an empty comment and no type set.
                    share = generateDynamicShareEntry(it.forward)
                }
            }
        }
        // No forward module: the entry describes this item's own content instead.
        share = share ?: generateDynamicShareEntry(followFeedItem)
        // Called in both cases, not only when a forward module was found.
        share?.setForward(true)
        // Ids always come from the outer item, even when the entry's content came from the nested
        // forwarded item.
        followFeedItem.followData?.let {
            share?.dynamicId = it.id
            share?.dynamicSourceId = it.sourceId
            share?.hotRecommend = it.hotRecommend
        }
        if (forward) {
            // "//", a mention of the forwarding user, "：", then the user's own text
            val inputJson = JSONArray()
                .put(JSONObject(mapOf("Type" to 1, "Text" to "//")))
                .put(JSONObject(mapOf("Type" to 10, "Text" to """{"NickName":${JSONObject.quote(followFeedItem.userModule?.userName.toString())},"UserId":${followFeedItem.userModule?.userId}}""")))
                .put(JSONObject(mapOf("Type" to 1, "Text" to "："))).apply {
                    // If the gathered text does not parse as a JSON array, runCatching yields null
                    // and nothing follows the "：" segment; rich is not used as a fallback in that
                    // case.
                    if (text.isNotEmpty()) {
                        // Bodies of several type 13 modules are appended back to back before this
                        // parse.
                        runCatching { JSONArray(text.toString()) }.getOrNull()?.let { textArray ->
                            for (index in 0 until textArray.length()) {
                                val json = textArray.optJSONObject(index)
                                put(json)
                            }
                        }
                    } else {
                        // No rich-text body: the plain text becomes one type 1 segment, which may
                        // be the empty string.
                        put(JSONObject(mapOf("Type" to 1, "Text" to rich.toString())))
                    }
                }
            // Written only for forwards; otherwise inputContent keeps whatever the entry already
            // held.
            share?.inputContent = inputJson.toString()
        }
        AppMethodBeat.o(27194)
        // Cannot throw: share was given a non-null value when it was assigned from
        // generateDynamicShareEntry above.
        return share!!
    }

    /**
     * Builds an entry from one item's modules. Text modules add to the comment, while each other
     * module sets type and fields, so when several non-text modules are present the last one
     * decides the type. A null item yields an entry with only comment "" set.
     */
    private fun generateDynamicShareEntry(forward: FollowFeedItem?): DynamicShareEntry {
        AppMethodBeat.i(27293)
        val share = DynamicShareEntry()
        val buffer = StringBuffer()
        forward?.run {
            contentModule?.forEach {
                when (it.type) {
                    1 -> {
                        // Reads richContext here, unlike getDynamicShareEntry, which reads
                        // context; atMap is replaced by each text module in turn.
                        buffer.append(it.richContext ?: "")
                        share.atMap = it.atMap
                    }
                    2 -> {
                        share.type = 1003
                        // Each image becomes its own JSON object, joined with "|", e.g. two images
                        // give "{...}|{...}"; a null list gives "". The 1003 branch of
                        // buildFollowContentModule splits this back.
                        share.imageUrl = it.imageList?.joinToString("|") {
                            Gson().toJson(it)
                        } ?: ""
                    }
                    3 -> {
                        share.type = 1002
                        it.book?.let {
                            // The whole book is stored as JSON in title and decoded again in the
                            // 1002 branch of buildFollowContentModule.
                            share.title = Gson().toJson(it)
                            share.actionUrl = it.actionUrl
                        }
                    }
                    4 -> {
                        share.type = 103
                        it.bookList?.let {
                            share.contextId = it.bookListId
                            // Ids are joined with commas, e.g. [12, 34] becomes "12,34"; the 103
                            // branch parses them back into a list.
                            share.bookIds = it.bookIds?.joinToString(",") ?: ""
                            share.title = it.name
                            share.description = it.desc
                            share.actionUrl = it.actionUrl
                        }
                    }
                    5 -> {
                        share.type = 104
                        it.column?.let {
                            share.contextId = it.columnId
                            share.imageUrl = it.imageUrl
                            share.title = it.columnName
                            share.description = it.desc
                            share.actionUrl = it.actionUrl
                            // Parent user fields are copied only for feed types containing
                            // "SHARE"; on the way back, buildFollowContentModule picks the longer
                            // constructor when parentNickName is non-null.
                            if (followData?.feedType?.contains("SHARE") == true) {
                                share.parentUserId = it.parentUserId
                                share.parentNickName = it.parentNickName
                            }
                        }
                    }
                    6 -> {
                        share.type = 1004
                        it.adv?.let {
                            share.contextId = it.id
                            share.title = it.desc
                            share.imageUrl = it.backImage
                            share.actionUrl = it.actionUrl
                        }
                    }
                    7 -> {
                        share.type = 106
                        it.chapter?.let {
                            share.contextId = it.id
                            share.sourceId = it.bookId
                            // subSourceId is set to 0 for chapter, audio and mark entries alike.
                            share.subSourceId = 0
                            share.title = it.comment
                            share.refferContent = it.originalText
                            share.bookName = it.bookName
                            share.chapterName = it.chapterName
                            share.actionUrl = it.actionUrl
                        }
                    }
                    8 -> {
                        share.type = 107
                        it.audio?.let {
                            share.contextId = it.id
                            share.sourceId = it.bookId
                            share.subSourceId = 0
                            share.audioUrl = it.audioUrl
                            share.duration = it.audioTime
                            share.refferContent = it.originalText
                            share.bookName = it.bookName
                            share.chapterName = it.chapterName
                            share.actionUrl = it.actionUrl
                        }
                    }
                    9 -> {
                        share.type = 108
                        it.mark?.let {
                            share.contextId = it.id
                            share.sourceId = it.bookId
                            share.subSourceId = 0
                            share.title = it.originalText
                            share.bookName = it.bookName
                            share.chapterName = it.chapterName
                            share.actionUrl = it.actionUrl
                        }
                    }
                    10 -> {
                        share.type = 105
                        it.post?.let {
                            share.contextId = it.id
                            share.title = it.title
                            share.description = it.text
                            share.circleId = it.circleId
                            share.circleName = it.circleName
                            if (followData?.feedType?.contains("SHARE") == true) {
                                share.parentUserId = it.parentUserId
                                share.parentNickName = it.parentNickName
                            }
                            // A video URL takes priority and gives mediaType 1 with url set; an
                            // image alone gives 3; with neither, mediaType and imageUrl are left
                            // as they were. Only mediaType 1 gets its url back in
                            // buildFollowContentModule.
                            if (it.videoUrl != null) {
                                share.mediaType = 1
                                share.imageUrl = it.imageUrl
                                share.url = it.videoUrl
                            } else if (it.imageUrl != null) {
                                share.imageUrl = it.imageUrl
                                share.mediaType = 3
                            }
                            share.actionUrl = it.actionUrl
                        }
                    }
                    11 -> {
                        share.type = 109
                        it.midPage?.let {
                            share.contextId = it.id
                            share.title = it.desc
                            // The mid-page's own type 1, 2 or 3 is copied as mediaType; any other
                            // value leaves mediaType, url and imageUrl unset.
                            when (it.type) {
                                1 -> {
                                    share.mediaType = 1
                                    share.url = it.videoUrl
                                    share.imageUrl = it.imageUrl
                                }
                                2 -> {
                                    share.mediaType = 2
                                    share.imageUrl = it.imageUrl
                                }
                                3 -> {
                                    share.mediaType = 3
                                    share.imageUrl = it.imageUrl
                                }
                            }
                            share.actionUrl = it.actionUrl
                        }
                    }
                    12 -> {
                        share.type = 110
                        it.activityH5?.let {
                            share.title = it.title
                            share.description = it.desc
                            share.imageUrl = it.imageUrl
                            // Both url and actionUrl receive the activity's action URL.
                            share.url = it.actionUrl
                            share.actionUrl = it.actionUrl
                        }
                    }
                    17 -> {
                        share.type = 111
                        it.video?.let {
                            // The video object is stored as JSON in imageUrl, and the 111 branch
                            // of buildFollowContentModule decodes it from there.
                            share.imageUrl = Gson().toJson(it)
                        }
                    }
                    18 -> {
                        share.type = 112
                        it.derivatives?.let {
                            share.title = it.title
                            share.description = it.desc
                            share.imageUrl = it.imageUrl
                            share.url = it.actionUrl
                            share.actionUrl = it.actionUrl
                        }
                    }
                }
            }
        }
        // The comment is the text of all type 1 modules concatenated in module order.
        share.comment = buffer.toString()
        // The user is taken from the item the entry was built from, which is the nested item when
        // forwarding.
        forward?.userModule?.let {
            share.userId = it.userId
            share.userName = it.userName
        }
        AppMethodBeat.o(27293)
        return share
    }

    /**
     * Reverses generateDynamicShareEntry. Each entry type code maps back to one module type
     * (1003→2, 1002→3, 103→4, 104→5, 1004→6, 106→7, 107→8, 108→9, 105→10, 109→11, 110→12, 111→17,
     * 112→18). Unknown codes return null, as do guarded codes when their guard fails.
     */
    @JvmStatic
    fun buildFollowContentModule(dataModel: DynamicShareEntry): FollowContentModule? {
        AppMethodBeat.i(27163)
        val module = when (dataModel.type) {
            1003 -> {
                // An empty image string yields null. For example, "{a}||{b}" splits into three
                // pieces, the empty middle piece is dropped, and two images are decoded.
                if (TextUtils.isEmpty(dataModel.imageUrl)) null else {
                    var followTypeImages: List<FollowTypeImage>? = null
                    dataModel.imageUrl?.let {
                        followTypeImages =
                            it.split("|").filter { it.isNotEmpty() }.map {
                                Gson().fromJson(it, FollowTypeImage::class.java)
                            }
                    }
                    FollowContentModule(
                            type = 2,
                            imageList = followTypeImages)
                }
            }
            1002 -> {
                // No guard here: whatever JSON the title holds is handed to Gson as the book.
                FollowContentModule(
                        type = 3,
                        book = Gson().fromJson(dataModel.title, FollowTypeBook::class.java))
            }
            1004 -> {
                // Codes 1004, 103, 104, 105, 106, 107, 108 and 109 all return null when contextId
                // is zero or negative.
                if (dataModel.contextId <= 0) null else {
                    FollowContentModule(
                            type = 6,
                            adv = FollowTypeAdv(
                                    actionUrl = dataModel.actionUrl,
                                    backImage = dataModel.imageUrl,
                                    desc = dataModel.title,
                                    id = dataModel.contextId))
                }
            }
            103 -> {
                if (dataModel.contextId <= 0) null else {
                    val bookIds = mutableListOf<Long>()
                    dataModel.bookIds?.split(",")?.forEach {
                        if (it.isNotEmpty()) {
                            // Empty pieces are skipped, so "12,,34" gives [12, 34]; a non-numeric
                            // piece makes toLong throw NumberFormatException, which leaves this
                            // method uncaught.
                            bookIds.add(it.toLong())
                        }
                    }
                    FollowContentModule(
                            type = 4,
                            bookList = FollowTypeBookList(
                                    actionUrl = dataModel.actionUrl,
                                    bookIds = bookIds,
                                    bookListId = dataModel.contextId,
                                    name = dataModel.title,
                                    desc = dataModel.description))
                }
            }
            104 -> {
                if (dataModel.contextId <= 0) null else {
                    // The constructor with parent user arguments is chosen only when
                    // parentNickName is non-null, matching the "SHARE" case in
                    // generateDynamicShareEntry.
                    val column = if (dataModel.parentNickName != null) FollowTypeColumn(
                            dataModel.actionUrl,
                            0L,
                            dataModel.contextId,
                            dataModel.title,
                            dataModel.description,
                            dataModel.imageUrl,
                            0,
                            0,
                            dataModel.parentUserId,
                            dataModel.parentNickName
                    ) else FollowTypeColumn(
                            dataModel.actionUrl,
                            0L,
                            dataModel.contextId,
                            dataModel.title,
                            dataModel.description,
                            dataModel.imageUrl,
                            0,
                            0
                    )
                    FollowContentModule(
                            type = 5,
                            column = column)
                }
            }
            106 -> {
                if (dataModel.contextId <= 0) null else {
                    // Arguments follow the order contextId, sourceId, bookName, chapterName,
                    // refferContent, title, actionUrl, which are the same fields
                    // generateDynamicShareEntry filled from the chapter.
                    FollowContentModule(
                            type = 7,
                            chapter = FollowTypeChapter(
                                    dataModel.contextId,
                                    dataModel.sourceId,
                                    dataModel.bookName,
                                    dataModel.chapterName,
                                    dataModel.refferContent,
                                    dataModel.title,
                                    dataModel.actionUrl))
                }
            }
            107 -> {
                if (dataModel.contextId <= 0) null else {
                    FollowContentModule(
                            type = 8,
                            audio = FollowTypeAudio(
                                    dataModel.contextId,
                                    dataModel.sourceId,
                                    dataModel.bookName,
                                    dataModel.chapterName,
                                    dataModel.refferContent,
                                    dataModel.audioUrl,
                                    dataModel.duration,
                                    dataModel.actionUrl))
                }
            }
            108 -> {
                if (dataModel.contextId <= 0) null else {
                    // originalText is read back from title, where generateDynamicShareEntry stored
                    // it for marks.
                    FollowContentModule(
                            type = 9,
                            mark = FollowTypeMark(
                                    id = dataModel.contextId,
                                    bookId = dataModel.sourceId,
                                    bookName = dataModel.bookName,
                                    chapterName = dataModel.chapterName,
                                    originalText = dataModel.title,
                                    actionUrl = dataModel.actionUrl))
                }
            }
            105 -> {
                if (dataModel.contextId <= 0) null else {
                    // Only mediaType 1 passes the entry's url into the post. Any other media type,
                    // including 3 for image posts, passes null in that position.
                    val post = if (dataModel.mediaType == 1) {
                        if (dataModel.parentNickName != null) FollowTypePost(
                                dataModel.contextId,
                                dataModel.circleId ?: 0L,
                                dataModel.circleName,
                                dataModel.imageUrl,
                                0,
                                0,
                                dataModel.description,
                                dataModel.title,
                                0L,
                                0,
                                dataModel.url,
                                null,
                                dataModel.actionUrl,
                                dataModel.parentUserId,
                                dataModel.parentNickName
                        ) else FollowTypePost(
                                dataModel.contextId,
                                dataModel.circleId ?: 0L,
                                dataModel.circleName,
                                dataModel.imageUrl,
                                0,
                                0,
                                dataModel.description,
                                dataModel.title,
                                0L,
                                0,
                                dataModel.url,
                                null,
                                dataModel.actionUrl
                        )
                    } else {
                        if (dataModel.parentNickName != null) FollowTypePost(
                                dataModel.contextId,
                                dataModel.circleId ?: 0L,
                                dataModel.circleName,
                                dataModel.imageUrl,
                                0,
                                0,
                                dataModel.description,
                                dataModel.title,
                                0L,
                                0,
                                null,
                                null,
                                dataModel.actionUrl,
                                dataModel.parentUserId,
                                dataModel.parentNickName
                        ) else FollowTypePost(
                                dataModel.contextId,
                                dataModel.circleId ?: 0L,
                                dataModel.circleName,
                                dataModel.imageUrl,
                                0,
                                0,
                                dataModel.description,
                                dataModel.title,
                                0L,
                                0,
                                null,
                                null,
                                dataModel.actionUrl
                        )
                    }
                    FollowContentModule(
                            type = 10,
                            post = post)
                }
            }
            109 -> {
                if (dataModel.contextId <= 0) null else {
                    // mediaType and url are passed through unchanged, whatever mid-page type they
                    // came from.
                    FollowContentModule(
                            type = 11,
                            midPage = FollowTypeMidPage(
                                    dataModel.contextId,
                                    dataModel.title,
                                    dataModel.imageUrl,
                                    0,
                                    0,
                                    dataModel.mediaType,
                                    dataModel.url,
                                    dataModel.actionUrl))
                }
            }
            110 -> {
                FollowContentModule(
                        type = 12,
                        activityH5 = FollowTypeActivityH5(
                                actionUrl = dataModel.actionUrl,
                                title = dataModel.title,
                                desc = dataModel.description,
                                imageUrl = dataModel.imageUrl))
            }
            111 -> {
                // The video is decoded from imageUrl, where generateDynamicShareEntry stored it as
                // JSON.
                FollowContentModule(
                        type = 17,
                        video = Gson().fromJson(dataModel.imageUrl, FollowTypeVideo::class.java))
            }
            112 -> {
                FollowContentModule(
                        type = 18,
                        derivatives = FollowTypeDerivative(
                                title = dataModel.title,
                                imageUrl = dataModel.imageUrl,
                                desc = dataModel.description,
                                actionUrl = dataModel.actionUrl))
            }
            else -> null
        }
        // Every branch above ends in a value rather than a return, so this paired call is always
        // reached.
        AppMethodBeat.o(27163)
        return module
    }
}
