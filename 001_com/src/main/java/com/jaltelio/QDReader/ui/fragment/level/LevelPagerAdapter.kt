/*
 * Supplies one FamousBookFragment per pager page, passing that page's level from mLevelList and
 * the shared gender as arguments. getCount is fixed at 5, so mLevelList needs at least five
 * entries for getItem to stay in range.
 */
package com.jaltelio.QDReader.ui.fragment.level

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.jaltelio.QDReader.repository.entity.booklevel.LevelInfo

class LevelPagerAdapter(
    private var gender: Int,
    private var mLevelList: ArrayList<LevelInfo>,
    fm: FragmentManager
) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return FamousBookFragment().apply {
            arguments = Bundle().apply {
                putInt("level", mLevelList[position].level)
                putInt("gender",  gender)
            }
        }
    }

    override fun getCount(): Int {
        return 5
    }
}
