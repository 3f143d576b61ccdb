/*
 * Turns a list of HomePageItem entries into the rows of a profile-style home page inside the base
 * recycler adapter's content section. Each item's getItemType() picks its row kind.
 * onCreateContentItemViewHolder builds a matching holder, inflating a layout or building the view
 * in code, and onBindContentItemViewHolder passes that holder the item's type-specific bean and
 * the whole item. It then calls bindView. The list given to setData is shared by all the methods,
 * and the create and bind switches must agree on which holder class belongs to each type. Every
 * method is wrapped in an AppMethodBeat i/o pair with its own numeric id for trace timing, and
 * each exit path calls o before returning.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.QDFontTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.homepage.AuthorCircleBean;
import com.jaltelio.QDReader.repository.entity.homepage.AuthorInfoBean;
import com.jaltelio.QDReader.repository.entity.homepage.HomePageItem;
import com.jaltelio.QDReader.ui.view.author.QDUserStateView;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePageAuthorCircleEntranceHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePageAuthorFansNamedHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePageAuthorInfoViewHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePageAuthorLastUpdateHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePageAuthorNewBookHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePageAuthorRelativeBookListViewHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePageAuthorWriteBooksViewHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePageCapsuleListHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePageMicroBlogViewHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePagePersonalAudioHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePagePersonalBookCommentsHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePagePersonalChapterCommentsHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePagePersonalColumsHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePagePersonalUserInfoHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePagePersonalYueliViewHolder;
import com.jaltelio.QDReader.ui.viewholder.author.QDHomePageUserStateHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.List;

/**
 * Supplies only the content hooks of the base adapter. Counting, typing, creating and binding all
 * read the single list held in authorInfoItems.
 */
public class QDHomePageAdapter extends QDRecyclerViewAdapter
{
    /**
     * Stored by reference from setData, so later changes the caller makes to the same list are
     * seen here. It may be null before setData is first called.
     */
    private List<HomePageItem> authorInfoItems;

    public QDHomePageAdapter(Context context)
    {
        super(context);
    }

    /**
     * Returns the list size, or 0 when the list is null or empty, so no content rows are shown
     * until data arrives.
     */
    @Override
    protected int getContentItemCount()
    {
        AppMethodBeat.i(13711);
        int i;
        // The size check only gives the empty list the same 0 result as a null list.
        if (authorInfoItems != null && authorInfoItems.size() != 0)
        {
            i = authorInfoItems.size();
        } else
        {
            i = 0;
        }
        AppMethodBeat.o(13711);
        return i;
    }

    /**
     * Returns the item's own type code, which both switches below use to pick a holder class.
     */
    @Override
    protected int getContentItemViewType(int position)
    {
        AppMethodBeat.i(13887);
        // Null lists and out-of-range positions fall back to type 0. No case in either switch
        // matches 0, so such a position gets an empty placeholder view and nothing is bound to it.
        if (authorInfoItems != null && position >= 0 && position < authorInfoItems.size())
        {
            int itemType = authorInfoItems.get(position).getItemType();
            AppMethodBeat.o(13887);
            return itemType;
        } else
        {
            AppMethodBeat.o(13887);
            return 0;
        }
    }


    /**
     * Returns the same HomePageItem as getHomePageItem, typed as Object to fit the base class. It
     * does no range check of its own.
     */
    @Override
    public Object getItem(int position)
    {
        AppMethodBeat.i(13896);
        HomePageItem homePageItem = getHomePageItem(position);
        AppMethodBeat.o(13896);
        return homePageItem;
    }


    /**
     * Fills a recycled holder for one position. The holder arrives already built by
     * onCreateContentItemViewHolder for the same type code.
     */
    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        AppMethodBeat.i(13871);
        // The null check comes first so that the range check below can call size() safely. The
        // trace exit is recorded before the early return.
        if (authorInfoItems == null)
        {
            AppMethodBeat.o(13871);
            return;
        }
        // Positions outside the list are ignored rather than allowed to throw from
        // getHomePageItem.
        if (position > -1 && position < authorInfoItems.size())
        {
            HomePageItem homePageItem = getHomePageItem(position);

            QDHomePageAuthorWriteBooksViewHolder authorWriteBooksViewHolder;
            QDHomePageAuthorRelativeBookListViewHolder bookListViewHolder;

            // The type is looked up again instead of read from the holder. Each cast below depends
            // on this code mapping to the holder class created for it, and a mismatch would throw
            // ClassCastException.
            switch (getContentItemViewType(position))
            {
                // In every case the type-specific bean goes to setItem and the full item to
                // setUserPageItem, and bindView runs only after both are set.
                case 1:
                    AuthorInfoBean authorInfoBean = homePageItem.getAuthorInfoBean();
                    ((QDHomePageAuthorInfoViewHolder)holder).setItem(authorInfoBean);
                    ((QDHomePageAuthorInfoViewHolder)holder).setUserPageItem(homePageItem);
                    ((QDHomePageAuthorInfoViewHolder)holder).bindView();
                    break;

                case 2:
                    ((QDHomePageAuthorFansNamedHolder)holder).setItem(homePageItem.getAuthorTitleBean());
                    ((QDHomePageAuthorFansNamedHolder)holder).setUserPageItem(homePageItem);
                    ((QDHomePageAuthorFansNamedHolder)holder).bindView();
                    break;

                case 3:
                    ((QDHomePageAuthorLastUpdateHolder)holder).setItem(homePageItem.getLatestChapterBean());
                    ((QDHomePageAuthorLastUpdateHolder)holder).setUserPageItem(homePageItem);
                    ((QDHomePageAuthorLastUpdateHolder)holder).bindView();
                    break;

                // Types 4 and 6 keep the cast in a local variable instead of repeating it. The
                // calls are the same.
                case 4:
                    authorWriteBooksViewHolder = (QDHomePageAuthorWriteBooksViewHolder) holder;
                    authorWriteBooksViewHolder.setItem(homePageItem.getAuthorBooksBean());
                    authorWriteBooksViewHolder.setUserPageItem(homePageItem);
                    authorWriteBooksViewHolder.bindView();
                    break;

                case 5:
                    ((QDHomePageAuthorNewBookHolder)holder).setItem(homePageItem.getNewBookNoticeBeans());
                    ((QDHomePageAuthorNewBookHolder)holder).setUserPageItem(homePageItem);
                    ((QDHomePageAuthorNewBookHolder)holder).bindView();
                    break;

                // Types 6 and 8 share the same holder class. Type 6 binds getHasBookListBean, and
                // type 8 binds getMyBookListBean.
                case 6:
                    bookListViewHolder = (QDHomePageAuthorRelativeBookListViewHolder) holder;
                    bookListViewHolder.setItem(homePageItem.getHasBookListBean());
                    bookListViewHolder.setUserPageItem(homePageItem);
                    bookListViewHolder.bindView();
                    break;
                case 7:
                    ((QDHomePagePersonalUserInfoHolder)holder).setItem(homePageItem.getUserInfoBean());
                    ((QDHomePagePersonalUserInfoHolder)holder).setUserPageItem(homePageItem);
                    ((QDHomePagePersonalUserInfoHolder)holder).bindView();
                    break;
                case 8:
                    bookListViewHolder = (QDHomePageAuthorRelativeBookListViewHolder) holder;
                    bookListViewHolder.setItem(homePageItem.getMyBookListBean());
                    bookListViewHolder.setUserPageItem(homePageItem);
                    bookListViewHolder.bindView();
                    break;
                case 9:
                    ((QDHomePagePersonalColumsHolder)holder).setItem(homePageItem.getColumnBean());
                    ((QDHomePagePersonalColumsHolder)holder).setUserPageItem(homePageItem);
                    ((QDHomePagePersonalColumsHolder)holder).bindView();
                    break;
                case 10:
                    ((QDHomePagePersonalChapterCommentsHolder)holder).setItem(homePageItem.getChapterReviewBean());
                    ((QDHomePagePersonalChapterCommentsHolder)holder).setUserPageItem(homePageItem);
                    ((QDHomePagePersonalChapterCommentsHolder)holder).bindView();
                    break;
                case 11:
                    ((QDHomePagePersonalBookCommentsHolder)holder).setItem(homePageItem.getCircleReviewBean());
                    ((QDHomePagePersonalBookCommentsHolder)holder).setUserPageItem(homePageItem);
                    ((QDHomePagePersonalBookCommentsHolder)holder).bindView();
                    break;
                case 12:
                    // The dynamic beans come from getDynamicBeans and go into a holder built
                    // around a QDUserStateView.
                    QDHomePageUserStateHolder homePageUserStateHolder = (QDHomePageUserStateHolder) holder;
                    homePageUserStateHolder.setItem(homePageItem.getDynamicBeans());
                    homePageUserStateHolder.setUserPageItem(homePageItem);
                    homePageUserStateHolder.bindView();
                    break;
                case 13:
                    // Here and in type 14, setUserPageItem runs before setItem. bindView still
                    // comes last.
                    QDHomePagePersonalYueliViewHolder yueliViewHolder = (QDHomePagePersonalYueliViewHolder) holder;
                    yueliViewHolder.setUserPageItem(homePageItem);
                    yueliViewHolder.setItem(homePageItem.getYueLiBean());
                    yueliViewHolder.bindView();
                    break;
                case 14:
                    QDHomePageMicroBlogViewHolder microBlogViewHolder = (QDHomePageMicroBlogViewHolder) holder;
                    microBlogViewHolder.setUserPageItem(homePageItem);
                    microBlogViewHolder.setItem(homePageItem.getMicroBlogBean());
                    microBlogViewHolder.bindView();
                    break;
                // Codes 15 and 16 have no case here. Their views are built complete in
                // onCreateContentItemViewHolder.
                case 17:
                    AuthorCircleBean authorCircleBean = homePageItem.getAuthorCircleBean();
                    ((QDHomePageAuthorCircleEntranceHolder)holder).setItem(authorCircleBean);
                    ((QDHomePageAuthorCircleEntranceHolder)holder).setUserPageItem(homePageItem);
                    ((QDHomePageAuthorCircleEntranceHolder)holder).bindView();
                    break;
                case 18:
                    ((QDHomePagePersonalAudioHolder)holder).setItem(homePageItem.getAudioInfoBean());
                    ((QDHomePagePersonalAudioHolder)holder).setUserPageItem(homePageItem);
                    ((QDHomePagePersonalAudioHolder)holder).bindView();
                    break;
                case 19:
                    ((QDHomePageCapsuleListHolder)holder).setItem(homePageItem.getCapsuleBean());
                    ((QDHomePageCapsuleListHolder)holder).setUserPageItem(homePageItem);
                    ((QDHomePageCapsuleListHolder)holder).bindView();
                    break;
                // Reached for types 0, 15, 16 and any unknown code. Those views carry no data to
                // bind.
                default:
                    break;
            }
        }
        AppMethodBeat.o(13871);
    }

    /**
     * Builds the holder for one type code. Layouts are inflated with the parent so they get its
     * layout params, but they are not attached, because RecyclerView adds them itself.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType)
    {
        AppMethodBeat.i(13794);
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType)
        {
             case 1:
                 // Types 1, 2, 5 and 7 also pass the context to their holder. The other holders
                 // receive only the view.
                 view = mInflater.inflate(R.layout.v7_homepage_author_info_layout, parent, false);
                 viewHolder = new QDHomePageAuthorInfoViewHolder(view, ctx);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 2:
                 view = mInflater.inflate(R.layout.v7_homepage_author_fans_layout, parent, false);
                 viewHolder = new QDHomePageAuthorFansNamedHolder(view, ctx);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 3:
                 // Types 3 and 5 share this layout and differ only in the holder that fills it.
                 view = mInflater.inflate(R.layout.v7_homepage_title_linearlayout, parent, false);
                 viewHolder = new QDHomePageAuthorLastUpdateHolder(view);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 4:
                 // This layout serves seven type codes: 4, 8, 9, 10, 11, 18 and 19. Each one has
                 // its own holder class, except type 8.
                 view = mInflater.inflate(R.layout.v7_homepage_title_more_recyclerview, parent, false);
                 viewHolder = new QDHomePageAuthorWriteBooksViewHolder(view);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 5:
                 view = mInflater.inflate(R.layout.v7_homepage_title_linearlayout, parent, false);
                 viewHolder = new QDHomePageAuthorNewBookHolder(view, ctx);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 6:
                 // The cast to LinearLayout relies on the root of this layout being a
                 // LinearLayout. The true flag marks this as the type 6 variant of the shared
                 // holder.
                 LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.v7_homepage_title_double_linearlayout, parent, false);
                 viewHolder = new QDHomePageAuthorRelativeBookListViewHolder(linearLayout, true);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 7:
                 view = mInflater.inflate(R.layout.v7_homepage_personal_info_layout, parent, false);
                 viewHolder = new QDHomePagePersonalUserInfoHolder(view, ctx);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 8:
                 // Type 8 reuses the type 6 holder with a different layout and the flag set to
                 // false.
                 linearLayout = (LinearLayout) mInflater.inflate(R.layout.v7_homepage_title_more_recyclerview, parent, false);
                 viewHolder = new QDHomePageAuthorRelativeBookListViewHolder(linearLayout, false);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 9:
                 view = mInflater.inflate(R.layout.v7_homepage_title_more_recyclerview, parent, false);
                 viewHolder = new QDHomePagePersonalColumsHolder(view);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 10:
                 view = mInflater.inflate(R.layout.v7_homepage_title_more_recyclerview, parent, false);
                 viewHolder = new QDHomePagePersonalChapterCommentsHolder(view);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 11:
                 view = mInflater.inflate(R.layout.v7_homepage_title_more_recyclerview, parent, false);
                 viewHolder = new QDHomePagePersonalBookCommentsHolder(view);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 12:
                 // Built in code instead of inflated. It is assigned to the LinearLayout variable,
                 // which the type allows because QDUserStateView is a LinearLayout.
                 linearLayout = new QDUserStateView(ctx);
                 // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants: full width, and a
                 // height that fits the content.
                 linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                 viewHolder = new QDHomePageUserStateHolder(linearLayout, false);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 13:
                 view = mInflater.inflate(R.layout.v7_homepage_personal_yueli_item, parent, false);
                 viewHolder = new QDHomePagePersonalYueliViewHolder(view);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 14:
                 view = mInflater.inflate(R.layout.v7_homepage_microblog_info_layout, parent, false);
                 viewHolder = new QDHomePageMicroBlogViewHolder(view);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 15:
                 // Centered hint text shown when there is no content
                 QDFontTextView fontTextView = new QDFontTextView(ctx);
                 // Text and color are resolved when the view is created. A later skin change does
                 // not update a holder that already exists.
                 fontTextView.setText(ctx.getString(R.string.a3b));
                 fontTextView.setTextColor(SkinManager2.getColor(R.color.a25));
                 // Unit 0 is TypedValue.COMPLEX_UNIT_PX. getDimension already returns pixels, so
                 // the size is used as is and not scaled a second time.
                 fontTextView.setTextSize(0, ctx.getResources().getDimension(R.dimen.v_));
                 // Only vertical padding is set, 16dp above and 24dp below. Horizontal centering
                 // comes from the gravity.
                 fontTextView.setPadding(0, DensityUtil.dpToPx(16.0F), 0, DensityUtil.dpToPx(24.0F));
                 fontTextView.setGravity(Gravity.CENTER);
                 viewHolder = new BaseViewHolder(fontTextView);
                 AppMethodBeat.o(13794);
                 return viewHolder;
             case 16:
                 // Colored spacer below the empty-state hint
                 View nodateView = new View(ctx);
                 nodateView.setBackgroundColor(SkinManager2.getColor(R.color.a1p));
                 // Without this minimum the empty View would measure to zero height and not show
                 // at all.
                 nodateView.setMinimumHeight(DensityUtil.dpToPx(16.0F));
                 viewHolder = new BaseViewHolder(nodateView);
                 AppMethodBeat.o(13794);
                 return viewHolder;
            case 17:
                // Type 17 uses a common module title layout rather than a layout from the homepage
                // set.
                view = mInflater.inflate(R.layout.item_common_module_title, parent, false);
                viewHolder = new QDHomePageAuthorCircleEntranceHolder(view);
                AppMethodBeat.o(13794);
                return viewHolder;
            case 18:
                view = mInflater.inflate(R.layout.v7_homepage_title_more_recyclerview, parent, false);
                viewHolder = new QDHomePagePersonalAudioHolder(view);
                AppMethodBeat.o(13794);
                return viewHolder;
            case 19:
                view = mInflater.inflate(R.layout.v7_homepage_title_more_recyclerview, parent, false);
                viewHolder = new QDHomePageCapsuleListHolder(view);
                AppMethodBeat.o(13794);
                return viewHolder;
            // Unknown codes, including the type 0 fallback, get an empty View so creation never
            // fails for an unexpected type.
            default:
                viewHolder = new BaseViewHolder(new View(ctx));
                AppMethodBeat.o(13794);
                return viewHolder;
        }
    }

    /**
     * Replaces the list reference only. Nothing here triggers a refresh, so the caller must notify
     * the adapter after swapping the data.
     */
    public void setData(List<HomePageItem> authorInfoItems)
    {
        this.authorInfoItems = authorInfoItems;
    }

    /**
     * Returns null when no list is set. Otherwise it indexes directly, so an out-of-range position
     * throws IndexOutOfBoundsException, and callers must check the position first, as
     * onBindContentItemViewHolder does.
     */
    public HomePageItem getHomePageItem(int position)
    {
        AppMethodBeat.i(13880);
        HomePageItem homePageItem = authorInfoItems == null ? null : authorInfoItems.get(position);
        AppMethodBeat.o(13880);
        return homePageItem;
    }
}
