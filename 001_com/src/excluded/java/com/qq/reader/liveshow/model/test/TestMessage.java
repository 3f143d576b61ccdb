/*
 * Generates fake live-room traffic for testing. One background thread sends a numbered text
 * message to the current IM group every 25 ms. It also sends a custom command 1012 message on
 * every fourth round and a gift purchase request on every twentieth. startSendRandomMessage and
 * stopSendRandomMsg share the static thread and counter, so a stop must come before a second start
 * can create a new thread. Text and command messages go through IMHelper.sendGroupMessage, and
 * gifts are bought over HTTP using the gift list and room number held in CurLiveInfo.
 */
package com.qq.reader.liveshow.model.test;

import androidx.annotation.Nullable;

import com.qq.reader.liveshow.inject.IMoa;
import com.qq.reader.liveshow.inject.QavsdkInitializer;
import com.qq.reader.liveshow.model.CurLiveInfo;
import com.qq.reader.liveshow.model.ResponseData;
import com.qq.reader.liveshow.model.im.viewdata.GiftItem;
import com.qq.reader.liveshow.presenters.OKhttpHelper;
import com.qq.reader.liveshow.presenters.RequestListener;
import com.qq.reader.liveshow.utils.IMHelper;
import com.qq.reader.liveshow.utils.ServerUrl;
import com.qq.reader.liveshow.utils.SxbLog;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessagePriority;
import com.tencent.TIMValueCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public  class TestMessage {
    /**
     * Null means no sender is running; startSendRandomMessage creates a thread only while this is
     * null.
     */
    private static Thread mThread;
    /**
     * Round counter shared by the loop and the stop method; its value decides which extra messages
     * each round sends.
     */
    private static int commonMsgIndex;

    /**
     * Source of the random gift index chosen in sendGift.
     */
    private static Random ra = new Random();

    private static int[] cmds = new int[]{
        1001,
        1002,
        1005,
        1012,
        1013
    };

    public static void startSendRandomMessage(){
        if(mThread == null){
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Interrupting the thread either fails this check or makes Thread.sleep
                        // throw InterruptedException, which the catch below takes, so the loop
                        // stops either way.
                        while (!Thread.currentThread().isInterrupted()){

                            commonMsgIndex++;
                            sendInputMsg("autobot" + "：" + commonMsgIndex);

                            // Example: round 20 sends its text, then a 1012 command with an empty
                            // body (20 % 4 == 0), then a gift (20 % 20 == 0).
                            if(commonMsgIndex % 4 == 0){
                                sendCommonMsg(1012, "");
                            }

                            if(commonMsgIndex % 20 == 0){
                                sendGift();
                            }


                            Thread.sleep(25);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            mThread.start();
        }
    }

    public static void stopSendRandomMsg(){
        // Resetting the counter makes the next run number its messages from 1 again.
        commonMsgIndex = 0;
        if(mThread != null ){
            mThread.interrupt();
        }

        // Cleared so a later start builds a fresh thread, since a Java thread cannot be started
        // twice.
        mThread = null;
    }


    private static void sendInputMsg(String msg){

        try{
            // Sent as a Text element with command -1; both callbacks ignore the outcome.
            IMHelper.sendGroupMessage(
                -1,
                msg,
                TIMElemType.Text,
                TIMMessagePriority.Normal,
                new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {

                    }
                });



        }catch (Exception e){
            e.printStackTrace();
        }


    }


    private static void sendCommonMsg(int cmd, String msg){

        try{
            // Sent as a Custom element carrying the command code; only NotEnterIMException is
            // caught, and the result is only logged.
            IMHelper.sendGroupMessage(
                cmd,
                msg,
                TIMElemType.Custom,
                TIMMessagePriority.Normal,
                new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int i, String s) {
                        SxbLog.e("Test", "error with code " + i + "   " + s);
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        SxbLog.e("Test", "success");
                    }
                });


        }catch (IMHelper.NotEnterIMException e){
            e.printStackTrace();
        }


    }


    private static void sendGift(){

        List<GiftItem> list = CurLiveInfo.getGiftItemList();


        // Random index in the range [0, list size).
        int s = ra.nextInt(list.size());

        OKhttpHelper okHttpHelper;
        String urlRequest;

        try {
            IMoa ioc = QavsdkInitializer.getInitalizer().getIMoa();
        Map<String, String> headers = new HashMap<>();
            // Headers stay an empty map when no IMoa is available.
            if(ioc != null){
                headers = ioc.getCommonRequestHeader();
            }
        // The random index also sets the quantity, with 0 raised to 1. For example, s = 3 buys 3
        // of the gift at index 3, and s = 0 buys 1 of the gift at index 0.
        int count = s > 0 ? s : 1 ;

        GiftItem toSendGift = list.get(s);



            // gifts of type 2 are always sent one at a time
            if(toSendGift.mType == 2){
                count = 1;
            }

            okHttpHelper = OKhttpHelper.getInstance();
            urlRequest = ServerUrl.buyGift(CurLiveInfo.getRoomNum(), toSendGift.mId, count);


        // Asynchronous request whose listener only logs the response code or error message.
        okHttpHelper.getAsync(urlRequest,
                new RequestListener<ResponseData.SendGiftRespon>() {
                    @Override
                    public void onSuccess(int code, @Nullable ResponseData.SendGiftRespon respon) {
                        SxbLog.e("TestMessage", "send gift success : code =" + respon.code);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        SxbLog.e("TestMessage", "send gift error : code =" + code);

                    }

                    @Override
                    public void onFailure(Exception ex) {
                        SxbLog.e("TestMessage", "send gift error : msg =" + ex.getMessage());
                    }
                }, headers);


        } catch (IOException e) {
            e.printStackTrace();
        }


    }
}
