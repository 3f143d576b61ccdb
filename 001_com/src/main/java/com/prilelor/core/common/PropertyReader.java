/*
 * Reads a whole text file into a list of lines, without their line terminators, using the platform
 * default charset.
 */
package com.prilelor.core.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PropertyReader {
    public static List readLines(final File file) throws IOException {
        final FileReader localFileReader = new FileReader(file);
        final BufferedReader localBufferedReader = new BufferedReader(
                localFileReader);
        final List lines = new ArrayList();
        String line = null;
        while (true) {
            // Both readers are closed once readLine returns null, then the lines are returned; an
            // empty file gives an empty list.
            if ((line = localBufferedReader.readLine()) == null) {
                localBufferedReader.close();
                localFileReader.close();
                return lines;
            }
            lines.add(line);
        }
    }
}
