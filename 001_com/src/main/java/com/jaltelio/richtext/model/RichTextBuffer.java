/*
 * Groups a JSON array of entries, four int values and two lists of Long ids. All are public and
 * mutable, and all are empty or zero after construction, for other code to fill.
 */
package com.jaltelio.richtext.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RichTextBuffer {

    public JSONArray entries;
    public int start;
    public int end;
    public int position;
    public int flags;
    public List<Long> bookIds;
    public List<Long> selectedIds;

    public RichTextBuffer() {
        AppMethodBeat.i(120313);
        this.entries = new JSONArray();
        this.start = 0;
        this.end = 0;
        this.position = 0;
        this.flags = 0;
        this.bookIds = new ArrayList();
        new ArrayList<>();
        this.selectedIds = new ArrayList();
        AppMethodBeat.o(120313);
    }
}
