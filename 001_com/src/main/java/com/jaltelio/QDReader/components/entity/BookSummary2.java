/*
 * Builds a book summary from a JSON object and can turn it into a BookInfo shelf item. The latest
 * chapter is whichever of the free and VIP last chapters was updated later. Equality and hashing
 * both rest on the book id and name, so summaries can serve as keys in hash-based collections. The
 * selected, tag and hasUpdate fields are not read from JSON; the constructor only resets them.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

public class BookSummary2 {

    public BookSummary2(JSONObject obj) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // These three defaults are set even when obj is null; in that case every other field keeps
        // its Java default of 0 or null.
        selected = false;
        tag = "";
        hasUpdate = false;

        if (obj != null) {
            this.bookId = obj.optLong("BookId");
            this.name = obj.optString("BookName");
            this.author = obj.optString("Author");
            this.cover = obj.optString("Cover");
            this.status = obj.optString("BookStatus");
            this.wordsCount = obj.optInt("WordsCount");

            this.categoryName = obj.optString("CategoryName");
            this.recommendReason = obj.optString("RecommendReason");
            this.description = obj.optString("Description");

            this.categoryId = obj.optInt("CategoryId");
            this.lastUpdateChapterName = obj.optString("LastUpdateChapterName");
            this.lastChapterUpdateTime = obj.optLong("LastChapterUpdateTime");

            this.lastVipChapterName = obj.optString("LastVipUpdateChapterName");
            this.lastVipChapterUpdateTime = obj.optLong("LastVipChapterUpdateTime");

            // The most recently updated of the free and VIP chapters is the latest one
            if (this.lastChapterUpdateTime > this.lastVipChapterUpdateTime) {
                this.latestChapterId = obj.optLong("LastUpdateChapterID");
                this.latestChapterName = obj.optString("LastUpdateChapterName");
                this.latestChapterUpdateTime = obj.optLong("LastChapterUpdateTime");
            } else {
                // On a tie the VIP values win: with both times at 100 the comparison is false, so
                // the VIP id, name and time are taken.
                this.latestChapterId = obj.optLong("LastVipUpdateChapterId");
                this.latestChapterName = obj.optString("LastVipUpdateChapterName");
                this.latestChapterUpdateTime = obj.optLong("LastVipChapterUpdateTime");
            }
        }
    }

    @Override
    public boolean equals(Object reference) {
        if (reference instanceof BookSummary2) {
            BookSummary2 b = (BookSummary2) reference;
            // Two summaries are equal when both their ids and their names match; any other kind of
            // object falls back to identity comparison through Object.equals.
            return (bookId == b.bookId && name.equals(b.name));
        } else {
            return super.equals(reference);
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves, so id 0x100000002 gives 1 ^ 2 =
        // 3. The name hash is then mixed in with the usual factor 31, and a null name counts as 0.
        int result = (int) (bookId ^ (bookId >>> 32));
        result = 31 * result + (name == null ? 0 : name.hashCode());
        return result;
    }

    /**
     * Copies identity, author, status and the chosen latest chapter into a new BookInfo; cover,
     * description and word count are not carried over.
     */
    public BookInfo toShelfItem() {
        BookInfo b = new BookInfo();
        b.bookId = this.bookId;
        b.bookName = this.name;
        // Every shelf item made here gets the fixed book type "qd".
        b.bookType = "qd";
        b.categoryId = this.categoryId;
        // The owner is the user held by the QDUserManager singleton at the time of the call, not a
        // value from the JSON.
        b.userId = QDUserManager.getInstance().getUserId();

        b.author = this.author;
        b.bookStatus = this.status;
        b.lastChapterId = latestChapterId;
        b.lastChapterName = latestChapterName;
        b.lastChapterTime = latestChapterUpdateTime;
        return b;
    }

    public long bookId;
    public String name;
    public String cover;
    public String status;
    public int wordsCount;
    public String categoryName;
    public String recommendReason;
    public String description;

    public int categoryId;
    public String lastUpdateChapterName;
    public long lastChapterUpdateTime;

    public String lastVipChapterName;
    public long lastVipChapterUpdateTime;

    /**
     * The constructor fills these three from whichever chapter pair, free or VIP, is newer, and
     * toShelfItem reads them.
     */
    public long latestChapterId;
    public String latestChapterName;
    public long latestChapterUpdateTime;

    public String author;
    public boolean selected;

    public String tag;

    public boolean hasUpdate;
}
