/*
 * Gson maps the feed JSON for this screen onto these Kotlin classes. FindBean is the root: it
 * holds the paging value and five lists, whose elements are the nested beans. Each @SerializedName
 * gives the exact JSON key for its property, so Kotlin names can differ from the keys. Most
 * setters are private, so ordinary Kotlin code can only read those values. Gson writes the backing
 * fields by reflection, so the setters do not limit it. Keys missing from the JSON leave the
 * initializer values in place.
 */
package com.jaltelio.QDReader.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this through its no-argument constructor, so every property starts at its
 * initializer (0 or null) before any JSON is read.
 */
class FindBean {

    /**
     * An Int, so Gson will only accept a JSON number here. With no key present it stays 0.
     */
    @SerializedName("FeedsLastPos")
    var feedsLastPos: Int = 0
        private set
    /**
     * Both this list and adItems hold HeadItemsBean, so header entries and ad entries share one
     * shape.
     */
    @SerializedName("HeadItems")
    var headItems: List<HeadItemsBean>? = null
        private set
    /**
     * The Kotlin name adItems is mapped to the JSON key "AdvItem". Renaming the property has no
     * effect on parsing, but changing the annotation does.
     */
    @SerializedName("AdvItem")
    var adItems: List<HeadItemsBean>? = null
        private set
    /**
     * Each element becomes a BannerItemBean. A null list means the key was absent or null, not an
     * empty array.
     */
    @SerializedName("BroadCasts")
    var broadcasts: List<BannerItemBean>? = null
        private set
    /**
     * Stays null if the response has no FilterConf key, so any reader has to check for null first.
     */
    @SerializedName("FilterConf")
    var filterConf: List<FilterConfBean>? = null
        private set
    /**
     * The feed body. Each FeedsItemsBean pairs a widget list with one DataBeanX.
     */
    @SerializedName("FeedsItems")
    var feedsItems: List<FeedsItemsBean>? = null
        private set

    class BannerItemBean(
        @field:SerializedName("Title")
        val title: String? = null, @field:SerializedName("Description")
        val description: String? = null, @field:SerializedName("ActionUrl")
        val actionUrl: String? = null, var isTrackerUpload: Boolean = false)

    /**
     * A nested, not inner, class, so it holds no reference to FindBean and Gson can create it on
     * its own. The same applies to every nested bean below.
     */
    class HeadItemsBean {

        @SerializedName("HasChild")
        var hasChild: Int = 0
            private set
        @SerializedName("Description")
        var description: String? = null
            private set
        @SerializedName("IconUrl")
        var iconUrl: String? = null
            private set
        @SerializedName("ShowType")
        var showType: Int = 0
            private set
        @SerializedName("Content")
        var content: String? = null
            private set
        @SerializedName("ActionName")
        var actionName: String? = null
            private set
        @SerializedName("ActionUrl")
        var actionUrl: String? = null
            private set
        @SerializedName("GroupId")
        var groupId: Int = 0
            private set
        @SerializedName("SubIconUrl")
        var subIconUrl: String? = null
            private set
        @SerializedName("ShowName")
        var showName: String? = null
            private set
        @SerializedName("SubTitle")
        var subTitle: String? = null
            private set
        @SerializedName("PointDesc")
        var pointDesc: String? = null
            private set
        @SerializedName("PointVersion")
        var pointVersion: Long = 0
            private set
        @SerializedName("CardId")
        var cardId: String? = null
            private set
        @SerializedName("ImageType")
        var imageType: Int = 0
            private set
        @SerializedName("KeyName")
        var keyName: String? = null
            private set
        /**
         * Gson fills this from a JSON array of strings. If the key is missing it stays null, not
         * an empty list.
         */
        @SerializedName("RotateTitleList")
        var rotateTitleList: List<String>? = null
            private set

    }

    /**
     * Unlike most beans here, its strings start as "" instead of null when a key is absent.
     * default starts at 0.
     */
    class FilterConfBean {

        @SerializedName("Default")
        var default: Int = 0
            private set
        @SerializedName("GroupName")
        var groupName: String = ""
            private set
        @SerializedName("GroupKey")
        var groupKey: String = ""
            private set
        @SerializedName("Desc")
        var desc: String = ""
            private set
        @SerializedName("Value")
        var value: String = ""
            private set
    }

    /**
     * Both keys are read independently. A feed item may carry widgets, data, both or neither.
     */
    class FeedsItemsBean {
        @SerializedName("Widgets")
        var widgets: List<WidgetsBean>? = null
            private set

        /**
         * "Data" here maps to DataBeanX. Inside WidgetsBean the same key maps to DataBean, so the
         * nesting level decides which class Gson builds.
         */
        @SerializedName("Data")
        var data: DataBeanX? = null
            private set

        /**
         * type is an Int read straight from "Type"; nothing in this class interprets it.
         */
        class WidgetsBean {

            @SerializedName("Type")
            var type: Int = 0
                private set
            @SerializedName("Data")
            var data: DataBean? = null
                private set

            /**
             * One flat class covers every widget payload. Fields a given payload lacks keep their
             * initializers.
             */
            class DataBean {
                /**
                 * id, userIcon and statId have public setters, so code outside Gson may reassign
                 * them after parsing.
                 */
                @SerializedName("Id")
                var id: String? = null
                @SerializedName("Title")
                var title: String? = null
                    private set
                @SerializedName("Text")
                var text: String? = null
                    private set
                @SerializedName("TipImage")
                var tipImage: String? = null
                    private set
                @SerializedName("BackImage")
                var backImage: String? = null
                    private set
                @SerializedName("ActionUrl")
                var actionUrl: String? = null
                    private set
                @SerializedName("UserId")
                var userId: Long = 0
                    private set
                @SerializedName("Desc")
                var desc: String? = null
                    private set
                @SerializedName("UserIcon")
                var userIcon: String? = null
                @SerializedName("NickName")
                var nickName: String? = null
                    private set
                @SerializedName("LikeCount")
                var likeCount: Int = 0
                    private set
                @SerializedName("CommentCount")
                var commentCount: Int = 0
                    private set
                @SerializedName("StatId")
                var statId: String? = null
                @SerializedName("ImageUrl")
                var imageUrl: String? = null
                    private set
                @SerializedName("WideImage")
                var wideImage: String? = null
                    private set
                @SerializedName("WideImageWidth")
                var wideImageWidth: Int = 0
                    private set
                @SerializedName("WideImageHeight")
                var wideImageHeight: Int = 0
                    private set
                @SerializedName("Width")
                var width: Int = 0
                    private set
                @SerializedName("Image")
                var image: String? = null
                    private set
                @SerializedName("Height")
                var height: Int = 0
                    private set
                /**
                 * The only field in these beans whose initializer is not zero, null or "". A
                 * missing "Style" key yields 1.
                 */
                @SerializedName("Style")
                var style: Int = 1
                    private set
                @SerializedName("GifUrl")
                var gifUrl: String? = null
                    private set
                /**
                 * The key string must match the server's JSON byte for byte. The differently
                 * spelled Kotlin name does not affect parsing.
                 */
                @SerializedName("BackgroudStyle")
                var backGroundStyle: Int = 0
                    private set
                @SerializedName("ActionTip")
                var actionTip: String? = null
                    private set
                @SerializedName("Type")
                var type: Int = 0
                    private set
                @SerializedName("Tip")
                var tip: String? = null
                    private set
                @SerializedName("TipActionUrl")
                var tipActionUrl: String? = null
                    private set
                @SerializedName("UpvoteStatus")
                var upvoteStatus: Int = 0
                    private set
                @SerializedName("MediaUrl")
                var mediaUrl: String? = null
                    private set
                /**
                 * A JSON array of strings becomes a Kotlin Array. It stays null when the key is
                 * absent.
                 */
                @SerializedName("BookIds")
                var bookIds: Array<String>? = null
                    private set

            }
        }

        /**
         * Groups the card-level data for a feed item. Its nested objects are each null unless the
         * matching key is present.
         */
        class DataBeanX {

            @SerializedName("CommentData")
            var commentData: CommentData? = null
                private set
            @SerializedName("UpvoteData")
            var upvoteData: UpvoteData? = null
                private set
            @SerializedName("Type")
            var type: Int = 0
                private set
            /**
             * A Long, with a public setter, unlike the other fields of this class. The Id inside
             * DataBean is a String, so the two ids are not interchangeable.
             */
            @SerializedName("Id")
            var id: Long = 0
            @SerializedName("CardStatus")
            var cardStatus: Int = 0
                private set
            @SerializedName("ActionUrl")
            var actionUrl: String? = null
                private set
            @SerializedName("BackGroundImage")
            var backgroundImage: BackgroundImage? = null
                private set
            @SerializedName("KeyName")
            var keyName: String? = null
                private set
            @SerializedName("ForwardData")
            var forwardData: ForwardData? = null
                private set
            @SerializedName("NegativeReportList")
            var negativeReportList: List<NegativeReportData>? = null
                private set

            class CommentData {

                @SerializedName("ActionUrl")
                var actionUrl: String? = null
                    private set
            }

            class UpvoteData {

                @SerializedName("ResourceId")
                var resourceId: Long = 0
                    private set
                @SerializedName("TargetId")
                var targetId: Long = 0
                    private set
                @SerializedName("ResourceType")
                var resourceType: Int = 0
                    private set
            }

            /**
             * imageUrl has no private setter, so callers can replace it after parsing.
             */
            class BackgroundImage {

                @SerializedName("ImageUrl")
                var imageUrl: String? = null
            }

            /**
             * Extra stays null when the forwarded entry has no "Extra" object. Its numeric fields
             * default to 0.
             */
            class ForwardData {

                @SerializedName("Extra")
                var extra: Extra? = null
                    private set
                @SerializedName("ResourceId")
                var resourceId: Long = 0
                    private set
                @SerializedName("ResourceType")
                var resourceType: Int = 0
                    private set

                class Extra {

                    @SerializedName("BookId")
                    var bookId: Long = 0
                        private set
                    @SerializedName("CircleName")
                    var circleName: String? = null
                        private set
                    @SerializedName("CircleType")
                    var circleType: Int = 0
                        private set
                    @SerializedName("CircleId")
                    var circleId: Long = 0
                        private set
                }
            }

            /**
             * Each element comes from one entry of "NegativeReportList". The class only stores the
             * values and does not interpret them.
             */
            class NegativeReportData {

                @SerializedName("IconFn")
                var iconFn: String? = null
                    private set
                @SerializedName("Type")
                var type: Int = 0
                    private set
                @SerializedName("ReportValue")
                var reportValue: String? = null
                    private set
                @SerializedName("TypeDesc")
                var typeDesc: String? = null
                    private set
                @SerializedName("ReportValueDesc")
                var reportValueDesc: String? = null
                    private set
            }
        }
    }
}
