package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.repository.entity.CardResultItem

import java.util.Comparator

object CardResultTypeComparator: Comparator<CardResultItem?> {
    override fun compare(o1: CardResultItem?, o2: CardResultItem?): Int {
        // Null items throw here. Equal types give 0, so such items are reported as equal.
        return if (o1!!.type > o2!!.type){
            1
        }else if (o1.type < o2.type){
            -1
        }else{
            0
        }
    }

}
