package com.jaltelio.QDReader.repository.entity.bookpage.bookpage;

/**
 * One row of the category rankings list (HotCategoryAdapter), by type: 1 a category's title,
 * 2 one of its books, 3 the row that switches its books. categoryId names the category of
 * every row.
 */
public class CategoryCombineBean {

    private final int type;
    private final CategoryItemBookListBean categoryItemBookListBean;
    private final String title;
    private final long categoryId;
    private final CategoryBottomBean bottom;

    public CategoryCombineBean(int type, CategoryItemBookListBean categoryItemBookListBean, String title, long categoryId, CategoryBottomBean bottom) {
        this.type = type;
        this.categoryItemBookListBean = categoryItemBookListBean;
        this.title = title;
        this.categoryId = categoryId;
        this.bottom = bottom;
    }

    public int getType() {
        return type;
    }

    public CategoryItemBookListBean getCategoryItemBookListBean() {
        return categoryItemBookListBean;
    }

    public String getTitle() {
        return title;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public CategoryBottomBean getBottom() {
        return bottom;
    }
}
