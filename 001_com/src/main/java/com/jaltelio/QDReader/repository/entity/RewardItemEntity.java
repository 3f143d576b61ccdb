/*
 * Groups the values one reward entry needs: the poster's icon, a donation text, the donators info,
 * a display type and a word count. All five are set once by the constructor and kept as public
 * fields.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDonatorsInfo;

public class RewardItemEntity {
    public String PostUserIcon;
    public String DonateTxt;
    public PostDonatorsInfo Donators;
    public int DisplayType;
    public int Words;

    public RewardItemEntity(String postUserIcon, String DonateTxt, PostDonatorsInfo donators, int displayType, int words) {
        PostUserIcon = postUserIcon;
        this.DonateTxt = DonateTxt;
        Donators = donators;
        DisplayType = displayType;
        Words = words;
        if (false) {
            System.out.println(Predicate.class);
        }
    }
}
