/*
 * Static helpers for the cached paragraph comment lists in latest_para_comment_list. Entries are
 * found and deleted by book, chapter, the allOwnSend value and a position range, or deleted
 * wholesale per book or per chapter. removeComment builds on findParagraphComment: it loads one
 * entry, drops one comment from that entry's list in memory, and writes the whole entry back by
 * row id. Failures are logged and reported as null or false.
 */
package com.jaltelio.QDReader.database.dao;

import android.database.Cursor;

import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentListEntry;

import java.util.List;

public class ParagraphCommentDao{
    /**
     * 根据书籍ID拿到本地存储的段评数据实例
     */
    public static ParagraphCommentListEntry findParagraphComment(long qdBookId,long chapterId,int startPositionIndex,int endPositionIndex,int paragraphIndex,int allOwnSend) {
        ParagraphCommentListEntry entry = null;
        Cursor cursor = null;
        try {
            // A row matches when its stored range lies inside the requested one. Asking for 10..20
            // finds a row stored as 12..18 but not one stored as 8..15. Only the first matching
            // row is returned, in no set order.
            cursor = QDReaderDatabase.getInstance().query("latest_para_comment_list", null, "qdBookId=" + qdBookId+" AND chapterId="+chapterId+" AND startPositionIndex>="+startPositionIndex+" AND endPositionIndex<="+endPositionIndex+" AND allOwnSend="+allOwnSend, null, null, null, null);
            if (cursor.moveToNext()) {
                entry = new ParagraphCommentListEntry(cursor);
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entry;
    }

    /**
     * 将段评数据插入本地
     */
    public static boolean insertParagraphComment(ParagraphCommentListEntry comment) {
        // A null comment is treated as success, with nothing written.
        if (comment != null) {
            try {
                // No OR IGNORE is used here; insert reports a failed write as -1.
                long nResult = QDReaderDatabase.getInstance().insert("latest_para_comment_list", null, comment.getContentValues());
                if (nResult == -1) {
                    return false;
                }
            } catch (Exception e) {
                Logger.exception(e);
                return false;
            }
        }
        return true;

    }
    /**
     * 通过book_id删除本地段评数据
     */
    public static boolean deleteByBookId(long qdBookId) {
        try {
            // Returns true only when at least one row for the book was removed, and false on no
            // match or an exception.
            String whereClause = "qdbookid =" +qdBookId;
            int count = QDReaderDatabase.getInstance().delete("latest_para_comment_list", whereClause, null);
            return count > 0;
        } catch (Exception e) {
            Logger.exception(e);
        }
        return false;
    }

    /**
     * 通过book_id,chapter删除本地段评数据
     */
    public static boolean deleteByBookAndChapter(long qdBookId,long chapterId) {
        try {
            String whereClause = "qdbookid =" + qdBookId+" AND chapterid="+chapterId;
            int count = QDReaderDatabase.getInstance().delete("latest_para_comment_list", whereClause, null);
            return count > 0;
        } catch (Exception e) {
            Logger.exception(e);
        }
        return false;
    }

    /**
     * 删除段评数据
     */
    public static boolean deleteParagraphComments(long qdBookId,long chapterId,int startPositionIndex,int endPositionIndex,int paragraphIndex,int allOwnSend) {
        try {
            // Uses the same range containment test as findParagraphComment, so it removes every
            // matching row, whereas the finder returns only one.
            String whereClause = "qdbookid =" + qdBookId+" AND chapterid="+chapterId+" AND startPositionIndex>="+startPositionIndex+" AND endPositionIndex<="+endPositionIndex+" AND allOwnSend="+allOwnSend;
            int count = QDReaderDatabase.getInstance().delete("latest_para_comment_list", whereClause, null);
            return count > 0;
        } catch (Exception e) {
            Logger.exception(e);
        }
        return false;
    }

    /**
     * 删除某个评论(该段评本地存在，这条评论也真实存在)
     */
    public static boolean removeComment(long qdBookId,long chapterId,int startPositionIndex,int endPositionIndex,int paragraphIndex,int allOwnSend,long commentId) {
        boolean result=false;
        try {
            ParagraphCommentListEntry toDeleteParagraphComment=findParagraphComment(qdBookId,chapterId,startPositionIndex,endPositionIndex,paragraphIndex,allOwnSend);
            if(toDeleteParagraphComment!=null){
                List<ParagraphCommentItem> dataList=toDeleteParagraphComment.getDataList();
                if(dataList!=null&&dataList.size()>0){
                    int toDeletePosition=-1;
                    int dataListSize=dataList.size();
                    // A linear scan for the first comment whose id equals commentId. For ids [5,
                    // 9, 12] and commentId 9, it stops at position 1.
                    for(int position=0;position<dataListSize;position++){
                        ParagraphCommentItem paragraphCommentItem=dataList.get(position);
                        long id=paragraphCommentItem.getId();
                        if(id==commentId){
                            toDeletePosition=position;
                            break;
                        }
                    }
                    if(toDeletePosition>=0&&toDeletePosition<dataListSize){
                        // The list is changed in memory and totalCount is lowered by one, for
                        // example from 3 to 2. Nothing reaches the database until the update
                        // below.
                        dataList.remove(toDeletePosition);
                        toDeleteParagraphComment.setTotalCount(toDeleteParagraphComment.getTotalCount()-1);
                        // The whole entry, taken from its getContentValues(), is written back to
                        // the row found above, matched by its row id. result stays false when
                        // either the entry or the comment is not found.
                        long nResult=QDReaderDatabase.getInstance().update("latest_para_comment_list",toDeleteParagraphComment.getContentValues(),"id="+toDeleteParagraphComment.getId(),null);
                        if(nResult!=-1){
                            result=true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return result;
    }

}
