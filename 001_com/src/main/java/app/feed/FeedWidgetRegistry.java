/*
 * Maps each widget name string to a pair of classes, the bean type and the view type, held in two
 * ArrayMaps keyed by the same names. The single instance is created lazily by getInstance, whose
 * constructor fills both maps through registerWidgets before the instance is published, so lookups
 * never see an empty table. FeedWidgetFactory reads getWidgetClass and checks the result with
 * isWidgetClass before instantiating it. The tables are written only during construction;
 * afterwards every public method just reads them.
 */
package app.feed;

import androidx.collection.ArrayMap;

import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;
import com.jaltelio.qdfeed.bean.biz.ContentBookBean;
import com.jaltelio.qdfeed.bean.biz.ContentBookListBean;
import com.jaltelio.qdfeed.bean.biz.ContentImageListBean;
import com.jaltelio.qdfeed.bean.biz.ContentTextBean;
import com.jaltelio.qdfeed.bean.biz.CornerCardNotInterestBean;
import com.jaltelio.qdfeed.bean.biz.CornerCommentBean;
import com.jaltelio.qdfeed.bean.biz.CornerFavorBean;
import com.jaltelio.qdfeed.bean.biz.CornerIconTextBean;
import com.jaltelio.qdfeed.bean.biz.CornerTagBean;
import com.jaltelio.qdfeed.bean.biz.CornerTextBean;
import com.jaltelio.qdfeed.bean.biz.CornerUserInfoBean;
import com.jaltelio.qdfeed.bean.biz.FeedCardBean;
import com.jaltelio.qdfeed.widget.BaseFeedWidget;
import com.jaltelio.qdfeed.widget.ContentBigBookWidget;
import com.jaltelio.qdfeed.widget.ContentBookList3ColWidget;
import com.jaltelio.qdfeed.widget.ContentBookList4ColWidget;
import com.jaltelio.qdfeed.widget.ContentBookListWidget;
import com.jaltelio.qdfeed.widget.ContentCollapsedTextWidget;
import com.jaltelio.qdfeed.widget.ContentImageListWidget;
import com.jaltelio.qdfeed.widget.ContentOperationImageWidget;
import com.jaltelio.qdfeed.widget.ContentSmallBookWidget;
import com.jaltelio.qdfeed.widget.ContentTitleWidget;
import com.jaltelio.qdfeed.widget.CornerCommentWidget;
import com.jaltelio.qdfeed.widget.CornerFavorWidget;
import com.jaltelio.qdfeed.widget.CornerIconTagWidget;
import com.jaltelio.qdfeed.widget.CornerIconTextTitleWidget;
import com.jaltelio.qdfeed.widget.CornerMoreWidget;
import com.jaltelio.qdfeed.widget.CornerTagsWidget;
import com.jaltelio.qdfeed.widget.CornerTextTitleWidget;
import com.jaltelio.qdfeed.widget.CornerUserInfoWidget;
import com.jaltelio.qdfeed.widget.FeedCardView;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Widget类型注册中心
 * 映射 Bean类与WidgetView类
 */
public class FeedWidgetRegistry {
    
    /**
     * Widget name to bean class; holds the same keys as widgetClasses because register always
     * writes both.
     */
    private ArrayMap<String, Class> beanClasses;
    /**
     * Widget name to view class, read by FeedWidgetFactory to pick what to instantiate.
     */
    private ArrayMap<String, Class> widgetClasses;
    
    /**
     * volatile is required by the double-checked locking in getInstance, so a thread reading a
     * non-null reference also sees the maps filled by the constructor.
     */
    private static volatile FeedWidgetRegistry instance;
    
    private FeedWidgetRegistry() {
        AppMethodBeat.i(45683);
        beanClasses = new ArrayMap<>();
        widgetClasses = new ArrayMap<>();
        
        registerWidgets();
        AppMethodBeat.o(45683);
    }
    
    /**
     * Putting an existing name again replaces its entry in both maps, so the last registration of
     * a name wins.
     */
    private void register(String widgetName, Class beanClass, Class widgetClass) {
        AppMethodBeat.i(45698);
        this.beanClasses.put(widgetName, beanClass);
        this.widgetClasses.put(widgetName, widgetClass);
        AppMethodBeat.o(45698);
    }
    
    public static FeedWidgetRegistry getInstance() {
        AppMethodBeat.i(45699);
        // The unsynchronized first check keeps later calls lock-free; the second check inside the
        // lock stops two threads that both saw null from building two registries.
        if (instance == null) {
            synchronized (FeedWidgetRegistry.class) {
                if (instance == null) {
                    instance = new FeedWidgetRegistry();
                }
            }
        }
        AppMethodBeat.o(45699);
        return instance;
    }
    
    private void registerWidgets() {
        AppMethodBeat.i(45696);
        
        //根元素
        register("root_widget", FeedCardBean.class, FeedCardView.class);
        
        //顶部文本（两种都为CornerTextBean）
        register("text_singleline_bold", CornerTextBean.class, CornerTextTitleWidget.class);
        // Both text names resolve to the same bean and view class, so the name alone does not
        // change the class created.
        register("text_singleline", CornerTextBean.class, CornerTextTitleWidget.class);
        
        //图标文本
        register("icon_text_singleline", CornerIconTextBean.class, CornerIconTextTitleWidget.class);
        
        //头像栏
        register("corner_userinfo", CornerUserInfoBean.class, CornerUserInfoWidget.class);
        
        //标签，若类型为TagBean则用CornerTagsWidget，为IconTextBean则用CornerIconTagWidget
        register("corner_tag", CornerTagBean.class, CornerTagsWidget.class);
        // corner_icon_tag shares CornerIconTextBean with icon_text_singleline yet maps to a
        // different view, so lookups must go by name, not by bean class.
        register("corner_icon_tag", CornerIconTextBean.class, CornerIconTagWidget.class);
        
        //评论与点赞
        register("corner_comment", CornerCommentBean.class, CornerCommentWidget.class);
        register("corner_favor", CornerFavorBean.class, CornerFavorWidget.class);
        
        //不喜欢
        register("corner_card_not_interest", CornerCardNotInterestBean.class, CornerMoreWidget.class);

        //内容标题（ContentTextBean）
        register("content_title", ContentTextBean.class, ContentTitleWidget.class);
        
        //内容文字（ContentTextBean）
        register("content_text", ContentTextBean.class, ContentCollapsedTextWidget.class);
        
        //内容列表图（ContentImageListBean）
        register("content_image_list", ContentImageListBean.class, ContentImageListWidget.class);
        
        //运营图（ContentImageListBean）
        register("content_operational_image", ContentImageListBean.class, ContentOperationImageWidget.class);
        
        //单本书籍（小）
        register("content_small_book_normal", ContentBookBean.class, ContentSmallBookWidget.class);
        // Each variant name gets its own key but the same classes; for example
        // content_small_book_read yields ContentSmallBookWidget just like
        // content_small_book_normal.
        register("content_small_book_add_shelf", ContentBookBean.class, ContentSmallBookWidget.class);
        register("content_small_book_read", ContentBookBean.class, ContentSmallBookWidget.class);
        
        //单本书籍（大）
        register("content_book_normal", ContentBookBean.class, ContentBigBookWidget.class);
        register("content_book_add_shelf", ContentBookBean.class, ContentBigBookWidget.class);
        register("content_book_read", ContentBookBean.class, ContentBigBookWidget.class);
        register("content_book_forward", ContentBookBean.class, ContentBigBookWidget.class);
        
        //书单
        register("content_book_list_normal", ContentBookListBean.class, ContentBookListWidget.class);
        register("content_book_list_forward", ContentBookListBean.class, ContentBookListWidget.class);
        
        //多列书单（ContentBookListBean）
        register("content_book_list_3_col", ContentBookListBean.class, ContentBookList3ColWidget.class);
        // The column count is chosen by name: the same ContentBookListBean goes to
        // ContentBookList3ColWidget for 3_col and to ContentBookList4ColWidget for 4_col.
        register("content_book_list_4_col", ContentBookListBean.class, ContentBookList4ColWidget.class);
        
        
        AppMethodBeat.o(45696);
    }
    
    /**
     * Returns the registered bean class, or null for a name never registered, such as a misspelled
     * widget name.
     */
    public Class getBeanClass(String widgetName) {
        AppMethodBeat.i(45702);
        if (beanClasses != null) {
            Class res = beanClasses.get(widgetName);
            AppMethodBeat.o(45702);
            return res;
        } else {
            AppMethodBeat.o(45702);
            return null;
        }
    }
    
    public Class getWidgetClass(String widgetName) {
        AppMethodBeat.i(45712);
        if (widgetClasses != null) {
            Class res = widgetClasses.get(widgetName);
            AppMethodBeat.o(45712);
            return res;
        } else {
            AppMethodBeat.o(45712);
            return null;
        }
    }
    
    /**
     * True for BaseFeedWidgetBean itself or any subclass; false for null, so a failed getBeanClass
     * lookup can be passed straight in.
     */
    public boolean isBeanClass(Class cls) {
        AppMethodBeat.i(45706);
        boolean res = cls != null && BaseFeedWidgetBean.class.isAssignableFrom(cls);
        AppMethodBeat.o(45706);
        return res;
    }
    
    /**
     * Same test against BaseFeedWidget; FeedWidgetFactory relies on its null check to reject
     * unknown widget names.
     */
    public boolean isWidgetClass(Class cls) {
        AppMethodBeat.i(45713);
        boolean res = cls != null && BaseFeedWidget.class.isAssignableFrom(cls);
        AppMethodBeat.o(45713);
        return res;
    }
}
