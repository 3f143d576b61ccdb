/*
 * Holds the book details, item type and list position shared by the HourHongBao item subclasses,
 * which fill these protected fields from JSON in their own constructors. The getters only read the
 * values back. Book name and author fall back to app string resources when they are empty.
 */
package com.jaltelio.QDReader.component.entity.HourHongBao;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.AppResourceIds;
import com.jaltelio.QDReader.framework.core.ApplicationHolder;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

public class HourHongBaoBaseItem {
    //Hourhongbao Type
    public static final int TYPE_RECEIVED_HB = 0;
    public static final int TYPE_RECOMMEND_HB = 1;
    public static final int TYPE_NAMING_HB = 2;

    /**
     * Type given to a received item built from null JSON; it is distinct from the 0 to 2 values
     * above.
     */
    public static final int TYPE_RECEIVED_HB_DEFAULT = 999;

    //BookType
    public static final int BOOKTYPE_TEXT = 1;
    public static final int BOOKTYPE_COMIC = 2;
    public static final int BOOKTYPE_AUDIO = 3;

    //book
    protected long qdBookId;
    protected String qdBookName;
    protected String qdBookAuthor;
    protected String qdBookDescription;
    protected int qdBookType;

    /**
     * Position passed to the subclass constructors and read back through getIndex.
     */
    protected int index;
    protected int type;
    /**
     * Starts as false; only setIsLastOne changes it, and nothing in this class derives it from the
     * data.
     */
    protected boolean isLastOne;

    public HourHongBaoBaseItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getBookId() {
        return qdBookId;
    }

    public String getBookName() {
        // When StringUtil.isEmpty reports the stored name as empty, a default name is loaded from
        // a string resource through the application context, so ApplicationHolder must hold a
        // context before this is called.
        return StringUtil.isEmpty(qdBookName) ? ApplicationHolder.getContext().getString(AppResourceIds.string.zhengdianhongbao_morenshuming) : qdBookName;
    }

    public String getBookAuthor() {
        // Same fallback as getBookName, using the default author resource.
        return StringUtil.isEmpty(qdBookAuthor) ? ApplicationHolder.getContext().getString(AppResourceIds.string.zhengdianhongbao_morenzuozhe) : qdBookAuthor;
    }

    public int getType() {
        return type;
    }

    public int getBookType() {
        return qdBookType;
    }

    public int getIndex() {
        return index;
    }

    public boolean isLastOne() {
        return isLastOne;
    }

    public void setIsLastOne(boolean isLast) {
        isLastOne = isLast;
    }

    public String getQdBookDescription() {
        return qdBookDescription;
    }
}
