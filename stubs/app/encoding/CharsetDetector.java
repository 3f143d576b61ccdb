// Stand-in for the outside charset detector (app.encoding) that the local-book import uses: it
// checks the bytes of a stream against a byte-order mark and then against the charsets that local
// Chinese text files come in, and names the ones that decode the bytes, likeliest first.
package app.encoding;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

public class CharsetDetector {
    private static final int SAMPLE_SIZE = 64 * 1024;
    private static final String[] CANDIDATES = {"GB18030", "Big5"};

    /**
     * Reads up to 64 KB of the stream (it is not closed) and returns the charsets whose decoder
     * accepts those bytes. A byte-order mark, or bytes that are valid UTF-8, give that charset
     * alone; else the Chinese charsets that decode the bytes come first and windows-1252, which
     * decodes any bytes, last.
     */
    public String[] detectCharsets(InputStream in) throws IOException {
        byte[] buffer = new byte[SAMPLE_SIZE];
        int length = 0;
        int read;
        while (length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) != -1) {
            length += read;
        }
        if (length >= 3 && (buffer[0] & 0xFF) == 0xEF && (buffer[1] & 0xFF) == 0xBB && (buffer[2] & 0xFF) == 0xBF) {
            return new String[]{"UTF-8"};
        }
        if (length >= 2 && (buffer[0] & 0xFF) == 0xFF && (buffer[1] & 0xFF) == 0xFE) {
            return new String[]{"UTF-16LE"};
        }
        if (length >= 2 && (buffer[0] & 0xFF) == 0xFE && (buffer[1] & 0xFF) == 0xFF) {
            return new String[]{"UTF-16BE"};
        }
        // A multi-byte sequence cut off by the sample's end is not counted against UTF-8.
        int end = trimPartialUtf8(buffer, length);
        if (decodes("UTF-8", buffer, end)) {
            return new String[]{"UTF-8"};
        }
        List<String> found = new ArrayList<>();
        for (String name : CANDIDATES) {
            // The last byte may be the first half of a two-byte character.
            if (decodes(name, buffer, length) || (length > 1 && decodes(name, buffer, length - 1))) {
                found.add(name);
            }
        }
        found.add("windows-1252");
        return found.toArray(new String[0]);
    }

    private static boolean decodes(String charsetName, byte[] bytes, int length) {
        if (!Charset.isSupported(charsetName)) {
            return false;
        }
        CharsetDecoder decoder = Charset.forName(charsetName).newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        try {
            decoder.decode(ByteBuffer.wrap(bytes, 0, length));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }

    private static int trimPartialUtf8(byte[] bytes, int length) {
        int i = length - 1;
        int back = 0;
        while (i >= 0 && back < 3 && (bytes[i] & 0xC0) == 0x80) {
            i--;
            back++;
        }
        if (i < 0) {
            return length;
        }
        int lead = bytes[i] & 0xFF;
        int need = lead >= 0xF0 ? 3 : lead >= 0xE0 ? 2 : lead >= 0xC0 ? 1 : 0;
        return need > back ? i : length;
    }
}
