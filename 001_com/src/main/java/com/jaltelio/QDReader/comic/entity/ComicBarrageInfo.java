package com.jaltelio.QDReader.comic.entity;

/**
 * One barrage (danmu) entry shown over a comic picture: its text, the vertical position on the
 * picture in picture pixels, its author and its like state.
 */
public class ComicBarrageInfo {
    public String comicId;
    public String danmuId;
    public long uin;
    public CharSequence content;
    /** Vertical position on the picture, before the picture is scaled to the screen. */
    public int coordinateY;
    /** 1 when the current user liked it. */
    public int isLike;
    public int likeCount;
    public String reportUrl;
    /** Text colour as RGB; the alpha comes with each call of getFontColor. */
    public int fontColor = 0xFFFFFF;

    public int getFontColor(int alpha) {
        return (alpha << 24) | (fontColor & 0xFFFFFF);
    }
}
