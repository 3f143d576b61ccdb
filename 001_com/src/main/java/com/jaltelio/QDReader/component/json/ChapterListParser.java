/*
 * Parses a chapter-list JSON response into a LongSparseArray of ChapterItem keyed by chapter id,
 * using Jackson's streaming parser. parse keeps the raw text and the Result code in inherited
 * fields, then sends the Data object to parseChapterSection. That method passes its Chapter array
 * to parseChapters, which reads each chapter object and stores it. getChapters2 returns the map
 * built by the latest parse.
 */
package com.jaltelio.QDReader.component.json;

import androidx.collection.LongSparseArray;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;

public class ChapterListParser extends BookInfo2 {
    /**
     * Never null, because the constructor sets it and every parse resets it. A later chapter with
     * the same id replaces an earlier one.
     */
    protected LongSparseArray<ChapterItem> chapters2;

    public ChapterListParser() {
        AppMethodBeat.i(138955);
        this.chapters2 = new LongSparseArray();
        AppMethodBeat.o(138955);
    }

    private void parseChapterSection(JsonParser jp) throws JsonParseException, IOException {
        AppMethodBeat.i(138962);
        if (jp.currentToken() == JsonToken.START_OBJECT) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                JsonToken token = jp.nextToken();
                if (fieldName.equalsIgnoreCase("Chapter")) {
                    parseChapters(jp);
                } else if (token == JsonToken.START_ARRAY) {
                    JsonSkipper.skipArray(jp);
                } else if (token == JsonToken.START_OBJECT) {
                    JsonSkipper.skipObject(jp);
                }
            }
        }
        AppMethodBeat.o(138962);
    }

    /**
     * Field names here match exactly, unlike the case-insensitive names at the top level and in
     * the Data object.
     */
    private void parseChapters(JsonParser jp) throws JsonParseException, IOException {
        ChapterItem item;
        AppMethodBeat.i(138963);
        if (jp.currentToken() == JsonToken.START_ARRAY) {
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                item = new ChapterItem();
                if (jp.currentToken() == JsonToken.START_OBJECT) {
                    // -1 means no usable discount was found. getValueAsInt(-1) also gives -1 for a
                    // DiscountPrice that is not a number, so the listed price is kept. For
                    // example, Price 100 with PriceInfo {"DiscountPrice":60} stores Price 60,
                    // whatever order the two fields arrive in.
                    int chapTmpPrice = -1;
                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                        String fieldname = jp.getCurrentName();
                        JsonToken tk = jp.nextToken();
                        if (fieldname.equals("CId")) {
                            item.ChapterId = jp.getLongValue();
                        } else if (fieldname.equals("CN")) {
                            item.ChapterName = jp.getText();
                        } else if (fieldname.equals("Price")) {
                            item.Price = jp.getIntValue();
                        } else if (fieldname.equals("MTMP")) {
                            item.mtmPrice = jp.getIntValue();
                        } else if (fieldname.equals("JuniorPrice")) {
                            item.DiscountPrice = jp.getIntValue();
                        } else if (fieldname.equals("PriceInfo")) {
                            // After nextToken the current token is the PriceInfo value, the same
                            // as tk, and only an object value is read.
                            JsonToken token2 = jp.currentToken();
                            if (token2 == JsonToken.START_OBJECT) {
                                while (jp.nextToken() != JsonToken.END_OBJECT) {
                                    String key = jp.getCurrentName();
                                    jp.nextToken();
                                    if ("OriginPrice".equals(key)) {
                                        // An OriginPrice or DiscountType that is not a number
                                        // falls back to 0.
                                        item.OriginPrice = jp.getValueAsInt(0);
                                    } else if ("DiscountPrice".equals(key)) {
                                        chapTmpPrice = jp.getValueAsInt(-1);
                                    } else if ("DiscountType".equals(key)) {
                                        item.DiscountType = jp.getValueAsInt(0);
                                    }
                                }
                            }
                        } else if (tk == JsonToken.START_ARRAY) {
                            JsonSkipper.skipArray(jp);
                        } else if (tk == JsonToken.START_OBJECT) {
                            JsonSkipper.skipObject(jp);
                        }
                    }
                    // A discount price from PriceInfo replaces the listed price
                    if (chapTmpPrice != -1) {
                        item.Price = chapTmpPrice;
                    }
                    // Storing happens after the whole object is read, so the key is the chapter's
                    // final CId.
                    this.chapters2.put(item.ChapterId, item);
                }
            }
        }
        AppMethodBeat.o(138963);
    }

    @Override
    public boolean parse(String source) {
        AppMethodBeat.i(138961);
        // Stored before parsing, so rawJson holds the input even when parsing later fails.
        this.rawJson = source;
        // Resetting here means that after a failure the map holds only chapters read in this call,
        // not those from an earlier call.
        this.chapters2 = new LongSparseArray();
        try (JsonParser jp = new JsonFactory().createParser(source)) {
            jp.nextToken();
            if (jp.currentToken() == JsonToken.START_OBJECT) {
                while (jp.nextToken() != JsonToken.END_OBJECT) {
                    String fieldName = jp.getCurrentName();
                    JsonToken token = jp.nextToken();
                    if (fieldName.equalsIgnoreCase("Data")) {
                        parseChapterSection(jp);
                    } else if (fieldName.equalsIgnoreCase("Result")) {
                        // The code is kept before the check, so callers can see which nonzero code
                        // caused false.
                        this.result = jp.getIntValue();
                        if (this.result != 0) {
                            AppMethodBeat.o(138961);
                            return false;
                        }
                    } else if (fieldName.equalsIgnoreCase("Message")) {
                        jp.getValueAsString();
                    } else if (token == JsonToken.START_ARRAY) {
                        JsonSkipper.skipArray(jp);
                    } else if (token == JsonToken.START_OBJECT) {
                        JsonSkipper.skipObject(jp);
                    }
                }
            }
            AppMethodBeat.o(138961);
            // True whenever no exception occurs and Result is zero or absent. This includes a root
            // that is not an object, where nothing is read.
            return true;
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(138961);
            return false;
        }
    }

    public LongSparseArray<ChapterItem> getChapters2() {
        // Returns the stored map itself, not a copy.
        return this.chapters2;
    }
}
