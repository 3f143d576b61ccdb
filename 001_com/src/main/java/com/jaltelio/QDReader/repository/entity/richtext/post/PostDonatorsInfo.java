/*
 * Holds the donors of a role post: the Contributors list and a total Count, both read from the
 * data. The count is stored on its own and not taken from the list's size.
 */
package com.jaltelio.QDReader.repository.entity.richtext.post;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.UserInfo;

import java.util.List;

/**
 * 角色帖打赏人列表信息
 */
public class PostDonatorsInfo {
    /**
     * 打赏的用户列表
     */
    private List<UserInfo> Contributors;

    /**
     * 打赏用户的总数
     */
    private int Count;

    public PostDonatorsInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<UserInfo> getContributors() {
        return Contributors;
    }

    public int getCount() {
        return Count;
    }
}
