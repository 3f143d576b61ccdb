package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.repository.entity.CardResultItem

import java.util.Comparator

object CardResultAllUseComparator : Comparator<CardResultItem> {
    override fun compare(o1: CardResultItem, o2: CardResultItem): Int {
        // Items whose getAllCanUse() is 1 sort after the others; within each group the smaller type
        // sorts first, and equal types compare as 0.
        return compareValuesBy(o1, o2, { it.allCanUse == 1 }, { it.type })
    }

}
