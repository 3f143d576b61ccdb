/*
 * Parses a bar-separated login token into a user record, and finds that user's head image file in
 * a directory by name prefix.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.config.AppConfig2;

import java.io.File;

public class UserTokenItem {

    public long UserId;
    public String UserName;
    public String PtId;
    public long SndaId;
    public String NickName;
    public int UserType;
    public String source;
    public String UserGrouseImageUrl;
    public String UserFanciValue = "1,200";
    public long UserFanciProValue = 40000;
    public String UserIp;
    public long HeadImage;
    public long AuthorId;
    public String AuthorName;
    public String meFanciDes;

    public UserTokenItem(long userId, String userName, String ptId, long sndaId, int userType, String nickName) {
        this.UserId = userId;
        this.UserName = userName;
        this.PtId = ptId;
        this.SndaId = sndaId;
        this.UserType = userType;
        this.NickName = nickName;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static UserTokenItem ParseToken(String token) {
        UserTokenItem qdToken = null;
        if (token != null && token.length() > 0) {

            // The bar is escaped because split takes a regex. split also drops trailing empty
            // fields, so a token ending in empty fields can fall below the seven-part minimum and
            // yield null.
            String[] splitToken = token.split("\\|");
            if (splitToken != null && splitToken.length >= 7) {
                // Numeric parts go through Long.valueOf and Integer.valueOf, which throw
                // NumberFormatException on non-numeric text; nothing here catches it. Example:
                // "5|a|b|7|1|n|x" gives UserId 5, SndaId 7, UserType 1 and NickName n.
                qdToken = new UserTokenItem(Long.valueOf(splitToken[0]), splitToken[1], splitToken[2],
                        Long.valueOf(splitToken[3]), Integer.valueOf(splitToken[4]), splitToken[5]);
                // Indices 8 to 10 are read only when at least 11 parts exist; otherwise HeadImage
                // and AuthorId stay 0 and AuthorName stays null.
                if (splitToken.length >= 11) {
                    qdToken.HeadImage = Long.valueOf(splitToken[8]);
                    qdToken.AuthorId = Long.valueOf(splitToken[9]);
                    qdToken.AuthorName = splitToken[10];
                }

                qdToken.source = token;
            }
        }

        return qdToken;
    }

    public String getHeadImagePath() {
        // Returns null when HeadImage is not positive or the directory does not exist. Otherwise
        // it returns the first listed entry whose name starts with HeadImage's decimal digits,
        // appended directly to the directory string.
        if (HeadImage > 0) {
            File file = new File(AppConfig2.getHeadImageDir());
            if (file.exists()) {
                String[] paths = file.list();
                for (String path : paths) {
                    // File.list returns bare names, so lastIndexOf returns -1 and the substring is
                    // the whole name.
                    if (path.substring(path.lastIndexOf("/") + 1).startsWith(String.valueOf(HeadImage))) {
                        return AppConfig2.getHeadImageDir() + path;
                    }
                }
            }
        }
        return null;
    }

}
