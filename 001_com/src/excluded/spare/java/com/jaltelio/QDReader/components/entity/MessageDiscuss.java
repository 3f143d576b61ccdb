/*
 * Holds one discussion entry, either parsed from a JSON object or built locally by the
 * seven-argument constructor. getHongBaoStatusText turns HongBaoStatus into display text taken
 * from string resources.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.components.R;

import java.io.Serializable;

import org.json.JSONObject;

public class MessageDiscuss implements Serializable
{


    private static final long serialVersionUID = -5582276944847776339L;
    public int UserId;
    public String UserName;
    public String FansLevel;
    public int FansType;
    public String HeadImg;
    public String Message;
    public String BookName;
    public int BookId;
    public int Type;
    public int HongBaoType;
    public int HongBaoId;
    public String HongBaoTitle;
    public int HongBaoStatus;
    public long TimeSpan;
    public boolean IsSelf;
    public String ActionUrl;
    /**
     * Id and State keep -1 unless set; the JSON constructor sets Id to 0 when its key is absent.
     */
    public int Id = -1;
    public int State = -1;
    public boolean hasBlock;

    public boolean showingProgressbar;

    public MessageDiscuss()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Absent keys give 0, "" or false. FansType comes from the key Level, defaulting to -2, and
     * IsSelf and hasBlock are true only when their keys hold 1.
     */
    public MessageDiscuss(JSONObject jo)
    {
        Id = jo.optInt("Id");
        IsSelf = jo.optInt("IsSelf") == 1;
        UserName = jo.optString("UserName");
        HeadImg = jo.optString("HeadImg");
        Type = jo.optInt("Type");
        Message = jo.optString("Message");
        HongBaoId = jo.optInt("HongBaoId");
        HongBaoTitle = jo.optString("HongBaoTitle");
        ActionUrl = jo.optString("ActionUrl");
        TimeSpan = jo.optLong("TimeSpan");
        HongBaoType = jo.optInt("HongBaoType");
        BookId = jo.optInt("BookId");

        UserId = jo.optInt("UserId");
        FansLevel = jo.optString("FansLevel");
        FansType = jo.optInt("Level", -2);
        HongBaoStatus = jo.optInt("HongBaoStatus");
        int blockTag = jo.optInt("HasBlock", 0);
        if (blockTag == 1)
            hasBlock = true;
        else
            hasBlock = false;
    }

    /**
     * Only -2 and -3 map to string resources; any other status, including the default 0, gives an
     * empty string.
     */
    public String getHongBaoStatusText()
    {
        String statusMsg = "";
        switch (HongBaoStatus)
        {
            case -2:
                statusMsg = ApplicationContext.getInstance().getString(R.string.yiguoqi);
                break;
            case -3:
                statusMsg = ApplicationContext.getInstance().getString(R.string.yiqiangwan);
                break;
        }
        return statusMsg;
    }

    /**
     * Builds an entry on this device: TimeSpan is the current time in milliseconds, Type is fixed
     * at 1 and IsSelf is true, while UserId stays 0 and Id and State stay -1.
     */
    public MessageDiscuss(String name, String headImg, int hongBaoId,
                          String hongBaoTitle, String url, int bookId, int type)
    {
        UserName = name;
        HeadImg = headImg;
        HongBaoId = hongBaoId;
        HongBaoTitle = hongBaoTitle;
        ActionUrl = url;
        BookId = bookId;
        HongBaoType = type;

        TimeSpan = System.currentTimeMillis();
        Type = 1;
        IsSelf = true;
    }
}
