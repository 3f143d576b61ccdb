package com.jaltelio.QDReader.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.component.push.AUPForHide;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.UrlUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomSquareActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnCommentsActivity;
import com.jaltelio.QDReader.ui.activity.SweepActivity;
import com.jaltelio.QDReader.ui.activity.TopicCardShareActivity;
import com.jaltelio.QDReader.ui.activity.UserTaskActivity;
import com.jaltelio.QDReader.ui.activity.VapGalleryActivity;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity;
import com.jaltelio.QDReader.util.LoginChecker;
import com.tencent.matrix.trace.core.AppMethodBeat;
import java.util.List;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ActionUrlProcess extends AUPForHide {
    public static int process(Context context, String url) {
        AppMethodBeat.i(4);
        int actionCode = process(context, Uri.parse(url));
        AppMethodBeat.o(4);
        return actionCode;
    }

    private static int processURL(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(1312);

        String host = uri.getHost();
        if (!host.contains(".")) {
            AppMethodBeat.o(1312);
            return -1;
        }
        // 去掉链接中的QDKEY参数
        String url = uri.toString();
        if (uri.toString().contains("QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC")) {
            if (uri.toString().contains("&")) {
                if (uri.toString().endsWith("?QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC")) {
                    url = uri.toString().replace("?QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC", "");
                } else if (uri.toString().endsWith("&QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC")) {
                    url = uri.toString().replace("&QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC", "");
                } else if (uri.toString().contains("?QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC")) {
                    url = uri.toString().replace("QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC&", "");
                } else if (uri.toString().contains("QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC&")) {
                    url = uri.toString().replace("QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC&", "");
                }
            } else {
                url = uri.toString().split("\\?")[0];
            }
        }


        String httpsUrl = UrlUtil.toHttpsUrl(url);
        Intent intent = new Intent(context, QDBrowserActivity.class);
        intent.putExtra("Url", httpsUrl);
        startActivity(context, intent, uri);

        AppMethodBeat.o(1312);
        return -1;
    }

    //打开阅读页UpdateBook
    private static int processUpdateBook(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(1085);

        Intent intent = new Intent();
        List<String> pathSege = uri.getPathSegments();
        intent.setClass(context, QDReaderActivity.class);
        intent.putExtra("QDBookId", Long.parseLong(uri.getPathSegments().get(0)));
        if (pathSege.size() == 2) {
            intent.putExtra("ChapterId", Long.parseLong(uri.getPathSegments().get(1)));
            intent.putExtra("FromSource", "bookinfo");
            intent.putExtra("NeedUpdateChapterList", true);
        }

        startActivity(context, intent, uri);

        AppMethodBeat.o(1085);
        return -1;
    }


    private static int processUserCenter(Context context, Uri uri) throws Exception {
        AppMethodBeat.i(1204);
        // 个人中心

        if (uri.getPathSegments().size() == 0) {
            processMainGroupActivity(context, 3, uri);
            AppMethodBeat.o(1204);
            return -1;
        }

        String segMent = uri.getPathSegments().get(0);
        // 充值中心
        if ("Recharge".equals(segMent)) {
            if (uri.getPathSegments().size() == 1) {
                String fromType = uri.getQueryParameter("fromType");
                if (fromType == null) {
                    processCharge(context, uri);
                } else if (fromType.equals("1")) {
                    QDRechargeActivity.start(context);
                }
            } else if (uri.getPathSegments().size() == 2) {
                if ("Detail".equals(uri.getPathSegments().get(1))) {
                    String name = uri.getQueryParameter("name");
                    String channel = uri.getQueryParameter("Channel");
                    String totalFee = uri.getQueryParameter("TotalFee");
                    String Urls = uri.getQueryParameter("Urls");

                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("key", channel);
                    bundle.putString("money", totalFee);
                    bundle.putString("url", Urls);
                    QDRechargeActivity.start(context, totalFee, ChannelHelper.channelNameToId(channel));
                }
            }

        } else if ("Setting".equals(segMent)) {
            processSetting(context, uri);
        } else if ("Sign".equals(segMent)) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.openInternalUrl(Urls.Y6(), false, false);
        } else if ("Task".equals(segMent)) {
            processUserTask(context, uri);
        } else if ("Getqdmoney".equals(segMent)) {
            processGetQDMoney(context, uri);
        }

        AppMethodBeat.o(1204);
        return -1;
    }

    public static boolean processUserCheck(Context context, Uri uri) {
        AppMethodBeat.i(679);

        BaseActivity baseActivity = (BaseActivity) context;
        LoginChecker loginChecker = new LoginChecker(baseActivity);

        boolean result = loginChecker.checkLogin();

        AppMethodBeat.o(679);
        return result;
    }

    public static int processUserTask(Context context, Uri uri) {
        AppMethodBeat.i(1250);

        Intent intent = new Intent(context, UserTaskActivity.class);
        startActivity(context, intent, uri);

        AppMethodBeat.o(1250);
        return -1;
    }

    public static int processSweep(Context context, Uri uri) {
        AppMethodBeat.i(721);
        Intent intent = new Intent();
        intent.setClass(context, SweepActivity.class);
        startActivity(context, intent, uri);
        AppMethodBeat.o(721);
        return -1;
    }

    //专栏评论
    public static int processSpecialColumnComments(Context context, JSONObject actionJson) {
        AppMethodBeat.i(621);

        if (actionJson != null) {
            long columnId = actionJson.optLong("columnId");
            long cursorId = actionJson.optLong("cursorId");
            Intent intent = new Intent(context, SpecialColumnCommentsActivity.class);
            intent.putExtra("id", columnId);
            intent.putExtra("cursorId", cursorId);
            context.startActivity(intent);
        }

        AppMethodBeat.o(621);

        return -1;
    }

    //话题卡片分享页
    private static int processTopicCardShare(Context context, JSONObject actionJson) {
        AppMethodBeat.i(2171);

        String imageUrl = actionJson.optString("imageUrl");
        String shareQRCodeUrl = actionJson.optString("shareQRCodeUrl");
        String userName = actionJson.optString("userName");
        String userIcon = actionJson.optString("userIcon");
        int rank = actionJson.optInt("rank");
        TopicCardShareActivity.start(context, imageUrl, shareQRCodeUrl, userName, userIcon, rank);

        AppMethodBeat.o(2171);

        return -1;
    }

    //动画播放页
    private static int processVapGallery(Context context, JSONObject actionJson) {
        AppMethodBeat.i(595);

        String url = actionJson.optString("videoUrl");
        VapGalleryActivity.start(context, url);

        AppMethodBeat.o(595);
        return -1;
    }

    private static int showToast(Context context, Uri uri) {
        AppMethodBeat.i(816);

        final String text = uri.getQueryParameter("text");
        if (TextUtils.isEmpty(text)) {
            AppMethodBeat.o(816);
            return 14;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(27);
                QDToast.show(context, text, 1);
                AppMethodBeat.o(27);
            }
        });

        AppMethodBeat.o(816);
        return 14;
    }

    private static void startActivity(Context context, Intent intent, Uri uri) {
        AppMethodBeat.i(743);

        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            int requestCode = 0;
            if (uri != null) {
                String strRequestCode = uri.getQueryParameter("requestCode");
                if (strRequestCode != null) {
                    try {
                        requestCode = Integer.parseInt(strRequestCode);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            }
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }

        AppMethodBeat.o(743);
    }

    private static void startRecommendBookListSquare(Context context) {
        AppMethodBeat.i(1404);

        Intent intent = new Intent();
        intent.setClass(context, QDRecomSquareActivity.class);
        context.startActivity(intent);

        AppMethodBeat.o(1404);
    }
}
