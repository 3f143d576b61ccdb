/*
 * Models an author's profile read from JSON, with that author's books nested as AuthorBookInfo
 * items. @Parcelize can write the whole object to a Parcel, list included, because each item is
 * Parcelable too.
 */
package com.jaltelio.QDReader.repository.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * All parameters have defaults, so Kotlin emits a no-argument constructor that Gson can use. Keys
 * absent from the response then keep 0, an empty string or an empty list.
 */
@Parcelize
data class AuthorInfo(
        /**
         * AuthorId : 0                     //作者id
         * AuthorDesc : string              //作者简介
         * Author : string                  //作者名字
         * AuthorLevel : string             //作者等级
         * AuthorLevelId : 0                //作者等级id
         * BookCount : 0                    //书本总数
         * RealImageUrl : string            //头像url
         * AuthorBookList : [{
         *      "BookId": 0,
         *      "BookName": "string",
         *      "WordsCount": 0
         * }]
         */

        @SerializedName("AuthorId")
        val authorId: Long = 0,
        @SerializedName("AuthorDesc")
        val authorDesc: String = "",
        @SerializedName("Author")
        val author: String = "",
        @SerializedName("AuthorLevel")
        val authorLevel: String = "",
        @SerializedName("AuthorLevelId")
        val authorLevelId: Int = 0,
        @SerializedName("BookCount")
        val bookCount: Int = 0,
        @SerializedName("RealImageUrl")
        val realImageUrl: String = "",
        @SerializedName("AuthorBookList")
        val authorBookList: List<AuthorBookInfo> = ArrayList()
) : Parcelable
