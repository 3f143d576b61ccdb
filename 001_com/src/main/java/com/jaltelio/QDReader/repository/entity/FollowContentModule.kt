/*
 * Holds one feed content module whose properties Gson fills from the JSON keys named in each
 * @SerializedName. Most properties are nullable sub-objects or lists, so readers must check which
 * ones are present before use. The type Int is the only property declared non-nullable, with no
 * default. atMap maps String keys to RTAtBean entries, and forward nests a whole FollowFeedItem
 * inside the module.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.richtext.element.RTAtBean
import org.json.JSONObject

/**
 * Only video and derivatives are var, so they alone can be reassigned after construction. Every
 * other property stays fixed once the object is built.
 */
data class FollowContentModule constructor(
    @SerializedName("Adv") val adv: FollowTypeAdv? = null,
    @SerializedName("Book") val book: FollowTypeBook? = null,
    @SerializedName("BookList") val bookList: FollowTypeBookList? = null,
    @SerializedName("Column") val column: FollowTypeColumn? = null,
    @SerializedName("Context") val context: String? = null,
    @SerializedName("RichContext") val richContext: String? = null,
    @SerializedName("At") val atMap: Map<String, RTAtBean>? = null,
    @SerializedName("ImageList") val imageList: List<FollowTypeImage>? = null,
    @SerializedName("Chapter") val chapter: FollowTypeChapter? = null,
    @SerializedName("Audio") val audio: FollowTypeAudio? = null,
    @SerializedName("Mark") val mark: FollowTypeMark? = null,
    @SerializedName("Post") val post: FollowTypePost? = null,
    @SerializedName("MidPage") val midPage: FollowTypeMidPage? = null,
    @SerializedName("RichText") val richText: JSONObject? = null,
    @SerializedName("Forward") val forward: FollowFeedItem? = null,
    @SerializedName("ActivityH5") val activityH5: FollowTypeActivityH5? = null,
    @SerializedName("AuthorBookList") val authorBooks: List<AuthorRecBook>? = null,
    @SerializedName("UserRandomTile") val userRandomTile: List<RecUserInfo>? = null,
    @SerializedName("Video") var video: FollowTypeVideo? = null,
    @SerializedName("Derivatives") var derivatives: FollowTypeDerivative? = null,
    @SerializedName("Type") val type: Int

)
