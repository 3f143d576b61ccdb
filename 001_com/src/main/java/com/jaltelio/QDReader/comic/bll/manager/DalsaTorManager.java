package com.jaltelio.QDReader.comic.bll.manager;

import android.content.Context;

import com.dalsator.entity.DalsaTorBuyInfoDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.comic.entity.Comic;
import com.jaltelio.QDReader.comic.entity.ComicHistory;
import com.jaltelio.QDReader.comic.entity.ComicHistoryDao;
import com.jaltelio.QDReader.comic.entity.ComicReadProgress;
import com.jaltelio.QDReader.comic.entity.ComicReadProgressDao;
import com.jaltelio.QDReader.comic.entity.ComicSectionInfo;
import com.jaltelio.QDReader.comic.entity.DaoMaster;
import com.jaltelio.QDReader.comic.entity.DaoSession;
import com.jaltelio.QDReader.comic.entity.DalsaTorBuyInfo;
import com.jaltelio.QDReader.comic.entity.DownloadHistory;
import com.jaltelio.QDReader.comic.entity.DownloadHistoryDao;
import com.jaltelio.QDReader.comic.entity.QDSectionBuyStatus;
import com.jaltelio.QDReader.comic.entity.UserBuyAndAutoPayInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The comic reader's local store (ComicPlugin.getManager(1)): the comics, each user's read
 * progress, the section lists kept for offline use, the download records, the bought sections
 * and the auto-buy switches, in the comic database (DaoMaster / DaoSession).
 */
public class DalsaTorManager {

    static final String DB_NAME = "comic.db";

    private static DalsaTorManager instance;

    private final DaoSession session;

    private DalsaTorManager(Context context) {
        session = DaoMaster.newDevSession(context.getApplicationContext(), DB_NAME);
    }

    /**
     * One store per process, opened on first use.
     */
    public static synchronized DalsaTorManager getInstance(Context context) {
        if (instance == null) {
            instance = new DalsaTorManager(context);
        }
        return instance;
    }

    /**
     * The stored comic, or null when it was never stored.
     */
    public Comic getComic(String comicId) {
        if (comicId == null) {
            return null;
        }
        return session.getComicDao().load(comicId);
    }

    /**
     * The user's read position in the comic, or null when the user has not read it.
     */
    public ComicReadProgress getReadProgress(String uin, String comicId) {
        List<ComicReadProgress> list = session.getComicReadProgressDao().queryBuilder()
                .where(ComicReadProgressDao.Properties.Uin.eq(uin), ComicReadProgressDao.Properties.ComicId.eq(comicId))
                .orderDesc(ComicReadProgressDao.Properties.ReadTs)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Keeps where the user is in the comic (the reader, when it is left), in place of the position
     * kept before for the same user and comic.
     */
    public void saveReadProgress(ComicReadProgress progress) {
        ComicReadProgress old = getReadProgress(progress.uin, progress.comicId);
        progress.set_id(old == null ? null : old.get_id());
        session.getComicReadProgressDao().insertOrReplace(progress);
    }

    /**
     * The section list kept for the comic, with sectionInfos read back from the stored bytes.
     */
    public ComicHistory getComicHistory(String comicId) {
        List<ComicHistory> list = session.getComicHistoryDao().queryBuilder()
                .where(ComicHistoryDao.Properties.ComicId.eq(comicId))
                .limit(1)
                .list();
        if (list.isEmpty()) {
            return null;
        }
        ComicHistory history = list.get(0);
        if (history.sectionInfos == null && history.sectionInfo != null) {
            history.sectionInfos = readSections(history.sectionInfo);
        }
        return history;
    }

    /**
     * Keeps the comic's section list for offline use, replacing the one kept before.
     */
    public void saveSectionInfos(String comicId, List<ComicSectionInfo> sections) {
        ComicHistory history = getComicHistory(comicId);
        if (history == null) {
            history = new ComicHistory();
            history.comicId = comicId;
        }
        history.sectionInfos = sections;
        history.sectionInfo = writeSections(sections);
        session.getComicHistoryDao().insertOrReplace(history);
    }

    /**
     * The position of the section in the given list, or in the kept list when none is given;
     * 0 when it is not there.
     */
    public int getSectionIndex(List<ComicSectionInfo> sections, String comicId, String sectionId) {
        if (sections == null) {
            ComicHistory history = getComicHistory(comicId);
            sections = history == null ? null : history.sectionInfos;
        }
        if (sections == null || sectionId == null) {
            return 0;
        }
        for (int i = 0; i < sections.size(); i++) {
            if (sectionId.equals(sections.get(i).getSectionId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The user's download record of one section, or null when it was never downloaded.
     */
    public DownloadHistory getDownloadHistory(String comicId, String sectionId, int userId) {
        List<DownloadHistory> list = session.getDownloadHistoryDao().queryBuilder()
                .where(DownloadHistoryDao.Properties.Uin.eq(String.valueOf(userId)),
                        DownloadHistoryDao.Properties.HistoryComicId.eq(comicId),
                        DownloadHistoryDao.Properties.HistorySectionId.eq(sectionId))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The user's download records of one comic, in section order.
     */
    public List<DownloadHistory> getDownloadHistories(String comicId, int userId) {
        return session.getDownloadHistoryDao().queryBuilder()
                .where(DownloadHistoryDao.Properties.Uin.eq(String.valueOf(userId)),
                        DownloadHistoryDao.Properties.HistoryComicId.eq(comicId))
                .orderAsc(DownloadHistoryDao.Properties.SectionIndex)
                .list();
    }

    /**
     * Stores a section's download record, replacing the one kept before under its id.
     */
    public void saveDownloadHistory(DownloadHistory history) {
        session.getDownloadHistoryDao().insertOrReplace(history);
    }

    /**
     * Drops what is kept for the user: read progress and download records.
     */
    public void clearCache(String uin) {
        session.getComicReadProgressDao().queryBuilder()
                .where(ComicReadProgressDao.Properties.Uin.eq(uin))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        session.getDownloadHistoryDao().queryBuilder()
                .where(DownloadHistoryDao.Properties.Uin.eq(uin))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        session.clear();
    }

    /**
     * Records a purchase of the user: the whole comic, or the given sections (kept in buyJson as
     * the list of bought QDSectionBuyStatus, merged with those bought before).
     */
    public void saveBuyInfo(boolean isBuyAll, int userId, String comicId, List<String> sectionIds) {
        String uid = String.valueOf(userId);
        DalsaTorBuyInfo info = findBuyInfo(uid, comicId);
        if (info == null) {
            info = new DalsaTorBuyInfo();
        }
        info.uid = uid;
        info.comicId = comicId;
        if (isBuyAll) {
            info.buyTheBook = 1;
        }
        Gson gson = new Gson();
        List<QDSectionBuyStatus> bought = null;
        if (info.buyJson != null) {
            bought = gson.fromJson(info.buyJson, new TypeToken<ArrayList<QDSectionBuyStatus>>() {
            }.getType());
        }
        if (bought == null) {
            bought = new ArrayList<>();
        }
        if (sectionIds != null) {
            for (String sectionId : sectionIds) {
                QDSectionBuyStatus status = new QDSectionBuyStatus(sectionId, QDSectionBuyStatus.ALREADY_BUY);
                if (!bought.contains(status)) {
                    bought.add(status);
                }
            }
        }
        info.buyJson = gson.toJson(bought);
        session.getDalsaTorBuyInfoDao().insertOrReplace(info);
    }

    /**
     * Whether auto-buy is on for the user in the comic; a null comicId, or a comic with no
     * setting of its own, reads the user's switch for all comics. Off unless set.
     */
    public boolean isAutoBuy(String comicId, String uid) {
        DalsaTorBuyInfo info = comicId == null ? null : findBuyInfo(uid, comicId);
        if (info == null || (info.isAutoBuy != UserBuyAndAutoPayInfo.AUTO_PAY_ON && info.isAutoBuy != UserBuyAndAutoPayInfo.AUTO_PAY_OFF)) {
            info = findBuyInfo(uid, null);
        }
        return info != null && info.isAutoBuy == UserBuyAndAutoPayInfo.AUTO_PAY_ON;
    }

    /**
     * Turns auto-buy on or off for the user in the comic, or for all comics when comicId is null.
     */
    public void setAutoBuy(boolean on, String comicId, String uid) {
        DalsaTorBuyInfo info = findBuyInfo(uid, comicId);
        if (info == null) {
            info = new DalsaTorBuyInfo();
            info.uid = uid;
            info.comicId = comicId;
        }
        info.isAutoBuy = on ? UserBuyAndAutoPayInfo.AUTO_PAY_ON : UserBuyAndAutoPayInfo.AUTO_PAY_OFF;
        session.getDalsaTorBuyInfoDao().insertOrReplace(info);
    }

    private DalsaTorBuyInfo findBuyInfo(String uid, String comicId) {
        List<?> rows = session.getDalsaTorBuyInfoDao().queryBuilder()
                .where(DalsaTorBuyInfoDao.Properties.Uid.eq(uid), comicId == null
                        ? DalsaTorBuyInfoDao.Properties.ComicId.isNull()
                        : DalsaTorBuyInfoDao.Properties.ComicId.eq(comicId))
                .limit(1)
                .list();
        return rows.isEmpty() ? null : (DalsaTorBuyInfo) rows.get(0);
    }

    private static byte[] writeSections(List<ComicSectionInfo> sections) {
        if (sections == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new ArrayList<>(sections));
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<ComicSectionInfo> readSections(byte[] data) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            List<ComicSectionInfo> sections = (List<ComicSectionInfo>) in.readObject();
            in.close();
            return sections;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
