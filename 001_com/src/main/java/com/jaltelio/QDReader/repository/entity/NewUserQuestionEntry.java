/*
 * Wraps the question items in a public list field that stays null until assigned.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class NewUserQuestionEntry {

   public  ArrayList<NewUserQuestionItem> List;

    public NewUserQuestionEntry() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
