/*
 * Decides whether a url may be loaded by comparing its host with rules built from the hosts of
 * GlobalManager's page urls. The rule list is rebuilt on every call, so changes to those page urls
 * take effect at once. Rules are checked in order and the first match decides, allowing the url
 * unless that rule's expiry is 0. The class is a lazily created singleton.
 */
package com.tencent.assistant.oem.superapp.js;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class UrlWhitelist {
    private static UrlWhitelist instance;
    private static final Map<String, Integer> actionCodes = new HashMap();

    static {
        new HashMap<>();
        actionCodes.put("startDownload", 0);
        actionCodes.put("pauseDownload", 1);
        actionCodes.put("cancelDownload", 2);
        actionCodes.put("continueDownload", 3);
        actionCodes.put("queryDownload", 4);
        actionCodes.put("getAppInfo", 5);
        actionCodes.put("open", 6);
        actionCodes.put("getSignature", 7);
        actionCodes.put("install", 8);
        actionCodes.put("openNewWindow", 9);
        actionCodes.put("toast", 10);
        actionCodes.put("finish", 11);
        actionCodes.put("getUserAppList", 12);
        actionCodes.put("getAppCount", 13);
        actionCodes.put("getAppInfo", 14);
        actionCodes.put("getAgentData", 15);
        actionCodes.put("queryAppState", 16);
        actionCodes.put("saveData", 17);
        actionCodes.put("getData", 18);
        actionCodes.put("onBtnBack", 19);
        actionCodes.put("getTaskState", 20);
        actionCodes.put("deleteOverTask", 21);
        actionCodes.put("setInterceptBtnBack ", 22);
        actionCodes.put("isInterceptBackBtn  ", 23);
        actionCodes.put("showErrorPage  ", 24);
        actionCodes.put("showPics ", 25);
        actionCodes.put("setClipboard  ", 26);
        actionCodes.put("getDownloadCount  ", 27);
        actionCodes.put("report", 28);
        actionCodes.put("recycle", 29);
        actionCodes.put("getClipboard", 30);
        actionCodes.put("dispatchEvent", 31);
    }

    /**
     * Both the method modifier and the inner block lock the class, so only one instance is created
     * even under concurrent calls.
     */
    public static synchronized UrlWhitelist getInstance() {
        UrlWhitelist urlWhitelist;
        synchronized (UrlWhitelist.class) {
            if (instance == null) {
                instance = new UrlWhitelist();
            }
            urlWhitelist = instance;
        }
        return urlWhitelist;
    }

    private UrlWhitelist() {
        if (!NotDoVerifyClasses.DO_VERIFY_CLASSES || !PatchManager.separateDexLoaded) {
            return;
        }
        System.out.print(AntiLazyLoad.class);
    }

    public final boolean isUrlAllowed(String url) {
        boolean isAllowed;
        // Empty urls, and urls whose parsed host is empty or null, are rejected before any rule is
        // built.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Rule values are lowercased as well, so host matching ignores case; the whole-url checks
        // for the other rule types do not lowercase anything.
        String tempHost = host.toLowerCase();
        List<UrlRule> rules = new ArrayList<>();
        Collection<String> allPageUrls = GlobalManager.self().getAllPageUrls();
        if (allPageUrls != null) {
            for (String str : allPageUrls) {
                if (!TextUtils.isEmpty(str)) {
                    String mainHost = Uri.parse(str).getHost();
                    if (!TextUtils.isEmpty(mainHost)) {
                        // Every rule built here is type 1 with expiry Long.MAX_VALUE, so any host
                        // match allows the url. With no page urls the list is empty and the result
                        // is false.
                        rules.add(new UrlRule(1, mainHost.toLowerCase(), Long.MAX_VALUE));
                    }
                }
            }
        }
        boolean isAllowed2 = false;
        Iterator<UrlRule> it = rules.iterator();
        while (true) {
            if (!it.hasNext()) {
                isAllowed = false;
                break;
            }
            UrlRule rule = it.next();
            if (rule.type == 1) {
                // A leading '*' makes a suffix rule. "*.example.com" matches "a.example.com" but
                // not "example.com". "*example.com" matches both, yet not "badexample.com",
                // because a dot is added before the comparison.
                if (rule.value.startsWith("*")) {
                    String suffix = rule.value.substring(1);
                    if (suffix.startsWith(".")) {
                        isAllowed2 = tempHost.endsWith(suffix);
                    } else {
                        isAllowed2 = tempHost.equals(suffix) || tempHost.endsWith("." + suffix);
                    }
                } else {
                    // Without '*' the host must equal the value exactly.
                    isAllowed2 = tempHost != null && tempHost.equals(rule.value);
                }
            } else if (rule.type != 2) {
                // Types other than 1 and 2 require the regex to match the whole url.
                isAllowed2 = rule.pattern.matcher(url).matches();
            } else if (url.equals(rule.value)) {
                isAllowed2 = true;
            }
            // the first matching rule decides
            if (isAllowed2) {
                // A matching rule with expiry 0 blocks the url; any other expiry, including a
                // negative one, allows it.
                isAllowed = rule.expiry != 0;
                break;
            }
        }
        return isAllowed;
    }
}
