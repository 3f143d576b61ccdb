/*
 * Builds the in-app support page URL for the logged-in user and opens it. openSupportWithCode
 * checks login, picks an app id and secret by channel, and collects user and device values.
 * buildSupportUrl packs the avatar, nickname, an MD5 token and the user id into a DES-encrypted
 * hex data parameter, then appends URL-encoded device fields. buildClientInfo supplies the
 * customInfo field, and the hex helpers turn digest and cipher bytes into lowercase text.
 */
package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.baseutil.DeviceUtil2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import com.jaltelio.QDReader.core.util.StringUtils2;

public class ActivityNavigator {

    private static final char[] hexChars="0123456789abcdef".toCharArray();

    /**
     * Each byte becomes two lowercase hex characters, high nibble first, so the output is twice
     * the input length; e.g. 0xA3 gives (0xA3 & 0xf0) >>> 4 = 10, which is 'a', and 0xA3 & 0x0f =
     * 3, which is '3'.
     */
    private static String toHexString(byte[] bArray) {
        AppMethodBeat.i(7881);
        char[] hex=new char[bArray.length * 2];
        for (int i=0; i<bArray.length; i++) {
            hex[i * 2]=hexChars[(bArray[i] & 0xf0) >>> 4];
            hex[i * 2 + 1]=hexChars[bArray[i] & 0x0f];
        }
        String string=new String(hex);
        AppMethodBeat.o(7881);
        return string;
    }

    /**
     * A negative byte is first moved into 0..255, so -1 becomes 255, which splits into 15 and 15
     * and yields 'ff' from hexStrings.
     */
    private static String byteToHex(byte bt){
        int value = bt;
        AppMethodBeat.i(7854);
        if (value < 0) value += 256;
        int bt1 = value / 16;
        int bt2 = value % 16;
        String hex = hexStrings[bt1] + hexStrings[bt2];
        AppMethodBeat.o(7854);
        return hex;
    }

    /**
     * Yields the same two-characters-per-byte text as toHexString, by way of byteToHex; it is used
     * for the DES ciphertext.
     */
    private static String bytesToHex(byte[] bytes){
        AppMethodBeat.i(7865);
        StringBuffer md5str = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            md5str.append(byteToHex(bytes[i]));
        }
        String stringBuffer = md5str.toString();
        AppMethodBeat.o(7865);
        return stringBuffer;
    }

    private static final String[] hexStrings = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Uses the first eight bytes of key, in the platform default charset, as DES key material and
     * returns the ciphertext as lowercase hex. Any failure, such as a key under eight bytes making
     * DESKeySpec throw, is caught and null is returned.
     */
    private static String encryptDes(byte[] qoid, String key){
        AppMethodBeat.i(7845);
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            byte[] bytesEncrypted = cipher.doFinal(qoid);
            String rs = bytesToHex(bytesEncrypted);
            AppMethodBeat.o(7845);
            return rs;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(7845);
        return null;
    }

    /**
     * Joins the Qimei value and five flags, four read from ABTestSwitches and one fixed at true,
     * with underscores; with all switches on and Qimei Q this gives Q_true_true_true_true_true.
     */
    public static String buildClientInfo() {
        AppMethodBeat.i(7932);
        // Qimei 与若干实验开关，以 "_" 连接
        String clientInfo = DeviceProfile.getQimei()
                + "_" + ABTestSwitches.isRealManAudioTrackEnabled()
                + "_" + true
                + "_" + ABTestSwitches.isTtsMp3SoftDecoderEnabled()
                + "_" + ABTestSwitches.isTtsBaiduProducerEnabled()
                + "_" + ABTestSwitches.isTtsNewPlayerEnabled();
        AppMethodBeat.o(7932);
        return clientInfo;
    }

    /**
     * Returns 32 lowercase hex characters of the MD5 of the input's default-charset bytes, or an
     * empty string if MD5 is unavailable.
     */
    private static String md5(String input){
        AppMethodBeat.i(7891);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            String rs = toHexString(digest.digest());
            AppMethodBeat.o(7891);
            return rs;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(7891);
        return "";
    }

    /**
     * The app id goes into the path, then data carries the DES hex of the identity string, then
     * the other fields follow URL-encoded in a fixed order; secretKey serves both as the DES key
     * and as the token salt.
     */
    public static String buildSupportUrl(String appId, String secretKey, String headimgurl, String nickname,
                                   String openid, String clientInfo, String clientVersion, String os, String osVersion, String netType,
                                   String qid, String customInfo){
        AppMethodBeat.i(7830);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://support.qq.com/embed/app/").append(appId).append("?");
        try {
            StringBuilder qoid = new StringBuilder();
            // A blank avatar is replaced by the default avatar URL before encoding.
            if (StringUtils2.isBlank(headimgurl)) {
                headimgurl = Urls.getDefaultAvatarUrl();
            }
            qoid.append("headimgurl=").append(URLEncoder.encode(headimgurl, "UTF-8")).append("&");
            qoid.append("nickname=").append(URLEncoder.encode(nickname, "UTF-8")).append("&");
            // The token is the MD5 of the user id followed by the secret, e.g. id '42' and secret
            // S hash the text '42' followed by S.
            qoid.append("token=").append(md5(openid + secretKey)).append("&");
            qoid.append("openid=").append(openid).append("&");
            stringBuilder.append("data=");
            // The whole identity string, its trailing '&' included, is encrypted with the same
            // secret.
            stringBuilder.append(encryptDes(qoid.toString().getBytes(), secretKey));
            stringBuilder.append("&");
            stringBuilder.append("clientInfo=");
            stringBuilder.append(URLEncoder.encode(clientInfo, "UTF-8"));
            stringBuilder.append("&");
            stringBuilder.append("clientVersion=");
            stringBuilder.append(URLEncoder.encode(clientVersion, "UTF-8"));
            stringBuilder.append("&");
            stringBuilder.append("os=");
            stringBuilder.append(URLEncoder.encode(os, "UTF-8"));
            stringBuilder.append("&");
            stringBuilder.append("osVersion=");
            stringBuilder.append(URLEncoder.encode(osVersion, "UTF-8"));
            stringBuilder.append("&");
            stringBuilder.append("netType=");
            stringBuilder.append(URLEncoder.encode(netType, "UTF-8"));
            stringBuilder.append("&");
            stringBuilder.append("qid=");
            stringBuilder.append(URLEncoder.encode(qid, "UTF-8"));
            stringBuilder.append("&");
            stringBuilder.append("customInfo=");
            stringBuilder.append(URLEncoder.encode(customInfo, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = stringBuilder.toString();
        AppMethodBeat.o(7830);
        return url;
    }

    /**
     * Code 0 takes the branch that opens the URL without a request code.
     */
    public static void openSupport(final BaseActivity activity) {
        AppMethodBeat.i(7896);
        openSupportWithCode(activity, 0);
        AppMethodBeat.o(7896);
    }
    /**
     * Without a logged-in user only login() is called. Otherwise a positive code goes to the
     * openInternalUrl overload that takes it, and a zero or negative code uses the other one.
     */
    public static void openSupportWithCode(final BaseActivity activity, int code) {
        AppMethodBeat.i(7922);
        if (!activity.isLogin()) {
            activity.login();
        } else {
            String appId = "YOUR_SUPPORT_APP_ID";
            String appSecret = "YOUR_SUPPORT_APP_SECRET";
            // The channel match ignores case, and the id and secret are swapped together so they
            // stay paired.
            if ("cepingtuan".equalsIgnoreCase(DeviceProfile.getInstance().getChannel())) {
                appId = "YOUR_TEST_SUPPORT_APP_ID";
                appSecret = "YOUR_TEST_SUPPORT_APP_SECRET";
            }
            // Major and minor joined by a dot, e.g. 7 and 9 give '7.9'.
            String version = DeviceProfile.getInstance().getVersionMajor() + "." + DeviceProfile.getInstance().getVersionMinor();
            // Arguments map by position: 'channel|version' becomes clientInfo, version is
            // clientVersion, the system info is osVersion, the Qimei value is qid and the
            // buildClientInfo text becomes customInfo.
            String originStr = buildSupportUrl(appId, appSecret,
                QDUserManager.getInstance().getHeadImageUrl(),
                    QDUserManager.getInstance().getNickName(),
                    String.valueOf(QDUserManager.getInstance().getUserId()),
                    DeviceProfile.getInstance().getAppChannel() + "|" + version,
                    version, "Android",
                    DeviceProfile.getInstance().getSystemInfo(),
                    DeviceUtil2.getNetworkTypeName(activity.getApplicationContext()),
                    DeviceProfile.getQimei(),
                ActivityNavigator.buildClientInfo());

            if (code > 0) {
                activity.openInternalUrl(originStr, code);
            } else {
                activity.openInternalUrl(originStr);
            }
        }
        AppMethodBeat.o(7922);
    }
}
