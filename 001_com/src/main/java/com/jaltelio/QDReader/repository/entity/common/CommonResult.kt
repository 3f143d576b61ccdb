/*
 * Carries one Title string, with equality and copy generated by the data class.
 */
package com.jaltelio.QDReader.repository.entity.common

data class CommonResult(val Title: String)
