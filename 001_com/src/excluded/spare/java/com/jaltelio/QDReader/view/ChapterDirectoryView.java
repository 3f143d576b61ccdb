/*
 * Shows one book's chapter list in a pull-to-refresh recycler view with a fast scroller, a chapter
 * count, a sort toggle and a bottom batch-download panel. The constructor builds the views and
 * submits a chapter load to thread pool 0. Results arrive as handler messages 1102 to 1107,
 * handled on the main thread, which replace chapters and call updateView, which may bind through
 * bindChapters. Messages 1 and 2 show and hide the panel around scrolling, and 3 pushes id sets
 * into listAdapter. dataLoaded and remoteLoaded together decide when the spinner stops.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.DirectoryAdapter;
import com.jaltelio.QDReader.adapter.ItemClickCallback;
import com.jaltelio.QDReader.adapter.ItemLongClickCallback;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookChapterManager;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.components.book.QDBookDownloadManager;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.widget.QDSuspendPanel;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.RefreshTriggerListener;
import com.jaltelio.QDReader.widget.directory.ChapterListAdapter;
import com.jaltelio.QDReader.widget.directory.ListDividerDecoration;
import com.jaltelio.QDReader.widget.recyclerviewfastscroll.FastScroller;
import com.jaltelio.QDReader.widget.recyclerviewfastscroll.ScrollBubbleProvider;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChapterDirectoryView extends BaseLinearView implements Handler.Callback, 
		SwipeRefreshLayout.OnRefreshListener, ItemClickCallback, ItemLongClickCallback,
		QDScrollListener, RefreshTriggerListener {

    private FastScroller   fastScroller;
	private RelativeLayout countLayout;
	QDRefreshRecyclerView   recyclerView;
	private QDSuspendPanel bottomPanel;
	private TextView       chapterCountView;
	private TextView       reverseButton;
	DirectoryAdapter listAdapter;
	/**
	 * Created once, on the first binding updateView, and attached to the inner recycler view;
	 * later binds only feed it fresh chapters and volumes.
	 */
	ChapterListAdapter chapterAdapter;
	private ArrayList<Chapter> chapters=new ArrayList<Chapter>();
	ArrayList<VolumeItem> volumes=new ArrayList<VolumeItem>();
	/**
	 * Ids added by setChapterSelected; message 3 hands them to listAdapter as purchased ids.
	 */
	Vector<Long> selectedIds=new Vector<Long>();

    private OnFinishListener buyButtonClickListener;

	private long lastReadId;
	/**
	 * Forward index of lastReadId from the chapter manager; reverseIndex converts it for display
	 * when reversed.
	 */
	private int lastReadPosition;
	boolean scrolling=false;
	private boolean dataLoaded=false;
	/**
	 * remoteLoaded is set by message 1107 or by loadVolumesIfReady finding no chapters; updateView
	 * stops the spinner only once both flags are set.
	 */
	private boolean remoteLoaded=false;
	/**
	 * Set by pull-to-refresh so the next bindChapters skips the auto-scroll to the last-read
	 * chapter; bindChapters clears it.
	 */
	private boolean forceRefresh=false;
	/**
	 * Set when scrollToPosition jumps below the visible range; the next onScrolled consumes it for
	 * one corrective scroll.
	 */
	private boolean scrollToReadPending=false;
	private boolean adapterCreated=false;
	boolean reversed;

	private Animation showAnim;
	private Animation hideAnim;

	private String downloadNotice;

	private OnIdSelectedListener chapterItemClickListener;

	long[] vipChapterIds;


	private QDBookDownloadCallback downloadCallback=new BookDownloadHandler(this);

	public ChapterDirectoryView(Context context,long bookId,ProgressBar progress) {
		super(context,bookId);
        initView();
	}
    private void initView() {
        QDLog.e("DIRECTORYVIEW_init"+System.currentTimeMillis());
		BookInfo bookInfo = BookManager2.getInstance().getBookInfo(bookId);
		if (bookInfo != null) {
			lastReadId = bookInfo.lastReadChapterId;
			BookChapterManager manager = BookChapterManager.getInstance(bookId);
			lastReadPosition = manager.getChapterIndex(lastReadId);
		}

		downloadCallback.register(context);

        // 30dp in pixels; the scroll corrections subtract multiples of it per volume index.
        itemHeight=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        showAnim= AnimationUtils.loadAnimation(context,R.anim.reader_menu_enter_alpha);
        hideAnim=AnimationUtils.loadAnimation(context,R.anim.reader_menu_exit_alpha);

        headerView= LayoutInflater.from(context).inflate(R.layout.qdreader_directory_view_layout,null);
       	bottomPanel=(QDSuspendPanel)headerView.findViewById(R.id.layoutBottomPanel);
       	recyclerView=(QDRefreshRecyclerView) headerView.findViewById(R.id.listDirectory);
       	chapterCountView=(TextView)headerView.findViewById(R.id.chapterCounts);
       	reverseButton=(TextView)headerView.findViewById(R.id.chapterReverse);
       	countLayout = (RelativeLayout) headerView.findViewById(R.id.all_count);
       	
       	listAdapter= new DirectoryAdapter(context);
       	listAdapter.setClickListener(this);
       	listAdapter.setLongClickListener(this);
        recyclerView.setAdapter(listAdapter);
		recyclerView.setEmptyLayoutPadingTop(0);

		recyclerView.setRefreshEnable(true);
		fastScroller = (FastScroller) headerView.findViewById(R.id.fastScrollBar);
		ScrollBubbleProvider scrollBubble = new ScrollBubbleProvider();
		fastScroller.setViewProvider(scrollBubble);
		fastScroller.setRecyclerView(recyclerView.innerRecyclerView);
		QDLog.e("DIRECTORYVIEW_init-Mid"+System.currentTimeMillis());
		recyclerView.showLoading();
		recyclerView.setOnQDScrollListener(this);
		String text = getStringById(R.string.piliangxiazai);
		SpannableString s= new SpannableString(text);
		TextAppearanceSpan textAppearanceSpan= new TextAppearanceSpan(context,R.style.batch_order_text);
		s.setSpan(textAppearanceSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bottomPanel.setButtons(null, null, s, loadDrawable(R.drawable.v6_icon_download_selected),null, null);
		bottomPanel.setOnQDSuspendPanelClickListener(this);
		bottomPanel.setBtnLeftVisible(false);
		bottomPanel.setBtnRightVisible(false);
       	chapterCountView.setText(String.format(getStringById(R.string.bookdirectory_chapters_count), " -- "));
		recyclerView.setOnRefreshListener(this);
		addView(headerView);
		QDLog.e("DIRECTORYVIEW_init-FINISH"+System.currentTimeMillis());
		// Runs last so every view the result messages touch already exists.
		refreshChapters();
    }

	private void refreshChapters() {
		// A non-positive book id loads nothing and leaves the loading state showing.
		if (bookId<=0){
			return;
		}
        recyclerView.setRefreshing(true);
        requestChapters(false);
    }

    private void requestChapters(boolean isForce) {
		// Loading runs off the main thread on pool 0; isForce is passed through to
		// ChapterLoadRunnable.
		QDThreadPool.getInstance(0).submit(new ChapterLoadRunnable(this, isForce));
    }

    private void loadVolumesIfReady() {
        // With chapters, downloaded ids are scanned on pool 0; with none there is nothing to scan,
        // so remote work counts as done at once and the spinner stops if local data is already in.
        if(chapters!=null&&chapters.size()>0) {
			QDThreadPool.getInstance(0).submit(new DownloadedIdScanner(this));
        }else {
			remoteLoaded = true;
			if (dataLoaded) {
				recyclerView.setRefreshing(false);
			}
        }
    }

    void removePlaceholder(ArrayList<Chapter> chapters) {
		BookChapterManager chapterManager = BookChapterManager.getInstance(bookId);
		// Removes the entry at the index the manager reports for chapter id -10000, only when that
		// index is below the list size and the entry there carries that id.
		int placeholderIndex = chapterManager.getChapterIndex(-10000);
		if (placeholderIndex < chapters.size() && chapters.get(placeholderIndex).chapterId == -10000) {
			chapters.remove(placeholderIndex);
		}
	}

	@Override
	public void cancelPending(){
		// Unregisters the download callback before the base class clears queued messages.
		downloadCallback.unregister(context);
        super.cancelPending();
	}

	@Override
	public boolean handleMessage(Message msg) {
        switch (msg.what)
        {
            // Code 1 shows the hidden panel with a fresh download button and fade-in;
            // onScrollStateChanged posts it when scrolling stops.
            case 1:
                if (bottomPanel.getVisibility() == View.GONE)
                {
                    bottomPanel.setVisibility(View.VISIBLE);
					updateDownloadButton();
                    bottomPanel.startAnimation(showAnim);
                }
            	break;
            // Code 2 hides the panel with a fade-out while the list scrolls.
            case 2:
                if (bottomPanel.getVisibility() == View.VISIBLE)
                {
                	bottomPanel.setVisibility(View.GONE);
                	bottomPanel.startAnimation(hideAnim);
                }
            	break;
            case 3:
            	 // Code 3 refreshes purchased and free ids in listAdapter; it is dropped while
            	 // scrolling or with no chapters, and a later 3 picks up the state.
            	 if(listAdapter!=null&&!scrolling&&chapters.size()>0)
                 {
                     listAdapter.setPurchasedIds(selectedIds);
					 listAdapter.setFreeIds(vipChapterIds);
					 listAdapter.notifyDataSetChanged();
                 }
            	break;
			case 1104: {
				// Replaces the list and marks local data loaded; by parameter name this is
				// updateView(refreshUI=false, bindChapter=true), so it checks the empty state and
				// binds.
				chapters = (ArrayList<Chapter>) msg.obj;
				boolean success = true;
				dataLoaded = true;
				updateView(false, success, null);
			}
				break;
			case 1102: {
				chapters = (ArrayList<Chapter>) msg.obj;
				boolean success = true;
				// refreshUI true skips the empty-state check; an empty list is not bound, yet the
				// download, VIP id request and downloaded-id scan still start, and dataLoaded is
				// left as it was.
				if (chapters.size() > 0) {
					updateView(true, success, null);
				}
				// 开始下载书籍
				QDBookDownloadManager.getInstance().startDownload(bookId, false);
				getVipChapterList();
				loadVolumesIfReady();
            }
				break;
			case 1103: {
				BookChapterManager chapterManager = BookChapterManager.getInstance(bookId);
				boolean hasNewChapters = chapterManager.hasNewChapters();
				boolean needReload = chapterManager.isReload();
				boolean isReload = hasNewChapters || needReload;
				// New chapters or a reload flag trigger a forced reload; otherwise local data
				// counts as loaded and updateView(false, false) only checks the empty state and
				// posts code 3.
				if (isReload) {
					requestChapters(isReload);
				} else {
					dataLoaded = true;
					boolean success = false;
					boolean removePlaceholder = false;
					updateView(success, removePlaceholder, null);
				}
            }
				break;
			case 1105: {
				// 刷新章节列表失败
				boolean success = false;
				boolean removePlaceholder = false;
				// arg1 carries the error code shown in the empty view when no chapters exist; obj
				// is toasted through toString, so it must be non-null.
				int errorCode = msg.arg1;
				dataLoaded = true;
				updateView(success, removePlaceholder, errorCode);
				QDToast.Show(context, msg.obj.toString(), 0);
            }
				break;
			case 1107: {
				// Remote work is done: the spinner stops if local data is also in, then code 3
				// refreshes the id sets.
				remoteLoaded = true;
				if (dataLoaded) {
					recyclerView.setRefreshing(false);
				}
				handler.sendEmptyMessage(3);
            }
				break;

        }
		return true;
	}
	
	private void updateView(boolean refreshUI, boolean bindChapter, Integer errorCode) {
		// Both flags must be set here; 1107 and loadVolumesIfReady stop the spinner on their own
		// once dataLoaded is set.
		if (dataLoaded && remoteLoaded) {
			recyclerView.setRefreshing(false);
		}
		if (!refreshUI) {
			updateEmptyState(errorCode);
		}
		if (bindChapter) {
			if (!adapterCreated) {
				chapterAdapter = new ChapterListAdapter(context , chapters ,volumes);
				// Added inside the adapterCreated guard, so only one divider decoration is
				// attached however many binds follow.
				recyclerView.innerRecyclerView.addItemDecoration(new ListDividerDecoration(context,1));
				recyclerView.innerRecyclerView.setAdapter(chapterAdapter);
				adapterCreated = true;
			}
			if (chapterAdapter != null) {
				chapterAdapter.setChapters(chapters);
				chapterAdapter.setVolumes(volumes);
			}
			bindChapters();
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	private void updateEmptyState(Integer errorCode) {
		if (!hasChapters()) {
			recyclerView.showEmptyView();
			countLayout.setVisibility(View.GONE);
			if (errorCode != null) {
				recyclerView.setLoadingError(ErrorCode.getResultMessage(errorCode));
			}
		} else {
			countLayout.setVisibility(View.VISIBLE);
		}
	}

	private boolean hasChapters() {
		return chapters != null && chapters.size() != 0;
	}

	@Override
	public void onItemClick(View item, int position) {
		// Adapter positions are in display order; with 10 chapters reversed, display 0 maps to
		// index 9. Out-of-range positions are ignored, and the click listener must be set.
		if (reversed) {
			position = reverseIndex(position);
		}
		if (position < 0 || position > chapters.size() - 1) {
			return;
		}
		Chapter chapter = chapters.get(position);
		chapterItemClickListener.onIdSelected(chapter.chapterId);
	}

    int itemHeight;

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// Hides the panel when a drag or fling starts and shows it again when idle; removing the
		// same code first keeps at most one pending show or hide.
		switch(newState)
        {
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                scrolling=true;
				if (bottomPanel.getVisibility() == View.VISIBLE) {
					handler.removeMessages(2);
					handler.sendEmptyMessageDelayed(2, 0);
				}
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                scrolling=false;
				if (bottomPanel.getVisibility() == View.GONE) {
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 0);
				}
                break;
        }
	}

	@Override
	public void onScrolled(RecyclerView view, int i, int i1) {
		// One-shot correction after scrollToPosition jumped to an off-screen row: the target is
		// clamped into the list, then the list scrolls by an offset computed from visible children
		// and volume indexes.
		if(scrollToReadPending)
		{
			scrollToReadPending=false;

			// 滚动时有item未被渲染，通过数学方法第二次滚动定位
			int local=lastReadPosition;
			if(reversed)
			{
				local=reverseIndex(lastReadPosition);
			}
			// Clamps the target into 0 to size-1; an empty list gives -1, then 0.
			if(local>=chapters.size())// 防止越界的处理
			{
				local=chapters.size()-1;

			}
			if(local<0)
				local=0;
			int firstVisibleIndex=recyclerView.layoutManager.findFirstVisibleItemPosition();
			int remoteVolume=getVolumeIndex(local);
			int localVolume=getVolumeIndex(firstVisibleIndex);
			// Child index of the row just above the target, counting from the first visible row:
			// target 50 with first visible 45 gives 4, the child at position 49.
			int visibleItem=local-firstVisibleIndex-1;
			// If that child is not laid out, the fallback scrolls back by one itemHeight.
			int y=0-itemHeight;
			if(visibleItem>=0&&visibleItem<recyclerView.innerRecyclerView.getChildCount())
			{
				// Moves that child's top to (remoteVolume - localVolume + 1) * itemHeight below
				// the list top; within one volume the factor is 1, so row 49 ends one itemHeight
				// down.
				y=recyclerView.innerRecyclerView.getChildAt(visibleItem).getTop()-(remoteVolume-localVolume+1)*itemHeight;
			}
			recyclerView.innerRecyclerView.scrollBy(0,y);
		}
	}

	public void scrollToPosition(int position) {
		int firstVisibleIndex = recyclerView.layoutManager.findFirstVisibleItemPosition();
		int lastVisibleIndex = recyclerView.layoutManager.findLastVisibleItemPosition();
		if (position <= firstVisibleIndex) {
			recyclerView.innerRecyclerView.scrollToPosition(position);
		} else if (position <= lastVisibleIndex) {
			// For a visible row, scrolling starts from the child three rows above it, clamped to
			// the first child; position 20 with first visible 10 uses child 7, position 17.
			int focusIndex = position - 3 - firstVisibleIndex;
			if (focusIndex < 0) {
				focusIndex = 0;
			}
			View focusView = recyclerView.innerRecyclerView.getChildAt(focusIndex);
			int y = focusView.getTop() - (getVolumeIndex(position)) * itemHeight;
			recyclerView.innerRecyclerView.scrollBy(0, y);
		} else {
			// Below the visible range the jump only reaches the bottom edge, so onScrolled
			// finishes the positioning.
			recyclerView.innerRecyclerView.scrollToPosition(position);
			scrollToReadPending = true;
		}
	}

	/**
	* 根据position返回其所在卷的序号：正序时从1开始计数，逆序时从末尾开始计数（最后一卷为0）；
	* 找不到所在卷时返回0
	* @param position 章节 在章节列表中的位置
	* @return 所在卷 的序号
	*/
	private int getVolumeIndex(int position) {
		// Out-of-range positions are clamped first, so -5 reads chapter 0 and a position past the
		// end reads the last one.
		if (chapters.size() == 0)
			return 0;
		if (position < 0)
			position = 0;
		if (position >= chapters.size())
			position = chapters.size() - 1;
		Chapter chapter = chapters.get(position);
		for(int i = 0 ; i < volumes.size(); i++) {
			if (chapter.volumeCode.equals(volumes.get(i).volumeCode)){
				// With three volumes and a match at i = 0, forward order gives 1 and reversed
				// gives 2; the last volume gives 3 or 0.
				return reversed ? volumes.size() - i - 1 : i + 1;
			}
		}
		return 0;
	}

	final void bindChapters()
	{
		reverseButton.setOnClickListener(reverseClickListener);
		int index=lastReadPosition;
		// Display index of the last-read chapter: position 2 of 10 becomes 7 when reversed.
		if(reversed)
			index=reverseIndex(lastReadPosition);

		if(listAdapter!=null)
        {
			listAdapter.setChapters(chapters);
			listAdapter.setCurrentChapterId(lastReadId);
			if (chapters.size() > 0) {
				updateDownloadButton();
				bottomPanel.setVisibility(View.VISIBLE);
				countLayout.setVisibility(View.VISIBLE);
			} else {
				bottomPanel.setVisibility(GONE);
				countLayout.setVisibility(GONE);
				recyclerView.setEmptyLayoutPadingTop(0);
				recyclerView.showEmptyView();
			}

            handler.sendEmptyMessage(3);
        }
       	chapterCountView.setText(String.format(getStringById(R.string.bookdirectory_chapters_count), chapters.size()));

		BookInfo bookInfo = BookManager2.getInstance().getBookInfo(bookId);
		// Auto-scroll only for a book with a recorded last-read chapter, and not right after
		// pull-to-refresh.
		if (bookInfo != null && bookInfo.lastReadChapterId > 0 && !forceRefresh) {

			Runnable runnable=new ScrollToPositionRunnable(this,index);
			// Posted so it runs after the current message finishes, once the list holds the new
			// data.
			handler.post(runnable);
		}
		forceRefresh=false;

	}

	public void getVipChapterList() {
		String bookId = String.valueOf(this.bookId);
		String urlString = com.jaltelio.QDReader.component.api.Urls.getVipChapterListUrl();
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The book id goes as the "bookid" form field with response caching on; IdListCallback
		// receives the result.
		nameValuePairs.add(new BasicNameValuePair("bookid", bookId));
		QDHttp h = new QDHttp();
		h.setUseCache(true);
		h.post(getContext(), urlString, nameValuePairs, new IdListCallback(this));
	}

	@Override
	public void onItemLongClick(View item, int position) {
		if (chapters.size() > 0) {
			Chapter chapter = null;
			if (reversed) {
				if (position >= chapters.size()) {
					return;
				}
				position = reverseIndex(position);
				chapter = chapters.get(position);
			} else {
				if (position >= chapters.size()) {
					return;
				}
				chapter = chapters.get(position);
			}

			// Offers the re-download confirmation for non-VIP chapters and for VIP chapters found
			// in vipChapterIds; other VIP chapters get no dialog.
			if (chapter.isVip != 1 || isVipChapter(chapter.chapterId)) {
				ConfirmDialog.show(context, getResources().getString(R.string.tishi),
						getStringById(R.string.shifouchongxinxiaza) + chapter.chapterName,
						getResources().getString(R.string.queding),
						getResources().getString(R.string.quxiao),
						new DeleteConfirmListener(this, chapter), null);
			}

		}
	}

	void downloadChapter(Chapter chapter) {
		recyclerView.setRefreshing(true);
		BookChapterManager chapterManager = BookChapterManager.getInstance(bookId);
		chapterManager.unlockChapter(chapter, new DownloadResultCallback(this, chapter));
	}

	private boolean isVipChapter(long chapterId) {

		if (vipChapterIds != null) {

			for (long vipChapterId:vipChapterIds) {

				if (chapterId == vipChapterId) {
					return true;
				}
			}

		}

		return false;
	}

	private int reverseIndex(int forward) {
		// Mirrors an index and is its own inverse, so it converts both ways: with 10 chapters, 0
		// and 9 swap, 3 and 6 swap. Null chapters give 0.
		return chapters ==null ? 0 :chapters.size() - 1 - forward;
	}

	View.OnClickListener reverseClickListener=new SortToggleClickListener(this);


	public void setChapterItemClickListener(OnIdSelectedListener listener)
	{
		this.chapterItemClickListener=listener;
	}

	public void setBuyButtonClickListener(OnFinishListener listener) {
		buyButtonClickListener = listener;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts the book download and suppresses the next auto-scroll; the
		// spinner stays on until a later result stops it.
		forceRefresh =true;
		recyclerView.setRefreshing(true);
		startDownloadAll();
	}

	@Override
	public void onBatchDownloadClick(View view, int option) {
		switch (option)
		{
			// Only option 1 is handled. Under a free limit it toasts the manager's notice, or the
			// default text when that is empty; otherwise it calls the buy listener, which must be
			// set. The event is tracked either way.
			case 1:
				if (refreshDownloadState()) {
					QDToast.Show(context, StringUtil.isEmpty(downloadNotice) ? getStringById(R.string.download_notice_limited_free) : downloadNotice, 1);
				} else {
					buyButtonClickListener.onFinish();
				}
				StatTracker.trackEvent("qd_M05", false, new EventParam(20161017, String.valueOf(bookId)));
				break;
		}
	}

	public void startDownloadAll() {
		QDBookDownloadManager.getInstance().startDownload(bookId,false);
	}

	public void setChapterSelected(boolean isSelected,long chapterId) {
		// Adds an id only once and refreshes via code 3; deselecting leaves selectedIds as is and
		// rescans downloaded ids.
		if (isSelected){
			if(!selectedIds.contains(chapterId)) {
				selectedIds.add(chapterId);
				handler.sendEmptyMessage(3);
			}
		} else {
			loadVolumesIfReady();
		}
	}

	private void updateDownloadButton() {
		// A free limit picks the first text color with the unselected icon; otherwise the second
		// color with the selected icon.
		if (refreshDownloadState()) {
			Spanned s = Html.fromHtml("<font color='#d7d7d7'>" + getStringById(R.string.piliangxiazai) + "</font>");
			bottomPanel.setButtons(null, null, s, loadDrawable(R.drawable.v6_icon_download_unselected),null, null);
		} else {
			Spanned strSpan = Html.fromHtml("<font color='#d23e3b'>" + getStringById(R.string.piliangxiazai) + "</font>");
			bottomPanel.setButtons(null, null, strSpan, loadDrawable(R.drawable.v6_icon_download_selected),null, null);
		}

	}

	private boolean refreshDownloadState() {
		BookChapterManager chapterManager = BookChapterManager.getInstance(bookId);
		// Also stores the free-limit message in downloadNotice, which onBatchDownloadClick reads
		// right after calling this.
		downloadNotice = chapterManager.getFreeLimitMsg();
		return chapterManager.isFreeLimit();
	}
}
