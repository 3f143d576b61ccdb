/*
 * Gathers the integer codes the circle screens share: circle types, member roles, post types and
 * sorts, tabs, actions, square data types, and activity types and states. Most of these are public
 * static but not final, so they can be reassigned at run time and are not compile-time constants.
 * That means they cannot serve as switch case labels. checkCircleType maps any type code outside
 * the four circle types onto the hobby type.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;

public class CircleStaticValue {
    public static final int POST_TYPE_NORMAL = 0;
    /**
     * The post type codes used here are 5004, 5005, 5006 and 5012, alongside 0 for a normal post.
     */
    public static final int POST_TYPE_REWARD_VISIBLE = 5004;
    public static final int POST_TYPE_REWARD = 5005;
    public static int TYPE_BOOK_CIRCLE = 1; // 书籍
    public static int TYPE_HOBBY_CIRCLE = 2; // 泛爱好
    public static int TYPE_ROLE_CIRCLE = 3; // 角色
    public static int TYPE_AUTHOR_CIRCLE = 4; // 作者

    /**
     * The role codes are not contiguous (1, 2, 3, 5, then 15 to 18), so checks must compare exact
     * values rather than ranges.
     */
    public static int USER_TYPE_MASTER = 1;
    public static int USER_TYPE_ADMIN = 2;
    public static int USER_TYPE_NORMAL = 3;
    public static int USER_TYPE_DEPUTY_OWNER = 5; // 副圈主
    public static int USER_TYPE_DISCIPLINE_ASSISTANT = 15; // 纪律助理
    public static int USER_TYPE_ACTIVITY_ASSISTANT = 16; // 活动助理
    public static int USER_TYPE_CHAPTER_ASSISTANT = 17; // 章节助理
    public static int USER_TYPE_ROLE_ASSISTANT = 18; // 角色助理

    public static int POST_SORT_BY_COMMENT_TIME = 6;
    public static int POST_SORT_BY_PUBLISH_TIME = 7;

    /**
     * These comment sort codes use 0 and 1, with -1 kept apart from both.
     */
    public static final int POST_COMMENT_SORT_TYPE_LATEST = 0; // 最新
    public static final int POST_COMMENT_SORT_TYPE_EARLIEST = 1; // 最早
    public static final int POST_COMMENT_SORT_TYPE_UNCHANGED = -1;

    public static int TAB_TYPE_CHAPTER_COMMENT = 0;
    public static int TAB_TYPE_POST = 1;
    public static int TAB_TYPE_RECOMMENDATION = 2;
    public static int TAB_TYPE_JINGHUA = 3; // 精华
    public static int TAB_TYPE_TONGREN = 4; // 同人

    public static int SORT_TYPE_DYNAMIC = 1;

    public static int ACTION_COMMENT_POST = 1;
    public static int ACTION_REPLY_COMMENT = 2;

    /**
     * Two values describe the square's data; compare with the DataType field that CircleSquareBean
     * exposes.
     */
    public static int SQUARE_DATA_TYPE_RECOM = 1;
    public static int SQUARE_DATA_TYPE_OPENING = 2;

    public static int POST_STATUS_AUDITED = 0;

    public static int POST_TYPE_ROLECARD = 5006;
    public static int POST_TYPE_ACTIVITY = 5012;

    public static int ACTIVITY_TYPE_NORMAL = 0; //普通活动
    public static int ACTIVITY_TYPE_MONTH_TICKET = 1; //月票活动
    public static int ACTIVITY_TYPE_POST = 2; //发贴活动
    public static int ACTIVITY_TYPE_COMMENT = 3; //评论活动
    public static int ACTIVITY_TYPE_ROLE_STAR = 4; //角色星光活动

    // The user's state in an activity.
    public static int ACTIVITY_STATUS_NOT_LOGIN = -1;
    public static int ACTIVITY_STATUS_NOT_REGISTE = 0;
    public static int ACTIVITY_STATUS_NOT_REWARD = 1;
    public static int ACTIVITY_STATUS_REWARD = 2;

    public CircleStaticValue() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    // Unknown circle types fall back to the hobby circle type
    public static int checkCircleType(int type) {
        // For example, 3 returns 3, while 0 or 7 returns 2. The comparisons read the static fields
        // when called, so reassigning one of the TYPE_ fields changes which inputs pass through
        // unchanged.
        return type != TYPE_BOOK_CIRCLE && type != TYPE_HOBBY_CIRCLE && type != TYPE_ROLE_CIRCLE && type != TYPE_AUTHOR_CIRCLE
                ? TYPE_HOBBY_CIRCLE : type;
    }

}
