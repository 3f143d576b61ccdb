/*
 * Holds a list of users to recommend for following, stored exactly as given with no copy.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

//推荐关注列表
public class MicroBlogFeedRecomListItem {
    private ArrayList<MicroBlogBaseUser> userList;

    public MicroBlogFeedRecomListItem(ArrayList<MicroBlogBaseUser> userList) {
        this.userList = userList;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ArrayList<MicroBlogBaseUser> getUserList() {
        return userList;
    }
}
