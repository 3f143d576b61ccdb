/*
 * Parses a post body given as a JSON array of objects, each with a numeric Type and a Text field,
 * into display data. getContent maps Type 1, 3 and 12 to BookPostItem with itemType 1, 2 and 3,
 * while getText keeps only the Type 1 text as one string. Both throw the org.json exception if
 * content is not a JSON array.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.repository.entity.BookPostItem

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONObject

object PostContentUtil {
    @JvmStatic
    fun getContent(content : String) : List<BookPostItem>? {
        val list = mutableListOf<BookPostItem>()
        val jsonArray = JSONArray(content)
        if(jsonArray.length() > 0){
            for(i in 0 until jsonArray.length()){
                val jsonObject = jsonArray.getJSONObject(i)
                // Type values other than 1, 3 and 12 match no branch and add nothing.
                when(jsonObject.optInt("Type")){
                    1 ->{
                        // Line breaks become CRLF, e.g. "a<br>b" becomes "a\r\nb".
                        val text = jsonObject.optString("Text").replace("<br>", "\r\n")
                        list.add(
                            BookPostItem(
                                itemType = 1,
                                text = text
                            )
                        )
                    }
                    3 ->{
                        // Here Text is itself a JSON object string; if it is not valid JSON,
                        // JSONObject throws and the whole parse fails. Missing fields default to 0
                        // or "".
                        val text = jsonObject.optString("Text")
                        val textObj = JSONObject(text)
                        val height = textObj.optInt("Height")
                        val picUrl = textObj.optString("Url")
                        val width = textObj.optInt("Width")
                        list.add(
                            BookPostItem(
                                itemType = 2,
                                post_height = height,
                                post_picUrl = picUrl,
                                post_width = width
                            )
                        )
                    }
                    12 -> {
                        // Same nested form as Type 3 but with video fields; VideoId is read as a
                        // long.
                        val text = jsonObject.optString("Text")
                        val textObj = JSONObject(text)
                        val videoHeight = textObj.optInt("VideoHeight")
                        val videoId = textObj.optLong("VideoId")
                        val videoStatus = textObj.optInt("VideoStatus")
                        val videoWidth = textObj.optInt("VideoWidth")
                        val videoUrl = textObj.optString("VideoUrl")
                        val videoCover = textObj.optString("VideoCover")
                        list.add(
                            BookPostItem(
                                itemType = 3,
                                videoHeight = videoHeight,
                                videoId = videoId,
                                videoStatus = videoStatus,
                                videoWidth = videoWidth,
                                videoUrl = videoUrl,
                                videoCover = videoCover
                            )
                        )
                    }
                }
            }
        }
        // An empty array gives an empty list rather than null.
        return list
    }

    /**
     * 提取纯文本
     */
    fun getText(content: String) : String?{
        // Joins Type 1 texts with no separator and keeps "<br>" as is, e.g.
        // [{"Type":1,"Text":"a"},{"Type":3},{"Type":1,"Text":"b"}] yields "ab".
        val stringBuffer = StringBuffer()
        val jsonArray = JSONArray(content)
        if(jsonArray.length() > 0){
            for(i:Int in 0 until jsonArray.length()){
                val jsonObject = jsonArray.optJSONObject(i)
                if(jsonObject.optInt("Type") == 1){
                    stringBuffer.append(jsonObject.optString("Text"))
                }
            }
        }
        return stringBuffer.toString()
    }
}
