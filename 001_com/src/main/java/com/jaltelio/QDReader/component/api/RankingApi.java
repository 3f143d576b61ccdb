package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.RankingBookItem;
import com.jaltelio.QDReader.repository.entity.RankingListSubItem;

import java.util.ArrayList;

import shellsuperv.vmppro;

/**
 * 排行榜 - API接口
 */
public class RankingApi {

    static {
        // 初始化本地方法
        vmppro.init(279);
        // Runs once on first use of the class, before any static method here executes.
        vmppro.init(278);
        vmppro.init(277);
        vmppro.init(276);
    }

    /**
     * 加载排行榜
     * @param ctx 上下文
     * @param type 类型
     * @param gender 用户性别
     * @param callBack 回调函数
     */
    public native static void b(Context ctx, int type, int gender, final RankingListCallBack callBack);

    /**
     * 加载排行榜列表
     * @param ctx 上下文
     * @param type 类型
     * @param pageIndex 页码
     * @param gender
     * @param tabType
     * @param subListId 子图书集Id
     * @param callBack 回调函数
     */
    public native static void c(Context ctx, int type, int pageIndex, int gender, int tabType, int sex, long subListId, final RankingBookCallBack callBack);

    /** 加载排行榜回调 */
    public interface RankingListCallBack {
        /**
         * list1 and list2 have the same type, so swapped arguments still compile.
         */
        void onLoaded(ArrayList<RankingListSubItem> list1, ArrayList<RankingListSubItem> list2);

        /**
         * errorCode comes before msg, the same order as the other onError callbacks in this
         * package.
         */
        void onError(int errorCode, String msg);
    }

    /** 加载排行榜数据回调 */
    public interface RankingBookCallBack {
        /**
         * categoryList and bookList have different element types, so mixing them up fails to
         * compile.
         */
        void onLoaded(ArrayList<RankingListSubItem> categoryList, ArrayList<RankingBookItem> bookList);

        void onError(int errorCode, String msg);
    }

    /**
     * 加载排行榜配置数据
     * @param ctx 上下文
     * @param callback 回调函数
     */
    public native static void d(Context ctx, final JsonHttpCallback callback);

    /**
     * 加载排行榜书籍数据
     * @param ctx 上下文
     * @param tabType 类型
     * @param categoryId 图书集Id
     * @param callBack 回调
     */
    public native static void a(Context ctx, int tabType, long categoryId, final ResultCallback callBack);
}
