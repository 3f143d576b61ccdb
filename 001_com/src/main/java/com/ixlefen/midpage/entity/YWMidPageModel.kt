/*
 * Models a mid-page JSON payload that Gson fills in by reflection. A YWMidPageModel holds one
 * ContentInfo about the book and chapter and a list of MidPageItem2 pages. Each page carries a
 * Global style, a MidPageConfig, page-level Data and a list of Widgets, and each widget has its
 * own WidgetConfig, TrackInfo and Data. Data is reused by pages, widgets and their nested Items
 * and Comments, so one shape covers every block. Most fields can only be written by Gson, which
 * sets fields directly and never calls the private setters. A few fields and the TrackInfo setters
 * stay public for code that adds tracking and layout values after parsing.
 */
package com.ixlefen.midpage.entity

import com.google.gson.annotations.SerializedName
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * Every property has a default, so Kotlin gives the class a no-argument constructor. Keys missing
 * from the JSON therefore leave these defaults in place rather than nulls.
 */
class YWMidPageModel : Serializable {

    /**
     * Opens the trace span that the last init block closes. Kotlin runs init blocks and property
     * initializers in source order, so everything declared between the two runs inside the span,
     * including the ContentInfo built as the default.
     */
    init {
        AppMethodBeat.i(47405)
    }

    @SerializedName("ContentInfo")
    var contentInfo:ContentInfo = ContentInfo()
        set(value) {
            // The public setter only wraps the assignment in a trace entry and exit that use the
            // same number. Gson writes the field directly and does not pass through here.
            AppMethodBeat.i(47399)
            field = value
            AppMethodBeat.o(47399)
        }

    /**
     * This is the only public way to replace midPageList, whose own setter is private. The list
     * reference is stored as given, so later changes to a mutable list that was passed in show
     * through the model.
     */
    fun setMidePageList(midePageList: List<MidPageItem2>) {
        AppMethodBeat.i(47400)
        this.midPageList = midePageList
        AppMethodBeat.o(47400)
    }

    /**
     * Defaults to an empty ArrayList, so callers can iterate without a null check when the key is
     * absent.
     */
    @SerializedName("MidPageList")
    var midPageList:List<MidPageItem2> = ArrayList()
    private set

    /**
     * Closes the span opened by the first init block. Properties declared after it would run their
     * initializers outside the span.
     */
    init {
        AppMethodBeat.o(47405)
    }

    /**
     * Book and chapter that the mid pages belong to. Every field is read-only outside the class
     * and stays 0 or empty when its key is missing.
     */
    class ContentInfo : Serializable {
        @SerializedName("BookId")
        var bookId:Long = 0
        private set

        @SerializedName("ChapterId")
        var chapterId:Long = 0
        private set

        @SerializedName("ChapterName")
        var chapterName:String = ""
        private set

        @SerializedName("BookName")
        var bookName:String = ""
        private set

        @SerializedName("AuthorName")
        var authorName:String = ""
        private set

        /**
         * This is a String here, whereas Data.authorId is a Long, so moving a value between the
         * two needs a conversion.
         */
        @SerializedName("AuthorId")
        var authorId:String = ""
        private set

        @SerializedName("AuthorImgUrl")
        var authorImgUrl:String = ""
        private set

        /**
         * Where the mid page stands in the chapter, read by SingleMidPageActivity for the widget's
         * tracking.
         */
        @SerializedName("PagePosition")
        var pagePosition:Int = 0
        private set
    }

    /**
     * One mid page: its Global style, display config, page-level Data and the widgets laid out on
     * it.
     */
    class MidPageItem2 : Serializable {

        /**
         * Holds the display window and show limit exactly as sent. Nothing here compares StartTime
         * with EndTime or checks MaxShowTimes, so a MaxShowTimes of 0 arrives unchanged.
         */
        class MidPageConfig : Serializable {
            @SerializedName("PageId")
            var pageId:Long = 0
            private set

            @SerializedName("StartTime")
            var startTime :Long = 0
            private set

            @SerializedName("EndTime")
            var endTime:Long = 0
            private set

            @SerializedName("MaxShowTimes")
            var maxShowTimes:Int = 0
            private set

            @SerializedName("Type")
            var type:Int = 0
            private set
        }

        /**
         * Starts the span closed by this class's last init block. That block comes after the
         * private trackInfo, so its initializer is covered too.
         */
        init {
            AppMethodBeat.i(47203)
        }

        @SerializedName("Global")
        var globalInfo:Global = Global()
        private set

        @SerializedName("MidPageConfig")
        var midPageConfig:MidPageConfig = MidPageConfig()
        private set

        /**
         * Empty by default. Each Widget carries a Data of its own, separate from the page's data
         * below.
         */
        @SerializedName("Widgets")
        var widgets:List<Widget> = ArrayList()
        private set

        @SerializedName("Data")
        var data:Data = Data()
        private set

        /**
         * One block on the page, pairing its config with its own TrackInfo and Data. The two init
         * blocks bracket all three initializers in one trace span.
         */
        class Widget : Serializable {
            init {
                AppMethodBeat.i(47119)
            }

            @SerializedName("WidgetConfig")
            var widgetConfig:WidgetConfig = WidgetConfig()
            private set

            @SerializedName("TrackInfo")
            var trackInfo:TrackInfo = TrackInfo()
            private set

            @SerializedName("Data")
            var data:Data = Data()
            private set

            init {
                AppMethodBeat.o(47119)
            }

            /**
             * Type is an Int and WidgetId is a String, the same types as the widgetType and
             * widgetId fields in TrackInfo.
             */
            class WidgetConfig : Serializable {
                @SerializedName("Type")
                var type:Int = 0
                private set

                @SerializedName("WidgetId")
                var widgetId:String = ""
                private set

                @SerializedName("Name")
                var name:String = ""
                private set
            }
        }

        private var trackInfo: TrackInfo = TrackInfo()

        init {
            AppMethodBeat.o(47203)
        }
    }

    /**
     * Only CardId has a SerializedName. Every other field is a public var filled in by other code,
     * as the notes on bookName and chapterName say, though Gson still maps those fields through
     * its field naming policy if matching keys appear.
     */
    class TrackInfo : Serializable {
        @SerializedName("CardId")
        var cardId:Long = 0
        private set

        var showTime:Long = 0

        var clickTime:Long = 0

        var position:Int = 0

        /**
         * The page that the widget sits on, copied in by YWMidPageContentView before the widget is
         * bound, for the widgets' tracking and actions.
         */
        var bookName:String = ""

        var bookId:Long = 0

        var pageId:Long = 0

        var chapterId:Long = 0

        var pageImageUrl:String = ""

        var pageTitle:String = ""

        var coverImageUrl:String = ""

        var widgetId:String = ""

        var widgetType:Int = 0

        /**
         * The chapter and page position of a page shown on its own, copied in by
         * SingleMidPageActivity from the content info.
         */
        var chapterName:String = ""

        var pagePosition:Int = 0

        var trackSource:String = ""
            @JvmName("setTrackSource") public set(value) {
                AppMethodBeat.i(47304)
                field = value
                AppMethodBeat.o(47304)
            }

        var trackContent:String = ""
            @JvmName("setTrackContent") public set(value) {
                AppMethodBeat.i(47311)
                field = value
                AppMethodBeat.o(47311)
            }

        var trackExtra:String = ""
                @JvmName("setTrackExtra") public set(value) {
                AppMethodBeat.i(47320)
                field = value
                AppMethodBeat.o(47320)
            }

        var trackTag:String = ""
            @JvmName("setTrackTag") public set(value) {
                AppMethodBeat.i(47328)
                field = value
                AppMethodBeat.o(47328)
            }

        var trackDesc:String = ""
            @JvmName("setTrackDesc") public set(value) {
                AppMethodBeat.i(47334)
                field = value
                AppMethodBeat.o(47334)
            }
    }

    /**
     * AnimationStyle is kept as a raw string, so any value the server sends passes through
     * unchecked.
     */
    class Global : Serializable {
        @SerializedName("AnimationStyle")
        var animationStyle:String = ""
        private set
    }

    /**
     * One shape for page, widget, item and comment content, so any key absent from a block's JSON
     * leaves that field at its default. The init pair brackets every property initializer,
     * including the AdData and BackgroundImages built for each instance.
     */
    class Data : Serializable {
        init {
            AppMethodBeat.i(46971)
        }

        /**
         * Count, DanmuCount, UgcId and IsLike have public setters, unlike most fields here, so
         * code outside the class can update them on an object that is already parsed.
         */
        @SerializedName("Count")
        var count:Long = 0

        @SerializedName("SourceId")
        var sourceId:Long = 0
        private set

        @SerializedName("DanmuCount")
        var danmuCount:Long = 0

        @SerializedName("UgcId")
        var ugcId:Long = 0

        @SerializedName("ActionUrl")
        var actionUrl:String = ""
        private set

        @SerializedName("UserId")
        var userId:Long = 0
        private set

        @SerializedName("Type")
        var type:Int = 0
        private set

        @SerializedName("RewardAt")
        var rewardAt:Int = 0
        private set

        @SerializedName("IsLike")
        var isLike:Int = 0

        @SerializedName("IsDianBaby")
        var isDianBaby:Int = 0
        private set

        /**
         * Colors arrive as strings in pairs, one plain and one with a Dark prefix. Each stays
         * empty when its key is missing, and this class does not parse them.
         */
        @SerializedName("DarkTextColor")
        var darkTextColor:String = ""
        private set

        @SerializedName("TextColor")
        var textColor:String = ""
        private set

        @SerializedName("BlankHeight")
        var blankHeight:Int = 0
        private set

        @SerializedName("FontWeight")
        var fontWeight:Int = 0
        private set

        @SerializedName("Style")
        var style:Int = 0
        private set

        @SerializedName("DarkStyle")
        var darkStyle:Int = 0
        private set

        /**
         * Stays 0f if the key is missing, and multiplying a line height by it then gives 0; for
         * example, 40 × 0f = 0.
         */
        @SerializedName("LineHeightMultiple")
        var lineHeightMultiple:Float = 0f
        private set

        /**
         * Page padding of the page data, copied into each widget's data by YWMidPageContentView.
         */
        @SerializedName("PaddingLeft")
        var paddingLeft:Int = 0

        @SerializedName("PaddingRight")
        var paddingRight:Int = 0

        @SerializedName("PaddingTop")
        var paddingTop:Int = 0

        @SerializedName("PaddingBottom")
        var paddingBottom:Int = 0

        @SerializedName("Width")
        var width:Int = 0
        private set

        @SerializedName("Height")
        var height:Int = 0
        private set

        @SerializedName("Title")
        var title:String = ""
        private set

        @SerializedName("Duration")
        var duration:Int = 0
        private set

        @SerializedName("VoteHasReward")
        var voteHasReward:Int = 0
        private set

        @SerializedName("HasReward")
        var hasReward:Int = 0
        private set

        @SerializedName("VoteId")
        var voteId:Long = 0
        private set

        /**
         * Both stay 0 when missing, and dividing one Int by the other then throws
         * ArithmeticException.
         */
        @SerializedName("CoverHeight")
        var coverHeight :Int = 0
        private set

        @SerializedName("CoverWidth")
        var coverWidth :Int = 0
        private set

        @SerializedName("SubTitle")
        var subTitle:String = ""
        private set

        @SerializedName("SubTitleTextColor")
        var subTitleTextColor:String = ""
        private set

        @SerializedName("SubTitleDarkTextColor")
        var subTitleDarkTextColor:String = ""
        private set

        @SerializedName("TongRenSwitch")
        var tongRenSwitch:Int = 0

        @SerializedName("TongRenText")
        var tongRenText:String = ""
            @JvmName("setTongRenText") public set(value) {
            AppMethodBeat.i(46950)
            field = value
            AppMethodBeat.o(46950)
        }

        @SerializedName("TagText")
        var tagText:String = ""
            private set

        @SerializedName("TagBackgroundColor")
        var tagBackgroundColor:String = ""
            private set

        @SerializedName("TagTextColor")
        var tagTextColor:String = ""
            private set

        @SerializedName("TongRenActionUrl")
        var tongRenActionUrl:String = ""
            @JvmName("setTongRenActionUrl") public set(value) {
            AppMethodBeat.i(46956)
            field = value
            AppMethodBeat.o(46956)
        }

        @SerializedName("TitleTextColor")
        var titleTextColor:String = ""
            private set

        @SerializedName("TitleDarkTextColor")
        var titleDarkTextColor:String = ""
            private set

        @SerializedName("ActivityText")
        var activityText:String = ""
            private set

        @SerializedName("ActivityActionUrl")
        var activityActionUrl:String = ""
            private set

        @SerializedName("AlignType")
        var alignType:Int = 0
            private set

        /**
         * Text is publicly settable through a traced setter, unlike the title and subtitle strings
         * around it.
         */
        @SerializedName("Text")
        var text:String = ""
            @JvmName("setText") public set(value) {
                AppMethodBeat.i(46759)
                field = value
                AppMethodBeat.o(46759)
            }

        /**
         * The fields marked with YWMidPageImageCache are ImgUrl, AuthorImgUrl, UserImgUrl,
         * VideoCoverUrl and the three BackgroundImages entries. AudioCoverUrl and the ad fields
         * are not marked.
         */
        @SerializedName("ImgUrl")
        @YWMidPageImageCache
        var imgUrl:String = ""
        private set

        @SerializedName("VideoUrl")
        var videoUrl:String = ""
            @JvmName("setVideoUrl") public set(value) {
                AppMethodBeat.i(46766)
                field = value
                AppMethodBeat.o(46766)
            }

        @SerializedName("AuthorSay")
        var authorSay:String = ""
        private set

        @SerializedName("AuthorImgUrl")
        @YWMidPageImageCache
        var authorImgUrl:String = ""
        private set

        /**
         * The author of the page, which SingleMidPageActivity copies from the page data into the
         * data of the widget it shows on its own.
         */
        @SerializedName("AuthorId")
        var authorId:Long = 0

        /**
         * AuthorName, AuthorAvatar and AuthorDescription are public like AuthorId, so they can be
         * copied in the same way.
         */
        @SerializedName("AuthorName")
        var authorName:String = ""

        @SerializedName("AuthorAvatar")
        var authorAvatar:String = ""

        @SerializedName("AuthorDescription")
        var authorDescription:String = ""

        @SerializedName("UserImgUrl")
        @YWMidPageImageCache
        var userImgUrl:String = ""
        private set

        @SerializedName("FontSize")
        var fontSize:Int = 0
        private set

        @SerializedName("VideoCoverUrl")
        @YWMidPageImageCache
        var videoCoverUrl:String = ""
        private set

        /**
         * Nested blocks reuse Data itself, so a parsed tree can go several levels deep, and each
         * nested Data builds its own defaults. This setter is public and traced, while Comments
         * below stays read-only outside the class.
         */
        @SerializedName("Items")
        var items:List<Data> = ArrayList()
        @JvmName("setItems") public set(value) {
            AppMethodBeat.i(46920)
            field = value
            AppMethodBeat.o(46920)
        }

        @SerializedName("Comments")
        var comments:List<Data> = ArrayList()
        private set

        @SerializedName("ReportUrl")
        var reportUrl:String = ""
        private set

        @SerializedName("AudioCoverUrl")
        var audioCoverUrl:String = ""
        private set

        @SerializedName("AudioUrl")
        var audioUrl:String = ""
            @JvmName("setAudioUrl") public set(value) {
                AppMethodBeat.i(46934)
                field = value
                AppMethodBeat.o(46934)
            }

        /**
         * An AdData with empty strings is built for every Data even without ad keys. A missing ad
         * therefore shows up as blank fields such as AdId, not as null.
         */
        @SerializedName("AdData")
        var adData:AdData = AdData()
        private set

        @SerializedName("BackgroundImages")
        var backgroundImages:BackgroundImages = BackgroundImages()
        private set

        @SerializedName("UserName")
        var userName:String = ""
        private set

        /**
         * Unlike the other lists, this defaults to null, so readers must null-check it. A missing
         * key leaves it null, while an empty JSON array gives an empty list.
         */
        @SerializedName("TitleInfoList")
        var titleInfoList:List<YWMidPageModel.Data.TitleInfo>?= null
            private set

        init {
            AppMethodBeat.o(46971)
        }

        /**
         * Every ad field is a String, AdId included, and none can be set outside the class.
         */
        class AdData : Serializable {
            @SerializedName("Title")
            var title:String = ""
            private set

            @SerializedName("Desc")
            var desc:String = ""
            private set

            @SerializedName("ActionUrl")
            var actionUrl:String = ""
            private set

            @SerializedName("BtnText")
            var btnText:String = ""
            private set

            @SerializedName("AdId")
            var adId:String = ""
            private set
        }

        /**
         * Three image URL strings, each empty when its key is missing.
         */
        class BackgroundImages : Serializable {
            @SerializedName("Atmosphere")
            @YWMidPageImageCache
            var atmosphere:String = ""
            private set

            @SerializedName("Normal")
            @YWMidPageImageCache
            var normal:String = ""
            private set

            @SerializedName("Dark")
            @YWMidPageImageCache
            var dark:String = ""
            private set
        }

        /**
         * Every field is nullable and defaults to null, so a missing TitleType stays null and can
         * be told apart from a sent 0. The Int fields elsewhere in Data cannot make that
         * distinction.
         */
        class TitleInfo : Serializable {

            @SerializedName("TitleImage")
            var titleImage:String?= null
            private set

            @SerializedName("TitleName")
            var titleName:String ?= null
            private set

            @SerializedName("TitleShowType")
            var titleShowType:Int ?= null
            private set

            @SerializedName("TitleSubType")
            var titleSubType:Int ?= null
            private set

            @SerializedName("TitleType")
            var titleType:Int ?= null
            private set
        }
    }

}
