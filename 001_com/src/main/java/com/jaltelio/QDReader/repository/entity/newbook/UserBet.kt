/*
 * Mutable record of one user's bet: the user's id, name and avatar URL, plus Long vote and coin
 * counts.
 */
package com.jaltelio.QDReader.repository.entity.newbook

data class UserBet(var UserId: Long,    //用户uid
                   var UserName: String,    //用户名
                   var UserImage: String,   //用户头像URL
                   var PackageNum: Long,    //投票量
                   var CoinNum: Long        //金额量
)
