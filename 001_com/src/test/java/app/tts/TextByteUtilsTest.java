package app.tts;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Speech positions: characters to UTF-8 bytes and back, clamped to the text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextByteUtilsTest {

    @Test
    public void charsAndBytesConvertBothWays() {
        String text = "a中b";
        assertEquals(4, TextByteUtils.utf8ByteLength(text, 2));
        assertEquals(5, TextByteUtils.utf8ByteLength(text, 9));
        assertEquals(0, TextByteUtils.utf8ByteLength(text, -1));
        assertEquals(-1, TextByteUtils.utf8ByteLength(null, 1));

        assertEquals(2, TextByteUtils.utf8CharCount(text, 4));
        assertEquals(3, TextByteUtils.utf8CharCount(text, 5));
        assertEquals(3, TextByteUtils.utf8CharCount(text, 9));
        assertEquals(1, TextByteUtils.utf8CharCount(text, 1));
        assertEquals(0, TextByteUtils.utf8CharCount(text, -2));
        assertEquals(-1, TextByteUtils.utf8CharCount(null, 1));
    }
}
