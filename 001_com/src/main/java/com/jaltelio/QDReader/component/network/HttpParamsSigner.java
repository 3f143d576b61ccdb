/*
 * Builds request signatures by turning GET query strings, POST form or multipart bodies and JSON
 * objects into a string of lower-cased keys in sorted order with URL-decoded values. That string
 * goes to SignerNative along with a timestamp, the user id, the device id and a channel flag.
 * buildSignedParams picks signPostBody or signGetParams by HTTP method. Those fill a SignedParams
 * with a Base64 signature and, on request, a second one from signNewParams. Failures are logged
 * and become null or empty results rather than being thrown.
 */
package com.jaltelio.QDReader.component.network;

import android.text.TextUtils;

import app.jni.SignerNative;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.Base64Encoder2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TimeHolder;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Signs request parameters: keys are lower-cased, values URL-decoded, and the pairs
 * are joined in key order before being passed to the native signer.
 */
public class HttpParamsSigner {
    /**
     * Only the exact upper-case strings "POST" and "GET" are handled; any other method, such as
     * "post" or "PUT", leaves params null and null is returned.
     */
    public static SignedParams buildSignedParams(String url, String httpMethod, RequestBody body, int mQDParamsVersion, boolean hasNewHeader) {
        SignedParams params = null;
        try {
            if ("POST".equals(httpMethod)) {
                params = signPostBody(body, mQDParamsVersion, hasNewHeader);
            } else if ("GET".equals(httpMethod)) {
                params = signGetParams(url, mQDParamsVersion, hasNewHeader);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return params;
    }

    /**
     * A null body, or one that is neither FormBody nor MultipartBody, is still signed, over an
     * empty string. Returns null if anything in the outer try throws; otherwise returns a
     * SignedParams whose fields may still be null.
     */
    public static SignedParams signPostBody(RequestBody body, int initVersion, boolean signNewHeader) {
        SignedParams okHttpParams = null;
        try {
            okHttpParams = new SignedParams();
            StringBuilder params = new StringBuilder();
            if (body != null) {
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                if (body instanceof FormBody) {
                    FormBody formBody = (FormBody) body;
                    for (int i = 0, size = formBody.size(); i < size; i++) {
                        String encodedName = formBody.encodedName(i);
                        String filteredValue = formBody.encodedValue(i);
                        // Only the value is URL-decoded; the name keeps its encoded form and is
                        // just lower-cased, so "UserId" and "userid" share one key and the later
                        // field wins. Example: name "Q" with value "a+b%21" is stored as q -> "a
                        // b!".
                        treeMap.put(encodedName.toLowerCase(), URLDecoder.decode(filteredValue));
                    }
                } else if (body instanceof MultipartBody) {
                    MultipartBody multipartBody = (MultipartBody) body;
                    MediaType contentType = multipartBody.contentType();
                    if ("multipart".equals(contentType.type())) {
                        for (int i = 0, size = multipartBody.size(); i < size; i++) {
                            MultipartBody.Part part = multipartBody.parts().get(i);
                            temp:
                            try {
                                // Only parts without a content type are read and signed as "file"
                                Field field = part.getClass().getDeclaredField("body");
                                field.setAccessible(true);
                                RequestBody partRequestBody = (RequestBody) field.get(part);
                                if (partRequestBody != null) {
                                    okio.Buffer bufferedSink = new okio.Buffer();
                                    MediaType mediaType = partRequestBody.contentType();
                                    if (mediaType != null) {
                                        // Leaves the labelled try block, so this part adds nothing
                                        // and the loop moves on to the next part.
                                        break temp;
                                    }
                                    partRequestBody.writeTo(bufferedSink);
                                    String filteredValue = bufferedSink.readString(Charset.forName("UTF-8"));
                                    // Every qualifying part writes to the same "file" key, so with
                                    // several of them only the last one's content is signed.
                                    treeMap.put("file", URLDecoder.decode(filteredValue));
                                    bufferedSink.close();
                                }
                            } catch (Exception e) {
                                // A failure in one part is printed and ignored, and the remaining
                                // parts are still processed.
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Joins entries in TreeMap's ascending key order, with "&" after every key but the
                // last. Example: {page=2, bid=7} yields "bid=7&page=2".
                String key;
                for (Iterator<String> iterator = treeMap.keySet().iterator(); iterator.hasNext(); ) {
                    key = iterator.next();
                    params.append(key);
                    params.append("=");
                    params.append(treeMap.get(key));
                    if (!key.equals(treeMap.lastKey())) {
                        params.append("&");
                    }
                }
            }
            Logger.d("QDHttpParamsEncrypt", "okhttp post params:" + params.toString());

            // The timestamp is the local clock plus TimeHolder.getTimestamp(), computed afresh for
            // each call, so this call and the new-header call below can get different
            // milliseconds. The channel flag is sent as "1" or "0", and the last argument is
            // always false here.
            byte[] oldHeaderSignature = SignerNative.signParams(ApplicationContext.getInstance(), params.toString(),
                    String.valueOf(System.currentTimeMillis() + TimeHolder.getTimestamp()),
                    String.valueOf(DeviceProfile.getUserIdFromToken()),
                    DeviceProfile.getInstance().getDeviceId(),
                    DeviceProfile.getInstance().isSpecialChannel() ? "1" : "0", initVersion, false);

            if (oldHeaderSignature != null) {
                okHttpParams.setSignature(Base64Encoder2.encode(oldHeaderSignature));
            }

            // The second signature covers the same string but goes through signNewParams, which
            // takes no version argument.
            if (signNewHeader) {
                byte[] newHeaderSignature = SignerNative.signNewParams(ApplicationContext.getInstance(), params.toString(),
                        String.valueOf(System.currentTimeMillis() + TimeHolder.getTimestamp()),
                        String.valueOf(DeviceProfile.getUserIdFromToken()),
                        DeviceProfile.getInstance().getDeviceId(),
                        DeviceProfile.getInstance().isSpecialChannel() ? "1" : "0");

                if (newHeaderSignature != null) {
                    okHttpParams.setNewSignature(Base64Encoder2.encode(newHeaderSignature));
                }

            }
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
        return okHttpParams;
    }

    public static SignedParams signGetParams(String url, int initVersion, boolean signNewHeader) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        SignedParams getParams = null;
        try {
            getParams = new SignedParams();
            StringBuilder params = new StringBuilder();
            Logger.d("QDHttpParamsEncrypt", "params get url:" + url);
            // One "?" or none is accepted, while a second "?" gives three pieces and the method
            // returns null. split drops a trailing empty piece, so "a/b?" signs an empty string.
            String[] arrSplit = url.split("\\?");
            String subUrl = "";
            if (arrSplit.length == 1)
                subUrl = "";
            else if (arrSplit.length == 2)
                subUrl = arrSplit[1];
            else
                throw new IllegalArgumentException("illegal format url");

            if (!TextUtils.isEmpty(subUrl)) {
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                String[] paramsArr = subUrl.split("&");
                for (String p : paramsArr) {
                    // split drops trailing empties, so "k=" and "k" both store k with an empty
                    // value, while "k=a=b" aborts the signing with null. Example:
                    // "Book=12&Ch=a%20b" becomes "book=12&ch=a b".
                    String[] kv = p.split("=");
                    if (kv.length == 2) {
                        String filteredValue = kv[1];
                        // URLDecoder.decode throws on a malformed escape such as "%zz"; the
                        // exception is caught below and the method returns null.
                        treeMap.put(kv[0].toLowerCase(), URLDecoder.decode(filteredValue));
                    } else if (kv.length == 1) {
                        String filteredValue = "";
                        treeMap.put(kv[0].toLowerCase(), URLDecoder.decode(filteredValue));
                    } else {
                        throw new IllegalArgumentException("illegal format url");
                    }
                }
                String key;
                for (Iterator<String> iterator = treeMap.keySet().iterator(); iterator.hasNext(); ) {
                    key = iterator.next();
                    params.append(key);
                    params.append("=");
                    params.append(treeMap.get(key));
                    if (!key.equals(treeMap.lastKey())) {
                        params.append("&");
                    }
                }
            }
            Logger.d("QDHttpParamsEncrypt", "params get params:" + params.toString());
            byte[] oldHeaderSignature = SignerNative.signParams(ApplicationContext.getInstance(), params.toString(),
                    String.valueOf(System.currentTimeMillis() + TimeHolder.getTimestamp()),
                    String.valueOf(DeviceProfile.getUserIdFromToken()),
                    DeviceProfile.getInstance().getDeviceId(),
                    DeviceProfile.getInstance().isSpecialChannel() ? "1" : "0", initVersion, false);
            if (oldHeaderSignature != null) {
                getParams.setSignature(Base64Encoder2.encode(oldHeaderSignature));
            }

            if (signNewHeader) {
                byte[] newHeaderSignature = SignerNative.signNewParams(ApplicationContext.getInstance(), params.toString(),
                        String.valueOf(System.currentTimeMillis() + TimeHolder.getTimestamp()),
                        String.valueOf(DeviceProfile.getUserIdFromToken()),
                        DeviceProfile.getInstance().getDeviceId(),
                        DeviceProfile.getInstance().isSpecialChannel() ? "1" : "0");

                if (newHeaderSignature != null) {
                    getParams.setNewSignature(Base64Encoder2.encode(newHeaderSignature));
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
        return getParams;
    }

    /**
     * Signs each value separately with its own timestamp; keys stay as given, values are not
     * decoded, and "callbackId" is skipped. The result maps each key to its Base64 signature and
     * omits keys whose native call returned null. A null map or any exception returns null.
     */
    public static JSONObject signJsonObject(JSONObject map, int version) {
        if (map == null)
            return null;
        JSONObject signedJson = null;
        try {
            signedJson = new JSONObject();
            String key = null, value = null;
            byte[] sign = null;
            for (Iterator<String> iterator = map.keys(); iterator.hasNext(); ) {
                key = iterator.next();
                if ("callbackId".equals(key))
                    continue;
                // optString turns non-string values such as numbers into their string form before
                // signing.
                value = map.optString(key);
                sign = SignerNative.signParams(ApplicationContext.getInstance(), value,
                        String.valueOf(System.currentTimeMillis() + TimeHolder.getTimestamp()),
                        String.valueOf(DeviceProfile.getUserIdFromToken()),
                        DeviceProfile.getInstance().getDeviceId(),
                        DeviceProfile.getInstance().isSpecialChannel() ? "1" : "0", version, false);

                if (sign != null) {
                    signedJson.put(key, Base64Encoder2.encode(sign));
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
        return signedJson;

    }

    /**
     * Builds the same sorted, lower-cased, decoded string as the GET and POST paths and returns
     * only the first signature. A null map signs an empty string, and the result stays empty when
     * the native call returns null or anything throws.
     */
    public static String signJsonQuery(JSONObject map, int version) {
        String signature = "";
        try {
            String key, value;

            StringBuilder params = new StringBuilder();
            if (map != null) {
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                for (Iterator<String> iterator = map.keys(); iterator.hasNext(); ) {
                    key = iterator.next();
                    value = map.optString(key);
                    String filteredValue = value;
                    treeMap.put(key.toLowerCase(), URLDecoder.decode(filteredValue));
                }

                for (Iterator<String> iterator = treeMap.keySet().iterator(); iterator.hasNext(); ) {
                    key = iterator.next();
                    params.append(key);
                    params.append("=");
                    params.append(treeMap.get(key));
                    if (!key.equals(treeMap.lastKey())) {
                        params.append("&");
                    }
                }
            }
            Logger.d("QDHttpParamsEncrypt", "params post params:" + params.toString());

            byte[] oldHeaderSignature = SignerNative.signParams(ApplicationContext.getInstance(), params.toString(),
                    String.valueOf(System.currentTimeMillis() + TimeHolder.getTimestamp()),
                    String.valueOf(DeviceProfile.getUserIdFromToken()),
                    DeviceProfile.getInstance().getDeviceId(),
                    DeviceProfile.getInstance().isSpecialChannel() ? "1" : "0", version, false);

            if (oldHeaderSignature != null) {
                signature = Base64Encoder2.encode(oldHeaderSignature);
            }

        } catch (Exception e) {
            Logger.exception(e);
        }
        return signature;
    }
}
