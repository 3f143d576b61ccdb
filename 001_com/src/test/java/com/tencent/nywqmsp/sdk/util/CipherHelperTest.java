package com.tencent.nywqmsp.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** The chained TEA of the security SDK's packets: what one side seals, the other opens, and only with the key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CipherHelperTest {

    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void sealedPacketOpensWithItsKeyOnly() {
        CipherHelper helper = new CipherHelper();
        String text = "device=1;uid=42;ts=1700000000";
        for (int length = 0; length <= text.length(); length += 7) {
            byte[] plain = text.substring(0, length).getBytes(StandardCharsets.US_ASCII);
            byte[] sealed = helper.encrypt(plain, KEY);
            assertEquals(0, sealed.length % 8);
            byte[] packet = new byte[sealed.length + 3];
            System.arraycopy(sealed, 0, packet, 3, sealed.length);
            assertArrayEquals(plain, new CipherHelper().decrypt(packet, 3, sealed.length, KEY));
            assertNull(new CipherHelper().decrypt(sealed, 0, sealed.length, "fedcba9876543210".getBytes(StandardCharsets.US_ASCII)));
        }
    }
}
