/*
 * Derives webmail and provider information from an email address. getWebmailUrl uses
 * getEmailDomain to cut out the text between the last '@' and the last '.', then maps a fixed set
 * of domain names to webmail addresses. isKnownEmailProvider instead compares the address's '@'
 * suffix with the entries of a string array resource.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

public final class EmailUtil {

    public EmailUtil() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public static String getWebmailUrl(Context context, String email) {
        String webmailUrl = "";
        String domain = getEmailDomain(email);
        if ("qq".equals(domain)) {
            webmailUrl = "http://mail.qq.com";
        } else if ("163".equals(domain)) {
            webmailUrl = "http://mail.163.com";
        } else if ("126".equals(domain)) {
            webmailUrl = "http://mail.126.com";
        } else if ("sina".equals(domain)) {
            webmailUrl = "http://mail.sina.com";
        } else if ("yeah".equals(domain)) {
            webmailUrl = "http://mail.yeah.net";
        } else if ("foxmail".equals(domain)) {
            webmailUrl = "http://mail.foxmail.com";
        } else if ("gmail".equals(domain)) {
            webmailUrl = "http://www.gmail.com";
        } else if ("sohu".equals(domain)) {
            webmailUrl = "http://mail.sohu.com";
        } else if ("139".equals(domain)) {
            webmailUrl = "http://mail.10086.cn";
        } else if ("outlook".equals(domain)) {
            webmailUrl = "http://www.outlook.com";
        } else if ("tom".equals(domain)) {
            webmailUrl = "http://mail.tom.com";
        } else if ("live".equals(domain)) {
            webmailUrl = "http://mail.live.com";
        } else if ("msn".equals(domain)) {
            webmailUrl = "http://mail.msn.com";
        } else if ("yahoo".equals(domain)) {
            webmailUrl = "http://mail.yahoo.com";
        }

        return webmailUrl;
    }

    /**
     * 截取邮箱域名
     */
    public static String getEmailDomain(String email) {
        String emailDomain;
        try {
            int atIndex = email.lastIndexOf("@");
            int dotIndex = email.lastIndexOf(".");
            if (atIndex + 1 <= dotIndex
                    && dotIndex <= email.length()) {
                emailDomain = email.substring(atIndex + 1, dotIndex);
            } else {
                emailDomain = "";
            }
        } catch (Exception e) {
            QDLog.exception(e);
            emailDomain = null;
        }

        return emailDomain;
    }

    public static boolean isKnownEmailProvider(Context context, String email) {
        boolean isknownEmailProvider = false;
        int atIndex = email.lastIndexOf("@");
        if (atIndex > 0) {
            // The suffix keeps the '@', e.g. "@qq.com", and an entry matches if it ends with that
            // text. An '@' at index 0 skips the lookup and returns false.
            String suffix = email.substring(atIndex);
            QDLog.d("suffix:  " + suffix);
            // The provider list comes from the email array resource, so adding a provider means
            // editing that resource rather than this method.
            String[] mailSuffix = context.getResources().getStringArray(R.array.email);
            for (String emailName : mailSuffix) {
                QDLog.d("emailName:  " + emailName);
                if (emailName.endsWith(suffix)) {
                    isknownEmailProvider = true;
                    break;
                }
            }
        }
        return isknownEmailProvider;
    }
}
