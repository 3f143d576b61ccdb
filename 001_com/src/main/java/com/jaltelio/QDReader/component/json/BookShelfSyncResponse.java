package com.jaltelio.QDReader.component.json;

import static com.fasterxml.jackson.core.JsonToken.END_ARRAY;
import static com.fasterxml.jackson.core.JsonToken.END_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.START_ARRAY;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NUMBER_INT;

import androidx.collection.LongSparseArray;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Parses the bookstore/bookshelf sync response into lists held on this instance. One instance
 * keeps the state of every parse call made on it. Keys are matched with equalsIgnoreCase
 * throughout, so "BookId" and "bookid" land in the same field.
 */
public class BookShelfSyncResponse {
    private long serverTime;
    private ArrayList<HasNewItem> hasNewList;
    private ArrayList<MidpageItem> midpageList;
    private ArrayList<CaseItem> caseList;
    /**
     * Keyed by book id with a constant value of 1, so repeated ids collapse into one entry.
     * getHasNewCount depends on this and counts distinct books, not list entries.
     */
    private LongSparseArray<Integer> hasNewBookIds;
    private LongSparseArray<Integer> midpageBookIds;
    private ServerCase serverCase;
    private ArrayList<BookItem> simpleTxtBookInfoList;

    /**
     * Returns true only when a "Result" key with value 0 is met and the object then closes without
     * a nonzero Result. A missing "Result" also yields false. Keys are handled in the order they
     * arrive, so a "Data" key placed before a nonzero "Result" has already filled the fields by
     * the time false is returned.
     */
    private boolean parseResult(JsonParser parser) throws Exception {
        AppMethodBeat.i(138436);
        if (parser.currentToken() != START_OBJECT) {
            // Each return path repeats the AppMethodBeat call with the number used at entry. A new
            // exit point needs the same pairing.
            AppMethodBeat.o(138436);
            return false;
        }
        boolean result = false;
        while (true) {
            JsonToken  nextToken2 = parser.nextToken();
            if (nextToken2 == END_OBJECT) {
                break;
            }
            String key = parser.getCurrentName();
            JsonToken  nextToken = parser.nextToken();
            if (key.equalsIgnoreCase("Data")) {
                parseData(parser);
            } else if (key.equalsIgnoreCase("Result")) {
                // Any nonzero Result stops at once, and keys after it, including a later "Data",
                // are not read.
                if (parser.getIntValue() != 0) {
                    AppMethodBeat.o(138436);
                    return false;
                }
                result = true;
            } else if (key.equalsIgnoreCase("Message")) {
                // The message text is read and discarded.
                parser.getText();
            } else if (nextToken == START_ARRAY) {
                JsonSkipper.skipArray(parser);
            } else if (nextToken == START_OBJECT) {
                JsonSkipper.skipObject(parser);
            }
        }
        AppMethodBeat.o(138436);
        return result;
    }

    /**
     * A "Data" value that is not an object is ignored, and every field keeps whatever it held
     * before.
     */
    private void parseData(JsonParser parser) throws Exception {
        AppMethodBeat.i(138441);
        if (parser.currentToken() == START_OBJECT) {
            while (true) {
                JsonToken  nextToken2 = parser.nextToken();
                if (nextToken2 == END_OBJECT) {
                    break;
                }
                String key = parser.getCurrentName();
                JsonToken  nextToken = parser.nextToken();
                if (key.equalsIgnoreCase("ServerTime")) {
                    // Not reset between parse calls. If a later response has no "ServerTime", the
                    // earlier value stays.
                    serverTime = parser.getLongValue();
                } else if (key.equalsIgnoreCase("HasNewList")) {
                    parseHasNewList(parser);
                }  else if (key.equalsIgnoreCase("MidpageList")) {
                    parseMidpageList(parser);
                } else if (key.equalsIgnoreCase("CaseMap")) {
                    parseCaseMap(parser);
                }else if (key.equalsIgnoreCase("ServerCase")) {
                    parseServerCase(parser);
                }else if (key.equalsIgnoreCase("SimpleTxtBookInfoPageList")) {
                    parseSimpleTxtBookInfoList(parser);
                }else if (nextToken == START_ARRAY) {
                    JsonSkipper.skipArray(parser);
                } else if (nextToken == START_OBJECT) {
                    JsonSkipper.skipObject(parser);
                }
            }
        }
        AppMethodBeat.o(138441);
    }

    /**
     * Replaces hasNewList on every call, so a non-array value leaves an empty list rather than
     * null. Array elements that are not objects are passed over.
     */
    private void parseHasNewList(JsonParser parser) throws Exception {
        AppMethodBeat.i(138446);
        hasNewList = new ArrayList<>();
        if (parser.currentToken() == START_ARRAY) {
            while (parser.nextToken() != END_ARRAY) {
                if (parser.currentToken() == START_OBJECT && parser.currentToken() == START_OBJECT) {
                    HasNewItem item = new HasNewItem();
                    while (true) {
                        JsonToken nextToken = parser.nextToken();
                        if (nextToken == END_OBJECT) {
                            break;
                        }
                        String key = parser.getCurrentName();
                        nextToken = parser.nextToken();
                        if (key.equalsIgnoreCase("BookId")) {
                            item.bookId = parser.getLongValue();
                        } else if (key.equalsIgnoreCase("ChapterId")) {
                            item.chapterId = parser.getLongValue();
                        } else if (key.equalsIgnoreCase("ChapterName")) {
                            item.chapterName = parser.getText();
                        } else if (key.equalsIgnoreCase("ChapterTime")) {
                            item.chapterTime = parser.getLongValue();
                        } else if (key.equalsIgnoreCase("ChapterCount")) {
                            item.chapterCount = parser.getIntValue();
                        } else if (nextToken == START_ARRAY) {
                            JsonSkipper.skipArray(parser);
                        } else if (nextToken == START_OBJECT) {
                            JsonSkipper.skipObject(parser);
                        }
                    }
                    // An item lacking "BookId" keeps bookId 0 and still enters both the list and
                    // the id set, under key 0.
                    hasNewList.add(item);
                    // hasNewBookIds is created only in the constructor and never cleared here. Ids
                    // therefore add up across parse calls while hasNewList is replaced. Example:
                    // entries with book ids 5, 5 and 7 give a list of 3 and a count of 2.
                    hasNewBookIds.put(item.bookId, 1);
                }
            }
        }
        AppMethodBeat.o(138446);
    }

    private void parseMidpageList(JsonParser parser) throws Exception {
        AppMethodBeat.i(138454);
        midpageList = new ArrayList<>();
        if (parser.currentToken() == START_ARRAY) {
            while (parser.nextToken() != END_ARRAY) {
                if (parser.currentToken() == START_OBJECT && parser.currentToken() == START_OBJECT) {
                    MidpageItem item = new MidpageItem();
                    while (true) {
                        JsonToken nextToken = parser.nextToken();
                        if (nextToken == END_OBJECT) {
                            break;
                        }
                        String key = parser.getCurrentName();
                        nextToken = parser.nextToken();
                        if (key.equalsIgnoreCase("BookId")) {
                            item.bookId = parser.getLongValue();
                        } else if (key.equalsIgnoreCase("ChapterId")) {
                            item.chapterId = parser.getLongValue();
                        }else if (key.equalsIgnoreCase("MidpageName")) {
                            // The name and id are read and discarded, and MidpageItem keeps only
                            // the book and chapter ids.
                            parser.getText();
                        }else if (key.equalsIgnoreCase("MidpageId")) {
                            parser.getLongValue();
                        } else if (nextToken == START_ARRAY) {
                            JsonSkipper.skipArray(parser);
                        } else if (nextToken == START_OBJECT) {
                            JsonSkipper.skipObject(parser);
                        }
                    }
                    midpageList.add(item);
                    // Same rule as hasNewBookIds: keyed by book id, and entries are only ever
                    // added.
                    midpageBookIds.put(item.bookId, 1);
                }
            }
        }
        AppMethodBeat.o(138454);
    }

    /**
     * Despite the key name "CaseMap", the value is expected as an array of objects with "Id" and
     * "Sid". Any other shape leaves caseList empty rather than null.
     */
    private void parseCaseMap(JsonParser parser) throws Exception {
        AppMethodBeat.i(138456);
        caseList = new ArrayList<>();
        if (parser.currentToken() == START_ARRAY) {
            while (parser.nextToken() != END_ARRAY) {
                if (parser.currentToken() == START_OBJECT && parser.currentToken() == START_OBJECT) {
                    CaseItem item = new CaseItem();
                    while (true) {
                        JsonToken nextToken = parser.nextToken();
                        if (nextToken == END_OBJECT) {
                            break;
                        }
                        String key = parser.getCurrentName();
                        nextToken = parser.nextToken();
                        if (key.equalsIgnoreCase("Id")) {
                            item.caseId = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("Sid")) {
                            item.caseSid = parser.getIntValue();
                        } else if (nextToken == START_ARRAY) {
                            JsonSkipper.skipArray(parser);
                        } else if (nextToken == START_OBJECT) {
                            JsonSkipper.skipObject(parser);
                        }
                    }
                    caseList.add(item);
                }
            }
        }
        AppMethodBeat.o(138456);
    }

    /**
     * serverCase is replaced before its shape is checked. A non-object "ServerCase" therefore
     * leaves a ServerCase whose lists are all null. The sub-parsers called below write into
     * serverCase and rely on it having been created here.
     */
    private void parseServerCase(JsonParser parser) throws Exception {
        AppMethodBeat.i(138459);
        serverCase = new ServerCase();
        if (parser.currentToken() == START_OBJECT) {
            // Created up front so that book, audio, comic and new-dialog entries all append to one
            // shared list, in the order their keys arrive.
            serverCase.bookItems = new ArrayList();
            while (true) {
                JsonToken  nextToken2 = parser.nextToken();
                if (nextToken2 == END_OBJECT) {
                    break;
                }
                String key = parser.getCurrentName();
                JsonToken  nextToken = parser.nextToken();
                if (key.equalsIgnoreCase("CateInfo")) {
                    parseCateInfo(parser);
                } else if (key.equalsIgnoreCase("BookInfo")) {
                    parseBookInfo(parser);
                }  else if (key.equalsIgnoreCase("AudioInfo")) {
                    parseAudioInfo(parser);
                } else if (key.equalsIgnoreCase("ComicInfo")) {
                    parseComicInfo(parser);
                }else if (key.equalsIgnoreCase("DelBookId")) {
                    parseDelBookIds(parser);
                }else if (key.equalsIgnoreCase("NewDialogInfo")) {
                    parseNewDialogInfo(parser);
                }else if (nextToken == START_ARRAY) {
                    JsonSkipper.skipArray(parser);
                } else if (nextToken == START_OBJECT) {
                    JsonSkipper.skipObject(parser);
                }
            }
        }
        AppMethodBeat.o(138459);
    }

    /**
     * 解析已删除书籍的 ID 列表
     * @param parser
     * @throws Exception
     */
    private void parseDelBookIds(JsonParser parser) throws Exception {
        AppMethodBeat.i(138479);
        // Only integer elements are kept, so strings, nulls and other values in the array are
        // dropped. A non-array value leaves an empty list.
        serverCase.delBookIds = new ArrayList();
        if (parser.currentToken() == START_ARRAY) {
            while (parser.nextToken() != END_ARRAY) {
                if (parser.currentToken() == VALUE_NUMBER_INT) {
                    serverCase.delBookIds.add(parser.getLongValue());
                }
            }
        }
        AppMethodBeat.o(138479);
    }

    private void parseCateInfo(JsonParser parser) throws Exception {
        AppMethodBeat.i(138462);
        serverCase.cateInfos = new ArrayList<>();
        if (parser.currentToken() == START_ARRAY) {
            while (parser.nextToken() != END_ARRAY) {
                if (parser.currentToken() == START_OBJECT && parser.currentToken() == START_OBJECT) {
                    CateInfo item = new CateInfo();
                    while (true) {
                        JsonToken nextToken = parser.nextToken();
                        if (nextToken == END_OBJECT) {
                            break;
                        }
                        String key = parser.getCurrentName();
                        nextToken = parser.nextToken();
                        if (key.equalsIgnoreCase("Id")) {
                            item.cateId = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("Name")) {
                            item.cateName = parser.getText();
                        } else if (nextToken == START_ARRAY) {
                            JsonSkipper.skipArray(parser);
                        } else if (nextToken == START_OBJECT) {
                            JsonSkipper.skipObject(parser);
                        }
                    }
                    serverCase.cateInfos.add(item);
                }
            }
        }
        // Logs even when "CateInfo" was not an array, in which case the size is 0.
        Logger.d("BookShelfSync","mServerCase.mCateInfoList size() = "+serverCase.cateInfos.size());
        AppMethodBeat.o(138462);
    }

    /**
     * Appends "qd" entries to serverCase.bookItems without creating a new list. Entries already
     * added from earlier keys of the same ServerCase object stay in front of these.
     */
    private void parseBookInfo(JsonParser parser) throws Exception {
        AppMethodBeat.i(138466);
        if (parser.currentToken() == START_ARRAY) {
            String lastUpdateChapterName = null;
            String lastVipUpdateChapterName = null;
            long  lastUpdateChapterId = 0;
            long lastVipUpdateChapterId = 0;
            long lastChapterUpdateTime = 0;
            long lastVipChapterUpdateTime = 0;
            while (parser.nextToken() != END_ARRAY) {
                if (parser.currentToken() == START_OBJECT && parser.currentToken() == START_OBJECT) {
                    BookItem item = new BookItem();
                    // Status is 0 for every entry built from the server, and the other ServerCase
                    // parsers do the same.
                    item.Status = 0;
                    while (true) {
                        JsonToken nextToken = parser.nextToken();
                        if (nextToken == END_OBJECT) {
                            break;
                        }
                        String key = parser.getCurrentName();
                        nextToken = parser.nextToken();
                        if (key.equalsIgnoreCase("BookId")) {
                            item.QDBookId = parser.getLongValue();
                        } else if (key.equalsIgnoreCase("BookName")) {
                            item.BookName = parser.getText();
                        } else if (key.equalsIgnoreCase("Author")) {
                            item.Author = parser.getText();
                        } else if (key.equalsIgnoreCase("From")) {

                        } else if (key.equalsIgnoreCase("BookStatus")) {
                            item.BookStatus = parser.getText();
                        } else if (key.equalsIgnoreCase("Sid")) {
                            item.QDCategoryId = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("IsTop")) {
                            item.IsTop = parser.getIntValue();
                        }else if (key.equalsIgnoreCase("LastVipUpdateChapterId")) {
                            lastVipUpdateChapterId = parser.getLongValue();
                        }else if (key.equalsIgnoreCase("LastVipUpdateChapterName")) {
                            lastVipUpdateChapterName = parser.getText();
                        }else if (key.equalsIgnoreCase("LastVipChapterUpdateTime")) {
                            lastVipChapterUpdateTime = parser.getLongValue();
                        }else if (key.equalsIgnoreCase("LastUpdateChapterID")) {
                            lastUpdateChapterId = parser.getLongValue();
                        }else if (key.equalsIgnoreCase("LastUpdateChapterName")) {
                            lastUpdateChapterName = parser.getText();
                        } else if (key.equalsIgnoreCase("LastChapterUpdateTime")) {
                            lastChapterUpdateTime = parser.getLongValue();
                        }else if (key.equalsIgnoreCase("Adid")) {
                            item.Adid = parser.getLongValue();
                        }else if (key.equalsIgnoreCase("SourceBookId")) {
                            item.SourceBookId = parser.getLongValue();
                        }else if (key.equalsIgnoreCase("CategoryId")) {
                            item.BookCategoryId = parser.getIntValue();
                        }else if (key.equalsIgnoreCase("CategoryName")) {
                            item.BookCategoryName = parser.getText();
                        }else if (key.equalsIgnoreCase("SubCategoryId")) {
                            item.BookSubCategoryId = parser.getIntValue();
                        }else if (key.equalsIgnoreCase("SubCategoryName")) {
                            item.BookSubCategoryName = parser.getText();
                        }else if (key.equalsIgnoreCase("IsPublication")) {
                            item.IsPublication = parser.getIntValue();
                        }else if (key.equalsIgnoreCase("IsJingPai")) {
                            item.IsJingPai = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("WholeSale")) {
                            item.WholeSale = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("FreeType")) {
                            item.FreeType = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("BookLevel")) {
                            item.BookLevel = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("BookMode")) {
                            item.BookMode = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("CheckLevelStatus")) {
                            item.CheckLevelStatus = parser.getIntValue();
                        }else if (nextToken == START_ARRAY) {
                            JsonSkipper.skipArray(parser);
                        } else if (nextToken == START_OBJECT) {
                            JsonSkipper.skipObject(parser);
                        }
                    }
                    // The newer of the free and VIP latest chapters wins, and the strict
                    // comparison sends ties to the VIP fields. Example: an update time of 1200
                    // against a VIP time of 1500 picks the VIP id, name and time; 1500 against
                    // 1500 also picks VIP. When both are absent the result is id 0, name null and
                    // time 0.
                    if(lastChapterUpdateTime > lastVipChapterUpdateTime){
                        item.LastChapterId = lastUpdateChapterId;
                        item.LastChapterName = lastUpdateChapterName;
                        item.LastChapterTime = lastChapterUpdateTime;
                    }else {
                        item.LastChapterId = lastVipUpdateChapterId;
                        item.LastChapterName = lastVipUpdateChapterName;
                        item.LastChapterTime = lastVipChapterUpdateTime;
                    }
                    item.Type = "qd";
                    // Sorting uses the same time as the chosen latest chapter.
                    item.SortTime = item.LastChapterTime;
                    if (serverCase.bookItems == null) {
                        serverCase.bookItems = new ArrayList();
                    }
                    serverCase.bookItems.add(item);
                }
            }
        }
        AppMethodBeat.o(138466);
    }

    private void parseAudioInfo(JsonParser parser) throws IOException {
        AppMethodBeat.i(138472);
        if (parser.currentToken() == START_ARRAY) {
            String lastChapterName = null;
            long  lastChapterTime = 0;
            while (parser.nextToken() != END_ARRAY) {
                if (parser.currentToken() == START_OBJECT && parser.currentToken() == START_OBJECT) {
                    BookItem item = new BookItem();
                    item.Status = 0;
                    while (true) {
                        JsonToken nextToken = parser.nextToken();
                        if (nextToken == END_OBJECT) {
                            break;
                        }
                        String key = parser.getCurrentName();
                        nextToken = parser.nextToken();
                        // For audio entries the server "Adid" fills QDBookId and the server
                        // "BookId" fills Adid, the reverse of the mapping in parseBookInfo.
                        if (key.equalsIgnoreCase("Adid")) {
                            item.QDBookId = parser.getLongValue();
                        }else if (key.equalsIgnoreCase("BookName")) {
                        item.BookName = parser.getText();
                        }
                        else if (key.equalsIgnoreCase("From")){

                        }
                        else if (key.equalsIgnoreCase("BookStatus")) {
                        item.BookStatus = parser.getText();
                    } else if (key.equalsIgnoreCase("Sid")) {
                        item.QDCategoryId = parser.getIntValue();
                    } else if (key.equalsIgnoreCase("IsTop")) {
                        item.IsTop = parser.getIntValue();
                    }else if (key.equalsIgnoreCase("Author")) {
                        item.Author = parser.getText();
                    }
                        else if (key.equalsIgnoreCase("CoverUrl")) {
                        item.Cover = parser.getText();
                    }
                        else if (key.equalsIgnoreCase("LastUpdateChapterName")) {
                        lastChapterName = parser.getText();
                    }else if (key.equalsIgnoreCase("LastChapterUpdateTime")) {
                        lastChapterTime = parser.getLongValue();
                    }else if (key.equalsIgnoreCase("BookId")) {
                        item.Adid = parser.getLongValue();
                    }else if (key.equalsIgnoreCase("FreeType")) {
                            item.FreeType = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("CheckLevelStatus")) {
                            item.CheckLevelStatus = parser.getIntValue();
                    }else if (nextToken == START_ARRAY) {
                            JsonSkipper.skipArray(parser);
                        } else if (nextToken == START_OBJECT) {
                            JsonSkipper.skipObject(parser);
                        }
                    }

                    // Audio entries carry no chapter id, so LastChapterId is fixed at 0. The sort
                    // time is the latest chapter time, or 0 when it is absent.
                    item.Type = "audio";
                    item.LastChapterId = 0;
                    item.LastChapterName = lastChapterName;
                    item.LastChapterTime = lastChapterTime;
                    item.SortTime = lastChapterTime;

                    if (serverCase.bookItems == null) {
                        serverCase.bookItems = new ArrayList();
                    }
                    serverCase.bookItems.add(item);
                }
            }
        }
        AppMethodBeat.o(138472);
    }

    private void parseComicInfo(JsonParser parser) throws IOException {
        AppMethodBeat.i(138468);
        if (parser.currentToken() == START_ARRAY) {
            String lastUpdateSectionName = null;
            long  lastUpdateSectionUpdateTime = 0;
            while (parser.nextToken() != END_ARRAY) {
                if (parser.currentToken() == START_OBJECT && parser.currentToken() == START_OBJECT) {
                    BookItem item = new BookItem();
                    item.Status = 0;
                    while (true) {
                        JsonToken nextToken = parser.nextToken();
                        if (nextToken == END_OBJECT) {
                            break;
                        }
                        String key = parser.getCurrentName();
                        nextToken = parser.nextToken();
                        // Comic entries take QDBookId from "CmId" and Adid from "BookId". The
                        // status comes from "ActionStatus", and the latest section stands in for
                        // the latest chapter.
                        if (key.equalsIgnoreCase("CmId")) {
                            item.QDBookId = parser.getLongValue();
                        }else if (key.equalsIgnoreCase("ComicName")) {
                            item.BookName = parser.getText();
                        }
                        else if (key.equalsIgnoreCase("From")){

                        }
                        else if (key.equalsIgnoreCase("ActionStatus")) {
                            item.BookStatus = parser.getText();
                        } else if (key.equalsIgnoreCase("Sid")) {
                            item.QDCategoryId = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("IsTop")) {
                            item.IsTop = parser.getIntValue();
                        }else if (key.equalsIgnoreCase("Author")) {
                            item.Author = parser.getText();
                        }
                        else if (key.equalsIgnoreCase("CoverUrl")) {
                            item.Cover = parser.getText();
                        }
                        else if (key.equalsIgnoreCase("LastUpdateSectionName")) {
                            lastUpdateSectionName = parser.getText();
                        }else if (key.equalsIgnoreCase("LastUpdateSectionUpdateTime")) {
                            lastUpdateSectionUpdateTime = parser.getLongValue();
                        }else if (key.equalsIgnoreCase("BookId")) {
                            item.Adid = parser.getLongValue();
                        }else if (key.equalsIgnoreCase("FreeType")) {
                            item.FreeType = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("CheckLevelStatus")) {
                            item.CheckLevelStatus = parser.getIntValue();
                        }else if (nextToken == START_ARRAY) {
                            JsonSkipper.skipArray(parser);
                        } else if (nextToken == START_OBJECT) {
                            JsonSkipper.skipObject(parser);
                        }
                    }
                    // LastChapterId is 0 for comics, and the name and time come from the latest
                    // section.
                    item.Type = "comic";
                    item.LastChapterId = 0;
                    item.LastChapterName = lastUpdateSectionName;
                    item.LastChapterTime = lastUpdateSectionUpdateTime;
                    item.SortTime = lastUpdateSectionUpdateTime;

                    if (serverCase.bookItems == null) {
                        serverCase.bookItems = new ArrayList();
                    }
                    serverCase.bookItems.add(item);
                }
            }
        }
        AppMethodBeat.o(138468);
    }

    /**
     * Reads mostly the same keys as parseBookInfo, without "From", "Adid", "SourceBookId",
     * "WholeSale" and "BookLevel". Entries are tagged "newDialog" but still go into the shared
     * bookItems list.
     */
    private void parseNewDialogInfo(JsonParser parser) throws IOException {
        AppMethodBeat.i(138461);
        if (parser.currentToken() == START_ARRAY) {
            String lastUpdateChapterName = null;
            String lastVipUpdateChapterName = null;
            long  lastUpdateChapterId = 0;
            long lastVipUpdateChapterId = 0;
            long lastChapterUpdateTime = 0;
            long lastVipChapterUpdateTime = 0;
            while (parser.nextToken() != END_ARRAY) {
                if (parser.currentToken() == START_OBJECT && parser.currentToken() == START_OBJECT) {
                    BookItem item = new BookItem();
                    item.Status = 0;
                    while (true) {
                        JsonToken nextToken = parser.nextToken();
                        if (nextToken == END_OBJECT) {
                            break;
                        }
                        String key = parser.getCurrentName();
                        nextToken = parser.nextToken();
                        if (key.equalsIgnoreCase("BookId")) {
                            item.QDBookId = parser.getLongValue();
                        } else if (key.equalsIgnoreCase("BookName")) {
                            item.BookName = parser.getText();
                        } else if (key.equalsIgnoreCase("Author")) {
                            item.Author = parser.getText();
                        } else if (key.equalsIgnoreCase("BookStatus")) {
                            item.BookStatus = parser.getText();
                        } else if (key.equalsIgnoreCase("IsTop")) {
                            item.IsTop = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("Sid")) {
                            item.QDCategoryId = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("LastVipUpdateChapterId")) {
                            lastVipUpdateChapterId = parser.getLongValue();
                        } else if (key.equalsIgnoreCase("LastVipUpdateChapterName")) {
                            lastVipUpdateChapterName = parser.getText();
                        } else if (key.equalsIgnoreCase("LastVipChapterUpdateTime")) {
                            lastVipChapterUpdateTime = parser.getLongValue();
                        } else if (key.equalsIgnoreCase("LastUpdateChapterID")) {
                            lastUpdateChapterId = parser.getLongValue();
                        } else if (key.equalsIgnoreCase("LastUpdateChapterName")) {
                            lastUpdateChapterName = parser.getText();
                        } else if (key.equalsIgnoreCase("LastChapterUpdateTime")) {
                            lastChapterUpdateTime = parser.getLongValue();
                        } else if (key.equalsIgnoreCase("CategoryId")) {
                            item.BookCategoryId = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("CategoryName")) {
                            item.BookCategoryName = parser.getText();
                        } else if (key.equalsIgnoreCase("SubCategoryId")) {
                            item.BookSubCategoryId = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("SubCategoryName")) {
                            item.BookSubCategoryName = parser.getText();
                        } else if (key.equalsIgnoreCase("IsPublication")) {
                            item.IsPublication = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("IsJingPai")) {
                            item.IsJingPai = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("FreeType")) {
                            item.FreeType = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("BookMode")) {
                            item.BookMode = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("CheckLevelStatus")) {
                            item.CheckLevelStatus = parser.getIntValue();
                        } else if (nextToken == START_ARRAY) {
                            JsonSkipper.skipArray(parser);
                        } else if (nextToken == START_OBJECT) {
                            JsonSkipper.skipObject(parser);
                        }
                    }
                    // Same rule as in parseBookInfo: the free chapter is used only when it is
                    // strictly newer, otherwise the VIP one.
                    if(lastChapterUpdateTime > lastVipChapterUpdateTime){
                        item.LastChapterId = lastUpdateChapterId;
                        item.LastChapterName = lastUpdateChapterName;
                        item.LastChapterTime = lastChapterUpdateTime;
                    }else {
                        item.LastChapterId = lastVipUpdateChapterId;
                        item.LastChapterName = lastVipUpdateChapterName;
                        item.LastChapterTime = lastVipChapterUpdateTime;
                    }
                    item.Type = "newDialog";
                    item.SortTime = item.LastChapterTime;

                    if (serverCase.bookItems == null) {
                        serverCase.bookItems = new ArrayList();
                    }
                    serverCase.bookItems.add(item);
                }
            }
        }
        AppMethodBeat.o(138461);
    }

    /**
     * A non-static inner class, so an instance needs an enclosing BookShelfSyncResponse. Fields keep
     * their Java defaults (0 or null) for keys the response lacks.
     */
    public class HasNewItem {
        public long bookId;
        public long chapterId;
        public String chapterName;
        public long chapterTime;
        public int chapterCount;

        @Override
        public String toString() {
            AppMethodBeat.i(133477);
            String text = "HasNewItem{BookId=" + this.bookId + ", ChapterId=" + this.chapterId + ", ChapterName='" + this.chapterName + '\'' + ", ChapterTime=" + this.chapterTime + ", ChapterCount=" + this.chapterCount + '}';
            AppMethodBeat.o(133477);
            return text;
        }
    }

    public class MidpageItem {
        public long bookId;
        public long chapterId;
    }

    public class ServerCase {
        public ArrayList<CateInfo> cateInfos;
        public ArrayList<BookItem> bookItems;
        public ArrayList<Long> delBookIds;
    }

    public class CaseItem {
        public int caseId;
        public int caseSid;
    }

    public class CateInfo {
        public int cateId;
        public String cateName;
    }

    public BookShelfSyncResponse() {
        AppMethodBeat.i(138429);
        hasNewBookIds = new LongSparseArray<>();
        midpageBookIds = new LongSparseArray<>();
        AppMethodBeat.o(138429);
    }

    /**
     * Counts the distinct book ids gathered over every parse on this instance. The result can
     * differ from getHasNewList().size().
     */
    public int getHasNewCount() {
        AppMethodBeat.i(138481);
        int size = hasNewBookIds.size();
        AppMethodBeat.o(138481);
        return size;
    }

    /**
     * Null until a response containing "HasNewList" has been parsed.
     */
    public ArrayList<HasNewItem> getHasNewList() {
        return hasNewList;
    }

    public ArrayList<MidpageItem> getMidpageList() {
        return midpageList;
    }

    public ArrayList<CaseItem> getCaseMap() {
        return caseList;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * A fresh empty list comes back only when no "ServerCase" has been parsed. If one was parsed
     * but was not an object, this returns null.
     */
    public ArrayList<BookItem> getBookItems() {
        AppMethodBeat.i(138488);
        if (serverCase == null) {
            ArrayList<BookItem> bookItems = new ArrayList<>();
            AppMethodBeat.o(138488);
            return bookItems;
        }
        ArrayList<BookItem> bookItems2 = serverCase.bookItems;
        AppMethodBeat.o(138488);
        return bookItems2;
    }

    /**
     * Returns an empty list only when serverCase is null. It returns null when the ServerCase
     * value had no "CateInfo" key or was not an object.
     */
    public ArrayList<CateInfo> getCateInfos() {
        AppMethodBeat.i(138485);
        if (serverCase == null) {
            ArrayList<CateInfo> cateInfos = new ArrayList<>();
            AppMethodBeat.o(138485);
            return cateInfos;
        }
        ArrayList<CateInfo> cateInfos2 = serverCase.cateInfos;
        AppMethodBeat.o(138485);
        return cateInfos2;
    }

    /**
     * Follows the same null rule as getCateInfos, here for "DelBookId".
     */
    public ArrayList<Long> getDelBookIds() {
        AppMethodBeat.i(138491);
        if (serverCase == null) {
            ArrayList<Long> delBookIds = new ArrayList<>();
            AppMethodBeat.o(138491);
            return delBookIds;
        }
        ArrayList<Long> delBookIds2 = serverCase.delBookIds;
        AppMethodBeat.o(138491);
        return delBookIds2;
    }

    /**
     * Never returns null. Without a parsed "SimpleTxtBookInfoPageList", a new empty list is
     * returned and is not stored.
     */
    public ArrayList<BookItem> getSimpleTxtBookInfos() {
        AppMethodBeat.i(138490);
        if (this.simpleTxtBookInfoList==null){
            ArrayList<BookItem> simpleTxtBookInfoList = new ArrayList<>();
            AppMethodBeat.o(138490);
            return simpleTxtBookInfoList;
        }
        AppMethodBeat.o(138490);
        return this.simpleTxtBookInfoList;
    }

    /**
     * 解析简版书籍列表
     * @param parser
     * @throws Exception
     */
    private void parseSimpleTxtBookInfoList(JsonParser parser) throws Exception {
        AppMethodBeat.i(138476);
        // Replaced on every call, so a non-array value leaves an empty list. Unlike the ServerCase
        // parsers, entries here get no Type, SortTime or latest-chapter fields.
        simpleTxtBookInfoList = new ArrayList<>();
        if (parser.currentToken() == START_ARRAY) {
            while (parser.nextToken() != END_ARRAY) {
                if (parser.currentToken() == START_OBJECT && parser.currentToken() == START_OBJECT) {
                    BookItem item = new BookItem();
                    item.Status = 0;
                    while (true) {
                        JsonToken nextToken = parser.nextToken();
                        if (nextToken == END_OBJECT) {
                            break;
                        }
                        String key = parser.getCurrentName();
                        nextToken = parser.nextToken();
                        if (key.equalsIgnoreCase("BookId")) {
                            item.QDBookId = parser.getLongValue();
                        } else if (key.equalsIgnoreCase("BookName")) {
                            item.BookName = parser.getText();
                        } else if (key.equalsIgnoreCase("Author")) {
                            item.Author = parser.getText();
                        } else if (key.equalsIgnoreCase("CategoryId")) {
                            item.BookCategoryId = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("CategoryName")) {
                            item.BookCategoryName = parser.getText();
                        } else if (key.equalsIgnoreCase("SubCategoryId")) {
                            item.BookSubCategoryId = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("SubCategoryName")) {
                            item.BookSubCategoryName = parser.getText();
                        } else if (key.equalsIgnoreCase("IsPublication")) {
                            item.IsPublication = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("IsJingPai")) {
                            item.IsJingPai = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("WholeSale")) {
                            item.WholeSale = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("FreeType")) {
                            item.FreeType = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("BookLevel")) {
                            item.BookLevel = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("BookMode")) {
                            item.BookMode = parser.getIntValue();
                        } else if (key.equalsIgnoreCase("CheckLevelStatus")) {
                            item.CheckLevelStatus = parser.getIntValue();
                        } else if (nextToken == START_ARRAY) {
                            JsonSkipper.skipArray(parser);
                        } else if (nextToken == START_OBJECT) {
                            JsonSkipper.skipObject(parser);
                        }
                    }
                    if (simpleTxtBookInfoList==null){
                        simpleTxtBookInfoList = new ArrayList<>();
                    }
                    simpleTxtBookInfoList.add(item);
                }
            }
        }
        AppMethodBeat.o(138476);
    }

    /**
     * Returns false after logging any exception, and also for a non-object root or a missing or
     * nonzero Result. Fields filled before the failure point are kept, so a false result can still
     * leave partial data in the getters.
     */
    public boolean parse(String jsonString) {
        AppMethodBeat.i(138432);
        boolean result;
        try (JsonParser parser = new JsonFactory().createParser(jsonString)) {
            // parseResult's first check expects START_OBJECT, so this call has to come before it.
            parser.nextToken();
            result = parseResult(parser);
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(138432);
            return false;
        }
        AppMethodBeat.o(138432);
        return result;
    }

}
