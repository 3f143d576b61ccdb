/*
 * Carries a book's invitation code, its on/off switch and the share-page texts as public fields.
 * It also holds a list of Item entries, each giving one piece of content with its author's id,
 * name, avatar URL and tag, plus a type, title, text and like count.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class BookInvitationCode {

    public static class Item {
        public String Content;
        public long AuthorId;
        public String AuthorHeadUrl;
        public int Type;
        public String Title;
        public String AuthorName;
        public String Text;
        public String AuthorTag;
        public String AuthorTagDesc;
        public int LikeCount;

        public Item() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }
    public String BookName;
    public boolean InviteCodeSwitch;
    public String Code;
    public String ShareTitle;
    public String ShareDescription;
    public String RealAuthorName;
    public String ShareOption;
    public boolean ShareEnable;
    /**
     * The field is named Item, like the nested class, and holds instances of that class. In
     * ArrayList<Item> the name refers to the type.
     */
    public ArrayList<Item> Item;
    public String SharePageBottomDesc1;
    public String SharePageBottomDesc2;
    public String HelpUrl;
    public String SharePageBottomDesc3;
    public String ShareText;
    public String PastDoc;
    public String ShareDesc;

    public BookInvitationCode() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
