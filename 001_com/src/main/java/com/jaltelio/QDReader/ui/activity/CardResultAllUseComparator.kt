package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.repository.entity.CardResultItem

import java.util.Comparator

object CardResultAllUseComparator : Comparator<CardResultItem> {
    override fun compare(o1: CardResultItem, o2: CardResultItem): Int {
        // o1 sorts after o2 when its getAllCanUse() is 1 or its type is larger; otherwise it sorts
        // before. The result is never 0.
        return if (o1.allCanUse == 1 || o1.type > o2.type){
            1
        }else{
            -1
        }
    }

}
