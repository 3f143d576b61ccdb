package com.jaltelio.QDReader;

/**
 * View resource ID constants.
 */
public final class ViewIds {
    /**
     * This is the lowest value assigned in the class. ivSystemLight, the last field, holds
     * 2131298855, which is 523 higher. Every value is below Integer.MAX_VALUE (2147483647), so
     * none of them wraps negative.
     */
    public static final int img_slide_holder = 2131298332;
    public static final int img_trumpet = 2131298333;
    public static final int img_view = 2131298334;
    public static final int improve = 2131298335;
    public static final int include = 2131298336;
    public static final int index_indicator = 2131298337;
    public static final int index_indicator_layout = 2131298338;
    public static final int indicator;
    public static final int indicatorLayout;
    public static final int indicatorText = 2131298341;
    public static final int indicatorVoice = 2131298342;
    public static final int indicator_arrow = 2131298343;
    public static final int indicator_container = 2131298344;
    public static final int indicator_defalut_container = 2131298345;
    public static final int info = 2131298346;
    public static final int info_view = 2131298347;
    public static final int informationLayout = 2131298348;
    public static final int innerContent = 2131298349;
    public static final int innerRecyclerView;
    public static final int input = 2131298351;
    public static final int input_container = 2131298352;
    public static final int insert_at = 2131298353;
    public static final int insert_bold = 2131298354;
    public static final int insert_image = 2131298355;
    public static final int insert_separator = 2131298356;
    public static final int insert_topic = 2131298357;
    public static final int insideCircleView = 2131298358;
    public static final int interactionRingView = 2131298359;
    public static final int interaction_action_btn = 2131298360;
    public static final int interaction_error;
    public static final int interaction_error_text;
    public static final int interaction_help = 2131298363;
    public static final int interaction_info = 2131298364;
    public static final int interaction_item_divide_line = 2131298365;
    public static final int interaction_item_position = 2131298366;
    public static final int interaction_tool_ds = 2131298367;
    public static final int interaction_tool_tjp = 2131298368;
    public static final int interaction_tool_yp = 2131298369;
    public static final int interceptor;
    public static final int interestEmptyContainer;
    public static final int intro = 2131298372;
    public static final int investLayout = 2131298373;
    public static final int investNumLayout = 2131298374;
    public static final int investNumTv;
    public static final int invisible = 2131298376;
    public static final int involveLayout = 2131298377;
    public static final int inward = 2131298378;
    public static final int ipone = 2131298379;
    public static final int ipone_container = 2131298380;
    public static final int ipone_text = 2131298381;
    public static final int irregular = 2131298382;
    /**
     * isAddV, isFakePosition and isSign are view IDs like every other field here, not boolean
     * flags. Each one holds an int (2131298383, 2131298384 and 2131298385).
     */
    public static final int isAddV = 2131298383;
    public static final int isFakePosition = 2131298384;
    public static final int isSign = 2131298385;
    public static final int isb_progress = 2131298386;
    public static final int issue_count = 2131298387;
    public static final int issue_cur_tag = 2131298388;
    public static final int issue_tag = 2131298389;
    public static final int issue_time = 2131298390;
    public static final int italic = 2131298391;
    public static final int item = 2131298392;
    /**
     * The item1..item4 group is interleaved as base, _subtitle, _title, with three values per
     * number. item1 is 2131298393 and item4_title is 2131298404, so the group spans 12 consecutive
     * values.
     */
    public static final int item1 = 2131298393;
    public static final int item1_subtitle = 2131298394;
    public static final int item1_title = 2131298395;
    public static final int item2 = 2131298396;
    public static final int item2_subtitle = 2131298397;
    public static final int item2_title = 2131298398;
    public static final int item3 = 2131298399;
    public static final int item3_subtitle = 2131298400;
    public static final int item3_title = 2131298401;
    public static final int item4 = 2131298402;
    public static final int item4_subtitle = 2131298403;
    public static final int item4_title = 2131298404;
    public static final int itemBook;
    public static final int itemBookShadow;
    public static final int itemCapsule;
    public static final int itemCapsuleShadow;
    public static final int itemColumn;
    public static final int itemColumnShadow;
    public static final int itemIcon = 2131298411;
    public static final int itemImage;
    public static final int itemImageShadow;
    public static final int itemLayout = 2131298414;
    public static final int itemPrivilege = 2131298415;
    public static final int itemRootView = 2131298416;
    public static final int itemRoundLayout = 2131298417;
    public static final int itemShortOperation = 2131298418;
    public static final int itemText;
    public static final int itemTextPlanA = 2131298420;
    public static final int itemTextPlanB = 2131298421;
    public static final int itemTextShadow;
    public static final int itemTime = 2131298423;
    public static final int itemVideo;
    public static final int itemVideoShadow;
    public static final int itemView;
    public static final int item_devide = 2131298427;
    public static final int item_layout = 2131298428;
    public static final int item_list = 2131298429;
    public static final int item_title = 2131298430;
    /**
     * This name follows a different pattern from the rest but is still one slot in the same run:
     * 2131298431, directly after item_title (2131298430).
     */
    public static final int item_touch_helper_previous_elevation = 2131298431;
    public static final int iv = 2131298432;
    public static final int iv1 = 2131298433;
    public static final int iv2 = 2131298434;
    public static final int ivAbnormalIcon = 2131298435;
    public static final int ivAction;
    public static final int ivActivityPic = 2131298437;
    public static final int ivAd;
    public static final int ivAdd;
    public static final int ivAddBook = 2131298440;
    public static final int ivAddBookShelf;
    public static final int ivAddGallery = 2131298442;
    public static final int ivAddIcon = 2131298443;
    public static final int ivAddRelation = 2131298444;
    public static final int ivAddTag = 2131298445;
    public static final int ivAddToBookShelf = 2131298446;
    public static final int ivAdvertise = 2131298447;
    public static final int ivAliPay = 2131298448;
    public static final int ivAll = 2131298449;
    public static final int ivAnchor = 2131298450;
    public static final int ivAngle = 2131298451;
    public static final int ivAnimator = 2131298452;
    public static final int ivAppName = 2131298453;
    public static final int ivApply = 2131298454;
    /**
     * ivArraw (2131298455) and ivArrow are separate fields. Looking up a view by one ID never
     * finds a view tagged with the other, so callers must use the exact spelling the layout uses.
     */
    public static final int ivArraw = 2131298455;
    public static final int ivArrow;
    public static final int ivArrow1 = 2131298457;
    public static final int ivArrow2 = 2131298458;
    public static final int ivArrowDown = 2131298459;
    public static final int ivArrowRight = 2131298460;
    public static final int ivArrowUp = 2131298461;
    public static final int ivAtmosphere = 2131298462;
    public static final int ivAudioBook = 2131298463;
    public static final int ivAudioTag;
    public static final int ivAuthor = 2131298465;
    public static final int ivAuthorArrow;
    public static final int ivAuthorAvatar;
    public static final int ivAuthorHead = 2131298468;
    public static final int ivAuthorIcon = 2131298469;
    public static final int ivAuthorImg = 2131298470;
    public static final int ivAuthorLvl = 2131298471;
    public static final int ivAutoBuy;
    public static final int ivAutoScroll = 2131298473;
    public static final int ivAvatar = 2131298474;
    public static final int ivAvatarDianNiang = 2131298475;
    public static final int ivAward;
    public static final int ivAwardStatus;
    public static final int ivBack;
    public static final int ivBackground;
    public static final int ivBadge;
    public static final int ivBanner = 2131298481;
    public static final int ivBannerImage = 2131298482;
    public static final int ivBaoxiang = 2131298483;
    public static final int ivBatchSubscription = 2131298484;
    public static final int ivBehindBg = 2131298485;
    public static final int ivBeijing = 2131298486;
    public static final int ivBetEnter = 2131298487;
    public static final int ivBetNotOK = 2131298488;
    public static final int ivBetOK = 2131298489;
    public static final int ivBetStatus;
    public static final int ivBg;
    public static final int ivBg1 = 2131298492;
    public static final int ivBg2 = 2131298493;
    public static final int ivBg3 = 2131298494;
    public static final int ivBgBottom = 2131298495;
    public static final int ivBgLayout = 2131298496;
    public static final int ivBgShape = 2131298497;
    public static final int ivBgTop = 2131298498;
    public static final int ivBigImg = 2131298499;
    public static final int ivBirthday = 2131298500;
    public static final int ivBook = 2131298501;
    public static final int ivBookAudio = 2131298502;
    public static final int ivBookComic = 2131298503;
    public static final int ivBookCover;
    public static final int ivBookCoverCorner = 2131298505;
    public static final int ivBookCoverIcon = 2131298506;
    public static final int ivBookGrade;
    public static final int ivBookHonor = 2131298508;
    public static final int ivBookListCover = 2131298509;
    public static final int ivBookMore = 2131298510;
    public static final int ivBookRec = 2131298511;
    public static final int ivBookRecRed = 2131298512;
    public static final int ivBookTypeIcon = 2131298513;
    public static final int ivBorder = 2131298514;
    public static final int ivBorder1 = 2131298515;
    /**
     * Because ordering is by characters, ivBorder10 sorts between ivBorder1 and ivBorder2. The
     * three values are 2131298515, 2131298516 and 2131298517. So the number in a name does not
     * match its position in the sequence.
     */
    public static final int ivBorder10 = 2131298516;
    public static final int ivBorder2 = 2131298517;
    public static final int ivBorder3 = 2131298518;
    public static final int ivBorder4 = 2131298519;
    /**
     * ivBorder4 is 2131298519 and ivBorder6 is 2131298520, so there is no ivBorder5 and no value
     * between them. Code that builds these names from a loop counter cannot assume every number
     * from 1 to 10 exists.
     */
    public static final int ivBorder6 = 2131298520;
    public static final int ivBorder7 = 2131298521;
    public static final int ivBorder8 = 2131298522;
    public static final int ivBorder9 = 2131298523;
    public static final int ivBottom = 2131298524;
    public static final int ivBowl;
    public static final int ivBroadcast = 2131298526;
    public static final int ivBuyBalanceExplain = 2131298527;
    public static final int ivCD;
    public static final int ivCai = 2131298529;
    public static final int ivCalendar = 2131298530;
    public static final int ivCameraMore = 2131298531;
    public static final int ivCard;
    public static final int ivCard1 = 2131298533;
    /**
     * ivCard10 sits between ivCard1 (2131298533) and ivCard2 for the same character-order reason.
     * Its value is 2131298534.
     */
    public static final int ivCard10 = 2131298534;
    public static final int ivCard2;
    public static final int ivCard3 = 2131298536;
    public static final int ivCard4 = 2131298537;
    public static final int ivCard5 = 2131298538;
    public static final int ivCard6 = 2131298539;
    public static final int ivCard7 = 2131298540;
    public static final int ivCard8 = 2131298541;
    public static final int ivCard9 = 2131298542;
    public static final int ivCardBg = 2131298543;
    public static final int ivCardBorder;
    public static final int ivCardBorder2;
    public static final int ivCardCover;
    public static final int ivCardLvl;
    public static final int ivCardStarLvl;
    public static final int ivCardTitle;
    /**
     * ivCardType (2131298550) follows ivCardBg (2131298543) by seven. The fields declared between
     * them account for those seven slots in the run.
     */
    public static final int ivCardType = 2131298550;
    public static final int ivCategory = 2131298551;
    public static final int ivChange = 2131298552;
    public static final int ivChannel = 2131298553;
    public static final int ivChannelArraw = 2131298554;
    public static final int ivChapterCommentSend = 2131298555;
    public static final int ivChapterReverse = 2131298556;
    public static final int ivCheck;
    public static final int ivChecked = 2131298558;
    public static final int ivCircleIcon;
    public static final int ivCircleMemberNumbers = 2131298560;
    public static final int ivCirclePostNumbers = 2131298561;
    public static final int ivCircleSmallIcon = 2131298562;
    public static final int ivClauseIcon = 2131298563;
    public static final int ivClearText;
    public static final int ivClickRegion = 2131298565;
    public static final int ivClose;
    public static final int ivCoin;
    public static final int ivCollect = 2131298568;
    public static final int ivColon1 = 2131298569;
    public static final int ivColon2 = 2131298570;
    public static final int ivComicRankNum = 2131298571;
    public static final int ivComment = 2131298572;
    public static final int ivCommentSort;
    public static final int ivCongratulations = 2131298574;
    public static final int ivContent;
    public static final int ivContentLink = 2131298576;
    public static final int ivCornerIcon = 2131298577;
    public static final int ivCount = 2131298578;
    public static final int ivCoupon = 2131298579;
    public static final int ivCover;
    public static final int ivCoverBackground;
    public static final int ivCoverBg;
    public static final int ivCoverMask = 2131298583;
    public static final int ivCreate = 2131298584;
    public static final int ivCreatorFavored = 2131298585;
    public static final int ivCrown = 2131298586;
    public static final int ivDanmakuSwitch = 2131298587;
    public static final int ivDeclare = 2131298588;
    public static final int ivDelete;
    public static final int ivDes = 2131298590;
    public static final int ivDesc = 2131298591;
    public static final int ivDesk;
    public static final int ivDictSearch = 2131298593;
    public static final int ivDirTag;
    public static final int ivDirection = 2131298595;
    public static final int ivDisgust = 2131298596;
    public static final int ivDisgustA = 2131298597;
    public static final int ivDisgustB = 2131298598;
    public static final int ivDot = 2131298599;
    public static final int ivDownload = 2131298600;
    public static final int ivEmoji = 2131298601;
    public static final int ivEmojiThumb = 2131298602;
    public static final int ivEmpty;
    public static final int ivEnterChapter = 2131298604;
    public static final int ivEntrance = 2131298605;
    public static final int ivErrorIcon = 2131298606;
    public static final int ivEssenceQA = 2131298607;
    public static final int ivExpand = 2131298608;
    public static final int ivExpanded;
    public static final int ivExpect = 2131298610;
    public static final int ivEye = 2131298611;
    public static final int ivEyeProtection = 2131298612;
    public static final int ivFans = 2131298613;
    public static final int ivFansCircle = 2131298614;
    public static final int ivFansDesc = 2131298615;
    public static final int ivFansLevel = 2131298616;
    public static final int ivFansTag = 2131298617;
    public static final int ivFav = 2131298618;
    /**
     * ivFavor, ivFavored and ivFavour are three distinct IDs: 2131298619, 2131298620 and
     * 2131298621. A view registered under one of them does not answer to the others.
     */
    public static final int ivFavor = 2131298619;
    public static final int ivFavored = 2131298620;
    public static final int ivFavour = 2131298621;
    public static final int ivFeed = 2131298622;
    public static final int ivFilter = 2131298623;
    public static final int ivFilterRight = 2131298624;
    public static final int ivFive = 2131298625;
    public static final int ivFlowerLeft = 2131298626;
    public static final int ivFontLayer = 2131298627;
    public static final int ivFontMore = 2131298628;
    public static final int ivFontSizeHigh = 2131298629;
    public static final int ivFontSizeLow = 2131298630;
    public static final int ivFontType = 2131298631;
    public static final int ivForward = 2131298632;
    public static final int ivFour = 2131298633;
    public static final int ivFragment;
    public static final int ivFragment1 = 2131298635;
    /**
     * ivFragment10 (2131298636) sorts right after ivFragment1 (2131298635) and before ivFragment2
     * (2131298637). This repeats the ivBorder10 and ivCard10 pattern.
     */
    public static final int ivFragment10 = 2131298636;
    public static final int ivFragment2 = 2131298637;
    public static final int ivFragment3 = 2131298638;
    public static final int ivFragment4 = 2131298639;
    public static final int ivFragment5 = 2131298640;
    public static final int ivFragment6 = 2131298641;
    public static final int ivFragment7 = 2131298642;
    public static final int ivFragment8 = 2131298643;
    public static final int ivFragment9 = 2131298644;
    public static final int ivFreeReading = 2131298645;
    public static final int ivGetCard;
    public static final int ivGift = 2131298647;
    public static final int ivGold = 2131298648;
    public static final int ivGoldIcon = 2131298649;
    public static final int ivGotAward;
    public static final int ivGou = 2131298651;
    public static final int ivGradeTextBg = 2131298652;
    public static final int ivGrid = 2131298653;
    public static final int ivGroup;
    public static final int ivGuide = 2131298655;
    public static final int ivHasBetNotOK;
    public static final int ivHasBetOK;
    public static final int ivHead;
    public static final int ivHeadBg = 2131298659;
    public static final int ivHeadIcon = 2131298660;
    public static final int ivHeadImage = 2131298661;
    public static final int ivHeadImg = 2131298662;
    public static final int ivHeadMan;
    public static final int ivHeadView;
    public static final int ivHeadWoman;
    public static final int ivHeaderBg;
    public static final int ivHelp;
    public static final int ivHistory = 2131298668;
    public static final int ivHonour = 2131298669;
    public static final int ivHook = 2131298670;
    public static final int ivHot;
    public static final int ivHotCommentQA = 2131298672;
    public static final int ivIcon;
    public static final int ivIconBg = 2131298674;
    public static final int ivIconDianbi = 2131298675;
    public static final int ivIconMask;
    public static final int ivImage;
    public static final int ivImageBg;
    public static final int ivImg = 2131298679;
    public static final int ivInvestmentHelp = 2131298680;
    public static final int ivIsCircleVisible;
    public static final int ivIsV = 2131298682;
    public static final int ivItem1 = 2131298683;
    public static final int ivItem2 = 2131298684;
    /**
     * ivJantou (2131298685) and ivJiantou are two separate fields that differ by one letter.
     * Callers must match the exact name.
     */
    public static final int ivJantou = 2131298685;
    public static final int ivJiantou;
    public static final int ivJifen = 2131298687;
    public static final int ivJingHua = 2131298688;
    public static final int ivJumpToDetail = 2131298689;
    public static final int ivLandScroll = 2131298690;
    public static final int ivLeague = 2131298691;
    public static final int ivLeagueIcon;
    public static final int ivLeft;
    public static final int ivLeftAward = 2131298694;
    public static final int ivLeftBg = 2131298695;
    public static final int ivLeftCover = 2131298696;
    public static final int ivLeftIcon = 2131298697;
    public static final int ivLeftRead = 2131298698;
    public static final int ivLeftTag = 2131298699;
    public static final int ivLetter = 2131298700;
    public static final int ivLevel = 2131298701;
    public static final int ivLevelArrow = 2131298702;
    public static final int ivLightHigh = 2131298703;
    public static final int ivLightLow = 2131298704;
    public static final int ivLightingEffect = 2131298705;
    public static final int ivLike;
    /**
     * ivLike1..ivLike3 run 2131298707 to 2131298709 with no gaps. Indexing them as ivLike1 + (n -
     * 1) for n from 1 to 3 stays inside this group.
     */
    public static final int ivLike1 = 2131298707;
    public static final int ivLike2 = 2131298708;
    public static final int ivLike3 = 2131298709;
    public static final int ivLikeIcon;
    public static final int ivLoading = 2131298711;
    public static final int ivLogo = 2131298712;
    public static final int ivLostBook;
    public static final int ivLostBookBig;
    public static final int ivMainIcon = 2131298715;
    public static final int ivMarkLine = 2131298716;
    public static final int ivMask = 2131298717;
    public static final int ivMember = 2131298718;
    public static final int ivMengzhu = 2131298719;
    public static final int ivMidPageIcon = 2131298720;
    public static final int ivMidPageQA = 2131298721;
    public static final int ivMoe = 2131298722;
    public static final int ivMore;
    public static final int ivMoreBetRecord;
    public static final int ivMoreBtn = 2131298725;
    public static final int ivMoreSetting = 2131298726;
    public static final int ivMulu = 2131298727;
    public static final int ivMyCreate = 2131298728;
    public static final int ivNegative = 2131298729;
    public static final int ivNext = 2131298730;
    public static final int ivNextLevel = 2131298731;
    public static final int ivNight = 2131298732;
    public static final int ivNineView;
    public static final int ivNotice = 2131298734;
    /**
     * ivNum1 and ivNum2 are consecutive: 2131298735 and 2131298736.
     */
    public static final int ivNum1 = 2131298735;
    public static final int ivNum2 = 2131298736;
    public static final int ivOfficerMore = 2131298737;
    public static final int ivOne = 2131298738;
    public static final int ivOneBook = 2131298739;
    public static final int ivOneCall = 2131298740;
    public static final int ivOneShadow = 2131298741;
    public static final int ivOrientation = 2131298742;
    public static final int ivPSMore = 2131298743;
    public static final int ivPagFirstUsing;
    public static final int ivPagPriceTip;
    public static final int ivPeripheralIcon = 2131298746;
    public static final int ivPhone = 2131298747;
    public static final int ivPhoneLogin;
    public static final int ivPic;
    public static final int ivPicture = 2131298750;
    public static final int ivPingLun = 2131298751;
    public static final int ivPlay;
    public static final int ivPlayCenter = 2131298753;
    public static final int ivPlayCount = 2131298754;
    public static final int ivPlayOrPause = 2131298755;
    public static final int ivPlaySpeed = 2131298756;
    public static final int ivPlaying = 2131298757;
    public static final int ivPool;
    public static final int ivPoolText;
    public static final int ivPost = 2131298760;
    public static final int ivPostImage = 2131298761;
    public static final int ivPraise = 2131298762;
    public static final int ivPraiseCount = 2131298763;
    public static final int ivPre = 2131298764;
    public static final int ivPreLevel = 2131298765;
    public static final int ivPreRankInNormal = 2131298766;
    /**
     * The ...InNormal and ...InTablist pairs for ivPreRank and ivQA each take two adjacent values.
     * Those are 2131298766/2131298767 and 2131298772/2131298773.
     */
    public static final int ivPreRankInTablist = 2131298767;
    public static final int ivPrivilege = 2131298768;
    public static final int ivProfilePic = 2131298769;
    public static final int ivProgressLeft = 2131298770;
    public static final int ivQA = 2131298771;
    public static final int ivQAInNormal = 2131298772;
    public static final int ivQAInTablist = 2131298773;
    /**
     * ivQCode (2131298774), ivQRCode, ivQa (2131298778) and ivQrCode are four distinct fields.
     * Names that differ only by case or one letter are still different IDs.
     */
    public static final int ivQCode = 2131298774;
    public static final int ivQDGirl = 2131298775;
    public static final int ivQQ;
    public static final int ivQRCode;
    public static final int ivQa = 2131298778;
    public static final int ivQrCode;
    public static final int ivQuestion;
    public static final int ivQuickPay = 2131298781;
    public static final int ivQuit = 2131298782;
    public static final int ivQuote = 2131298783;
    public static final int ivQuoteOne;
    public static final int ivRWMore = 2131298785;
    public static final int ivRank = 2131298786;
    public static final int ivRankDesc = 2131298787;
    public static final int ivRankHead = 2131298788;
    public static final int ivRankLeft = 2131298789;
    public static final int ivRankNum;
    public static final int ivRankRight = 2131298791;
    public static final int ivRead;
    public static final int ivReadAreaTip = 2131298793;
    public static final int ivReadTimePagTitleTip;
    public static final int ivRecommendOwner = 2131298795;
    public static final int ivRecordMore = 2131298796;
    public static final int ivRefresh;
    public static final int ivRelationPic = 2131298798;
    public static final int ivReply = 2131298799;
    public static final int ivReview = 2131298800;
    public static final int ivReward = 2131298801;
    public static final int ivRichPosition = 2131298802;
    public static final int ivRight;
    public static final int ivRightArrow = 2131298804;
    public static final int ivRightBg = 2131298805;
    public static final int ivRightIcon = 2131298806;
    public static final int ivRightImage = 2131298807;
    public static final int ivRightRead = 2131298808;
    public static final int ivRingBg = 2131298809;
    public static final int ivRole;
    public static final int ivRoleGallery;
    public static final int ivRoleHead = 2131298812;
    public static final int ivRoleMore = 2131298813;
    public static final int ivRoundBg = 2131298814;
    public static final int ivSCCover = 2131298815;
    public static final int ivSSR;
    public static final int ivSave;
    public static final int ivSeal = 2131298818;
    public static final int ivSearch = 2131298819;
    public static final int ivSearchTipMessage = 2131298820;
    public static final int ivSelect = 2131298821;
    public static final int ivSelectRole = 2131298822;
    public static final int ivSendMsg = 2131298823;
    public static final int ivSenderIcon = 2131298824;
    public static final int ivSetting = 2131298825;
    public static final int ivShadow;
    public static final int ivShare;
    public static final int ivShareLine = 2131298828;
    public static final int ivShowTag = 2131298829;
    public static final int ivSignBookCountTip = 2131298830;
    public static final int ivSilver = 2131298831;
    public static final int ivSilverIcon = 2131298832;
    public static final int ivSite = 2131298833;
    public static final int ivSix = 2131298834;
    public static final int ivSkip = 2131298835;
    public static final int ivSmallCoin = 2131298836;
    public static final int ivSort;
    public static final int ivSplash = 2131298838;
    public static final int ivSplashLogo = 2131298839;
    public static final int ivStar = 2131298840;
    public static final int ivStarHistory = 2131298841;
    public static final int ivStarHistoryArrow = 2131298842;
    public static final int ivStarIcon = 2131298843;
    public static final int ivStatus = 2131298844;
    public static final int ivStatusIcon = 2131298845;
    /**
     * ivStep1..ivStep3 run 2131298846 to 2131298848, one apart.
     */
    public static final int ivStep1 = 2131298846;
    public static final int ivStep2 = 2131298847;
    public static final int ivStep3 = 2131298848;
    public static final int ivSticker;
    public static final int ivStory = 2131298850;
    public static final int ivSub;
    public static final int ivSubIcon = 2131298852;
    public static final int ivSuperFan;
    public static final int ivSwitchLight = 2131298854;
    /**
     * This is the highest value assigned in the class, 2131298855.
     */
    public static final int ivSystemLight = 2131298855;
    
}
