package com.jaltelio.QDReader.comic.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a comic section purchase, read with Gson (ServerResponse data), and the running
 * total the order screens merge it into: the comic, the sections bought and those left, the buy
 * type (2 = the whole comic), whether everything was bought, and the cost.
 */
public class QDBuyComicSectionResult {
    public String comicId;
    public List<String> sectionIdListSuccess = new ArrayList<>();
    public List<String> sectionIdListRemain = new ArrayList<>();
    public int buyType;
    public boolean buyAll;
    public int cost;
}
