/*
 * Feeds a RecyclerView with a ranked list of role entries and picks one of four row layouts per
 * entry from the ordinal of the item's view type: a paged banner, a title row, ordinary rank rows
 * and top-rank rows. setData swaps in the backing list. The count, type and bind methods then all
 * read that same list by position, so the type used to create a holder matches the cast used when
 * binding it. Binding the banner row sets up a scroll banner whose first page is a champion card
 * and whose other pages are ad images, each tinted with a background colour taken from its image
 * through Palette. Click handlers open role, book, user or last-week pages through the hosting
 * activity and record the tapped view with AppClickTracker.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dev.component.ui.indicator.MagicIndicator;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.role.RoleRankBannerItem;
import com.jaltelio.QDReader.repository.entity.role.RoleRankItem;
import com.jaltelio.QDReader.repository.entity.role.RoleStarRankItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleDetailActivity;
import com.jaltelio.QDReader.ui.activity.RoleLastWeekRankActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 角色星榜详情数据适配器
 */
public class RoleStarRankDetailAdapter extends QDRecyclerViewAdapter {

    /**
     * Backing list read by every count, type and bind call. setData replaces the whole reference
     * and makes no copy.
     */
    private List<RoleStarRankItem> mRankItems = new ArrayList<>();
    /**
     * The constructor's context cast to BaseActivity. It is used to start activities, open URLs
     * and report banner columns, so a context that is not a BaseActivity makes the constructor
     * throw ClassCastException.
     */
    private BaseActivity mActivity;
    /**
     * Champion page view for banner page type 0. createBannerView inflates it on the first call
     * and returns this same instance on every later call.
     */
    View convertView = null;

    /**
     * Holder for the banner row: a title, the paged banner and the indicator that follows its
     * scrolling.
     */
    static class BannerHolder extends RecyclerView.ViewHolder {
        TextView bannerTitleText; //标题
        QDUIScrollBanner scrollBanner;
        MagicIndicator bannerIndicator;

        public BannerHolder(View itemView) {
            super(itemView);
            // AppMethodBeat.i and AppMethodBeat.o bracket a method for trace timing with a
            // matching id. Methods below with early returns call o before each return so every
            // entry gets an exit.
            AppMethodBeat.i(15130);
            bannerTitleText = itemView.findViewById(R.id.tvTitle);
            scrollBanner = itemView.findViewById(R.id.scroll_banner);
            bannerIndicator = itemView.findViewById(R.id.magic_indicator);
            AppMethodBeat.o(15130);
        }
    }

    /**
     * Holder for the title row, which shows the week description and the refresh text.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView subTitleText;
        TextView refreshText;

        public TitleHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14801);
            subTitleText = itemView.findViewById(R.id.tv_sub_title);
            refreshText = itemView.findViewById(R.id.tvRefresh);
            AppMethodBeat.o(14801);
        }
    }

    /**
     * Holder for an ordinary rank row: avatar, role and book names, rank number and star value.
     */
    static class ItemRankHolder extends RecyclerView.ViewHolder {
        QDUIRoundImageView roleImage;
        TextView roleNameText;
        TextView bookNameText;
        TextView rankText;
        TextView starText;

        public ItemRankHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13435);
            roleImage = itemView.findViewById(R.id.ivImage);
            roleNameText = itemView.findViewById(R.id.tv_title);
            bookNameText = itemView.findViewById(R.id.tv_sub_title);
            rankText = itemView.findViewById(R.id.tvRank);
            starText = itemView.findViewById(R.id.tvXingyaoNum);
            AppMethodBeat.o(13435);
        }
    }

    /**
     * Holder for a top-rank card, with a rank badge, a clickable book block and up to three fan
     * avatars inside fansLayout.
     */
    static class TopRankHolder extends RecyclerView.ViewHolder {
        ImageView rankImage;
        ImageView topNumImage;
        TextView titleText;
        RelativeLayout bookLayout;
        TextView bookNameText;
        ImageView fanImage1;
        ImageView fanImage2;
        ImageView fanImage3;
        TextView starValueText;
        View fansLayout;

        public TopRankHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(15117);
            rankImage = itemView.findViewById(R.id.ivImage);
            topNumImage = itemView.findViewById(R.id.ivTopNum);
            titleText = itemView.findViewById(R.id.tvTitle);
            bookNameText = itemView.findViewById(R.id.tvBookName);
            bookLayout = itemView.findViewById(R.id.rlBook);
            fanImage1 = itemView.findViewById(R.id.fans1);
            fanImage2 = itemView.findViewById(R.id.fans2);
            fanImage3 = itemView.findViewById(R.id.fans3);
            starValueText = itemView.findViewById(R.id.tvXingyaoNum);
            fansLayout = itemView.findViewById(R.id.flTopFans);
            AppMethodBeat.o(15117);
        }
    }

    public RoleStarRankDetailAdapter(Context ctx) {
        super(ctx);
        AppMethodBeat.i(15185);
        mActivity = (BaseActivity) ctx;
        AppMethodBeat.o(15185);
    }

    /**
     * Returns the ordinal of the item's ViewType, the same int that onCreateContentItemViewHolder
     * compares against. A null entry yields 0, which is whichever ViewType is declared first.
     */
    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(15199);
        int value = 0;
        RoleStarRankItem item = mRankItems.get(position);
        if (item != null) {
            value = item.getViewType().ordinal();
        }
        AppMethodBeat.o(15199);
        return value;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(15201);
        int size = mRankItems.size();
        AppMethodBeat.o(15201);
        return size;
    }

    /**
     * Each ViewType ordinal maps to one layout and one holder class. onBindContentItemViewHolder
     * casts back to the same class for the same ordinal, so the two chains must stay in step. A
     * type outside these four falls through to the final return.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15223);
        if (viewType == RoleStarRankItem.ViewType.BANNER.ordinal()) {
            View view = mInflater.inflate(R.layout.item_role_rank_banner, parent, false);
            BannerHolder holder = new BannerHolder(view);
            AppMethodBeat.o(15223);
            return holder;
        }

        if (viewType == RoleStarRankItem.ViewType.TITLE.ordinal()) {
            View view = mInflater.inflate(R.layout.item_role_rank_title, parent, false);
            TitleHolder holder = new TitleHolder(view);
            AppMethodBeat.o(15223);
            return holder;
        }

        if (viewType == RoleStarRankItem.ViewType.ITEM.ordinal()) {
            View view = mInflater.inflate(R.layout.item_role_rank, parent, false);
            ItemRankHolder holder = new ItemRankHolder(view);
            AppMethodBeat.o(15223);
            return holder;
        }

        if (viewType == RoleStarRankItem.ViewType.TOP.ordinal()) {
            View view = mInflater.inflate(R.layout.item_role_rank_top, parent, false);
            TopRankHolder holder = new TopRankHolder(view);
            AppMethodBeat.o(15223);
            return holder;
        }

        AppMethodBeat.o(15223);
        return null;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(15229);
        // The type is read again from the list, not from the holder, so the cast below is right
        // only while the entry at this position still has the type the holder was created for.
        int viewType = getContentItemViewType(position);
        if (viewType == RoleStarRankItem.ViewType.BANNER.ordinal()) {
            onBindViewHolderBanner((BannerHolder) holder, position);
        } else if (viewType == RoleStarRankItem.ViewType.TITLE.ordinal()) {
            onBindViewHolderTitle((TitleHolder) holder, position);
        } else if (viewType == RoleStarRankItem.ViewType.ITEM.ordinal()) {
            onBindViewHolderItem((ItemRankHolder) holder, position);
        } else if (viewType == RoleStarRankItem.ViewType.TOP.ordinal()) {
            onBindTopHolder((TopRankHolder) holder, position);
        }
        AppMethodBeat.o(15229);
    }

    /**
     * Only the reference changes. Nothing here calls a notify method, so the RecyclerView shows
     * the new list only after a refresh is triggered.
     */
    public void setData(List<RoleStarRankItem> items) {
        mRankItems = items;
    }

    /**
     * Returns null when the list reference is null. A position outside the list still throws from
     * List.get.
     */
    @Override
    public RoleStarRankItem getItem(int position) {
        AppMethodBeat.i(15305);
        RoleStarRankItem item = null;
        if (mRankItems != null) {
            item = mRankItems.get(position);
        }
        AppMethodBeat.o(15305);
        return item;
    }

    private void onBindViewHolderBanner(BannerHolder bannerHolder, int position) {
        AppMethodBeat.i(15299);
        RoleStarRankItem item = mRankItems.get(position);
        if (item == null) {
            AppMethodBeat.o(15299);
            return;
        }
        final List<RoleRankBannerItem> bannerItems = item.getBanner();
        // One indicator dot per banner page, set before the visibility and width are chosen.
        bannerHolder.bannerIndicator.setIndicatorCount(bannerItems.size());
        if (bannerItems.size() > 1) {
            bannerHolder.bannerIndicator.setVisibility(View.VISIBLE);
            int bannerSize = bannerItems.size();
            // The width is 60dp minus 10dp for every page short of four. Two pages give 60 - 2*10
            // = 40dp, three give 50dp, four give 60dp, and five make (4 - 5) negative, which
            // widens it to 70dp.
            bannerHolder.bannerIndicator.getLayoutParams().width = DensityUtil.dpToPx(60.0F) - (4 - bannerSize) * DensityUtil.dpToPx(10.0F);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not
            // shift for a single-page banner.
            bannerHolder.bannerIndicator.setVisibility(View.INVISIBLE);
        }
        FontHelper.applyTitleFont(bannerHolder.bannerTitleText);
        bannerHolder.bannerTitleText.setText(!StringUtils2.isBlank(item.getTitle()) ? item.getTitle() : "");
        // The chain works as follows. createView supplies a page view per page type. bindView
        // fills each page from bannerItems by position and ignores the item argument. The
        // PagerScrollListener hands visible items to configBannerColumn and forwards pager events
        // to the indicator. execute starts the banner with the list.
        bannerHolder.scrollBanner.createView((context, pager, viewType) -> createBannerView(context, pager, viewType))
                .bindView((componentView, item1, position1) -> bindBannerPage(bannerItems, componentView, item1, position1))
                .setOnPageChangeListener(new PagerScrollListener(bannerHolder.scrollBanner.getPageView(),
                        arrayList -> configBannerColumn(arrayList), new PagerScrollListener.PageChangeCallback() {
                            @Override
                            public void onPageSelected(int position) {
                                AppMethodBeat.i(14175);
                                // Forwards pager events to the indicator so its dots track the
                                // banner's selected page and scroll offset.
                                bannerHolder.bannerIndicator.dispatchPageSelected(position);
                                AppMethodBeat.o(14175);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                                AppMethodBeat.i(14191);
                                bannerHolder.bannerIndicator.dispatchPageScrollState(state);
                                AppMethodBeat.o(14191);
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                AppMethodBeat.i(14186);
                                bannerHolder.bannerIndicator.dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
                                AppMethodBeat.o(14186);
                            }
                        }))
                .execute(bannerItems);
        AppMethodBeat.o(15299);
    }

    private void onBindViewHolderItem(ItemRankHolder holder, int position) {
        AppMethodBeat.i(15247);
        RoleStarRankItem item = mRankItems.get(position);
        if (item == null) {
            AppMethodBeat.o(15247);
            return;
        }
        // Number fonts are applied before the null check on the rank item, so they are set even
        // when the row stays unfilled.
        FontHelper.applyNumberFont(holder.starText);
        FontHelper.applyNumberFont(holder.rankText);
        RoleRankItem rankItem = item.getRankItem();
        if (rankItem != null) {
            holder.roleImage.setBorderColor(ContextCompat.getColor(ctx, R.color.a38));
            holder.roleImage.setBorderHeight(ctx.getResources().getDimensionPixelOffset(R.dimen.je));
            // Concatenating with "" turns the number into a String, so setText treats it as text
            // rather than as a string resource id.
            holder.rankText.setText("" + rankItem.getRank());
            YWImageLoader.loadCircleCrop(holder.roleImage, rankItem.getRoleImgUrl(), R.drawable.alv, R.drawable.alv);
            holder.roleNameText.setText(rankItem.getRoleName());
            holder.bookNameText.setText(rankItem.getBookName());
            // The book name opens the book detail, and a tap anywhere else on the row opens the
            // role detail.
            holder.bookNameText.setOnClickListener(view -> {
                openBookDetailFromItem(rankItem, view);
            });
            holder.itemView.setOnClickListener(view -> {
                openRoleDetail(rankItem, view);
            });
            // Same String conversion as the rank, for the star value.
            String value = rankItem.getStarValue() + "";
            holder.starText.setText(value);
        }
        AppMethodBeat.o(15247);
    }

    /**
     * The subtitle is " " plus the week description plus the afe string, or empty when the
     * description is blank. For weekDesc "W" it reads " W" followed by that string.
     */
    private void onBindViewHolderTitle(TitleHolder holder, int position) {
        AppMethodBeat.i(15277);
        RoleStarRankItem item = mRankItems.get(position);
        if (item != null) {
            StringBuffer lastWeekDesc = new StringBuffer();
            if (!StringUtils2.isBlank(item.getWeekDesc())) {
                lastWeekDesc.append(" " + item.getWeekDesc());
            }
            if (lastWeekDesc.length() > 0) {
                lastWeekDesc.append(ctx.getString(R.string.afe));
            }
            holder.subTitleText.setText(lastWeekDesc.toString());
            // A blank refresh description leaves refreshText with whatever text it already had,
            // from the layout or from a previous bind of this recycled holder.
            if (!StringUtils2.isBlank(item.getRefreshDesc())) {
                holder.refreshText.setText(ctx.getString(R.string.afe) + item.getRefreshDesc());
            }
        }
        AppMethodBeat.o(15277);
    }

    private void onBindTopHolder(TopRankHolder holder, int position) {
        AppMethodBeat.i(15259);
        RoleStarRankItem item = mRankItems.get(position);
        // The font is applied before the null checks, so even an unfilled card gets the number
        // font.
        FontHelper.applyNumberFont(holder.starValueText);
        if (item == null) {
            AppMethodBeat.o(15259);
            return;
        }
        RoleRankItem rankItem = item.getRankItem();
        if (rankItem == null) {
            AppMethodBeat.o(15259);
            return;
        }
        // Ranks 1, 2 and 3 each get their own badge drawable. Any other rank leaves topNumImage
        // showing its previous image.
        switch (rankItem.getRank()) {
            case 1:
                holder.topNumImage.setImageResource(R.drawable.ako);
                break;
            case 2:
                holder.topNumImage.setImageResource(R.drawable.akp);
                break;
            case 3:
                holder.topNumImage.setImageResource(R.drawable.akq);
                break;
        }
        YWImageLoader.loadImage(holder.rankImage, rankItem.getRoleImgUrl(), R.drawable.alv, R.drawable.alv);
        String starValue = rankItem.getStarValue() + "";
        holder.starValueText.setText(starValue);
        FontHelper.applyNumberFont(holder.starValueText);
        holder.titleText.setText(rankItem.getRoleName());
        holder.bookNameText.setText(rankItem.getBookName());
        // The book block opens the book detail, and the rest of the card opens the role detail.
        holder.bookLayout.setOnClickListener(view -> {
            openBookDetail(rankItem, view);
        });
        holder.itemView.setOnClickListener(view -> {
            openRoleDetailFromTop(rankItem, view);
        });
        // Up to three fan avatars are shown, each only when the list is long enough. Two users
        // show avatars 1 and 2 and hide the third with GONE. A null or empty list hides the whole
        // fansLayout.
        List<RoleRankItem.User> users = rankItem.getUsers();
        if (users != null && users.size() > 0) {
            holder.fansLayout.setVisibility(View.VISIBLE);
            if (users.size() >= 1) {
                holder.fanImage1.setVisibility(View.VISIBLE);
                YWImageLoader.loadImage(holder.fanImage1, users.get(0).getUserIcon(), R.drawable.alv, R.drawable.alv);
                // Each listener captures this bind's users list, and its helper reads the fixed
                // index for that slot.
                holder.fanImage1.setOnClickListener(v -> {
                    openFirstUserProfile(users, v);
                });
            } else {
                holder.fanImage1.setVisibility(View.GONE);
            }
            if (users.size() >= 2) {
                holder.fanImage2.setVisibility(View.VISIBLE);
                YWImageLoader.loadImage(holder.fanImage2, users.get(1).getUserIcon(), R.drawable.alv, R.drawable.alv);
                holder.fanImage2.setOnClickListener(v -> {
                    openSecondUserProfile(users, v);
                });
            } else {
                holder.fanImage2.setVisibility(View.GONE);
            }
            if (users.size() >= 3) {
                holder.fanImage3.setVisibility(View.VISIBLE);
                YWImageLoader.loadImage(holder.fanImage3, users.get(2).getUserIcon(), R.drawable.alv, R.drawable.alv);
                holder.fanImage3.setOnClickListener(v -> {
                    openThirdUserProfile(users, v);
                });
            } else {
                holder.fanImage3.setVisibility(View.GONE);
            }
        } else {
            holder.fansLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(15259);
    }

    /**
     * Page 0 is the champion card and every other page is an ad image. Both kinds store their
     * position and tagging fields on the banner item itself while binding.
     */
    private void bindBannerPage(List<RoleRankBannerItem> bannerList, View bannerView, Object item, int position) {
        AppMethodBeat.i(15345);
        RoleRankBannerItem bannerItem = bannerList.get(position);
        if (bannerItem == null) {
            AppMethodBeat.o(15345);
            return;
        }
        bannerItem.setPos(position);
        if (position == 0) {
            RelativeLayout bannerLayout = bannerView.findViewById(R.id.layoutBanner);
            TextView roleNameTextView = bannerView.findViewById(R.id.tv_role_name);
            TextView weekTextView = bannerView.findViewById(R.id.tvWeek);
            TextView bookNameTextView = bannerView.findViewById(R.id.tv_book_name);
            ImageView imageView = bannerView.findViewById(R.id.iv_champion);
            ImageView moreImage = bannerView.findViewById(R.id.iv_more);
            // Builds the subtitle as the book name, the afe string, then the position. The
            // separator is added only when a book name is present, so "B" and "P" give "B",
            // separator, "P", while a blank book name gives just "P".
            StringBuffer positionBuffer = new StringBuffer();
            if (!StringUtils2.isBlank(bannerItem.getBookName())) {
                positionBuffer.append(bannerItem.getBookName());
            }
            if (positionBuffer.length() > 0) {
                positionBuffer.append(ctx.getString(R.string.afe));
            }
            if (!StringUtils2.isBlank(bannerItem.getPosition())) {
                positionBuffer.append(bannerItem.getPosition());
            }
            roleNameTextView.setText(!StringUtils2.isBlank(bannerItem.getRoleName()) ? bannerItem.getRoleName() : "");
            bookNameTextView.setText(positionBuffer.toString());
            // A non-blank champion description is shown along with the more arrow. Otherwise only
            // the arrow is hidden, and weekTextView keeps its existing text.
            if (!StringUtils2.isBlank(bannerItem.getChampionDesc())) {
                weekTextView.setText(bannerItem.getChampionDesc());
                moreImage.setVisibility(View.VISIBLE);
            } else {
                moreImage.setVisibility(View.GONE);
            }
            // The same URL is loaded twice: once as a bitmap for Palette to pick the card
            // background, and once circle-cropped into the champion image.
            YWImageLoader.getBitmapAsync(imageView.getContext(), bannerItem.getRoleImgUrl(), new ImageLoadListener() {
                @Override
                public void onSuccess(@Nullable Bitmap bitmap) {
                    AppMethodBeat.i(14308);
                    // Palette.generate works asynchronously, and the background is set in its
                    // callback once the swatches are ready.
                    Palette.from(bitmap).generate(palette -> applyPalette(bannerLayout, palette));
                    AppMethodBeat.o(14308);
                }

                // On failure nothing is applied, so the card keeps whatever background it already
                // had.
                @Override
                public void onFail(@Nullable String reason) {

                }

                private void applyPalette(RelativeLayout bannerLayout, Palette palette) {
                    AppMethodBeat.i(14318);
                    // Uses the dark muted swatch, or the a2a colour when the image yields none.
                    // The colour then goes through ColorHelper.adjustSaturationValue with fixed
                    // saturation 0.38 and value 0.86, the same rule the ad pages use.
                    int bgColor = palette.getDarkMutedColor(ContextCompat.getColor(mActivity, R.color.a2a));
                    float saturation = 0.38f;
                    float value = 0.86f;
                    int saturationValColor = ColorHelper.adjustSaturationValue(bgColor, saturation, value);
                    bannerLayout.setBackgroundColor(saturationValColor);
                    AppMethodBeat.o(14318);
                }
            });
            YWImageLoader.loadCircleCrop(imageView, bannerItem.getRoleImgUrl(), R.drawable.alv, R.drawable.alv);
            bannerLayout.setOnClickListener(view -> {
                openBannerRoleDetail(bannerItem, view);
            });
            weekTextView.setOnClickListener(view -> {
                onWeekTextClick(view);
            });
            moreImage.setOnClickListener(view -> {
                openLastWeekRank(view);
            });
            // The champion page is tagged with its role id, data type "18" and column
            // "wangqiguanjun". Ad pages below use their action URL, type "5" and column "banner".
            bannerItem.setDataId(String.valueOf(bannerItem.getRoleId()));
            bannerItem.setDataType("18");
            bannerItem.setCol("wangqiguanjun");
            bannerItem.setPositionMark("");
        } else {
            // On ad pages, YWImageLoader shows the image with no placeholder (0, 0). Glide
            // separately fetches the same URL as a bitmap so Palette can tint layoutBanner.
            ImageView imageView = bannerView.findViewById(R.id.layoutAD);
            final View layoutBanner = bannerView.findViewById(R.id.layoutBanner);
            YWImageLoader.loadImage(imageView, bannerItem.getImgUrl(), 0, 0);
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(bannerItem.getImgUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            AppMethodBeat.i(14656);
                            Palette.from(resource).generate(palette -> applyPalette(layoutBanner, palette));
                            AppMethodBeat.o(14656);
                        }

                        // Applies the same dark-muted, fixed saturation and value colour rule as
                        // the champion page, to this page's layoutBanner.
                        private void applyPalette(View view, Palette palette) {
                            AppMethodBeat.i(14671);
                            int bgColor = palette.getDarkMutedColor(ContextCompat.getColor(mActivity, R.color.a2a));
                            float saturation = 0.38f;
                            float value = 0.86f;
                            int saturationValColor = ColorHelper.adjustSaturationValue(bgColor, saturation, value);
                            view.setBackgroundColor(saturationValColor);
                            AppMethodBeat.o(14671);
                        }
                    });
            // A tap hands the page's action URL to onBannerActionClick.
            imageView.setOnClickListener(view -> {
                onBannerActionClick(bannerItem, view);
            });
            bannerItem.setDataId(bannerItem.getActionUrl());
            bannerItem.setDataType("5");
            bannerItem.setCol("banner");
        }
        AppMethodBeat.o(15345);
    }

    /**
     * Opens the profile of the user at index 2. Its listener is set only when the list holds at
     * least three users.
     */
    private void openThirdUserProfile(List<RoleRankItem.User> users, View view) {
        AppMethodBeat.i(15375);
        toPersonMain(users.get(2).getUserId());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15375);
    }

    /**
     * Opens the profile of the user at index 1, wired only when there are at least two users.
     */
    private void openSecondUserProfile(List<RoleRankItem.User> users, View view) {
        AppMethodBeat.i(15378);
        toPersonMain(users.get(1).getUserId());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15378);
    }

    /**
     * Opens the profile of the user at index 0.
     */
    private void openFirstUserProfile(List<RoleRankItem.User> users, View view) {
        AppMethodBeat.i(15383);
        toPersonMain(users.get(0).getUserId());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15383);
    }

    /**
     * Passes 2 as the last argument to the role detail, the same as openRoleDetail for ordinary
     * rows.
     */
    private void openRoleDetailFromTop(RoleRankItem roleRankItem, View view) {
        AppMethodBeat.i(15390);
        QDRoleDetailActivity.start(mActivity, roleRankItem.getBookId(), roleRankItem.getRoleId(), 2);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15390);
    }

    /**
     * Used by the book block on top cards. It behaves the same as openBookDetailFromItem,
     * including the click tracking.
     */
    private void openBookDetail(RoleRankItem rankItem, View view) {
        AppMethodBeat.i(15394);
        QDBookDetailActivity.start(mActivity, rankItem.getBookId());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15394);
    }

    /**
     * Used by the book name on ordinary rows.
     */
    private void openBookDetailFromItem(RoleRankItem rankItem, View view) {
        AppMethodBeat.i(15401);
        QDBookDetailActivity.start(mActivity, rankItem.getBookId());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15401);
    }

    /**
     * Every fan avatar click leads here with that user's id.
     */
    private void toPersonMain(long userId) {
        AppMethodBeat.i(15261);
        NavigationHelper.openUserHomePage(mActivity, userId);
        AppMethodBeat.o(15261);
    }

    /**
     * Reports the banner's visible items to the activity under the key of its tag plus "_AD", for
     * example "rank_AD" when the tag is "rank".
     */
    private void configBannerColumn(ArrayList items) {
        AppMethodBeat.i(15315);
        mActivity.configColumnData(mActivity.getTag() + "_AD", items);
        AppMethodBeat.o(15315);
    }

    /**
     * 第一页复用同一个冠军视图，其余页每次新建广告视图
     */
    private View createBannerView(Context context, ViewGroup container, int viewType) {
        // Both branches inflate with ctx rather than the context argument. Passing the container
        // with attachToRoot false gives the view the container's layout params and leaves
        // attaching to the banner.
        AppMethodBeat.i(15369);
        if (viewType == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.item_role_star_rank_banner, container, false);
            }
            AppMethodBeat.o(15369);
            return convertView;
        } else {
            View adView = LayoutInflater.from(ctx).inflate(R.layout.item_role_star_ad_banner, container, false);
            AppMethodBeat.o(15369);
            return adView;
        }
    }

    /**
     * 点击banner上的冠军描述，打开上周排行榜
     */
    private void onWeekTextClick(View v) {
        AppMethodBeat.i(15359);
        // Passes -1 as the second argument. openLastWeekRank below makes the same call, so the
        // week text and the more arrow lead to the same page.
        RoleLastWeekRankActivity.start(ctx, -1);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15359);
    }

    /**
     * 打开上周排行榜点击
     */
    private void openLastWeekRank(View v) {
        AppMethodBeat.i(15356);
        RoleLastWeekRankActivity.start(ctx, -1);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15356);
    }

    /**
     * 点击广告位
     */
    private void onBannerActionClick(RoleRankBannerItem bannerItem, View v) {
        AppMethodBeat.i(15353);
        // A blank action URL opens nothing, but the click is still tracked.
        if (!StringUtils2.isBlank(bannerItem.getActionUrl())) {
            mActivity.openInternalUrl(bannerItem.getActionUrl());
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15353);
    }

    /**
     * 打开 人物详情
     */
    private void openBannerRoleDetail(RoleRankBannerItem bannerItem, View v) {
        AppMethodBeat.i(15364);
        // Uses the three-argument start. The rank-row handlers pass 2 as an extra argument
        // instead.
        QDRoleDetailActivity.start(ctx, bannerItem.getBookId(), bannerItem.getRoleId());
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15364);
    }

    /**
     * 打开人物详情
     */
    private void openRoleDetail(RoleRankItem rankItem, View v) {
        AppMethodBeat.i(15398);
        // Same call and arguments as openRoleDetailFromTop, here used for taps on ordinary rank
        // rows.
        QDRoleDetailActivity.start(mActivity, rankItem.getBookId(), rankItem.getRoleId(), 2);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15398);
    }

}
