/*
 * Builds one ranking entry from a JSON object and, when the entry's user id matches the logged-in
 * user's id, swaps in that user's local head image.
 */
package com.jaltelio.QDReader.components.entity;

import android.text.TextUtils;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

/**
 * @Description 排行榜用户
 */
public class RankUser {
    
    public String nickName;
    public int orderId;
    public int rank;
    public int amount;
    public String rankName;
    public String realImageUrl;
    
    public RankUser(JSONObject jsonObject) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        amount = jsonObject.optInt("Amount");
        rank = jsonObject.optInt("Rank");
        nickName = jsonObject.optString("NickName");
        rankName = jsonObject.optString("RankName");
        realImageUrl = jsonObject.optString("RealImageUrl");

        // UserId is kept only in a local variable for the comparison below; a missing key reads as
        // 0.
        long userId = jsonObject.optLong("UserId");
        orderId = jsonObject.optInt("OrderId");

        //如果是登陆用户，就换成本地头像
        if(QDUserManager.getInstance().getUserId() == userId){
            String newImagelUrl = QDUserManager.getInstance().getHeadImageUrl();
            // An empty local URL keeps the server's RealImageUrl. For example, user 42 matching
            // logged-in user 42 with a non-empty local URL gets the local URL instead.
            if(!TextUtils.isEmpty(newImagelUrl)){
                realImageUrl = newImagelUrl;
            }
        }
    }
}
