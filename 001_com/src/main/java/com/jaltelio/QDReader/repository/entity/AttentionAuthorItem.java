/*
 * Author-profile entry filled from one JSON object, with each field read leniently into a public
 * field. toString joins the fields into one space-separated line of name:value pairs.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class AttentionAuthorItem {
   public int corAuthorId;  //作者ID
    public int bookShelfCount; //作品数
    public int fansCount; //粉丝数
    public int badgeCount;  //勋章数
    public int flowerCount;  //鲜花数
    public String userName;  //用户名
    public String sign;   //名言签名
    public int userType;   //用户类型
    public int followerCount; //关注人数
    public long userId ; //用户id
    public int isFavor;    //是否喜欢他
    public String avatar; //头像地址
    public int isAuth ; //是否认证

    /**
     * A null object returns early and leaves every number at 0 and userName, sign and avatar null.
     * With an object, a missing or non-numeric key gives 0, and a missing text key gives an empty
     * string through optString.
     */
    public AttentionAuthorItem(JSONObject jsonObject) {
        AppMethodBeat.i(142835);
        if (jsonObject == null) {
            AppMethodBeat.o(142835);
            return;
        }
        corAuthorId = jsonObject.optInt( "corAuthorId" ,0);
        bookShelfCount = jsonObject.optInt( "bookShelfCount",0);
        fansCount = jsonObject.optInt("fansCount",0);
        badgeCount = jsonObject.optInt( "badgeCount" ,0);
        flowerCount = jsonObject.optInt("flowerCount" ,0);
        flowerCount = jsonObject.optInt("flowerCount" ,0);
        userType = jsonObject.optInt("userType" ,0);
        followerCount = jsonObject.optInt("followerCount" ,0);
        isFavor = jsonObject.optInt("isFavor" ,0);
        // userId is the only long field here, and optLong keeps ids that fall outside the int
        // range.
        userId = jsonObject.optLong("userId" ,0);
        userName = jsonObject.optString("userName");
        sign  = jsonObject.optString("sign");
        avatar =  jsonObject.optString("avatar");
        isAuth = jsonObject.optInt("isAuth" ,0);
        AppMethodBeat.o(142835);
    }
    @Override
    public String toString() {
        AppMethodBeat.i(142836);
        String data = "corAuthorId:"+corAuthorId +" bookShelfCount:"+bookShelfCount+" fansCount:"
                +fansCount+" badgeCount:"+badgeCount+" flowerCount:"+flowerCount+" userName:"+
                userName+" sign:"+sign+" badgeCount:"+badgeCount+" userType:"+userType+
                " followerCount:"+followerCount+" userId:"+userId+" avatar:"+avatar+ " isAuth:"+isAuth;
        AppMethodBeat.o(142836);
        return data;
    }
}
