/*
 * Holds the book and list-position fields that the red-packet entity subclasses share. Each
 * subclass constructor fills these protected fields from JSON, and this class only reads them
 * back. The author and name getters substitute a string resource from the application context when
 * StringUtils2.isBlank reports the stored value blank. Only setIsLastOne changes a field after
 * construction.
 */
package com.jaltelio.QDReader.repository.entity.HourHongBao;

import com.jaltelio.QDReader.config2.StringResources;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 限时红包基础类
 */
public class HourHongBaoBaseItem {

    /**
     * 领取红包
     */
    public static final int TYPE_RECEIVED_HB = 0;
    /**
     * 推荐红包
     */
    public static final int TYPE_RECOMMEND_HB = 1;
    /**
     * 起名红包
     */
    public static final int TYPE_NAMING_HB = 2;

    /**
     * 获赠历史列表用的默认值
     */
    public static final int TYPE_RECEIVED_HB_DEFAULT = 999;

    //- 领取红包

    /**
     * 书籍id
     */
    protected long qdBookId;
    /**
     * 书籍名称
     */
    protected String qdBookName;
    /**
     * 书籍类型
     */
    protected int qdBookType;

    /**
     * Codes for qdBookType. When the BookType key is missing from a non-null object, every
     * subclass constructor stores 1, the text code.
     */
    public static final int BOOKTYPE_TEXT = 1;//文字
    public static final int BOOKTYPE_COMIC = 2;//漫画
    public static final int BOOKTYPE_AUDIO = 3;//听书

    /**
     * 书籍作者
     */
    protected String qdBookAuthor;
    /**
     * 红包类型
     */
    protected int type;

    //- 红包广场

    /**
     * 书籍描述
     */
    protected String qdBookDescription;
    /**
     * 是否列表的末尾
     */
    protected boolean isLastOne;

    /**
     * 在列表中的序号，用于区分颜色
     */
    protected int index;


    /**
     * A missing AuthorName key is stored as "", so it reaches this branch and the resource default
     * is shown instead. The paired AppMethodBeat i/o calls use the same id and bracket the work.
     */
    public String getBookAuthor() {
        AppMethodBeat.i(142617);
        String author = StringUtils2.isBlank(qdBookAuthor) ? ApplicationContext.getInstance().getString(StringResources.zhengdianhongbao_morenzuozhe) : qdBookAuthor;
        AppMethodBeat.o(142617);
        return author;
    }

    public long getBookId() {
        return qdBookId;
    }

    /**
     * Same fallback as getBookAuthor, with a different resource, for a blank or missing BookName.
     */
    public String getBookName() {
        AppMethodBeat.i(142616);
        String name = StringUtils2.isBlank(qdBookName) ? ApplicationContext.getInstance().getString(StringResources.zhengdianhongbao_morenshuming) : qdBookName;
        AppMethodBeat.o(142616);
        return name;
    }

    public int getBookType() {
        return qdBookType;
    }

    public int getIndex() {
        return index;
    }

    public String getQdBookDescription() {
        return qdBookDescription;
    }

    public int getType() {
        return type;
    }

    /**
     * No constructor shown assigns this field, so it stays false until setIsLastOne is called.
     */
    public boolean isLastOne() {
        return isLastOne;
    }

    public void setIsLastOne(boolean isLastOne) {
        this.isLastOne = isLastOne;
    }
}
