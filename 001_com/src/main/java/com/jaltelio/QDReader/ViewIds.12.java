package com.jaltelio.QDReader;

/**
 * View resource identifiers.
 */
public final class ViewIds
{
  /**
   * Fields initialized with a literal are compile-time constants. javac copies the value into
   * every class that reads it, so a changed value reaches callers only after they are recompiled
   * too. Only such fields can serve as switch case labels.
   */
  public static final int tvChapterQuote = 2131301897;
  /**
   * A field declared without an initializer is a blank final, not a constant expression. Callers
   * read it at run time rather than inlining it, and it cannot be used as a case label. This holds
   * for every uninitialized field in this class.
   */
  public static final int tvChapterTitle;
  public static final int tvChargeSubTitle = 2131301899;
  public static final int tvChargeTitle = 2131301900;
  public static final int tvCheckBox = 2131301901;
  public static final int tvCheckIn;
  public static final int tvCheckInDes = 2131301903;
  public static final int tvCheckInTitle = 2131301904;
  public static final int tvChooseChapterInfo;
  public static final int tvCircleGrade = 2131301906;
  /**
   * tvCircleSquare, tvCircleSubTitle and tvCircleTitle carry no literal. None of 2131301907 to
   * 2131301909, between tvCircleGrade and tvClauseLabel, appears as a literal in this class.
   */
  public static final int tvCircleSquare;
  public static final int tvCircleSubTitle;
  public static final int tvCircleTitle;
  public static final int tvClauseLabel = 2131301910;
  public static final int tvClickCount;
  public static final int tvClickRate;
  public static final int tvClose = 2131301913;
  public static final int tvCoin;
  public static final int tvCoinCount = 2131301915;
  public static final int tvCoinRight;
  public static final int tvCoinTotalNum;
  public static final int tvCollect = 2131301918;
  public static final int tvCollectPercent;
  public static final int tvColon = 2131301920;
  /**
   * tvColon (2131301920) and tvColon2 (2131301921) are separate constants. The suffix is part of
   * the name, not an index that can be computed.
   */
  public static final int tvColon2 = 2131301921;
  public static final int tvComeInMsg = 2131301922;
  public static final int tvComicAuthor = 2131301923;
  public static final int tvComicName = 2131301924;
  public static final int tvComicStatus = 2131301925;
  public static final int tvComment;
  public static final int tvCommentCount = 2131301927;
  public static final int tvCommentLabel = 2131301928;
  public static final int tvCommentTitle;
  public static final int tvComplaint = 2131301930;
  public static final int tvConValue = 2131301931;
  public static final int tvCondition;
  public static final int tvConditionDesc = 2131301933;
  public static final int tvConditionTitle = 2131301934;
  public static final int tvConfirm = 2131301935;
  public static final int tvConsumeAmount;
  public static final int tvContent;
  public static final int tvContentDesc = 2131301938;
  public static final int tvContentLink = 2131301939;
  public static final int tvContentNum;
  public static final int tvContentSubTitle = 2131301941;
  public static final int tvContentTitle = 2131301942;
  public static final int tvCopyRight = 2131301943;
  /**
   * tvCopyRight (2131301943) and tvCopyright (2131301944) differ only in letter case. Java
   * identifiers are case-sensitive, so both compile and name different ids, and picking the wrong
   * spelling is not caught by the compiler.
   */
  public static final int tvCopyright = 2131301944;
  public static final int tvCopyrightAuthorized;
  public static final int tvCopyrightDate = 2131301946;
  public static final int tvCopyrightpublishTime;
  public static final int tvCornerTextTitle = 2131301948;
  public static final int tvCount;
  public static final int tvCountBook = 2131301950;
  public static final int tvCountDown;
  /**
   * Hour, minute and second are adjacent, 2131301952 to 2131301954, only because of their
   * declaration order. Code should name each constant rather than add an offset to tvCountHour.
   */
  public static final int tvCountHour = 2131301952;
  public static final int tvCountMinute = 2131301953;
  public static final int tvCountSecond = 2131301954;
  public static final int tvCountTitle = 2131301955;
  /**
   * tvCountdown is a constant. tvCountDown, which differs only in case, is a blank final, so only
   * this spelling is usable as a case label or inlined by javac.
   */
  public static final int tvCountdown = 2131301956;
  public static final int tvCountryCode;
  public static final int tvCouponAmount = 2131301958;
  public static final int tvCouponDesc = 2131301959;
  public static final int tvCouponInfo = 2131301960;
  public static final int tvCouponSubTitle = 2131301961;
  public static final int tvCouponTitle = 2131301962;
  public static final int tvCouponUnitLeft = 2131301963;
  public static final int tvCouponUnitRight = 2131301964;
  public static final int tvCoverDefultTip = 2131301965;
  public static final int tvCreate = 2131301966;
  public static final int tvCreateTime = 2131301967;
  public static final int tvCreator = 2131301968;
  public static final int tvCreatorDelete = 2131301969;
  public static final int tvCreatorEditTv = 2131301970;
  public static final int tvCreatorFavored = 2131301971;
  public static final int tvCrowdAmount;
  public static final int tvCrowdAmountLabel;
  public static final int tvCrowdSubTitle = 2131301974;
  public static final int tvCrowdTotalAmount;
  public static final int tvCrowdTotalAmountLabel = 2131301976;
  public static final int tvCurrProcess = 2131301977;
  public static final int tvCurrent = 2131301978;
  public static final int tvCurrentCount = 2131301979;
  public static final int tvCurrentCountUnit = 2131301980;
  public static final int tvCurrentLevel = 2131301981;
  public static final int tvCurrentPackageLabel;
  public static final int tvDaShangTips = 2131301983;
  public static final int tvDanmaku = 2131301984;
  public static final int tvDate = 2131301985;
  public static final int tvDateBottom = 2131301986;
  public static final int tvDateDesc = 2131301987;
  public static final int tvDay;
  /**
   * tvDay has no literal, while tvDayBottom is 2131301989. The two are not interchangeable, and
   * neither is tvDays.
   */
  public static final int tvDayBottom = 2131301989;
  public static final int tvDays;
  public static final int tvDeclare = 2131301991;
  public static final int tvDelete = 2131301992;
  public static final int tvDes = 2131301993;
  public static final int tvDesc;
  /**
   * tvDesc1 (2131301995) and tvDesc2 (2131301996) follow each other, but tvDesc itself is a blank
   * final. A switch over the three can therefore only list the numbered ones.
   */
  public static final int tvDesc1 = 2131301995;
  public static final int tvDesc2 = 2131301996;
  public static final int tvDescBet;
  public static final int tvDescInverst;
  public static final int tvDescMore = 2131301999;
  public static final int tvDescTipsTitle = 2131302000;
  public static final int tvDescription;
  public static final int tvDetail = 2131302002;
  public static final int tvDetails = 2131302003;
  public static final int tvDianNiang = 2131302004;
  public static final int tvDictSearch = 2131302005;
  public static final int tvDigest;
  public static final int tvDigitCollection = 2131302007;
  public static final int tvDingYueCount;
  public static final int tvDingYueCountUnit;
  public static final int tvDir;
  public static final int tvDisLike = 2131302011;
  public static final int tvDisable = 2131302012;
  public static final int tvDisciplineAssistant = 2131302013;
  public static final int tvDiscount;
  public static final int tvDist = 2131302015;
  public static final int tvDivider = 2131302016;
  public static final int tvDone = 2131302017;
  public static final int tvDoneDesc = 2131302018;
  public static final int tvDot = 2131302019;
  public static final int tvDownloading = 2131302020;
  public static final int tvDuration;
  public static final int tvEditorDesOne;
  public static final int tvEditorDesTwo;
  public static final int tvEmpty;
  public static final int tvEnter;
  public static final int tvEnterChapter = 2131302026;
  public static final int tvEnterCircle = 2131302027;
  public static final int tvEntrance = 2131302028;
  public static final int tvEntranceDesc = 2131302029;
  public static final int tvEntranceName = 2131302030;
  public static final int tvErrorText = 2131302031;
  public static final int tvEssenceLabel = 2131302032;
  public static final int tvExchange;
  public static final int tvExpand;
  public static final int tvExpectText = 2131302035;
  public static final int tvExperience;
  public static final int tvExpireTime = 2131302037;
  public static final int tvExplain = 2131302038;
  public static final int tvExpose;
  public static final int tvExposeUnit;
  public static final int tvExtra = 2131302041;
  public static final int tvEyeProtection = 2131302042;
  public static final int tvFans = 2131302043;
  public static final int tvFansCircle = 2131302044;
  public static final int tvFansCircleCount = 2131302045;
  public static final int tvFansCount;
  public static final int tvFansCountPlanB = 2131302047;
  public static final int tvFansLevel = 2131302048;
  public static final int tvFansName = 2131302049;
  public static final int tvFansNum;
  public static final int tvFansPlanB = 2131302051;
  public static final int tvFansValue = 2131302052;
  public static final int tvFastLabel = 2131302053;
  public static final int tvFavor = 2131302054;
  public static final int tvFavored = 2131302055;
  public static final int tvFavour = 2131302056;
  public static final int tvFilter = 2131302057;
  public static final int tvFollowCount;
  public static final int tvFontMore = 2131302059;
  public static final int tvFontSize = 2131302060;
  public static final int tvFontType = 2131302061;
  public static final int tvForecast;
  public static final int tvForwardWords = 2131302063;
  public static final int tvForwardWordsLimits = 2131302064;
  public static final int tvFreeBalance = 2131302065;
  public static final int tvFreeCount;
  public static final int tvFreeTag = 2131302067;
  public static final int tvFreeTimeLabel = 2131302068;
  public static final int tvFrom = 2131302069;
  /**
   * tvFrom (2131302069) and tvFrom2 (2131302070) are distinct constants. The trailing digit is
   * part of the name.
   */
  public static final int tvFrom2 = 2131302070;
  public static final int tvFundingAmount = 2131302071;
  public static final int tvFundingPeopleLabel = 2131302072;
  public static final int tvGift;
  public static final int tvGiftAward;
  public static final int tvGoTo = 2131302075;
  public static final int tvGodLike;
  public static final int tvGold = 2131302077;
  public static final int tvGotoActivity = 2131302078;
  public static final int tvGrabAmount = 2131302079;
  public static final int tvGrabHbButton = 2131302080;
  public static final int tvGradeDate;
  public static final int tvGradeDesc;
  public static final int tvGradeText;
  public static final int tvGuessYouLike = 2131302084;
  public static final int tvGuide = 2131302085;
  public static final int tvGuideMe = 2131302086;
  public static final int tvGuideMessage = 2131302087;
  public static final int tvHasFundingLabel = 2131302088;
  public static final int tvHasGetMonkeyLabel = 2131302089;
  public static final int tvHasGetMonkeyValue = 2131302090;
  public static final int tvHbGrabInfo = 2131302091;
  public static final int tvHbInfo = 2131302092;
  public static final int tvHeadIcon = 2131302093;
  public static final int tvHeaderMore = 2131302094;
  public static final int tvHeaderMoreLayout = 2131302095;
  public static final int tvHeaderSubTitle = 2131302096;
  public static final int tvHeaderTitle = 2131302097;
  public static final int tvHelp = 2131302098;
  public static final int tvHint;
  public static final int tvHonorValue = 2131302100;
  public static final int tvHonour = 2131302101;
  public static final int tvHonourCount = 2131302102;
  public static final int tvHot = 2131302103;
  public static final int tvHotComment = 2131302104;
  public static final int tvHotCommentLabel = 2131302105;
  public static final int tvHotDegree = 2131302106;
  public static final int tvHour;
  public static final int tvIconAndMessage = 2131302108;
  public static final int tvImage = 2131302109;
  public static final int tvImgCount = 2131302110;
  public static final int tvInfo = 2131302111;
  /**
   * tvInfo2 (2131302112) follows tvInfo (2131302111). tvInfoOther is a blank final, so it is
   * neither inlined nor usable as a case label.
   */
  public static final int tvInfo2 = 2131302112;
  public static final int tvInfoOther;
  public static final int tvInputCount = 2131302114;
  public static final int tvInputCountHint = 2131302115;
  public static final int tvIntro;
  public static final int tvInvest = 2131302117;
  public static final int tvInvestChance = 2131302118;
  public static final int tvInvestCount;
  public static final int tvInvestEarlyLabel = 2131302120;
  public static final int tvInvitationAction = 2131302121;
  public static final int tvInvolveCount = 2131302122;
  public static final int tvIsbn;
  public static final int tvItem = 2131302124;
  public static final int tvItem1 = 2131302125;
  public static final int tvItem2 = 2131302126;
  public static final int tvJiFen = 2131302127;
  public static final int tvJoinMember = 2131302128;
  public static final int tvKnown = 2131302129;
  public static final int tvLBTag = 2131302130;
  public static final int tvLabel = 2131302131;
  public static final int tvLandScroll = 2131302132;
  public static final int tvLastUpdate;
  public static final int tvLastWeekReadingDays;
  public static final int tvLastWeekReadingTime;
  public static final int tvLastWeekReadingTimeUnit = 2131302136;
  public static final int tvLastWeekTag;
  public static final int tvLayout = 2131302138;
  public static final int tvLeagueTitle;
  public static final int tvLeft = 2131302140;
  public static final int tvLeftBtn = 2131302141;
  public static final int tvLeftIcon = 2131302142;
  public static final int tvLength;
  public static final int tvLevel = 2131302144;
  public static final int tvLevelScore = 2131302145;
  public static final int tvLevelScoreDesc = 2131302146;
  public static final int tvLevelTitle = 2131302147;
  public static final int tvLike;
  /**
   * tvLike1 to tvLike3 are consecutive, 2131302149 to 2131302151, while tvLike has no literal.
   * Index arithmetic from tvLike1 holds only as long as the declarations stay adjacent in this
   * order.
   */
  public static final int tvLike1 = 2131302149;
  public static final int tvLike2 = 2131302150;
  public static final int tvLike3 = 2131302151;
  public static final int tvLikeCount = 2131302152;
  public static final int tvLimit = 2131302153;
  public static final int tvLine = 2131302154;
  public static final int tvLink = 2131302155;
  public static final int tvListTag = 2131302156;
  public static final int tvListTagToast = 2131302157;
  public static final int tvListTagWordLimit = 2131302158;
  public static final int tvLiveCount = 2131302159;
  public static final int tvLoading = 2131302160;
  public static final int tvLogin = 2131302161;
  public static final int tvLoginHint = 2131302162;
  public static final int tvLogoName = 2131302163;
  public static final int tvLogoSubTitle = 2131302164;
  public static final int tvMain = 2131302165;
  public static final int tvMainSubTitle = 2131302166;
  public static final int tvMainTitle = 2131302167;
  public static final int tvMan = 2131302168;
  public static final int tvManage;
  public static final int tvMark = 2131302170;
  public static final int tvMarkCount = 2131302171;
  public static final int tvMarkLabel = 2131302172;
  public static final int tvMarkLine = 2131302173;
  public static final int tvMaster = 2131302174;
  public static final int tvMedal = 2131302175;
  public static final int tvMengzhu = 2131302176;
  public static final int tvMessage;
  public static final int tvMidPageLabel = 2131302178;
  public static final int tvMin = 2131302179;
  public static final int tvMind = 2131302180;
  public static final int tvMinute;
  public static final int tvMobileNetRead;
  public static final int tvModuleMore = 2131302183;
  public static final int tvModuleSubTitle = 2131302184;
  public static final int tvModuleTitle = 2131302185;
  public static final int tvMoment;
  public static final int tvMoneyDesc;
  public static final int tvMoneyUnit = 2131302188;
  public static final int tvMoneyUnitShadow = 2131302189;
  public static final int tvMonth;
  public static final int tvMonthCanInvestCountLabel = 2131302191;
  public static final int tvMonthCanInvestCountValue = 2131302192;
  public static final int tvMonthCount;
  public static final int tvMonthDes;
  public static final int tvMonthUnit;
  public static final int tvMore;
  public static final int tvMoreBetRecord;
  public static final int tvMoreBtn = 2131302198;
  public static final int tvMoreSetting = 2131302199;
  public static final int tvMsg = 2131302200;
  public static final int tvMulu = 2131302201;
  public static final int tvMyConValue = 2131302202;
  public static final int tvMyFansLabel = 2131302203;
  public static final int tvName;
  public static final int tvNameDesc = 2131302205;
  public static final int tvNameWordLimit = 2131302206;
  public static final int tvNamingTime = 2131302207;
  public static final int tvNeedCount = 2131302208;
  public static final int tvNeedRecharge = 2131302209;
  public static final int tvNeedStart = 2131302210;
  public static final int tvNegTitle = 2131302211;
  public static final int tvNewBookInvest;
  public static final int tvNewMsgCountView = 2131302213;
  public static final int tvNewTag = 2131302214;
  public static final int tvNewUserTip;
  public static final int tvNext;
  public static final int tvNextLevel = 2131302217;
  public static final int tvNextNeedDesc = 2131302218;
  public static final int tvNextNeedDesc2 = 2131302219;
  public static final int tvNextPage = 2131302220;
  public static final int tvNick = 2131302221;
  public static final int tvNickName;
  public static final int tvNight = 2131302223;
  public static final int tvNo = 2131302224;
  public static final int tvNoBarrageLabel = 2131302225;
  public static final int tvNoGroupBookCount = 2131302226;
  public static final int tvNoGroupBookText = 2131302227;
  public static final int tvNoUse = 2131302228;
  public static final int tvNotTag = 2131302229;
  public static final int tvNotice = 2131302230;
  public static final int tvNoticeTitle = 2131302231;
  public static final int tvNum = 2131302232;
  /**
   * Each shadow id sits one above its base: tvNum 2131302232 and tvNumShadow 2131302233, tvNumUnit
   * 2131302234 and tvNumUnitShadow 2131302235. The pairs are still separate constants and should
   * be referenced by name.
   */
  public static final int tvNumShadow = 2131302233;
  public static final int tvNumUnit = 2131302234;
  public static final int tvNumUnitShadow = 2131302235;
  public static final int tvNums = 2131302236;
  public static final int tvOfficial = 2131302237;
  public static final int tvOk;
  public static final int tvOldPriceTitle = 2131302239;
  public static final int tvOldRankEntry = 2131302240;
  public static final int tvOneCallCount;
  public static final int tvOpenAutoSubscribeTip = 2131302242;
  public static final int tvOpenButton = 2131302243;
  public static final int tvOpenButtonTxt = 2131302244;
  public static final int tvOperatingCount = 2131302245;
  public static final int tvOperatingName = 2131302246;
  public static final int tvOperatingType = 2131302247;
  public static final int tvOperation;
  public static final int tvOperationsCount = 2131302249;
  public static final int tvOperator;
  public static final int tvOprate = 2131302251;
  public static final int tvOrderValues = 2131302252;
  public static final int tvOrientation = 2131302253;
  public static final int tvOriginPrice = 2131302254;
  public static final int tvOriginalAmount = 2131302255;
  public static final int tvOverFuTitle = 2131302256;
  public static final int tvOverTitle = 2131302257;
  public static final int tvPackageTotalNum;
  public static final int tvPagBuy = 2131302259;
  public static final int tvPagBuyCountDown = 2131302260;
  public static final int tvPagBuyOriginalPrice = 2131302261;
  public static final int tvPagBuyPrice = 2131302262;
  public static final int tvPagBuyTimes;
  public static final int tvPagBuyTitleNum = 2131302264;
  public static final int tvPagBuyTxtYuanJia = 2131302265;
  public static final int tvPagCountDown;
  public static final int tvPagDesc;
  public static final int tvPagInstructionContent;
  public static final int tvPagInstructionTitle = 2131302269;
  public static final int tvPagOriginalPrice;
  public static final int tvPagPrice;
  public static final int tvPagSaveQDMoney;
  public static final int tvPagSaveTxt;
  public static final int tvPagStatus;
  public static final int tvPagTitleNum;
  public static final int tvPagValidEndTime;
  public static final int tvPagValidStartTime;
  public static final int tvPageName;
  public static final int tvPageTitle = 2131302279;
  public static final int tvParaTipLabel = 2131302280;
  public static final int tvParagraph = 2131302281;
  public static final int tvParagraphCommentCount = 2131302282;
  public static final int tvParentName = 2131302283;
  public static final int tvPay = 2131302284;
  public static final int tvPayAmount = 2131302285;
  public static final int tvPayAmountLabel = 2131302286;
  public static final int tvPayAmountUnit = 2131302287;
  public static final int tvPayDesc = 2131302288;
  public static final int tvPayDescLabel = 2131302289;
  public static final int tvPayMoreDesc = 2131302290;
  public static final int tvPayRemainingTimeColon = 2131302291;
  /**
   * The remaining-time digits run in display order right after the colon. Colon is 2131302291,
   * then Minute1 through Second2 are 2131302292 to 2131302295, so the two minute digits come
   * before the two second digits.
   */
  public static final int tvPayRemainingTimeMinute1 = 2131302292;
  public static final int tvPayRemainingTimeMinute2 = 2131302293;
  public static final int tvPayRemainingTimeSecond1 = 2131302294;
  public static final int tvPayRemainingTimeSecond2 = 2131302295;
  public static final int tvPeopleNumber;
  public static final int tvPeopleNumberDesc;
  public static final int tvPercent;
  public static final int tvPeripheralTitle = 2131302299;
  public static final int tvPersonalForUser = 2131302300;
  public static final int tvPersong = 2131302301;
  public static final int tvPhoneNum;
  public static final int tvPhoneState = 2131302303;
  public static final int tvPhoneStatePermission = 2131302304;
  public static final int tvPingLun = 2131302305;
  public static final int tvPlayCount = 2131302306;
  public static final int tvPlayCountUnit = 2131302307;
  public static final int tvPlaySpeed = 2131302308;
  public static final int tvPointHour = 2131302309;
  public static final int tvPointMinute = 2131302310;
  public static final int tvPoolTitle = 2131302311;
  public static final int tvPopular = 2131302312;
  public static final int tvPosition = 2131302313;
  public static final int tvPostContent = 2131302314;
  public static final int tvPostContentB = 2131302315;
  public static final int tvPostCount;
  public static final int tvPostName = 2131302317;
  public static final int tvPostNumber;
  public static final int tvPostNumberDesc;
  public static final int tvPostTime = 2131302320;
  public static final int tvPostTitle = 2131302321;
  public static final int tvPraise = 2131302322;
  public static final int tvPraiseCount = 2131302323;
  public static final int tvPraiseLabel = 2131302324;
  public static final int tvPre = 2131302325;
  /**
   * tvPre (2131302325) and tvPrePage (2131302326) are distinct from tvNextPage (2131302220).
   * Previous and next ids are not symmetric offsets of each other.
   */
  public static final int tvPrePage = 2131302326;
  public static final int tvPreRankInNormal = 2131302327;
  public static final int tvPreRankInTablist = 2131302328;
  public static final int tvPresent = 2131302329;
  public static final int tvPrice = 2131302330;
  public static final int tvPrivacy;
  public static final int tvPrivilege = 2131302332;
  public static final int tvProfileDesc = 2131302333;
  public static final int tvProfileTitle = 2131302334;
  public static final int tvProgress;
  public static final int tvProgressDesc;
  public static final int tvProtocol;
  public static final int tvPublishTime = 2131302338;
  public static final int tvPublisher;
  public static final int tvPush = 2131302340;
  public static final int tvPushStatus = 2131302341;
  public static final int tvQQ;
  public static final int tvQRCodeLabel = 2131302343;
  public static final int tvRW = 2131302344;
  public static final int tvRank = 2131302345;
  public static final int tvRankDesc;
  public static final int tvRankNum;
  public static final int tvRankTitle = 2131302348;
  public static final int tvRankingDesc = 2131302349;
  public static final int tvRead;
  /**
   * tvRead1 (2131302351) and tvRead2 (2131302352) carry literals, but tvRead does not. Only the
   * numbered two are compile-time constants.
   */
  public static final int tvRead1 = 2131302351;
  public static final int tvRead2 = 2131302352;
  public static final int tvReadAll = 2131302353;
  public static final int tvReadPercent = 2131302354;
  public static final int tvReadPush = 2131302355;
  public static final int tvReadRate;
  public static final int tvReadReport = 2131302357;
  public static final int tvReadTime = 2131302358;
  public static final int tvReadTimeLabel = 2131302359;
  public static final int tvReadTimePagTitle = 2131302360;
  public static final int tvReadTimeShow = 2131302361;
  public static final int tvReadTimeUnit = 2131302362;
  public static final int tvReadingPagUsingTip = 2131302363;
  public static final int tvReadingReport;
  public static final int tvReason = 2131302365;
  public static final int tvRecBookName;
  public static final int tvRecDesc;
  public static final int tvRecUserName;
  public static final int tvRecUserTag;
  public static final int tvRechargeCount = 2131302370;
  public static final int tvRecomWordLimit = 2131302371;
  public static final int tvRecommend;
  public static final int tvRecommendAuthor = 2131302373;
  public static final int tvRecommendCount;
  public static final int tvRecommendDes;
  public static final int tvRecommendFrom = 2131302376;
  public static final int tvRecommendName = 2131302377;
  public static final int tvRecommendUnit;
  public static final int tvRecommendation = 2131302379;
  /**
   * tvRecommendation (2131302379) and tvRecomment (2131302380) are neighbouring but different
   * names and values. tvRecommend, declared above without a literal, is a third separate field.
   */
  public static final int tvRecomment = 2131302380;
  public static final int tvRecord = 2131302381;
  public static final int tvRedPackage = 2131302382;
  public static final int tvRedPacketNum = 2131302383;
  public static final int tvRedeemMsg = 2131302384;
  public static final int tvRedeemName = 2131302385;
  public static final int tvRedeemSubTitle = 2131302386;
  public static final int tvRef = 2131302387;
  public static final int tvRefferContent = 2131302388;
  public static final int tvRefresh = 2131302389;
  public static final int tvRelation = 2131302390;
  public static final int tvRelationName = 2131302391;
  public static final int tvRelationPic = 2131302392;
  public static final int tvRemainAmount = 2131302393;
  public static final int tvRemind;
}
