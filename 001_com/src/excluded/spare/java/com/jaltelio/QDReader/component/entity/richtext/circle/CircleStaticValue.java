/*
 * Gathers the integer codes for circle types, post types, comment sort orders, user roles, sort
 * modes, actions, circle status and square data kinds, plus one helper that narrows any circle
 * type to a known one. The circle type codes and POST_TYPE_ROLECARD are non-final and start at 0,
 * and the static block gives them their values, so they are not inlined into callers and can be
 * reassigned at runtime.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;

public class CircleStaticValue {
    public static final int POST_COMMENT_SORT_TYPE_EARLIEST = 1;
    public static final int POST_COMMENT_SORT_TYPE_LATEST = 0;
    public static final int POST_COMMENT_SORT_TYPE_UNCHANGED = -1;
    public static final int POST_TYPE_NORMAL = 0;
    public static final int POST_TYPE_REWARD = 5005;
    public static final int POST_TYPE_REWARD_VISIBLE = 5004;
    public static int POST_TYPE_ROLECARD = 0;
    public static int TYPE_BOOK_CIRCLE = 0;
    public static int TYPE_HOBBY_CIRCLE = 0;
    public static int TYPE_ROLE_CIRCLE = 0;
    public static int TYPE_AUTHOR_CIRCLE = 0;
    public static int USER_TYPE_MASTER = 1;
    public static int USER_TYPE_DEPUTY_OWNER = 5;
    public static int USER_TYPE_ADMIN = 2;
    public static int USER_TYPE_NORMAL = 3;
    public static int SORT_TYPE_DYNAMIC = 1;
    public static int SORT_TYPE_LATEST = 2;
    public static int SORT_TYPE_ESSENCE = 3;
    public static int SORT_TYPE_AUTHOR = 5;
    public static int ACTION_COMMENT_POST = 1;
    public static int ACTION_REPLY_COMMENT = 2;
    public static int CIRCLE_STATUS_OPEN = 1;
    public static int CIRCLE_STATUS_CLOSE = 2;
    public static int SQUARE_DATA_TYPE_RECOM = 1;
    public static int SQUARE_DATA_TYPE_OPENING = 2;
    public static int POST_STATUS_AUDITED = 0 ;

    static {
        TYPE_BOOK_CIRCLE = 1;
        TYPE_HOBBY_CIRCLE = 2;
        TYPE_ROLE_CIRCLE = 3;
        TYPE_AUTHOR_CIRCLE = 4;
        POST_TYPE_ROLECARD = 5006;
    }

    public CircleStaticValue() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    // Unknown circle types fall back to the hobby circle type
    public static int checkCircleType(int checkInt) {
        // For example, 3 comes back as 3, while 0 or 9 comes back as 2.
        return (checkInt == TYPE_BOOK_CIRCLE || checkInt == TYPE_HOBBY_CIRCLE
                || checkInt == TYPE_ROLE_CIRCLE || checkInt == TYPE_AUTHOR_CIRCLE) ? checkInt
                : TYPE_HOBBY_CIRCLE;
    }
}
