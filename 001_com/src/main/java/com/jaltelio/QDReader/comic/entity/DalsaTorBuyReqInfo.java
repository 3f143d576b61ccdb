package com.jaltelio.QDReader.comic.entity;

import java.util.List;

/**
 * A request for the buy state of some sections of one comic. An empty or null id list asks for
 * every section.
 */
public class DalsaTorBuyReqInfo {
    public String comicId;
    public List<String> sectionIdList;
}
