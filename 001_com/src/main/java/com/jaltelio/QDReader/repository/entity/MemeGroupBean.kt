/*
 * Holds a Serializable count and meme list, defaulting to zero and empty.
 */
package com.jaltelio.QDReader.repository.entity

import java.io.Serializable

data class MemeGroupBean(
        val Count: Int =0,
        val Memes: List<MemeItemBean> = mutableListOf()
) : Serializable
