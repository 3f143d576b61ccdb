/*
 * Maps string resource names to fixed int identifiers, one public static final int per name, and
 * each field's doc comment gives the matching @string reference. The class has no methods or
 * state. Its numbers are what Resources.getString(int) and getString(int, Object...) accept, and
 * the formatting overload fills placeholders in the stored text. Values rise strictly in
 * declaration order, from 2131820910 (abc_action_bar_home_description) to 2131826303 (zuotian).
 * This is the highest of the four ranges used by the classes in this package.
 */
package com.ixlefen.midpage;

/**
 * As with the other classes here, each field is a constant expression that Java inlines into its
 * readers, so a changed number only takes effect in callers after a rebuild. Each number must
 * match the identifier the packaged resource table holds for the same name, or getString returns
 * other text or throws Resources.NotFoundException. The values are sparse: app_name (2131821011)
 * is followed by fen (2131822341), so no value can be derived from a neighbour.
 */
public final class StringResources {
    /**
     * @string/abc_action_bar_home_description
     */
    public final static int abc_action_bar_home_description = 2131820910;
    /**
     * @string/abc_action_bar_up_description
     */
    public final static int abc_action_bar_up_description = 2131820911;
    /**
     * @string/abc_action_menu_overflow_description
     */
    public final static int abc_action_menu_overflow_description = 2131820912;
    /**
     * @string/abc_action_mode_done
     */
    public final static int abc_action_mode_done = 2131820913;
    /**
     * @string/abc_activity_chooser_view_see_all
     */
    public final static int abc_activity_chooser_view_see_all = 2131820914;
    /**
     * @string/abc_activitychooserview_choose_application
     */
    public final static int abc_activitychooserview_choose_application = 2131820915;
    /**
     * @string/abc_capital_off
     */
    public final static int abc_capital_off = 2131820916;
    /**
     * @string/abc_capital_on
     */
    public final static int abc_capital_on = 2131820917;
    /**
     * @string/abc_search_hint
     */
    public final static int abc_search_hint = 2131820928;
    /**
     * @string/abc_searchview_description_clear
     */
    public final static int abc_searchview_description_clear = 2131820929;
    /**
     * @string/abc_searchview_description_query
     */
    public final static int abc_searchview_description_query = 2131820930;
    /**
     * @string/abc_searchview_description_search
     */
    public final static int abc_searchview_description_search = 2131820931;
    /**
     * @string/abc_searchview_description_submit
     */
    public final static int abc_searchview_description_submit = 2131820932;
    /**
     * @string/abc_searchview_description_voice
     */
    public final static int abc_searchview_description_voice = 2131820933;
    /**
     * @string/abc_shareactionprovider_share_with
     */
    public final static int abc_shareactionprovider_share_with = 2131820934;
    /**
     * @string/abc_shareactionprovider_share_with_application
     */
    public final static int abc_shareactionprovider_share_with_application = 2131820935;
    /**
     * @string/abc_toolbar_collapse_description
     */
    public final static int abc_toolbar_collapse_description = 2131820936;
    /**
     * @string/app_name
     */
    public final static int app_name = 2131821011;
    /**
     * @string/fen
     */
    public final static int fen = 2131822341;
    /**
     * @string/fenzhong
     */
    public final static int fenzhong = 2131822375;
    /**
     * @string/fenzhonghou
     */
    public final static int fenzhonghou = 2131822377;
    /**
     * @string/fenzhongyiqian
     */
    public final static int fenzhongyiqian = 2131822378;
    /**
     * @string/miao
     */
    public final static int miao = 2131823480;
    /**
     * @string/nian
     */
    public final static int nian = 2131823640;
    /**
     * @string/nianhou
     */
    public final static int nianhou = 2131823642;
    /**
     * @string/nianqian
     */
    public final static int nianqian = 2131823643;
    /**
     * @string/nianyueriformat
     */
    public final static int nianyueriformat = 2131823644;
    /**
     * @string/qiantian
     */
    public final static int qiantian = 2131823891;
    /**
     * @string/ri
     */
    public final static int ri = 2131824361;
    /**
     * @string/search_menu_title
     */
    public final static int search_menu_title = 2131824461;
    /**
     * @string/shi
     */
    public final static int shi = 2131824629;
    /**
     * @string/status_bar_notification_info_overflow
     */
    public final static int status_bar_notification_info_overflow = 2131824848;
    /**
     * @string/tian
     */
    public final static int tian = 2131824922;
    /**
     * @string/tianhou
     */
    public final static int tianhou = 2131824923;
    /**
     * @string/tianqian
     */
    public final static int tianqian = 2131824948;
    /**
     * @string/wan
     */
    public final static int wan = 2131825291;
    /**
     * @string/wanzi
     */
    public final static int wanzi = 2131825304;
    /**
     * @string/xiaoshi
     */
    public final static int xiaoshi = 2131825453;
    /**
     * @string/xiaoshihou
     */
    public final static int xiaoshihou = 2131825455;
    /**
     * @string/xiaoshiqian
     */
    public final static int xiaoshiqian = 2131825456;
    /**
     * @string/yi
     */
    public final static int yi = 2131825611;
    /**
     * @string/yifenzhongyinei
     */
    public final static int yifenzhongyinei = 2131825657;
    /**
     * @string/yiguoqi
     */
    public final static int yiguoqi = 2131825665;
    /**
     * @string/yue
     */
    public final static int yue = 2131825791;
    /**
     * @string/zi
     */
    public final static int zi = 2131826217;
    /**
     * @string/zuotian
     */
    public final static int zuotian = 2131826303;
}
