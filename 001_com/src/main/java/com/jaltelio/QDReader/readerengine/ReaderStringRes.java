package com.jaltelio.QDReader.readerengine;

import com.jaltelio.QDReader.R;

/**
 * The reader's string resource ids, by their resource names.
 */
public final class ReaderStringRes {

    public static final int benzhang_maohao = R.string.benzhang_maohao;
    public static final int copyright_autoscroll_error = R.string.copyright_autoscroll_error;
    public static final int dingyue_chenggong = R.string.dingyue_chenggong;
    public static final int dingyue_first = R.string.dingyue_first;
    public static final int dingyue_youhui_tishi = R.string.dingyue_youhui_tishi;
    public static final int duihuan_chenggong = R.string.duihuan_chenggong;
    public static final int gengduo_benzhangshuo = R.string.gengduo_benzhangshuo;
    public static final int hengpingmoshi = R.string.hengpingmoshi;
    public static final int islastChapter = R.string.islastChapter;
    public static final int kouling_hongbao = R.string.kouling_hongbao;
    public static final int lai_wan_le = R.string.lai_wan_le;
    public static final int qiang = R.string.qiang;
    public static final int queren = R.string.queren;
    public static final int quxiao = R.string.quxiao;
    public static final int read_update_notice = R.string.read_update_notice;
    public static final int rijianmoshi = R.string.rijianmoshi;
    public static final int shupingmoshi = R.string.shupingmoshi;
    public static final int tejia_dingyue_benzhang = R.string.tejia_dingyue_benzhang;
    public static final int tianjia_shuqian = R.string.tianjia_shuqian;
    public static final int tishi = R.string.tishi;
    public static final int wo_you_hua_yao_shuo = R.string.wo_you_hua_yao_shuo;
    public static final int xianshi_benzhangshuo = R.string.xianshi_benzhangshuo;
    public static final int xitong_ziti = R.string.xitong_ziti;
    public static final int yejianmoshi = R.string.yejianmoshi;
    public static final int yi_kaiqi_gengxin_tixing = R.string.yi_kaiqi_gengxin_tixing;
    public static final int yi_kaiqi_zidong_dingyue = R.string.yi_kaiqi_zidong_dingyue;
    public static final int yi_tianjia_shuqian = R.string.yi_tianjia_shuqian;
    public static final int yi_xianshi_benzhangshuo = R.string.yi_xianshi_benzhangshuo;
    public static final int yiming = R.string.yiming;
    public static final int yincang_benzhangshuo = R.string.yincang_benzhangshuo;
    public static final int yue_benzhang_maohao = R.string.yue_benzhang_maohao;
    public static final int yue_zhengbendingyue_maohao = R.string.yue_zhengbendingyue_maohao;
    public static final int yugoumai = R.string.yugoumai;
    public static final int zhengbendingyue_maohao = R.string.zhengbendingyue_maohao;
    public static final int zhineng_duanzhang_first = R.string.zhineng_duanzhang_first;
    public static final int zuo_jia = R.string.zuo_jia;

    private ReaderStringRes() {
    }
}
