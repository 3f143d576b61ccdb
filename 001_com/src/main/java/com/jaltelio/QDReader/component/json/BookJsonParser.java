/*
 * Parses the same book catalog response as BookInfo2, but streams it with a Jackson JsonParser
 * instead of building a tree. parse resets the book and lists and then walks the top-level object.
 * It hands Data to parseData, which sends each array field to its own reader. Each reader expects
 * the parser to be on the array's START_ARRAY and leaves it on the matching END_ARRAY. Any value a
 * reader does not map is stepped over with JsonSkipper, so the caller's next nextToken lands on
 * the following field name. The readers write into fields inherited from BookInfo2, so book,
 * chapters and volumes must exist before parseData runs.
 */
package com.jaltelio.QDReader.component.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.ExtendChapter;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.util.ArrayList;

public class BookJsonParser extends BookInfo2 {
    /**
     * Reads nothing unless the current token is the START_OBJECT of Data. Keys here are matched
     * ignoring case, unlike the chapter readers, which match exact keys.
     */
    private void parseData(JsonParser jParser) throws JsonParseException, IOException {
        AppMethodBeat.i(141597);
        if (jParser.currentToken() == JsonToken.START_OBJECT) {
            while (jParser.nextToken() != JsonToken.END_OBJECT) {
                // getCurrentName returns the FIELD_NAME that the loop condition just read. The
                // next nextToken moves onto that field's value, and the value's token type decides
                // whether a skip is needed.
                String fieldName = jParser.getCurrentName();
                JsonToken jsonToken = jParser.nextToken();
                if (fieldName.equalsIgnoreCase("BookId")) {
                    book.QDBookId = jParser.getLongValue();
                } else if (fieldName.equalsIgnoreCase("BookName")) {
                    book.BookName = jParser.getText();
                } else if (fieldName.equalsIgnoreCase("IsReload")) {
                    // IsReload is stored on the parser, not on the book, and is read back through
                    // getReload.
                    reload = jParser.getIntValue();
                } else if (fieldName.equalsIgnoreCase("Author")) {
                    book.Author = jParser.getText();
                } else if (fieldName.equalsIgnoreCase("From")) {

                } else if (fieldName.equalsIgnoreCase("BookStatus")) {
                    book.BookStatus = jParser.getText();
                } else if (fieldName.equalsIgnoreCase("LastVipChapterUpdateTime")) {
                    // The LastVip keys fill the book's general last-chapter fields.
                    book.LastChapterTime = jParser.getLongValue();
                } else if (fieldName.equalsIgnoreCase("LastVipUpdateChapterId")) {
                    book.LastChapterId = jParser.getLongValue();
                } else if (fieldName.equalsIgnoreCase("LastVipUpdateChapterName")) {
                    book.LastChapterName = jParser.getText();
                }
                else if (fieldName.equalsIgnoreCase("Chapters")) {
                    // Chapters are appended to the list created in parse, so a second Chapters key
                    // would add to the same list.
                    parseChapters(jParser);
                }  else if (fieldName.equalsIgnoreCase("Volumes")) {
                    parseVolumes(jParser);
                } else if (fieldName.equalsIgnoreCase("Units")) {
                    parseUnits(jParser);
                } else if (fieldName.equalsIgnoreCase("MChapters")) {
                    parseMiniChapters(jParser);
                } else if (fieldName.equalsIgnoreCase("ExtendChapters")) {
                    parseExtendChapters(jParser);
                } else {
                    // For unknown keys, a container value is skipped up to its closing token. A
                    // scalar needs nothing more, because the nextToken above has already consumed
                    // it.
                    if (jsonToken == JsonToken.START_ARRAY) {
                        JsonSkipper.skipArray(jParser);
                    } else if (jsonToken == JsonToken.START_OBJECT) {
                        JsonSkipper.skipObject(jParser);
                    }
                }

            }
        }
        AppMethodBeat.o(141597);
    }

    /**
     * Reads chapter objects keyed by short letters into ChapterItem objects. For each element it
     * creates an item, fills it and appends it; an element that is not an object is passed over
     * and nothing is added. Example: for {"C":12,"N":"Ch 1","X":{"a":[1]}}, ChapterId becomes 12
     * and ChapterName is set. X's object then goes to skipObject, which stops on X's END_OBJECT,
     * so the next nextToken ends this chapter.
     */
    private void parseChapters(JsonParser jParser) throws JsonParseException, IOException {
        AppMethodBeat.i(141598);
        if (jParser.currentToken() == JsonToken.START_ARRAY) {

            while (jParser.nextToken() != JsonToken.END_ARRAY) {
                ChapterItem chapterItem = new ChapterItem();
                if (jParser.currentToken() == JsonToken.START_OBJECT) {
                    while (jParser.nextToken() != JsonToken.END_OBJECT) {
                        String fieldName = jParser.getCurrentName();
                        JsonToken jsonToken = jParser.nextToken();
                        switch (fieldName) {
                            case "C":
                                chapterItem.ChapterId = jParser.getLongValue();
                                break;
                            case "N":
                                chapterItem.ChapterName = jParser.getText();
                                break;
                            case "V":
                                chapterItem.IsVip = jParser.getIntValue();
                                break;
                            case "P":
                                chapterItem.Price = jParser.getIntValue();
                                break;
                            case "W":
                                chapterItem.WordsCount = jParser.getIntValue();
                                break;
                            case "T":
                                chapterItem.UpdateTime = jParser.getLongValue();
                                break;
                            case "DisplayTime":
                                chapterItem.DisplayTime = jParser.getLongValue();
                                break;
                            case "Fl":
                                chapterItem.Fl = jParser.getIntValue();
                                break;
                            case "O":
                                // O arrives as text, and an empty or null value leaves ShowOrder
                                // unchanged. Text that is not a whole number makes Long.valueOf
                                // throw NumberFormatException, which parse catches and reports as
                                // a failure.
                                String showOrder = jParser.getText();
                                if(showOrder!= null && showOrder.length() > 0){
                                    chapterItem.ShowOrder = Long.valueOf(showOrder);
                                }
                                break;
                            case "Vc":
                                chapterItem.VolumeCode = jParser.getText();
                                break;
                            // These keys are recognised, but their values are dropped.
                            case "Ui":
                            case "Cci":
                            case "Ccs":
                            case "Pn":
                                break;
                            default:
                                if (jsonToken == JsonToken.START_ARRAY) {
                                    JsonSkipper.skipArray(jParser);
                                } else if (jsonToken == JsonToken.START_OBJECT) {
                                    JsonSkipper.skipObject(jParser);
                                }
                                break;
                        }
                    }
                    // Called once per chapter, after all of its fields are read and before the
                    // item is added.
                    chapterItem.setUpdateTimeStr();
                    chapters.add(chapterItem);
                }
            }
        }
        AppMethodBeat.o(141598);
    }

    /**
     * Creates extendChapters only when the value is an array; otherwise the field keeps what it
     * held, which is null on a fresh instance. Keys here use full names and go through the
     * ExtendChapter setters. VolumeCode is read as a long here, while the chapter and volume
     * readers read it as text.
     */
    private void parseExtendChapters(JsonParser jParser) throws IOException {
        AppMethodBeat.i(141606);
        if (jParser.currentToken() == JsonToken.START_ARRAY) {
            extendChapters = new ArrayList<>();
            while (jParser.nextToken() != JsonToken.END_ARRAY) {
                if (jParser.currentToken() == JsonToken.START_OBJECT) {
                    ExtendChapter chapterItem = new ExtendChapter();
                    while (jParser.nextToken() != JsonToken.END_OBJECT) {
                        String fieldName = jParser.getCurrentName();
                        JsonToken jsonToken = jParser.nextToken();
                        switch (fieldName) {
                            case "ChapterId":
                                chapterItem.setChapterId(jParser.getLongValue());
                                break;
                            case "ChapterName":
                                chapterItem.setChapterName(jParser.getValueAsString());
                                break;
                            case "Status":
                                chapterItem.setStatus(jParser.getIntValue());
                                break;
                            case "BindChapterId":
                                chapterItem.setBindChapterId(jParser.getLongValue());
                                break;
                            case "PreChapterId":
                                chapterItem.setPreChapterId(jParser.getLongValue());
                                break;
                            case "StartTime":
                                chapterItem.setStartTime(jParser.getLongValue());
                                break;
                            case "EndTime":
                                chapterItem.setEndTime(jParser.getLongValue());
                                break;
                            case "IsVip":
                                chapterItem.setIsVip(jParser.getIntValue());
                                break;
                            case "Order":
                                chapterItem.setOrder(jParser.getLongValue());
                                break;
                            case "ShowOrder":
                                chapterItem.setShowOrder(jParser.getLongValue());
                                break;
                            case "VolumeCode":
                                chapterItem.setVolumeCode(jParser.getLongValue());
                                break;
                            case "PublishTime":
                                chapterItem.setPublishTime(jParser.getLongValue());
                                break;
                            case "UpdateTime":
                                chapterItem.setUpdateTime(jParser.getLongValue());
                                break;
                            default:
                                if (jsonToken == JsonToken.START_ARRAY) {
                                    JsonSkipper.skipArray(jParser);
                                } else if (jsonToken == JsonToken.START_OBJECT) {
                                    JsonSkipper.skipObject(jParser);
                                }
                                break;
                        }
                    }
                    extendChapters.add(chapterItem);
                }
            }
        }
        AppMethodBeat.o(141606);
    }

    /**
     * Reads the same C, N, T and DisplayTime keys as parseChapters, but into the lighter
     * ChapterBrief. miniChapters is created only when MChapters holds an array, so it stays null
     * otherwise on a fresh instance.
     */
    private void parseMiniChapters(JsonParser jParser) throws JsonParseException, IOException {
        AppMethodBeat.i(141603);
        if (jParser.currentToken() == JsonToken.START_ARRAY) {
            miniChapters = new ArrayList<>();
            while (jParser.nextToken() != JsonToken.END_ARRAY) {
                if (jParser.currentToken() == JsonToken.START_OBJECT) {
                    ChapterBrief chapterItem = new ChapterBrief();
                    while (jParser.nextToken() != JsonToken.END_OBJECT) {
                        String fieldName = jParser.getCurrentName();
                        JsonToken jsonToken = jParser.nextToken();
                        switch (fieldName) {
                            case "C":
                                chapterItem.chapterId = jParser.getLongValue();
                                break;
                            case "N":
                                chapterItem.chapterName = jParser.getText();
                                break;
                            case "T":
                                chapterItem.updateTime = jParser.getLongValue();
                                break;
                            case "DisplayTime":
                                chapterItem.displayTime = jParser.getLongValue();
                                break;
                            default:
                                if (jsonToken == JsonToken.START_ARRAY) {
                                    JsonSkipper.skipArray(jParser);
                                } else if (jsonToken == JsonToken.START_OBJECT) {
                                    JsonSkipper.skipObject(jParser);
                                }
                                break;
                        }
                    }
                    miniChapters.add(chapterItem);
                }
            }
        }
        AppMethodBeat.o(141603);
    }

    /**
     * Walks the Units array only to move the parser past it. UnitId, UnitName and WordsCount are
     * matched but not stored, and nothing is written to the book.
     */
    private void parseUnits(JsonParser jParser) throws JsonParseException, IOException {
        AppMethodBeat.i(141600);
        if (jParser.currentToken() == JsonToken.START_ARRAY) {
            while (jParser.nextToken() != JsonToken.END_ARRAY) {
                if (jParser.currentToken() == JsonToken.START_OBJECT) {
                    while (jParser.nextToken() != JsonToken.END_OBJECT) {
                        String fieldName = jParser.getCurrentName();
                        JsonToken jsonToken = jParser.nextToken();
                        switch (fieldName) {
                            case "UnitId":
                                break;
                            case "UnitName":
                                break;
                            case "WordsCount":
                                break;
                            default:
                                if (jsonToken == JsonToken.START_ARRAY) {
                                    JsonSkipper.skipArray(jParser);
                                } else if (jsonToken == JsonToken.START_OBJECT) {
                                    JsonSkipper.skipObject(jParser);
                                }
                                break;
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(141600);
    }

    /**
     * Appends a VolumeItem for each object in the array, keeping only VolumeCode and VolumeName,
     * matched with exact case. As in parseChapters, an item is made for every element but is added
     * only when the element is an object.
     */
    private void parseVolumes(JsonParser jParser) throws JsonParseException, IOException {
        AppMethodBeat.i(141599);
        if (jParser.currentToken() == JsonToken.START_ARRAY) {

            while (jParser.nextToken() != JsonToken.END_ARRAY) {
                VolumeItem volumeItem = new VolumeItem();
                if (jParser.currentToken() == JsonToken.START_OBJECT) {
                    while (jParser.nextToken() != JsonToken.END_OBJECT) {
                        String fieldName = jParser.getCurrentName();
                        JsonToken jsonToken = jParser.nextToken();
                        if (fieldName.equals("VolumeCode"))
                            volumeItem.VolumeCode = jParser.getText();
                        else if (fieldName.equals("VolumeName"))
                            volumeItem.VolumeName = jParser.getText();
                        else {
                            if (jsonToken == JsonToken.START_ARRAY) {
                                JsonSkipper.skipArray(jParser);
                            } else if (jsonToken == JsonToken.START_OBJECT) {
                                JsonSkipper.skipObject(jParser);
                            }
                        }
                    }

                    volumes.add(volumeItem);
                }
            }
        }
        AppMethodBeat.o(141599);
    }

    /**
     * Seeds the book with fixed defaults and the current user id; fields absent from the JSON keep
     * these values. Top-level keys may come in any order. If Data comes before Result, Data is
     * parsed first, and a nonzero Result still returns false. A missing Result leaves result as it
     * was, and the call returns true. Any exception, from malformed JSON to a bad number, is
     * logged and returns false, and the try-with-resources closes the parser on every path.
     */
    @Override
    public boolean parse(String json) {
        AppMethodBeat.i(141594);
        rawJson = json;
        book = new BookItem();
        book.Type = "qd";
        book.CategoryId = 0;
        book.Status = -1;
        book.Position3 = 1L;
        book.QDUserId = QDUserManager.getInstance().getUserId();
        chapters = new ArrayList<>();
        volumes = new ArrayList<>();
        try (JsonParser jParser = new JsonFactory().createParser(json)) {
            // Moves to the first token. If the root is not an object, the loop is skipped and the
            // call returns true with only the defaults set.
            jParser.nextToken();
            if (jParser.currentToken() == JsonToken.START_OBJECT) {
                while (jParser.nextToken() != JsonToken.END_OBJECT) {
                    String fieldName = jParser.getCurrentName();
                    JsonToken jsonToken = jParser.nextToken();
                    if (fieldName.equalsIgnoreCase("Data")) {
                        parseData(jParser);
                    } else if (fieldName.equalsIgnoreCase("Result")) {
                        // Returns as soon as Result is nonzero, so keys after it, including a
                        // later Data, are never read. Example: {"Result":1,"Data":{...}} returns
                        // false, and the book holds only the defaults.
                        result = jParser.getIntValue();
                        if (result != 0) {
                            AppMethodBeat.o(141594);
                            return false;
                        }
                    } else if (fieldName.equalsIgnoreCase("Message")) {
                        jParser.getValueAsString();
                    } else {
                        // Other top-level containers are skipped whole, so the loop keeps landing
                        // on field names.
                        if (jsonToken == JsonToken.START_ARRAY) {
                            JsonSkipper.skipArray(jParser);
                        } else if (jsonToken == JsonToken.START_OBJECT) {
                            JsonSkipper.skipObject(jParser);
                        }
                    }
                }

            }
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(141594);
            return false;
        }
        AppMethodBeat.o(141594);
        return true;
    }
}
