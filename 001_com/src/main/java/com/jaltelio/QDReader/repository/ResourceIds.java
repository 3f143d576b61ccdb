package com.jaltelio.QDReader.repository;

/**
 * Ids of the app's string resources that the entities format their text with. They must equal the
 * ids the app's resources are built with (res/values/public.xml).
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class string {

        private string() {
        }

        public static final int bu = 2131821422;
        public static final int divider_dot = 2131822136;
        public static final int qidianrenzheng = 2131823909;
        public static final int shudanzhu = 2131824728;
        public static final int shuliang_guanzhu = 2131824738;
        public static final int shuliang_pianzhuanlan = 2131824739;
        public static final int shuliang_shoucang = 2131824740;
        public static final int shuliang_shuxianhua = 2131824741;
        public static final int tuishuhao = 2131825156;
        public static final int zhuanlanzhu = 2131826198;
    }

    public static final class StringRes2 {

        private StringRes2() {
        }

        public static final int booktype_audio = 2131821402;
        public static final int booktype_chuban = 2131821403;
        public static final int booktype_comic = 2131821404;
        public static final int booktype_nansheng = 2131821407;
        public static final int booktype_nvsheng = 2131821408;
        public static final int queding = 2131824030;
        public static final int wozhidaole = 2131825401;
        public static final int yidu = 2131825652;
        public static final int yizaishujia = 2131825744;
    }
}
