/*
 * Shows up to three recommended book lists, parsed from a JSON array, as a vertical stack of rows.
 * Each row is inflated separately and bound through fields that always point at the most recently
 * inflated row. setItems parses and rebuilds at once, so the title, list parameters, belongTo and
 * divider flags must be set before it. The first row carries the title header, whose more button
 * and whole-view clickability depend on listCount. Tapping a row's content opens the detail
 * activity for that book list and records tracking events. openMoreData opens the full list screen
 * with the stored list parameters.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.RecomBookListDetailActivity;
import com.jaltelio.QDReader.RecomBookListMoreDataActivity;
import com.jaltelio.QDReader.components.entity.BookList;
import com.jaltelio.QDReader.components.statistics.ActionTracker;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.util.TextEllipsizer;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecomBookListRelativeView extends LinearLayout implements OnClickListener {

    /**
     * Kept for inflating rows, reading resources and starting activities.
     */
    private Context context;
    /**
     * This and the view fields below are rebound by bindViews for every row, so after a rebuild
     * they refer to the last row only.
     */
    private QDTripleOverlappedImageView cover;
    private TextView name;
    private TextView brief;
    private TextView signature;
    private Drawable signatureBackground;
    private QDImageView creatorImg;
    private TextView creatorName;
    private TextView countView;
    private View itemDivider;

    private RelativeLayout layoutTitle;
    private TextView tvTitle;
    private ImageView moreBtn;

    private View topDivider;

    private View bottomDivider;

    private String title;
    private ArrayList<BookList> items;

    private String belongTo;
    private boolean showTopDivider = false;
    private boolean showBottomDivider = true;

    private RelativeLayout layoutContent;

    /**
     * Caps how many JSON entries parseItems reads.
     */
    private int maxItems = 3;

    /**
     * Set through setListParams. listCount decides whether the more button shows, and all three go
     * into the more-data intent.
     */
    private long listId;
    private int listType;
    private int listCount;


    public RecomBookListRelativeView(Context context){
        super(context);
        this.context = context;
        init();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public RecomBookListRelativeView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        init();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.item_bg);
        setOnClickListener(new ItemClickListener(this));
    }

    public void setTitle(String title){
        this.title = title;
    }

    /**
     * Builds the rows immediately, so the title and settings must already be set.
     */
    public void setItems(JSONArray items){
        parseItems(items);
        refreshViews();
    }

    /**
     * A null or empty array clears any earlier items, and refreshViews then hides the view. Only
     * the first maxItems array slots are read, and null or empty objects are skipped but still use
     * a slot: [{}, a, b, c] yields just a and b.
     */
    private void parseItems(JSONArray itemsArray){
        if(null == itemsArray || itemsArray.length() == 0){
            if(null != items){
                items.clear();
            }
            return;
        }
        if(null == items){
            items = new ArrayList<BookList>();
        }else{
            items.clear();
        }
        for(int i = 0; i < itemsArray.length() && i < maxItems; i++){
            JSONObject obj = itemsArray.optJSONObject(i);
            if(obj == null || obj.length() <= 0){
                continue;
            }
            items.add(new BookList(obj));
        }
    }

    /**
     * Hides the whole view when there is nothing to show; otherwise discards the old rows and
     * builds one row per item in order.
     */
    private void refreshViews(){
        if(null == items || items.size() == 0){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        removeAllViews();
        for(int i = 0; i < items.size(); i++){
            addItemView(i);
        }
    }

    private void addItemView(int index){
        try{
            View itemLayout = LayoutInflater.from(context).inflate(R.layout.recom_book_list_short_detail_layout, null);
            bindViews(itemLayout);
            // Only the first row shows the title header and the optional top divider.
            if(index == 0){
                // Compares against a literal 3, not maxItems. With listCount 5 the full title and
                // the more button show; with listCount 2 the button is hidden but still takes its
                // space.
                boolean hasMore = listCount > 3;
                if(hasMore){
                    tvTitle.setText(this.title);
                }else{
                    // Without more items, the title is cut before its first '(' so that "Lists(2)"
                    // shows as "Lists"; a title with no '(' is kept as is.
                    int indexL = this.title.indexOf('(');
                    if(indexL > -1 && indexL <= this.title.length()){
                        tvTitle.setText(this.title.substring(0, indexL));
                    }else{
                        tvTitle.setText(this.title);
                    }
                }
                layoutTitle.setVisibility(View.VISIBLE);
                moreBtn.setVisibility(hasMore ? View.VISIBLE : View.INVISIBLE);
                topDivider.setVisibility(showTopDivider ? View.VISIBLE : View.GONE);
                // The whole view only reacts to clicks when there are more lists to open.
                setClickable(hasMore ? true : false);
            }else{
                layoutTitle.setVisibility(View.GONE);
                topDivider.setVisibility(View.GONE);
            }
            BookList bookList = items.get(index);
            if(bookList != null){
                cover.setCovers(bookList.getCoverUrl1(), bookList.getCoverUrl2(), bookList.getCoverUrl3());
                name.setText(bookList.getName());
                brief.setText(bookList.getBrief());
                // The signature is hidden for type 0 or below, for types 6 through 100, or when
                // its text is empty. Type 3 with text shows; types 50 and 101 behave differently
                // (hidden and shown).
                if(bookList.getSignatureType() <= 0 || (bookList.getSignatureType() >= 6 && bookList.getSignatureType() <= 100) || StringUtil.isEmpty(bookList.getSignatureText())){
                    signature.setVisibility(View.INVISIBLE);
                }else{
                    signature.setVisibility(View.VISIBLE);
                    signature.setText(bookList.getSignatureText());

                    signatureBackground = signature.getBackground();
                    if(null != signatureBackground)
                    {
                        // SRC mode paints the signature colour in place of the background's own
                        // pixels.
                        signatureBackground.setColorFilter(bookList.getSignatureColor(), PorterDuff.Mode.SRC);
                    }
                }

                String countTxt = String.format(context.getString(R.string.recombooklist_booknum_collectnum), bookList.getBookCount(),bookList.getCollectCount());
                float txtWidth = countView.getPaint().measureText(countTxt);
                countView.setText(countTxt);
                // Creator name room is the screen width minus 155dp minus the measured count text.
                // At 1080px, density 3 and a 200px count, that is 1080 - 465 - 200 = 415px.
                int creatorNameMaxWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(context, 155.0F) - (int)txtWidth;
                creatorName.setMaxWidth(creatorNameMaxWidth);
                String creatorNameTxt = TextEllipsizer.getInstance().ellipsize(creatorNameMaxWidth, bookList.getCreatorName(), creatorName);
                creatorName.setText(creatorNameTxt);
                creatorImg.loadImage(bookList.getCreatorAvatar(), R.drawable.user_default, R.drawable.user_default);
                // Rows are split by item dividers; only the last row may show the bottom divider,
                // and only when showBottomDivider is set.
                boolean lastItem = index == items.size() - 1;
                itemDivider.setVisibility(lastItem ? View.GONE : View.VISIBLE);
                bottomDivider.setVisibility(lastItem ? (showBottomDivider ? View.VISIBLE : View.GONE) : View.GONE);

                // The book list id is kept on the content area so onClick can open it. The row is
                // attached only when its BookList is non-null.
                layoutContent.setTag(bookList.getId());
                addView(itemLayout);
            }

        }catch(Exception e){
            QDLog.exception(e);
        }
    }

    /**
     * Points the row fields at the views of the newly inflated layout and sets a fixed 72x68dp
     * cover with 16dp left, 10dp top and 12dp right margins.
     */
    private void bindViews(View layout){
        layoutTitle = (RelativeLayout)layout.findViewById(R.id.layoutTitle);
        tvTitle = (TextView)layout.findViewById(R.id.tvTitle);
        moreBtn = (ImageView)layout.findViewById(R.id.ivMoreBtn);
        cover = (QDTripleOverlappedImageView)layout.findViewById(R.id.qdivCover);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = DensityUtil.dp2px(context, 72.0F);
        params.height = DensityUtil.dp2px(context, 68.0F);
        params.setMargins(DensityUtil.dp2px(context, 16.0F), DensityUtil.dp2px(context, 10.0F), DensityUtil.dp2px(context, 12.0F), 0);
        cover.setLayoutParams(params);
        name = (TextView)layout.findViewById(R.id.tvName);
        brief = (TextView)layout.findViewById(R.id.tvBrief);
        signature = (TextView)layout.findViewById(R.id.tvSignature);
        creatorImg = (QDImageView)layout.findViewById(R.id.qdivCreatorImg);
        creatorImg.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
        creatorImg.setCircular();
        creatorName = (TextView)layout.findViewById(R.id.tvCreatorName);
        countView = (TextView)layout.findViewById(R.id.tvCount);
        itemDivider = layout.findViewById(R.id.vItemDivider);

        topDivider = layout.findViewById(R.id.vTopModuleDivider);
        bottomDivider = layout.findViewById(R.id.vBottomModuleDivider);

        layoutContent = (RelativeLayout)layout.findViewById(R.id.layoutContent);
        // Content taps reach onClick here, separately from the whole-view listener set in init.
        layoutContent.setOnClickListener(this);

    }

    /**
     * Only content areas whose tag is a Long react. The detail page opens first, and the same two
     * events are tracked for the "ShowBook" and "BookLastPage" owners; any other owner records
     * nothing here.
     */
    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.layoutContent:
                if(v.getTag() instanceof Long){
                    long bookListId = (Long)v.getTag();
                    openBookList(bookListId);
                    EventParam p1 = new EventParam(20161017, String.valueOf(listId));
                    EventParam p2 = new EventParam(20161023, String.valueOf(v.getTag()));
                    if("ShowBook".equals(belongTo)){
                        ActionTracker.track("", false, p1, p2);
                    }else if("BookLastPage".equals(belongTo)){
                        ActionTracker.track("", false, p1, p2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * List type 3 records an extra event before the detail activity starts with the id under
     * "RecomBookListId".
     */
    private void openBookList(long bookListId){
        if(listType == 3){
            EventParam p = new EventParam(20161023, String.valueOf(bookListId));
            EventParam p1 = new EventParam(20162014, String.valueOf(listId));
            ActionTracker.track("", false, p, p1);
        }
        QDLog.message("showBook : goto recom book lilst detail");
        Intent intent = new Intent(context, RecomBookListDetailActivity.class);
        intent.putExtra("RecomBookListId", bookListId);
        context.startActivity(intent);
    }

    /**
     * Types 1 and 2 record the same event and type 3 a different one, while other types record
     * nothing. The more-data screen then gets the list id, type and count as extras.
     */
    final void openMoreData(){
        if(listType == 1){
            ActionTracker.track("", false, new EventParam(20161017, String.valueOf(listId)));
        }else if(listType == 3){
            ActionTracker.track("", false, new EventParam(20162014, String.valueOf(listId)));
        }else if(listType == 2){
            ActionTracker.track("", false, new EventParam(20161017, String.valueOf(listId)));
        }
        Intent intent = new Intent(context, RecomBookListMoreDataActivity.class);
        intent.putExtra("Parameter", listId);
        intent.putExtra("Type", listType);
        intent.putExtra("Count", listCount);
        context.startActivity(intent);
    }


    public void setBelongTo(String belongTo){
        this.belongTo = belongTo;
    }

    /**
     * listCount is read while rows are built, so these must be set before setItems.
     */
    public void setListParams(long listId, int listType, int listCount){
        this.listId = listId;
        this.listType = listType;
        this.listCount = listCount;
    }

    /**
     * 设置是否在第一项上方显示分割线， 默认不显示
     */
    public void setShowTopDivider(boolean showTopDivider){
        // Read only while rows are built, so it takes effect on the next setItems.
        this.showTopDivider = showTopDivider;
    }

    /**
     * 设置是否在最后一项下方显示分割线, 默认显示
     */
    public void setShowBottomDivider(boolean showBottomDivider){
        // Also read only while rows are built; set before setItems.
        this.showBottomDivider = showBottomDivider;
    }

}
