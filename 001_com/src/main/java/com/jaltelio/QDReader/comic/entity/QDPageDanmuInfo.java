/*
 * Plain holder for one picture's barrage list, its ids, a total count and an end flag.
 */
package com.jaltelio.QDReader.comic.entity;

import java.util.List;

public class QDPageDanmuInfo {
    public int totalCount;
    public boolean isEnd;
    public List <ComicBarrageInfo> comicBarrageInfoList;
    public String picId;
    public String sectionId;
    public String comicId;
}
