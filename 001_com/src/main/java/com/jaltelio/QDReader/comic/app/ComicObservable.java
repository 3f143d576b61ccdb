package com.jaltelio.QDReader.comic.app;

import com.jaltelio.QDReader.comic.entity.Comic;
import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;

import java.util.List;
import java.util.Observable;

/**
 * The state of the comic being read, shared by the reading screen and what it shows: the comic
 * and its sections, the section and picture on screen, and the reading orientation. Views that
 * follow the reading (the barrage controllers) register as observers.
 */
public class ComicObservable extends Observable {
    public String comicId;
    public Comic comic;
    public List<ComicSection> sectionList;
    public ComicSection currentSection;
    /** The pictures of the loaded sections, in reading order. */
    public List<ComicSectionPicInfo> pageList;
    /** The pictures of the current section. */
    public List<ComicSectionPicInfo> pictures;
    /** Index into {@link #pictures} of the picture on screen. */
    public int currentIndex;
    public String currentPicId;
    /** Offset inside the picture on screen, handed on when the reading screen is switched. */
    public int pageOffset;
    /** 2 in the landscape reading screen, 1 in the vertical one (the reader menu switches them). */
    public int readingOrientation;
    /** Cleared by the reading menu once one of its actions is handled. */
    public boolean interactionPending;

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
