/*
 * Describes one TTS voice and fetches the list of voices a book can use. requestVoices asks the
 * voice-type endpoint for the book. On success it parses each entry, saves the raw data object in
 * the local voice database, and gives the whole batch a ten-day expiry. If the request yields
 * nothing, it falls back to unexpired cached voices. Depending on the mode it can then swap in or
 * add the two built-in offline voices. The final list is also copied into the static lastVoiceType
 * for other code to read.
 */
package com.qq.reader.wxtts.sdk;

import android.content.Context;

import com.qq.reader.wxtts.sdk.voice.YWVoiceDbHandler;
import com.qq.reader.wxtts.util.AppInfo;
import com.qq.reader.wxtts.util.HttpURLConnectionUtils;
import com.qq.reader.wxtts.util.ServerUrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YWVoiceType {
    /**
     * Ten days in milliseconds: 10 * 24 * 3600 * 1000 = 864,000,000, which still fits in an int.
     */
    private static final int EXPIRED_TIME_OUT = 10 * 24 * 3600 * 1000;
    public static final int TYPE_ONLINE_MALE_CN = 100;//普通男声:中文
    public static final int TYPE_ONLINE_MALE_EN = 101;//普通男声:英文
    public static final int TYPE_ONLINE_FEMALE_CN = 200;//普通女声:中文
    public static final int TYPE_ONLINE_FEMALE_EN = 201;//普通女声:英文
    public static final int TYPE_OFFLINE_MALE = -100;//普通男声:离线
    public static final int TYPE_OFFLINE_FEMALE = -200;//普通女声:离线

    public static final float FEMALE_VOICE_SPEED_COEFFICIENT = 1.4f; // 女声 为默认男声速度的1.4倍
    /**
     * Pronunciation time per character in milliseconds; a larger value means slower speech.
     */
    public int charDuration;//每个字的发音时间，毫秒

    /**
     * Modes for the type argument of requestVoices; any other value behaves like ONLY_ONLINE.
     */
    public static int ONLY_ONLINE = 1;
    public static int ONLY_OFFLINE = 2;
    public static int BOTH_ONLINE_OFFLINE = 3;

    public String name;
    public int type;
    public long expiredTime;//过期时间

    /**
     * Shared static copy of the last list requestVoices produced; a copy-on-write list so readers
     * on other threads can iterate while it is replaced.
     */
    public static List<YWVoiceType> lastVoiceType = new CopyOnWriteArrayList<YWVoiceType>();

    public YWVoiceType(String name, int type, int charDuration, long expiredTime) {
        this.name = name;
        this.type = type;
        this.expiredTime = expiredTime;
        this.charDuration = charDuration;
    }

    /**
     * Built fresh on each call, each with a ten-day expiry. The female entry uses (int) (200 /
     * 1.16) = (int) 172.41 = 172 ms per character, against 200 for the male.
     */
    private static List<YWVoiceType> getOfflineVoice() {
        List<YWVoiceType> voiceOffline = new ArrayList<>();

        long expiredTime = System.currentTimeMillis() + EXPIRED_TIME_OUT;
        voiceOffline.add(new YWVoiceType("普通男声", TYPE_OFFLINE_MALE, 200,
                expiredTime));
        voiceOffline.add(new YWVoiceType("普通女生", TYPE_OFFLINE_FEMALE, (int) (200 / 1.16),
                expiredTime));
        return voiceOffline;
    }

    public static boolean isMale(int type) {
        // Tests the decimal text prefix, so 100, 101 and -100 count as male. Any other number
        // starting with 10, such as 1000 or 10, also counts.
        return String.valueOf(type).startsWith("10") || String.valueOf(type).startsWith(
                "-10");
    }

    public static boolean isFeMale(int type) {
        return String.valueOf(type).startsWith("20") || String.valueOf(type).startsWith(
                "-20");
    }

    /**
     * 在线音色过期时间为10天
     *
     * @return 到期时间点，毫秒数
     */
    public static long obtainExpiredTime() {
        long expiredTime = System.currentTimeMillis() + EXPIRED_TIME_OUT;
        return expiredTime;
    }

    /**
     * 请求书籍可用的音色列表，请求失败时使用本地未过期的缓存
     */
    public static List<YWVoiceType> requestVoices(Context context, String bid, String appId,
                                                  String areaId, boolean debugUrl, int type) {
        ServerUrl.init(AppInfo.isWebnovel(appId), debugUrl);
        ArrayList<YWVoiceType> result = new ArrayList<>();

        String request = ServerUrl.TTS_VOICE_TYPE + bid + "?appId=" + appId + "&areaId=" + areaId;
        JSONObject json = null;
        String result1 = null;
        try {
            result1 = HttpURLConnectionUtils.getRequest(request);
            JSONObject jsonObject = new JSONObject(result1);
            int statusCode = jsonObject.optInt("code");
            if (statusCode == 0) {
                json = jsonObject.optJSONObject("data");
            } else {
                // Returning here, or at the two checks below, skips the cache fallback, the
                // offline merge and the lastVoiceType update, so the caller gets an empty list.
                return result;
            }
            if (json == null) {
                return result;
            }

            JSONArray typeList = json.optJSONArray("voiceTypeList");
            if (typeList == null) {
                return result;
            }
            for (int i = 0; i < typeList.length(); i++) {
                JSONObject object = typeList.optJSONObject(i);
                long expiredTime = obtainExpiredTime();

                int speed = object.optInt("charDuration", 0);
                // A missing or zero charDuration falls back to 200 ms for male types and 170 ms
                // for all others, including female and unknown ones.
                if (speed == 0) {
                    speed = isMale(object.optInt("type")) ? 200 : 170;
                }
                result.add(
                        new YWVoiceType(object.optString("name"), object.optInt("type"),
                                speed,
                                expiredTime));
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The whole data object is saved, not the parsed list, and the first entry's expiry stands
        // for the batch, since every entry got its expiry moments apart.
        if (result.size() > 0) {
            if (json != null) {
                YWVoiceDbHandler.getInstance(context)
                        .saveVoices(bid, json.toString(), result.get(0).expiredTime);
            }
        } else {
            // Reached when the request threw an IOException or JSONException, or when the list
            // parsed to zero entries. Only unexpired cached voices are kept.
            List<YWVoiceType> list = YWVoiceDbHandler.getInstance(context)
                    .queryVoices(bid);
            for (YWVoiceType voice : list) {
                if (!voice.isExpired()) {
                    result.add(voice);
                }
            }
            YWVoiceDbHandler.getInstance(context).deleteVoices();
        }
        // ONLY_OFFLINE discards the online result and uses just the two offline voices;
        // BOTH_ONLINE_OFFLINE appends them after the online ones.
        if (ONLY_ONLINE != type) {
            if (ONLY_OFFLINE == type) {
                result.clear();
                result.addAll(getOfflineVoice());
            } else if (BOTH_ONLINE_OFFLINE == type) {
                result.addAll(getOfflineVoice());
            }
        }

        lastVoiceType.clear();
        lastVoiceType.addAll(result);
        return result;
    }


    public boolean isExpired() {
        // Strictly earlier than now; an expiry equal to the current millisecond still counts as
        // valid.
        if (expiredTime < System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    /**
     * Leaves every field at its default (null name, type 0, expiry 0), so isExpired reports true
     * for such an instance.
     */
    public YWVoiceType() {
    }

}
