package com.jaltelio.QDReader.repository.entity.booklevel

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel writing and reading for Title and Desc from the constructor, in
 * that order.
 */
@Parcelize
data class AssistantInfo(val Title: String, val Desc: String) : Parcelable
