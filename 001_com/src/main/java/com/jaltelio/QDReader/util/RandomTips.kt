/*
 * Returns a random localized tip for a category code from 1 to 6. Each code maps to its own fixed
 * array of string resource ids. One id is drawn uniformly from that array and resolved through the
 * application context. Any other code produces 0 as the id, which the method turns into an empty
 * string instead of looking it up.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.ApplicationContext
import kotlin.random.Random

/*随机生成内容*/
class RandomTips {
    companion object {
        private val tipIds1 = arrayOf(
                R.string.bu7,
                R.string.bu8,
                R.string.bu9)

        private val tipIds2 = arrayOf(
                R.string.bu_,
                R.string.bua,
                R.string.bub)

        private val tipIds3 = arrayOf(
                R.string.buc,
                R.string.bud,
                R.string.bue,
                R.string.buf)

        private val tipIds4 = arrayOf(
                R.string.bug,
                R.string.buh,
                R.string.bui)

        private val tipIds5 = arrayOf(
                R.string.bu0,
                R.string.bu1,
                R.string.bu2,
                R.string.bu3)

        private val tipIds6 = arrayOf(
                R.string.bu4,
                R.string.bu5,
                R.string.bu6)

        @JvmStatic
        fun getRandomTip(type: Int): String {
            val tipId = when (type) {
                1 -> {
                    // Random.nextInt(size) returns a value from 0 to size - 1, so every index is
                    // in range. For this three-item array, a draw of 2 picks R.string.bu9.
                    tipIds1.get(Random.nextInt(tipIds1.size))
                }
                2 -> {
                    tipIds2.get(Random.nextInt(tipIds2.size))
                }
                3 -> {
                    tipIds3.get(Random.nextInt(tipIds3.size))
                }
                4 -> {
                    tipIds4.get(Random.nextInt(tipIds4.size))
                }
                5 -> {
                    tipIds5.get(Random.nextInt(tipIds5.size))
                }
                6 -> {
                    tipIds6.get(Random.nextInt(tipIds6.size))
                }
                else -> {
                    // Zero stands for "no tip". The check below relies on it and returns "" rather
                    // than passing 0 to getString.
                    0
                }
            }
            return if (tipId != 0) {
                ApplicationContext.getInstance().getString(tipId)
            } else {
                ""
            }
        }
    }

}
