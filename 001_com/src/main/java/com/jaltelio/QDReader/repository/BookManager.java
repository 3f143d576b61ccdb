package com.jaltelio.QDReader.repository;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.entity.QDBookTypeHelper;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.component.user.QDUserManager;

/**
 * What the entities need to know about the signed-in user, the bookshelf, the cloud switches and
 * book covers, in one place.
 */
public class BookManager {

    private static volatile BookManager instance;

    public static BookManager getInstance() {
        if (instance == null) {
            synchronized (BookManager.class) {
                if (instance == null) {
                    instance = new BookManager();
                }
            }
        }
        return instance;
    }

    private BookManager() {
    }

    public long getUserId() {
        return QDUserManager.getInstance().getUserId();
    }

    /**
     * The signed-in user's own avatar URL as held on this device; empty when none is held.
     */
    public String getRealImageUrl() {
        return QDUserManager.getInstance().getHeadImageUrl();
    }

    public String getUserHeadImgUrl() {
        return QDUserManager.getInstance().getHeadImageUrl();
    }

    public boolean isInBookShelf(long qdBookId) {
        return QDBookManager.getInstance().isBookAvailable(qdBookId);
    }

    public boolean isPresentEnabled() {
        return CloudConfig.getInstance().isPresentEnabled();
    }

    public boolean isInvitationEnabled() {
        return CloudConfig.getInstance().isInvitationEnabled();
    }

    /**
     * The cover of a book, an audio book or a comic, by book type.
     */
    public String getCoverUrl(long qdBookId, int bookType) {
        return QDBookTypeHelper.getCoverUrlByBookType(qdBookId, bookType);
    }

    public String getBookCoverUrl(long qdBookId, int bookType) {
        return getCoverUrl(qdBookId, bookType);
    }
}
