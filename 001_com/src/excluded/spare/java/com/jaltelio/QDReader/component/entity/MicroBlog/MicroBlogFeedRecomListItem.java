/*
 * Wraps the users recommended for one feed row; the list passed to the constructor is stored as
 * given, including null, and getUserList returns that same list.
 */
package com.jaltelio.QDReader.component.entity.MicroBlog;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class MicroBlogFeedRecomListItem {
    private ArrayList<MicroBlogBaseUser> userList;

    public MicroBlogFeedRecomListItem(ArrayList<MicroBlogBaseUser> userList) {
        this.userList = userList;
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ArrayList<MicroBlogBaseUser> getUserList() {
        return userList;
    }
}
