/*
 * Builds a game hall screen: a root layout holding an expandable list, plus a header with an image
 * gallery, its dot indicators and an ad view, which is attached to the list as its header. The
 * constructor has the hosting QDGameActivity fill the group titles and child games, then shows or
 * hides the no-game prompt, wires the views and adapters, and adds the root to this layout.
 * Package-private static accessors and helpers give the adapters and listeners, which are
 * constructed with this instance, access to the internal state. The context passed in must be a
 * QDGameActivity, because updateEmptyPrompt casts it.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.AppConfig;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.data.AppSettings;
import com.jaltelio.QDReader.Game.model.GameInfo;
import com.jaltelio.QDReader.Game.model.GameItem;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GameHallViewManage extends LinearLayout {
	private AdView adView;
	private Context context;
	private LayoutInflater inflater;
	private ViewPager viewPager;
	public SmoothGallery gallery;
	public LinearLayout loadingBar;
	private LinearLayout pointLayout;
	private ExpandableListView expandableListView;
	private LinearLayout noGamePrompt; // 无游戏提示
	private RelativeLayout rootView;
	private LinearLayout headView;
	private GameHallGalleryAdapter galleryAdapter;
	public GameHallExpandableAdapter hallAdapter;
	private GameInfo hallModel;
	private List<String> groupTitles = new ArrayList<String>(); // 分类名称列表
	private List<List<GameItem>> childGames = new ArrayList<List<GameItem>>(); // 分类下显示的游戏列表
	private List<GameItem> games = new ArrayList<GameItem>(); // 轮播广告游戏图片列表
	/**
	 * Holds one dot per carousel game, added in game order by initViews; highlightDot indexes into
	 * it by position.
	 */
	private Vector<ImageView> dots = new Vector<ImageView>();

	static LayoutInflater getInflater(GameHallViewManage manage) {
		return manage.inflater;
	}

	static ExpandableListView getExpandableListView(GameHallViewManage manage) {
		return manage.expandableListView;
	}

	static Context getHostContext(GameHallViewManage manage) {
		return manage.context;
	}

	static List getChildGames(GameHallViewManage manage) {
		return manage.childGames;
	}

	static List getGames(GameHallViewManage manage) {
		return manage.games;
	}

	static Vector getDots(GameHallViewManage manage) {
		return manage.dots;
	}

	/**
	 * Resets every dot to normal and highlights the one at position modulo the dot count, so with
	 * 3 dots position 7 maps to 1 and position -1 maps to -1 + 3 = 2; an empty vector skips the
	 * loop, so the modulo by zero never runs.
	 */
	static void highlightDot(int position, Vector dots) {
		int size = dots.size();
		for (int i = 0; i < dots.size(); i++) {
			((ImageView) dots.get(i)).setImageResource(R.drawable.dot_normal);
			// 循环轮播时位置可能超出或为负，取模后对应到圆点
			int index = position % size;
			if (index < 0) {
				index += size;
			}
			if (index == i) {
				((ImageView) dots.get(i)).setImageResource(R.drawable.dot_highlight);
			}
		}
	}

	/**
	 * Sets the button image and tag only when the group title equals one of the two string
	 * resources; any other title leaves the button's image and tag as they were.
	 */
	static void setGroupActionButton(GameHallViewManage manage, int groupPosition, ImageView button) {
		if (manage.groupTitles.get(groupPosition).equals(manage.context.getString(R.string.zuijin_wanguo))) {
			button.setImageResource(R.drawable.playgame_btn);
			button.setTag(manage.context.getString(R.string.jinru));
		}
		if (manage.groupTitles.get(groupPosition).equals(manage.context.getString(R.string.wei_xiazai))) {
			button.setTag(manage.context.getString(R.string.xiazai));
			button.setImageResource(R.drawable.download_btn);
		}
	}

	static List getGroupTitles(GameHallViewManage manage) {
		return manage.groupTitles;
	}

	/**
	 * Only calls super, so context, inflater and headView stay null and none of the views are
	 * wired by this constructor.
	 */
	public GameHallViewManage(Context context, AttributeSet set) {
		super(context, set);
	}

	public GameHallViewManage(Context context, LayoutInflater inflater, ViewPager viewPager, List<GameItem> games,
			GameInfo hallModel) {
		super(context);
		this.context = context;
		this.inflater = inflater;
		this.viewPager = viewPager;
		this.games = games;
		this.hallModel = hallModel;
		this.rootView = ((RelativeLayout) this.inflater.inflate(R.layout.qidian_game_screenone, null));
		if (this.headView == null) {
			this.headView = ((LinearLayout) this.inflater.inflate(R.layout.game_hall_head, null));
		}
		// Must run before initViews so the group lists are filled before the expandable adapter is
		// created and its groups are expanded.
		updateEmptyPrompt();
		initViews();
		// gallery is only assigned inside initViews, so the listeners can be set only after that
		// call.
		this.gallery.setOnItemSelectedListener(new GameHallItemSelectedListener(this));
		this.gallery.setOnItemClickListener(new GameHallItemClickListener(this));
		addView(this.rootView);
	}

	/**
	 * Does nothing when context is null; otherwise the host activity fills both lists, and the
	 * prompt, looked up lazily in headView, is shown only when there are no group titles.
	 */
	private void updateEmptyPrompt() {
		if (this.context != null) {
			((QDGameActivity) this.context).fillTabTitles(this.groupTitles, this.childGames);
			if (this.groupTitles.size() == 0) {
				if (this.noGamePrompt == null) {
					this.noGamePrompt = ((LinearLayout) this.headView.findViewById(R.id.noGamePrompt));
				}
				if (this.noGamePrompt != null) {
					this.noGamePrompt.setVisibility(View.VISIBLE);
				}
			} else {
				if (this.noGamePrompt == null) {
					this.noGamePrompt = ((LinearLayout) this.headView.findViewById(R.id.noGamePrompt));
				}
				if (this.noGamePrompt != null) {
					this.noGamePrompt.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Re-runs the list fill and prompt update only; neither adapter is notified here.
	 */
	public final void refreshData() {
		updateEmptyPrompt();
	}

	private void initViews() {
		if (this.noGamePrompt == null) {
			this.noGamePrompt = ((LinearLayout) this.headView.findViewById(R.id.noGamePrompt));
		}
		this.galleryAdapter = new GameHallGalleryAdapter(this, (byte) 0);
		this.gallery = ((SmoothGallery) this.headView.findViewById(R.id.myGallery));
		this.pointLayout = ((LinearLayout) this.headView.findViewById(R.id.pointLayout));
		if (this.hallModel != null) {
			this.adView = ((AdView) this.headView.findViewById(R.id.adView));
			// The ad is loaded and given its URL only when a hall model was supplied; the URL is
			// built by formatting the model's news id into GAME_AD_URL.
			this.adView.loadAd(this.hallModel.getAdKey(), 111, -1);
			String imgUrl = String.format(AppConfig.ApiUrls.GAME_AD_URL, new Object[] { this.hallModel.getNewsId() });
			this.adView.setAdUrl(imgUrl, this.hallModel.getNewsId());
			String newsId = AppSettings.getString("newsId", "");
			// Hides the ad when the saved newsId setting matches the model's news id.
			if ((this.hallModel.getNewsId() != null) && (this.hallModel.getNewsId().equals(newsId))) {
				this.adView.setVisibility(View.GONE);
			}
		}
		this.gallery.setAdapter(this.galleryAdapter);
		this.gallery.setViewPager(this.viewPager);
		this.loadingBar = ((LinearLayout) this.rootView.findViewById(R.id.loadingBar));
		this.expandableListView = ((ExpandableListView) this.rootView.findViewById(R.id.expandableListView));
		// Passing false makes the header row unselectable in the list.
		this.expandableListView.addHeaderView(this.headView, null, false);
		this.hallAdapter = new GameHallExpandableAdapter(this);
		this.expandableListView.setAdapter(this.hallAdapter);
		// Dots are built only when there are carousel games, one per game, each with 8 pixels of
		// left padding.
		if (this.games.size() != 0) {
			this.gallery.setVisibility(View.VISIBLE);
			this.galleryAdapter.notifyDataSetChanged();
			if (this.pointLayout != null) {
				this.pointLayout.removeAllViews();
			}
			for (int i = 0; i < this.games.size(); i++) {
				ImageView dot = new ImageView(this.context);
				dot.setImageResource(R.drawable.dot_normal);
				dot.setPadding(8, 0, 0, 0);
				this.pointLayout.addView(dot);
				this.dots.add(dot);
			}
		}
		this.expandableListView.setGroupIndicator(null);
		this.expandableListView.setDividerHeight(0);
		// The count includes the header row, and groups start collapsed, so size - 1 is the group
		// count; with 3 groups the count is 4 and groups 0 to 2 are expanded.
		int size = this.expandableListView.getCount();
		for (int i = 0; i < size - 1; i++) {
			this.expandableListView.expandGroup(i);
		}
	}

	/**
	 * The intent is built with packageContext and carries one string extra, but it is started
	 * through this view's own context.
	 */
	public final void openActivity(Context packageContext, Class<?> cls, String value, String name) {
		Intent intent = new Intent(packageContext, cls);
		intent.putExtra(name, value);
		this.context.startActivity(intent);
	}
}
