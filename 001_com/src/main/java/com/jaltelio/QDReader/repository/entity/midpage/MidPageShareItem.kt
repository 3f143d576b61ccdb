package com.jaltelio.QDReader.repository.entity.midpage

/**
 * 中间承接页的分享任务
 */
data class MidPageShareItem(
	/**
	 * 承接页类型
	 */
	var MidPageType: Int,

	/**
	 * 分享类型
	 */
	var Type: Int,

	/**
	 * 徽章名
	 */
	var BadgeName: String = "",

	/**
	 * 徽章描述
	 */
	var BadgeDesc: String = "",

	/**
	 * 书籍ID
	 */
	var BookId: Long,

	/**
	 * 书籍名
	 */
	var BookName: String = "",

	/**
	 * 作者名
	 */
	var AuthorName: String = "",

	/**
	 * 作者称号
	 */
	var AuthorLevelName: String = "",

	/**
	 * 书籍字数
	 */
	var WordsCount: Long,

	/**
	 * 书籍数量
	 */
	var BookNum: Int,

	/**
	 * 粉丝数
	 */
	var FansCount: Long,

	var WeiboText: String = ""
)
