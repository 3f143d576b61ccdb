/*
 * Parses a JSON response string into a list of BookItem objects with Jackson's streaming parser.
 * parse opens the parser and passes the first token to parseRoot. parseRoot walks the top-level
 * object, checks the Result code and sends the Data value to parseBooks, which fills the books
 * field that getBooks returns. parse returns true only when a Result field equal to zero is read
 * and no exception occurs. If Data comes before a failing Result, the books read from it stay in
 * the field.
 */
package com.jaltelio.QDReader.component.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookListParser {
    /**
     * Null until a Data field is reached. Each Data field replaces it with a new list.
     */
    private ArrayList<BookItem> books;

    public boolean parse(String source) {
        AppMethodBeat.i(140945);
        try {
            JsonFactory jf = new JsonFactory();
            JsonParser jp = jf.createParser(source);
            boolean parsed;
            try {
                // Moves onto the first token so parseRoot can test currentToken for an opening
                // brace; before this call currentToken is null and nothing would be read.
                jp.nextToken();
                parsed = parseRoot(jp);
            } finally {
                // Closing in finally releases the parser even when parseRoot throws; the exception
                // then reaches the outer catch, is logged and becomes false.
                jp.close();
            }
            AppMethodBeat.o(140945);
            return parsed;
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(140945);
            return false;
        }
    }

    private boolean parseRoot(JsonParser jp) throws Exception {
        AppMethodBeat.i(140947);
        boolean result = false;
        if (jp.currentToken() == JsonToken.START_OBJECT) {
            boolean hasResult = false;
            // Each pass reads a field name, then nextToken moves onto its value. Scalar values
            // need no skipping, but arrays and objects of unknown fields must be skipped whole, or
            // their inner tokens would be read as top-level fields.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                JsonToken token = jp.nextToken();
                if (fieldName.equalsIgnoreCase("Data")) {
                    parseBooks(jp);
                } else if (fieldName.equalsIgnoreCase("Result")) {
                    // A nonzero Result returns at once and leaves the rest unread. With
                    // {"Result":0,"Data":[...]} the result is true; with no Result field it is
                    // false even though Data was parsed.
                    if (jp.getIntValue() != 0) {
                        AppMethodBeat.o(140947);
                        return false;
                    }
                    hasResult = true;
                } else if (fieldName.equalsIgnoreCase("Message")) {
                    jp.getText();
                } else if (token == JsonToken.START_ARRAY) {
                    JsonSkipper.skipArray(jp);
                } else if (token == JsonToken.START_OBJECT) {
                    JsonSkipper.skipObject(jp);
                }
            }
            result = hasResult;
        }
        AppMethodBeat.o(140947);
        return result;
    }

    private void parseBooks(JsonParser jp) throws Exception {
        AppMethodBeat.i(140949);
        // The list is replaced before the token is checked, so a Data value that is not an array,
        // such as null, leaves an empty list.
        this.books = new ArrayList();
        if (jp.currentToken() == JsonToken.START_ARRAY) {
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                if (jp.currentToken() == JsonToken.START_OBJECT && jp.currentToken() == JsonToken.START_OBJECT) {
                    BookItem book = new BookItem();
                    // Fields missing from the object keep BookItem's defaults, apart from Status,
                    // which is set to 0 here. Names match regardless of case.
                    book.Status = 0;
                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                        String fieldName = jp.getCurrentName();
                        JsonToken token = jp.nextToken();
                        if (fieldName.equalsIgnoreCase("BookId")) {
                            book.QDBookId = jp.getLongValue();
                        } else if (fieldName.equalsIgnoreCase("BookName")) {
                            book.BookName = jp.getText();
                        } else if (fieldName.equalsIgnoreCase("Author")) {
                            book.Author = jp.getText();
                        } else if (fieldName.equalsIgnoreCase("CategoryId")) {
                            book.BookCategoryId = jp.getIntValue();
                        } else if (fieldName.equalsIgnoreCase("CategoryName")) {
                            book.BookCategoryName = jp.getText();
                        } else if (fieldName.equalsIgnoreCase("SubCategoryId")) {
                            book.BookSubCategoryId = jp.getIntValue();
                        } else if (fieldName.equalsIgnoreCase("SubCategoryName")) {
                            book.BookSubCategoryName = jp.getText();
                        } else if (fieldName.equalsIgnoreCase("IsPublication")) {
                            book.IsPublication = jp.getIntValue();
                        } else if (fieldName.equalsIgnoreCase("IsJingPai")) {
                            book.IsJingPai = jp.getIntValue();
                        } else if (fieldName.equalsIgnoreCase("WholeSale")) {
                            book.WholeSale = jp.getIntValue();
                        } else if (fieldName.equalsIgnoreCase("FreeType")) {
                            book.FreeType = jp.getIntValue();
                        } else if (fieldName.equalsIgnoreCase("BookLevel")) {
                            book.BookLevel = jp.getIntValue();
                        } else if (fieldName.equalsIgnoreCase("CheckLevelStatus")) {
                            book.CheckLevelStatus = jp.getIntValue();
                        } else if (token == JsonToken.START_ARRAY) {
                            JsonSkipper.skipArray(jp);
                        } else if (token == JsonToken.START_OBJECT) {
                            JsonSkipper.skipObject(jp);
                        }
                    }
                    if (this.books == null) {
                        this.books = new ArrayList();
                    }
                    this.books.add(book);
                }
            }
        }
        AppMethodBeat.o(140949);
    }

    public ArrayList<BookItem> getBooks() {
        AppMethodBeat.i(140950);
        // Never returns null. Before any Data field is parsed, a new empty list is returned; after
        // that the stored list itself is returned, so changes the caller makes show up in later
        // calls.
        if (this.books == null) {
            ArrayList<BookItem> arrayList = new ArrayList();
            AppMethodBeat.o(140950);
            return arrayList;
        }
        ArrayList<BookItem> arrayList = this.books;
        AppMethodBeat.o(140950);
        return arrayList;
    }
}
