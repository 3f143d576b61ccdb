/*
 * Produces the TC3-HMAC-SHA256 Authorization header for the cloud API v3 scheme. sign builds a
 * canonical request from the sorted, lower-cased headers and the SHA-256 hex of the JSON body. It
 * hashes that into a string to sign, together with the timestamp and a date/service credential
 * scope. It then derives a signing key by chaining HMAC-SHA256 over date, service and
 * "tc3_request", and returns the header text. jsonString is shared with sendRequest, so the hashed
 * body and the sent body come from the same serializer.
 */
package com.qq.wx.tts.offline.demo.utils;

import com.google.gson.Gson;
import com.qq.wx.tts.offline.demo.models.QCloudCommonParams;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class QCloudSignUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 将byte转为2个十六进制字符
     * @param b
     * @return
     */
    public static String byteToHex(byte b) {
        // High nibble first; masking after the shift drops sign-extended bits. For example, byte
        // -86 shifted by 4 gives -6, masked gives 10, so the pair is "aa". forDigit yields
        // lowercase letters.
        char[] Digit = { Character.forDigit(b >> 4 & 0xF, 16), Character.forDigit(b & 0xF, 16) };
        return new String(Digit);
    }


    /**
     * 帮助方法：将byte[]转为十六进制字符串
     *
     * @param b
     *            byte[]
     * @return String
     */
    public static String encodeHexString(final byte[] b) {

        StringBuffer bb = new StringBuffer();
        for (int x = 0; x < b.length; x++) {
            bb.append(byteToHex(b[x]));
        }
        return bb.toString();
    }

    /**
     * Each call builds a fresh Mac keyed with key and returns the 32-byte MAC of msg encoded as
     * UTF-8.
     */
    private static byte[] hmac256(byte[] key, String msg) {
        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, mac.getAlgorithm());
            mac.init(secretKeySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return mac.doFinal(msg.getBytes(UTF8));

    }

    public static String jsonString(Map params) {
        Gson gson = new Gson();
        return gson.toJson(params);
    }

    private static String sha256Hex(String s) {
        byte[] b = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            b = md.digest(s.getBytes(UTF8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // forDigit already produces lowercase, so toLowerCase leaves the text as it is.
        return encodeHexString(b).toLowerCase();
    }

    /**
     * 腾讯云API v3 签名。
     *
     * @param headers 需要携带的请求头
     * @param params 除请求头外的其它请求参数
     * @return 已签名请求头
     */
    public static String sign(Map<String, String> headers, QCloudCommonParams params) {
        String secretId = params.getSecretId();
        String secretKey = params.getSecretKey();
        String service = params.getService();
        String host = params.getHost();
        String region = params.getRegion();
        String action = params.getAction();
        String version = params.getVersion();
        String timestamp = params.getTimestamp() + "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 注意时区，否则容易出错
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Appending "000" turns seconds into milliseconds, e.g. 86400 becomes 86400000, one day
        // after the epoch; UTC formatting makes the date follow the timestamp regardless of the
        // device time zone.
        String date = sdf.format(new Date(Long.valueOf(timestamp + "000")));

        // ************* 步骤 1：拼接规范请求串 *************
        String httpRequestMethod = "POST";
        String canonicalUri = "/";
        String canonicalQueryString = "";
        String canonicalHeaders = "";
        String signedHeaders = "";

        // 构造规范请求串的参数header
        TreeMap<String, String> sortedMap = new TreeMap<String, String>(headers);
        StringBuilder canonicalHeadersBuilder = new StringBuilder();
        StringBuilder signedHeadersBuilder = new StringBuilder();

        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {

            canonicalHeadersBuilder.append(entry.getKey().toLowerCase());
            canonicalHeadersBuilder.append(":");
            canonicalHeadersBuilder.append(entry.getValue().toLowerCase() + "");
            canonicalHeadersBuilder.append("\n");

            signedHeadersBuilder.append(entry.getKey().toLowerCase());
            signedHeadersBuilder.append(";");
        }
        // Removes the trailing semicolon; an empty header map would make this throw, so at least
        // one header must be passed.
        signedHeadersBuilder.deleteCharAt(signedHeadersBuilder.length() - 1);

        canonicalHeaders = canonicalHeadersBuilder.toString();
        signedHeaders = signedHeadersBuilder.toString().toLowerCase();

        // The body is serialized again here; its hash matches the bytes sendRequest writes only
        // because the sorted map gives the same JSON text.
        String hashedRequestPayload = sha256Hex(jsonString(params.thisInterfaceParams()));

        String canonicalRequest = httpRequestMethod+"\n"+canonicalUri+"\n"+canonicalQueryString+"\n"+canonicalHeaders
                +"\n"+signedHeaders+"\n"+hashedRequestPayload;
        System.out.println(canonicalRequest);

        // ************* 步骤 2：拼接待签名字符串 *************
        String algorithm = "TC3-HMAC-SHA256";
        String hashedRequestString = sha256Hex(canonicalRequest);
        String requestTimestamp = timestamp;
        // The scope parts (date, service, "tc3_request") must be the same values used in the key
        // derivation below.
        String credentialScope = date+"/"+service+"/"+"tc3_request";
        String stringToSign = algorithm+"\n"+requestTimestamp+"\n"+credentialScope+"\n"+hashedRequestString;
        System.out.println(stringToSign);

        // ************* 步骤 3：计算签名 *************
        byte[] secretDate = hmac256(("TC3"+secretKey).getBytes(UTF8), date);
        byte[] secretService = hmac256(secretDate, service);
        byte[] secretSigning = hmac256(secretService, "tc3_request");
        String signature = encodeHexString(hmac256(secretSigning, stringToSign));

        // ************* 步骤 4：拼接 Authorization *************
        String auth = algorithm + " Credential=" + secretId + "/" + credentialScope + ", "
                + "SignedHeaders=" + signedHeaders + ", " + "Signature=" + signature;

        return auth;
    }
}
