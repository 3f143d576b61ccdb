/*
 * Immutable record of one bet on a book; every field except BookId has a default, so a record can
 * be built from BookId alone.
 */
package com.jaltelio.QDReader.repository.entity.newbook

data class NewBookBetRecordEntry(val BookId: Long,
                                 val BookName: String = "",  //书籍名称
                                 val PackageNum: Int = 0,  //投票数
                                 val CoinNum: Int = 0,  //金额量
                                 val CreateTime: Long = 0,  //投币时间
                                 val Status: Int = 0,
                                 val BetFlag: Int = 0)
