/*
 * Keeps a list of Style segments and derives two views of it. buildLines groups consecutive
 * segments into ItemHolder entries in lines, starting a new entry at each segment whose start is
 * 0. Each entry records its first and last segment index and the joined text. isInCurrentLine
 * tests a segment index against the entry picked by currentLine. matchSegments turns a text offset
 * into LineSegment windows of about ten characters across one or more segments, stored in matches.
 */
package com.jaltelio.QDReader.model;

import java.util.ArrayList;
import java.util.Vector;

public final class LineLayout {
    public Vector segments;
    public int start;
    public int end;
    public int maxWidth;
    public String prefix;
    public String suffix;
    public ArrayList lines;
    public int currentLine;
    public int type;
    public Vector matches;
    

    public LineLayout() {
    	segments = new Vector();
    	lines = new ArrayList();
    	currentLine = -1;
    	matches = null;
    }
    
	/**
	 * Returns the first i where text[0..i] encodes to at least minBytes in the platform default
	 * charset, then the first same or later i reaching maxBytes; a bound never reached stays 0.
	 * ASCII example: abcdef with 2 and 4 gives {1, 3}.
	 */
	private static int[] findBreakIndexes(String text, int minBytes, int maxBytes) {
		int[] indexes = new int[2];
		boolean minFound = false;
		for (int i = 0; i < text.length(); i++) {
			String substring = text.substring(0, i + 1);
			byte[] bytes = substring.getBytes();
			if (bytes.length >= minBytes && !minFound) {
				indexes[0] = i;
				minFound = true;
			} 
			if (bytes.length >= maxBytes && minFound) {
				indexes[1] = i;
				break;
			} 
		}
		return indexes;
	}
	
    public final void matchSegments(int offset) {
        matches = new Vector();
        int maxLoop = segments.size();
        int matchLength = 10;
        // Example with ASCII segments abcdefgh (0..8) and ijklmnop (8..16) at offset 5. The window
        // overflows the first segment, giving start 4 and end 8; offset becomes 8 and 6 characters
        // remain, so the second segment yields 0..5 and the method returns.
        for(int i = 0; i < maxLoop; i++) {
            Style seg = (Style)segments.get(i);
            if(seg.start <= offset && seg.end >= offset) {
                LineSegment line = new LineSegment(this);
                line.index = i;
                if(offset + matchLength <= seg.end) {
                	int[] indexes = findBreakIndexes(seg.name, offset - seg.start, offset - seg.start + matchLength);
                    line.end = indexes[1];
                    line.start = indexes[0];
                    matches.add(line);
                    return;
                }
                line.start = findBreakIndexes(seg.name, offset - seg.start, offset - seg.start + matchLength)[0];
                line.end = seg.name.length();
                offset = seg.end;
                matchLength -= line.end - line.start;
                matches.add(line);
            }
        }
    }

    /**
     * Rebuilds lines from scratch and resets currentLine to -1. The prefix is removed at most
     * once, and replace drops every copy of it in that title. Only the last entry gets the suffix
     * and, as its index, its segment's line spacing truncated to int. Example: A (start 0), B
     * (start 5), C (start 0) gives entries 0..1 AB and 2..2 C plus the suffix.
     */
    public final void buildLines() {
        int count = segments.size();
        lines.clear();
        currentLine = -1;
        ItemHolder buf = null;
        boolean hasPrefix = false;
        if(prefix != null && prefix.length() > 0) {
            hasPrefix = true;
        }
        String line = "";
        for(int i = 0; i < count; i++) {
            Style seg = (Style)segments.get(i);
            if(i == 0) {
                buf = new ItemHolder(this);
                if(hasPrefix && seg.name.startsWith(prefix)) {
                    line = seg.name.replace(prefix, "");
                    hasPrefix = false;
                } else {
                    line = seg.name;
                }
                buf.state = i;
            } else if(seg.start == 0) {
                buf.count = i - 1;
                buf.title = line;
                lines.add(buf);
				buf = new ItemHolder(this);
				line = seg.name;
                buf.state = i;
            } else {
                line += seg.name;
                if(hasPrefix && line.startsWith(prefix)) {
                    line = line.replace(prefix, "");
                    hasPrefix = false;
                }
            }
            if(i == count - 1) {
                buf.count = i;
                buf.title = line + suffix;
                buf.index = (int)seg.getLineSpacing();
                lines.add(buf);
                break;
            }
        }

    }

    /**
     * Returns false when the type differs or currentLine is out of range, which is the case right
     * after buildLines.
     */
    public final boolean isInCurrentLine(int charIndex, int segType) {
        if(segType != type) {
            return false;
        }
        if(currentLine < 0 || currentLine >= lines.size()) {
            return false;
        }
        boolean isContinue = true;
        if(charIndex < ((ItemHolder)lines.get(currentLine)).state) {
            isContinue = false;
        }
        if(charIndex > ((ItemHolder)lines.get(currentLine)).count) {
            isContinue = false;
        }
        return isContinue;
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append("length:").append(segments.size()).append("  start:").append(start).append("  end:").append(end).toString();
    }
}
