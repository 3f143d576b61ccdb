package com.jaltelio.QDReader;

/**
 * Holds integer view identifiers as static constants. Read them as ViewIds.name; the class keeps
 * no state. Because the class is final, no subclass can add or shadow names. The fields follow a
 * single ordering rule: names run in plain character-code order, where uppercase letters sort
 * before '_' and '_' sorts before lowercase letters. The written values rise by one in that same
 * order. Keep both orders together when adding a field.
 */
public final class ViewIds {

    /**
     * A static final int with a constant initializer is a compile-time constant, so Java copies
     * its value into every class that reads it. After a value changes, all users must be
     * recompiled, or they keep the old number. Being compile-time constants also lets these fields
     * serve as switch case labels.
     */
    public static final int layoutMyCircleTitle =  0x7f090c0c;
    /**
     * Adjacent written values differ by one, as here: 0x7f090c0c, then 0x7f090c0d.
     */
    public static final int layoutMyConValue =  0x7f090c0d;
    public static final int layoutName =  0x7f090c0e;
    public static final int layoutNeedCount =  0x7f090c0f;
    public static final int layoutNewMsgNotice =  0x7f090c10;
    public static final int layoutNextChapter;
    public static final int layoutNight =  0x7f090c12;
    public static final int layoutNoBet;
    public static final int layoutNoCommentShadow =  0x7f090c14;
    public static final int layoutNoMore =  0x7f090c15;
    /**
     * These numbered names are separate identifiers with consecutive values, 0x7f090c16 through
     * 0x7f090c1a. A name with no digit is not an alias for the "1" variant.
     */
    public static final int layoutNormal =  0x7f090c16;
    public static final int layoutNormal1 =  0x7f090c17;
    public static final int layoutNormal2 =  0x7f090c18;
    public static final int layoutNormal3 =  0x7f090c19;
    public static final int layoutNormal4 =  0x7f090c1a;
    public static final int layoutNotNull =  0x7f090c1b;
    public static final int layoutOne =  0x7f090c1c;
    public static final int layoutOperationTeam =  0x7f090c1d;
    public static final int layoutOrder =  0x7f090c1e;
    public static final int layoutOrientation =  0x7f090c1f;
    public static final int layoutOther =  0x7f090c20;
    public static final int layoutOwner =  0x7f090c21;
    public static final int layoutPagBuy;
    public static final int layoutPagBuyCountDown =  0x7f090c23;
    public static final int layoutPagStatus;
    public static final int layoutPayRoot =  0x7f090c25;
    public static final int layoutPeripheral =  0x7f090c26;
    public static final int layoutPic =  0x7f090c27;
    public static final int layoutPinglun =  0x7f090c28;
    public static final int layoutPlayCount =  0x7f090c29;
    public static final int layoutPoolItem =  0x7f090c2a;
    public static final int layoutPoolOnly;
    public static final int layoutPower =  0x7f090c2c;
    public static final int layoutPraise =  0x7f090c2d;
    public static final int layoutPraiseCount =  0x7f090c2e;
    public static final int layoutPreRankInNormal =  0x7f090c2f;
    public static final int layoutPreRankInTablist =  0x7f090c30;
    public static final int layoutPreferenceSetting;
    public static final int layoutPrice =  0x7f090c32;
    public static final int layoutProcess =  0x7f090c33;
    public static final int layoutProfilePic =  0x7f090c34;
    public static final int layoutProgress;
    public static final int layoutProtocol;
    public static final int layoutPtHb =  0x7f090c37;
    public static final int layoutRBTag =  0x7f090c38;
    public static final int layoutRTTag =  0x7f090c39;
    public static final int layoutRank =  0x7f090c3a;
    public static final int layoutRankDesc;
    public static final int layoutRankNum =  0x7f090c3c;
    public static final int layoutReaExport =  0x7f090c3d;
    public static final int layoutReadExport =  0x7f090c3e;
    public static final int layoutReadImageClear =  0x7f090c3f;
    public static final int layoutReadMoreSetting =  0x7f090c40;
    public static final int layoutReadTime =  0x7f090c41;
    public static final int layoutReadingPagBugView;
    public static final int layoutReadingPagBuyHistory;
    public static final int layoutReadingPagContainer;
    public static final int layoutReadingPagUsingView;
    public static final int layoutReadingPagView;
    public static final int layoutReadingReport;
    public static final int layoutRecUser =  0x7f090c48;
    public static final int layoutRecomBookList =  0x7f090c49;
    public static final int layoutRecommend =  0x7f090c4a;
    public static final int layoutRecommendComment;
    public static final int layoutRecommendRoot =  0x7f090c4c;
    public static final int layoutRedCircle =  0x7f090c4d;
    public static final int layoutRedPoint =  0x7f090c4e;
    public static final int layoutRef =  0x7f090c4f;
    public static final int layoutRefferContent =  0x7f090c50;
    public static final int layoutRenew;
    public static final int layoutReport =  0x7f090c52;
    public static final int layoutReportHeaderView =  0x7f090c53;
    public static final int layoutRewardInfo;
    public static final int layoutRewardPost =  0x7f090c55;
    public static final int layoutRight =  0x7f090c56;
    public static final int layoutRightBottomArea =  0x7f090c57;
    public static final int layoutRightButton =  0x7f090c58;
    public static final int layoutRightTopArea =  0x7f090c59;
    public static final int layoutRightUser =  0x7f090c5a;
    public static final int layoutRole =  0x7f090c5b;
    public static final int layoutRoleName =  0x7f090c5c;
    public static final int layoutRoleRoot =  0x7f090c5d;
    public static final int layoutRoot;
    public static final int layoutSSRShop;
    public static final int layoutSave =  0x7f090c60;
    public static final int layoutScreenCloseTime =  0x7f090c61;
    public static final int layoutScrollBanner;
    public static final int layoutSearchResultFilter =  0x7f090c63;
    public static final int layoutSearchResultSort =  0x7f090c64;
    public static final int layoutSecond =  0x7f090c65;
    public static final int layoutSee =  0x7f090c66;
    public static final int layoutSelectedCoupon =  0x7f090c67;
    public static final int layoutSelections =  0x7f090c68;
    public static final int layoutSelfIntro =  0x7f090c69;
    public static final int layoutSend =  0x7f090c6a;
    public static final int layoutSendPost;
    public static final int layoutSeries =  0x7f090c6c;
    public static final int layoutSetting =  0x7f090c6d;
    public static final int layoutShadow =  0x7f090c6e;
    public static final int layoutShadowFirst =  0x7f090c6f;
    public static final int layoutShadowSecond =  0x7f090c70;
    public static final int layoutShadowThird =  0x7f090c71;
    public static final int layoutShare =  0x7f090c72;
    public static final int layoutSilver =  0x7f090c73;
    public static final int layoutSkipTip =  0x7f090c74;
    public static final int layoutSpeaker =  0x7f090c75;
    public static final int layoutSpecial =  0x7f090c76;
    public static final int layoutSpecial1 =  0x7f090c77;
    public static final int layoutSpecial2 =  0x7f090c78;
    public static final int layoutSpecialRoot =  0x7f090c79;
    public static final int layoutSpecification =  0x7f090c7a;
    public static final int layoutStamp =  0x7f090c7b;
    public static final int layoutStatus =  0x7f090c7c;
    public static final int layoutStory =  0x7f090c7d;
    public static final int layoutStyle =  0x7f090c7e;
    public static final int layoutSubCategory =  0x7f090c7f;
    public static final int layoutSubRankEntry =  0x7f090c80;
    public static final int layoutSubscriptionTip =  0x7f090c81;
    public static final int layoutSuperFan;
    public static final int layoutSwipeRefresh;
    public static final int layoutSyncToDynamic;
    public static final int layoutSystemLight =  0x7f090c85;
    public static final int layoutTTSMenu =  0x7f090c86;
    public static final int layoutTTSMenuTime =  0x7f090c87;
    public static final int layoutTTSMenuTimeBack =  0x7f090c88;
    public static final int layoutTTSMenuTimeRoot =  0x7f090c89;
    public static final int layoutTab;
    public static final int layoutTabForBoy =  0x7f090c8b;
    public static final int layoutTabForGirl =  0x7f090c8c;
    public static final int layoutTabView =  0x7f090c8d;
    /**
     * layoutTag and layoutTag1 through layoutTag3 are distinct fields. Picking the wrong one still
     * compiles and simply refers to a different view.
     */
    public static final int layoutTag;
    public static final int layoutTag1 =  0x7f090c8f;
    public static final int layoutTag2 =  0x7f090c90;
    public static final int layoutTag3 =  0x7f090c91;
    public static final int layoutTagContainer =  0x7f090c92;
    public static final int layoutTagDesc;
    public static final int layoutTeenager =  0x7f090c94;
    public static final int layoutThemeGuide =  0x7f090c95;
    public static final int layoutThemeMore =  0x7f090c96;
    public static final int layoutTicket;
    public static final int layoutTicketKing =  0x7f090c98;
    public static final int layoutTime =  0x7f090c99;
    public static final int layoutTimeLimitLabel =  0x7f090c9a;
    public static final int layoutTip =  0x7f090c9b;
    public static final int layoutTipInfo =  0x7f090c9c;
    /**
     * layoutTitle (0x7f090c9d) and layout_title further down (0x7f090cdf) differ only by case and
     * an underscore, yet they hold different values. A mix-up compiles cleanly and points at
     * another view.
     */
    public static final int layoutTitle =  0x7f090c9d;
    public static final int layoutTitleBar;
    public static final int layoutTjHb =  0x7f090c9f;
    public static final int layoutToast;
    public static final int layoutToolBar;
    public static final int layoutTop =  0x7f090ca2;
    public static final int layoutTopButton =  0x7f090ca3;
    public static final int layoutTopCard =  0x7f090ca4;
    public static final int layoutTopFans =  0x7f090ca5;
    public static final int layoutTopMenu =  0x7f090ca6;
    public static final int layoutTopMore =  0x7f090ca7;
    public static final int layoutTopTitle =  0x7f090ca8;
    public static final int layoutTopic =  0x7f090ca9;
    public static final int layoutTopicBox =  0x7f090caa;
    public static final int layoutTopicRoot =  0x7f090cab;
    public static final int layoutTotalPost;
    public static final int layoutTraining =  0x7f090cad;
    public static final int layoutTriangle =  0x7f090cae;
    public static final int layoutTrolled =  0x7f090caf;
    public static final int layoutTrumpet;
    public static final int layoutTucao =  0x7f090cb1;
    public static final int layoutTuijianTicket =  0x7f090cb2;
    public static final int layoutTuijianpiao =  0x7f090cb3;
    public static final int layoutTxtYouhui =  0x7f090cb4;
    public static final int layoutTypeface =  0x7f090cb5;
    public static final int layoutUpdate =  0x7f090cb6;
    public static final int layoutUser;
    public static final int layoutUserInfo =  0x7f090cb8;
    public static final int layoutVideo;
    public static final int layoutView =  0x7f090cba;
    public static final int layoutViewPager;
    public static final int layoutVipView =  0x7f090cbc;
    public static final int layoutVipWords =  0x7f090cbd;
    public static final int layoutWelfare =  0x7f090cbe;
    public static final int layoutYinSiSetting =  0x7f090cbf;
    public static final int layoutYpHb =  0x7f090cc0;
    public static final int layoutYuepiao =  0x7f090cc1;
    public static final int layoutZdHb =  0x7f090cc2;
    /**
     * Here the names switch from "layoutZ..." to "layout_...". That order follows from '_' sorting
     * after 'Z'. The values keep counting on without a break: layoutZdHb is 0x7f090cc2 and this
     * field is 0x7f090cc3.
     */
    public static final int layout_advertisement =  0x7f090cc3;
    public static final int layout_bg =  0x7f090cc4;
    public static final int layout_container =  0x7f090cc5;
    public static final int layout_content =  0x7f090cc6;
    public static final int layout_error =  0x7f090cc7;
    public static final int layout_goto_capsule_channel =  0x7f090cc8;
    public static final int layout_goto_topic_square =  0x7f090cc9;
    public static final int layout_hongbao =  0x7f090cca;
    public static final int layout_img_ad_icon =  0x7f090ccb;
    public static final int layout_item =  0x7f090ccc;
    public static final int layout_lastpage_author_others =  0x7f090ccd;
    public static final int layout_lastpage_autobuy =  0x7f090cce;
    public static final int layout_lastpage_ds =  0x7f090ccf;
    public static final int layout_lastpage_fans =  0x7f090cd0;
    public static final int layout_lastpage_hb =  0x7f090cd1;
    public static final int layout_lastpage_peripheral =  0x7f090cd2;
    public static final int layout_lastpage_shuhuang =  0x7f090cd3;
    public static final int layout_lastpage_similar_favor =  0x7f090cd4;
    public static final int layout_lastpage_tjp =  0x7f090cd5;
    public static final int layout_lastpage_update =  0x7f090cd6;
    public static final int layout_lastpage_yp =  0x7f090cd7;
    public static final int layout_message_more =  0x7f090cd8;
    public static final int layout_mobile_play_audio =  0x7f090cd9;
    public static final int layout_num =  0x7f090cda;
    public static final int layout_pack =  0x7f090cdb;
    public static final int layout_question_answer_invisible =  0x7f090cdc;
    public static final int layout_question_answer_state =  0x7f090cdd;
    public static final int layout_random_pick =  0x7f090cde;
    public static final int layout_title =  0x7f090cdf;
    public static final int layout_type =  0x7f090ce0;
    public static final int layout_unlock =  0x7f090ce1;
    public static final int layout_version_2 =  0x7f090ce2;
    /**
     * This all-lowercase name sorts after every "layout_" name because 'r' comes after '_'. So it
     * takes the next value, 0x7f090ce3, right after layout_version_2 at 0x7f090ce2. It is a
     * separate field from layoutRewardInfo and layoutRewardPost.
     */
    public static final int layoutreward =  0x7f090ce3;
    public static final int leadingPointView;
    public static final int leading_point =  0x7f090ce5;
    public static final int leagueRecyclerView;
    public static final int left =  0x7f090ce7;
    public static final int leftArrow =  0x7f090ce8;
    public static final int leftBookCover =  0x7f090ce9;
    public static final int leftBtn =  0x7f090cea;
    public static final int leftBtnLayout;
    public static final int leftCount =  0x7f090cec;
    public static final int leftLayout =  0x7f090ced;
    public static final int leftPhone =  0x7f090cee;
    public static final int leftTextView;
    public static final int leftToRight =  0x7f090cf0;
    public static final int leftTv;
    public static final int leftUserHeadBorder =  0x7f090cf2;
    public static final int leftUserHeadImg =  0x7f090cf3;
    public static final int leftUserName =  0x7f090cf4;
    public static final int leftYPContainer;
    /**
     * "left_" names come after "leftY..." for the same '_'-after-uppercase reason. left_to_right
     * (0x7f090cf7) is a separate identifier from leftToRight (0x7f090cf0).
     */
    public static final int left_center =  0x7f090cf6;
    public static final int left_to_right =  0x7f090cf7;
    public static final int length;
    public static final int levelLayout =  0x7f090cf9;
    public static final int level_textview =  0x7f090cfa;
    public static final int libaoIconText =  0x7f090cfb;
    public static final int light;
    public static final int light_layout =  0x7f090cfd;
    public static final int likeContainer =  0x7f090cfe;
    public static final int likeCount =  0x7f090cff;
    public static final int likeCountTv =  0x7f090d00;
    public static final int likeInfoContainer;
    public static final int likeLayout =  0x7f090d02;
    public static final int like_container =  0x7f090d03;
    public static final int limitCountDown =  0x7f090d04;
    public static final int limitWidget;
    public static final int limit_layout =  0x7f090d06;
    public static final int lin =  0x7f090d07;
    public static final int linAttrLayout =  0x7f090d08;
    public static final int linAutherInfo =  0x7f090d09;
    public static final int linBigImg =  0x7f090d0a;
    public static final int linChapterShadowView =  0x7f090d0b;
    /**
     * linContentview here and lin_contentview below (0x7f090d16) are two identifiers with
     * different values. They are not spellings of the same view.
     */
    public static final int linContentview =  0x7f090d0c;
    public static final int linInfo =  0x7f090d0d;
    public static final int linLayout =  0x7f090d0e;
    public static final int linLoginOther =  0x7f090d0f;
    public static final int linMore =  0x7f090d10;
    public static final int linOprateBtn =  0x7f090d11;
    public static final int linRightView =  0x7f090d12;
    public static final int linShow =  0x7f090d13;
    public static final int linTabLayout =  0x7f090d14;
    public static final int linTip =  0x7f090d15;
    public static final int lin_contentview =  0x7f090d16;
    public static final int lin_cover =  0x7f090d17;
    public static final int lin_describe =  0x7f090d18;
    /**
     * line, line1, line3 and the lineNTv names are all separate fields. Code that builds a name
     * from a number cannot count on every number having a field.
     */
    public static final int line =  0x7f090d19;
    public static final int line1 =  0x7f090d1a;
    public static final int line1Tv;
    public static final int line2Tv;
    public static final int line3 =  0x7f090d1d;
    public static final int line3Tv;
    public static final int lineBottom =  0x7f090d1f;
    public static final int lineLeft =  0x7f090d20;
    public static final int lineRight =  0x7f090d21;
    public static final int lineView =  0x7f090d22;
    public static final int line_layout =  0x7f090d23;
    public static final int line_top =  0x7f090d24;
    /**
     * linearLayout2 through linearLayout7 run 0x7f090d29 to 0x7f090d2e. There is no linearLayout1
     * field; plain linearLayout at 0x7f090d28 sits directly before linearLayout2.
     */
    public static final int linear =  0x7f090d25;
    public static final int linearHeader;
    public static final int linearItems =  0x7f090d27;
    public static final int linearLayout =  0x7f090d28;
    public static final int linearLayout2 =  0x7f090d29;
    public static final int linearLayout3 =  0x7f090d2a;
    public static final int linearLayout4 =  0x7f090d2b;
    public static final int linearLayout5 =  0x7f090d2c;
    public static final int linearLayout6 =  0x7f090d2d;
    public static final int linearLayout7 =  0x7f090d2e;
    public static final int linearOutSlowIn =  0x7f090d2f;
    public static final int linkChapter =  0x7f090d30;
    public static final int linkContainer =  0x7f090d31;
    public static final int linkIcon;
    public static final int linkLayout =  0x7f090d33;
    public static final int linkSelected;
    public static final int linkSubtitle;
    public static final int linkTitle;
    public static final int list =  0x7f090d37;
    public static final int listAccounts =  0x7f090d38;
    public static final int listAccountsContainer =  0x7f090d39;
    public static final int listChapters =  0x7f090d3a;
    public static final int listDirectory;
    public static final int listHotSegment =  0x7f090d3c;
    public static final int listMark;
    public static final int listMode =  0x7f090d3e;
    public static final int listTile =  0x7f090d3f;
    /**
     * listView (0x7f090d40) and listview below (0x7f090d48) differ only in letter case and carry
     * different values. Java names are case-sensitive, so both can exist side by side.
     */
    public static final int listView =  0x7f090d40;
    public static final int listViewTab =  0x7f090d41;
    public static final int listViewTabContainer =  0x7f090d42;
    public static final int listViewTypeFaceSet =  0x7f090d43;
    public static final int list_header;
    public static final int list_item =  0x7f090d45;
    public static final int list_item_layout =  0x7f090d46;
    public static final int list_mark_item =  0x7f090d47;
    public static final int listview =  0x7f090d48;
    public static final int livePager =  0x7f090d49;
    /**
     * This is the first of the "ll" names. The plain two-letter form sorts ahead of every longer
     * "ll..." name, so it sits lowest at 0x7f090d4a.
     */
    public static final int ll =  0x7f090d4a;
    public static final int llAdRootView =  0x7f090d4b;
    public static final int llAddBookContent =  0x7f090d4c;
    public static final int llAnchor =  0x7f090d4d;
    public static final int llAutoScrollStop =  0x7f090d4e;
    public static final int llAwardContainer =  0x7f090d4f;
    public static final int llBanner =  0x7f090d50;
    public static final int llBookName =  0x7f090d51;
    public static final int llBookNoUpdateTip =  0x7f090d52;
    public static final int llBookRec =  0x7f090d53;
    public static final int llBottom;
    public static final int llBottomAction =  0x7f090d55;
    public static final int llBottomHasInvest =  0x7f090d56;
    public static final int llBottomInvest =  0x7f090d57;
    public static final int llBottomInvestAgain =  0x7f090d58;
    public static final int llBottomInvestTip =  0x7f090d59;
    public static final int llButtonContainer =  0x7f090d5a;
    public static final int llCenter;
    public static final int llChapter;
    public static final int llChapterComment =  0x7f090d5d;
    public static final int llChapterCommentEdit =  0x7f090d5e;
    public static final int llChapterContent =  0x7f090d5f;
    public static final int llClose =  0x7f090d60;
    public static final int llCollect =  0x7f090d61;
    public static final int llContainer =  0x7f090d62;
    public static final int llContent =  0x7f090d63;
    public static final int llContentTop =  0x7f090d64;
    public static final int llCount =  0x7f090d65;
    public static final int llDetail;
    public static final int llDictSearch =  0x7f090d67;
    public static final int llDownloadLock =  0x7f090d68;
    public static final int llDubbing =  0x7f090d69;
    public static final int llExpand =  0x7f090d6a;
    public static final int llHua =  0x7f090d6b;
    public static final int llItemContent =  0x7f090d6c;
    public static final int llItems =  0x7f090d6d;
    public static final int llJubao;
    public static final int llLayout =  0x7f090d6f;
    public static final int llLike;
    public static final int llLinePadding =  0x7f090d71;
    public static final int llMarkLine =  0x7f090d72;
    public static final int llMore =  0x7f090d73;
    public static final int llMsgContent =  0x7f090d74;
    public static final int llMyGroupGuide =  0x7f090d75;
    public static final int llName =  0x7f090d76;
    public static final int llOtherBind =  0x7f090d77;
    public static final int llPagePadding =  0x7f090d78;
    public static final int llPeripheralIconAndTitle =  0x7f090d79;
    public static final int llPermissionContainer =  0x7f090d7a;
    public static final int llPlaySpeed =  0x7f090d7b;
    public static final int llPraiseAction =  0x7f090d7c;
    public static final int llPushContent;
    public static final int llQQ;
    public static final int llRank =  0x7f090d7f;
    public static final int llRankWeek =  0x7f090d80;
    public static final int llReadProgress =  0x7f090d81;
    public static final int llReadRight =  0x7f090d82;
    public static final int llReferenceText =  0x7f090d83;
    public static final int llReply =  0x7f090d84;
    public static final int llReward =  0x7f090d85;
    public static final int llRight =  0x7f090d86;
    public static final int llRightViews =  0x7f090d87;
    public static final int llRoles;
    public static final int llRule =  0x7f090d89;
    public static final int llSave;
    public static final int llSearch =  0x7f090d8b;
    public static final int llSearchResult =  0x7f090d8c;
    public static final int llSendLayout =  0x7f090d8d;
    public static final int llShare;
    public static final int llShareAction;
    public static final int llShareActionView;
    public static final int llStatus =  0x7f090d91;
    public static final int llSubtitle =  0x7f090d92;
    public static final int llSwitch =  0x7f090d93;
    public static final int llTagContent =  0x7f090d94;
    public static final int llTaskIvContent =  0x7f090d95;
    public static final int llTaskStatus =  0x7f090d96;
    public static final int llTaskTitle =  0x7f090d97;
    public static final int llTimeArea;
    public static final int llTitle;
    public static final int llTitleIcon;
    public static final int llTitlebarRoot;
    public static final int llTodayReadTime =  0x7f090d9c;
    public static final int llToolbarContainer =  0x7f090d9d;
    public static final int llTop =  0x7f090d9e;
    public static final int llVoteContent =  0x7f090d9f;
    public static final int llWeChat;
    public static final int llWeChatMoment;
    public static final int llWeibo;
    public static final int llWrite =  0x7f090da3;
    public static final int llZan =  0x7f090da4;
    /**
     * The "ll_" block starts after llZan (0x7f090da4), taking 0x7f090da5. This is the same
     * '_'-after-uppercase order seen in the layout names.
     */
    public static final int ll_ad =  0x7f090da5;
    public static final int ll_app_desc =  0x7f090da6;
    public static final int ll_app_name =  0x7f090da7;
    public static final int ll_author =  0x7f090da8;
    public static final int ll_balance =  0x7f090da9;
    public static final int ll_balance_detail =  0x7f090daa;
    public static final int ll_bg =  0x7f090dab;
    public static final int ll_bixin =  0x7f090dac;
    /**
     * ll_container and llContainer (0x7f090d62) are different fields with different values. The
     * same holds for ll_content versus llContent.
     */
    public static final int ll_container =  0x7f090dad;
    public static final int ll_content =  0x7f090dae;
    public static final int ll_content_list_view =  0x7f090daf;
    public static final int ll_download =  0x7f090db0;
    public static final int ll_edit =  0x7f090db1;
    public static final int ll_footer =  0x7f090db2;
    public static final int ll_hongbao_count =  0x7f090db3;
    public static final int ll_indicator =  0x7f090db4;
    public static final int ll_input =  0x7f090db5;
    public static final int ll_operation =  0x7f090db6;
    public static final int ll_policy_permission =  0x7f090db7;
    public static final int ll_right =  0x7f090db8;
    public static final int ll_root_view =  0x7f090db9;
    public static final int ll_status =  0x7f090dba;
    public static final int ll_top =  0x7f090dbb;
    public static final int ll_user =  0x7f090dbc;
    public static final int ll_waiting =  0x7f090dbd;
    public static final int ll_wanna_to_say =  0x7f090dbe;
    /**
     * lltBookTag follows every "ll_" name because lowercase 't' sorts after '_'. Its value,
     * 0x7f090dbf, is one above ll_wanna_to_say at 0x7f090dbe.
     */
    public static final int lltBookTag =  0x7f090dbf;
    public static final int loadMoreRecyclerView =  0x7f090dc0;
    public static final int load_container =  0x7f090dc1;
    public static final int load_more =  0x7f090dc2;
    /**
     * The many loading names below, in both camel and underscore forms, are independent
     * identifiers. For example, loadingContainer is 0x7f090dc5 and loading_container is
     * 0x7f090dcd.
     */
    public static final int loading =  0x7f090dc3;
    public static final int loadingAnimationView =  0x7f090dc4;
    public static final int loadingContainer =  0x7f090dc5;
    public static final int loadingError =  0x7f090dc6;
    public static final int loadingImageView =  0x7f090dc7;
    public static final int loadingTextView =  0x7f090dc8;
    public static final int loadingTipView =  0x7f090dc9;
    public static final int loadingView;
    public static final int loading_animation_view;
    public static final int loading_back =  0x7f090dcc;
    public static final int loading_container =  0x7f090dcd;
    public static final int loading_error_container =  0x7f090dce;
    public static final int loading_failed_layout =  0x7f090dcf;
    public static final int loading_gif =  0x7f090dd0;
    public static final int loading_layout =  0x7f090dd1;
    public static final int loading_more_info =  0x7f090dd2;
    public static final int loading_more_view =  0x7f090dd3;
    public static final int loading_msg =  0x7f090dd4;
    public static final int loading_reload =  0x7f090dd5;
    public static final int loading_text =  0x7f090dd6;
    public static final int loading_title =  0x7f090dd7;
    public static final int loading_view;
    public static final int localDeleteLayout =  0x7f090dd9;
    public static final int localMoveLayout =  0x7f090dda;
    public static final int localRenameLayout =  0x7f090ddb;
    public static final int localShowTopLayout =  0x7f090ddc;
    public static final int localfilelist =  0x7f090ddd;
    public static final int logTime =  0x7f090dde;
    public static final int login =  0x7f090ddf;
    public static final int loginEnv;
    public static final int loginEnvNormal;
    public static final int loginEnvTest;
    public static final int loginInput =  0x7f090de3;
    public static final int loginLayout =  0x7f090de4;
    public static final int loginTv =  0x7f090de5;
    public static final int login_loading_layout =  0x7f090de6;
    public static final int login_loading_msg =  0x7f090de7;
    public static final int login_loading_progressBar =  0x7f090de8;
    public static final int login_sdk_switch =  0x7f090de9;
    /**
     * The three login_util_et fields take consecutive values, 0x7f090dea through 0x7f090dec, in
     * the order their digits sort.
     */
    public static final int login_util_et1 =  0x7f090dea;
    public static final int login_util_et2 =  0x7f090deb;
    public static final int login_util_et3 =  0x7f090dec;
    public static final int logo =  0x7f090ded;
    public static final int logout =  0x7f090dee;
    public static final int logoutTxt =  0x7f090def;
    public static final int lost =  0x7f090df0;
    public static final int lottiePraise =  0x7f090df1;
    public static final int lottie_layer_name =  0x7f090df2;
    /**
     * A digit inside the name is part of the identifier only. Its value is the next in sequence,
     * 0x7f090df3, and has no tie to the digits in the name.
     */
    public static final int low_48 =  0x7f090df3;
    public static final int lstMark =  0x7f090df4;
    public static final int lstNote =  0x7f090df5;
    public static final int lstTTSMenuTime =  0x7f090df6;
    public static final int lv;
    public static final int lvCai =  0x7f090df8;
    public static final int lvCount;
    public static final int lvCreatorDelete =  0x7f090dfa;
    public static final int lvCreatorEdit =  0x7f090dfb;
    public static final int lvTitle;
    /**
     * The "m..." names sort after every "l..." name, so this block continues the same count.
     * lvTitle is declared just before this field, and mAddBook takes 0x7f090dfd.
     */
    public static final int mAddBook =  0x7f090dfd;
    public static final int mAppbarLayout;
    public static final int mAuthorNameTextView =  0x7f090dff;
    public static final int mBookDescTextView =  0x7f090e00;
    public static final int mBookIcon =  0x7f090e01;
    public static final int mBookIconLayout =  0x7f090e02;
    public static final int mBookListLay;
    public static final int mBookNameTextView =  0x7f090e04;
    public static final int mBookShelfGroupList =  0x7f090e05;
    public static final int mBottomGapView =  0x7f090e06;
    /**
     * This is the highest value written here, 0x7f090e07. A field appended after it in name order
     * would take 0x7f090e08 under the one-step rule.
     */
    public static final int mBottomLayout =  0x7f090e07;
}
