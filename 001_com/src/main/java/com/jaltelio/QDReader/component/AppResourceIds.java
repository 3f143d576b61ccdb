package com.jaltelio.QDReader.component;

import com.jaltelio.QDReader.R;

/**
 * The app's resources under the names that callers read them by; each value is the one that R
 * holds for the same name.
 */
public final class AppResourceIds {
    public static final class drawable {
        public static final int defaultcover_v640 = R.drawable.defaultcover_v640;
    }
    public static final class string {
        public static final int booktype_audio = R.string.booktype_audio;
        public static final int booktype_chuban = R.string.booktype_chuban;
        public static final int booktype_comic = R.string.booktype_comic;
        public static final int booktype_local = R.string.booktype_local;
        public static final int booktype_nansheng = R.string.booktype_nansheng;
        public static final int booktype_nvsheng = R.string.booktype_nvsheng;
        public static final int booktype_wangwen = R.string.booktype_wangwen;
        public static final int mianfeikanshufuli = R.string.mianfeikanshufuli;
        public static final int qidianrenzheng = R.string.qidianrenzheng;
        public static final int queding = R.string.queding;
        public static final int shudanzhu = R.string.shudanzhu;
        public static final int shuliang_guanzhu = R.string.shuliang_guanzhu;
        public static final int shuliang_pianzhuanlan = R.string.shuliang_pianzhuanlan;
        public static final int shuliang_shuxianhua = R.string.shuliang_shuxianhua;
        public static final int shuliang_zuopinfensi = R.string.shuliang_zuopinfensi;
        public static final int tuishuhao = R.string.tuishuhao;
        public static final int yidu = R.string.yidu;
        public static final int yizaishujia = R.string.yizaishujia;
        public static final int zhengdianhongbao_morenshuming = R.string.zhengdianhongbao_morenshuming;
        public static final int zhengdianhongbao_morenzuozhe = R.string.zhengdianhongbao_morenzuozhe;
        public static final int zhuanlanzhu = R.string.zhuanlanzhu;
        public static final int zuojia = R.string.zuojia;
    }
}
