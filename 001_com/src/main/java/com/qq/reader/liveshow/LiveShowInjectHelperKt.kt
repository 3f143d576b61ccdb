/*
 * Holds the archive's download source, its expected MD5 and a log tag.
 */
package com.qq.reader.liveshow

const val URL = "https://cdn.example/Android/LiveShowSo/liveshow0802.zip"
const val MD5 = "55a4ad650fa3903dcac5b116aabfd064"
const val TAG = "LiveShowDownload"
