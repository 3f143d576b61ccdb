package com.jaltelio.QDReader.component.compress.constraint

import java.io.File

/**
 * 一个约束用于检测和修改图片。
 * 这个接口不会影响或指定压缩操作的顺序。
 */
interface ImageConstraint {
    /**
     * 返回值指示 bitmap 存在是否满足约束
     */
    fun isSatisfied(imageFile:File):Boolean

    /**
     * 改变图片以满足需求。
     * 注意：当对同一个 bitmap 这也操作时可能需要保持压缩顺序。
     */
    fun satisfy(imageFile: File):File
}
