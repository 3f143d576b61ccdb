/*
 * ListView that drives pull-down refresh and pull-up load-more by intercepting touches in
 * dispatchTouchEvent and keeping a small state machine in state. On a down, or a move in the
 * default state, isReachedTop and isReachedBottom inspect the list position and arm
 * STATE_PUSH_DOWN_ENOUGH or STATE_RELEASE_AND_DRAGGING. The next move in the matching direction
 * switches to a drag state, cancels ListView's own gesture and resizes the header or footer. On
 * release the refresh or load either starts, which calls the listener, posts a runnable through
 * the header or footer and enters STATE_DRAG_REFRESHING, or collapses back. Within this class only
 * setState leaves STATE_DRAG_REFRESHING.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;

public class RefreshableListView extends ListView {

	protected boolean pullEnabled = true;
	/**
	 * Set by addFooter; until then isReachedBottom returns false, so pull-up loading cannot start.
	 */
	protected boolean footerAdded = false;
	protected RefreshHeaderView header;
	protected LoadMoreFooterView footer;

	/**
	 * Created only when the context is a BooksViewActivity; otherwise it stays null, and the
	 * header-text methods in PullToRefreshListView check for that.
	 */
	public TextView headerText = null;

	/**
	 * Y of the active pointer at the last handled event; each drag step measures its delta from it
	 * and then replaces it.
	 */
	private float lastY;
	private int state;
	private int touchSlop;
	/**
	 * Set to -1 on up or cancel, which makes ACTION_MOVE do nothing until the next down.
	 */
	private int activePointerId;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public RefreshableListView(Context context) {
		super(context);
		initListView();
	}

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListView();
	}

	Handler handler = new Handler();

	static OnRefreshListener getRefreshListener(RefreshableListView view) {
		return view.refreshListener;
	}

	static OnLoadMoreListener getLoadMoreListener(RefreshableListView view) {
		return view.loadMoreListener;
	}

	public final void addHeader() {
		// The layout is inflated without attaching and then added to the header container, which
		// initListView has already put into the list.
		View customHeader = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh, header, false);
		header.addView(customHeader);
	}

	/**
	 * Must be called before pull-up loading can trigger; the footer joins the list as a
	 * non-selectable footer view.
	 */
	public final void addFooter() {
		footerAdded = true;
		View customFooter = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh, footer, false);
		footer.addView(customFooter);
		addFooterView(footer, null, false);
	}

	public final void setRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public final void setLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public final void finishRefreshing() {
		// Ignored while a refresh runs; otherwise scrolls to the top, lets the header finish, and
		// then refreshes again if the header is still ready, or else resets it.
		if (state != STATE_DRAG_REFRESHING) {
			setSelectionFromTop(0, 0);
			header.finishRefreshing();
			tryStartRefresh();
		}
	}

	public final void setHeaderCallback(HeaderCallback callback) {
		header.callback = callback;
	}

	public final void setFooterCallback(NextChapterRefreshListener listener) {
		footer.listener = listener;
	}

	private float downY = 0, downX = 0;
	private boolean horizontalScroll = false;

	private void initListView() {
		final Context context = getContext();
		if (context instanceof BooksViewActivity) {
			// This row is added before the refresh header, so when it exists getHeaderViewsCount()
			// is 2, and dispatchTouchEvent uses child 1's bottom as the limit for sideways swipes.
			headerText = new TextView(context);
			RelativeLayout rl = new RelativeLayout(context);
			rl.addView(headerText, RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.length_55));
			addHeaderView(rl);
			headerText.setVisibility(View.GONE);
		}

		header = new RefreshHeaderView(context, this);
		addHeaderView(header, null, false);

		footer = new LoadMoreFooterView(getContext(), this);
		state = STATE_DEFAULT;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private void tryStartRefresh() {
		// A ready header notifies the listener, posts a RefreshRunnable through the header and
		// locks the touch state; any other header is collapsed.
		if (header.isReadyToRefresh()) {
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
			Runnable runnable = new RefreshRunnable(this);
			header.postRefresh(runnable);
			state = STATE_DRAG_REFRESHING;
		} else {
			header.resetHeader();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = true;

		// During a refresh or load, every event goes straight to ListView and the state machine is
		// bypassed.
		if (state == STATE_DRAG_REFRESHING) {
			handled = super.dispatchTouchEvent(ev);
		} else {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN: {
				int index = TouchEventHelper.getActionIndex(ev);
				lastY = TouchEventHelper.getY(ev, index);
				activePointerId = TouchEventHelper.getPointerId(ev, index);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				int index = TouchEventHelper.getActionIndex(ev);
				if (TouchEventHelper.getPointerId(ev, index) == activePointerId) {
					// When the active pointer lifts, tracking passes to another pointer: index 0
					// hands over to 1, and any other index hands over to 0.
					final int newIndex = (index == 0) ? 1 : 0;
					lastY = TouchEventHelper.getY(ev, newIndex);
					activePointerId = TouchEventHelper.getPointerId(ev, newIndex);
				}
				break;
			}
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				downX = ev.getX();
				activePointerId = TouchEventHelper.getPointerId(ev, 0);
				lastY = ev.getY();
				// Both checks may overwrite state; if both succeed, the bottom check runs last, so
				// STATE_RELEASE_AND_DRAGGING wins.
				isReachedTop();
				isReachedBottom();
				horizontalScroll = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				activePointerId = -1;
				if (state == STATE_DRAG_TO_RELEASE) {
					tryStartRefresh();
				} else if (state == STATE_DRAG_UP_TO_LOAD_MORE) {
					if (footer.isReadyToLoad()) {
						if (loadMoreListener != null) {
							loadMoreListener.onLoadMore();
						}
						// ListView's wrapped adapter is read here, so this count includes header
						// and footer rows; it is handed to ListViewHolder.
						int dataLength = getAdapter().getCount();
						Runnable runnable = new ListViewHolder(this, dataLength);
						footer.postLoadMore(runnable);
						state = STATE_DRAG_REFRESHING;
					} else {
						footer.getScrollDuration();
						// Not ready: the footer collapses at once and the gesture ends in the
						// default state.
						footer.setVisibleHeight(0);
						state = STATE_DEFAULT;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (activePointerId != -1) {

					float stopY = 0;
					if (state == STATE_DEFAULT) {
						isReachedTop();
						isReachedBottom();
					}

					if (getHeaderViewsCount() > 1) {
						View topChild = getChildAt(1);
						if (topChild != null) {
							stopY = topChild.getBottom();
						}
					}
					// Example: downward drift 5, sideways 30, y 80 with stopY 200 marks the
					// gesture horizontal and passes it to ListView unchanged.
					if (stopY > 0 && ev.getY() - downY < 20 && Math.abs(ev.getX() - downX) > 20 && ev.getY() < stopY) {
						horizontalScroll = true;
						return super.dispatchTouchEvent(ev);
					}

					// An armed state becomes a drag only if the move goes in the expected
					// direction; any other move drops back to STATE_DEFAULT.
					if (state == STATE_PUSH_DOWN_ENOUGH && !horizontalScroll) {
						final float moveY = TouchEventHelper.getY(ev,TouchEventHelper.findPointerIndex(ev,activePointerId));
						final int pushDownDistance = (int) (moveY - lastY);
						lastY = moveY;

						if (pushDownDistance > 0 && !(Math.abs(moveY) < touchSlop)) {
							state = STATE_DRAG_TO_RELEASE;
							// Sending ACTION_CANCEL ends ListView's own handling of the gesture,
							// so the list stops scrolling while the header is pulled.
							ev.setAction(MotionEvent.ACTION_CANCEL);
							super.dispatchTouchEvent(ev);
						} else {
							state = STATE_DEFAULT;
						}
					} else if (state == STATE_RELEASE_AND_DRAGGING) {
						final float moveY = TouchEventHelper.getY(ev,TouchEventHelper.findPointerIndex(ev, activePointerId));
						final int pullUpDistance = (int) (moveY - lastY);
						lastY = moveY;

						if (pullUpDistance < 0 && !(Math.abs(moveY) < touchSlop)) {
							state = STATE_DRAG_UP_TO_LOAD_MORE;
							ev.setAction(MotionEvent.ACTION_CANCEL);
							super.dispatchTouchEvent(ev);
						} else {
							state = STATE_DEFAULT;
						}
					}

					if (state == STATE_DRAG_TO_RELEASE) {
						final float moveY = TouchEventHelper.getY(ev,TouchEventHelper.findPointerIndex(ev, activePointerId));
						final int pushDownDistance = (int) (moveY - lastY);
						lastY = moveY;

						final int currentHeight = header.getHeight();
						if (pushDownDistance > 0) {
							// Pulling down grows the header by a third of the finger travel (30 px
							// adds 10), while pushing back shrinks it by the full amount;
							// returning true keeps the move from ListView.
							setHeaderHeight(currentHeight + pushDownDistance * 3 / 9);
						} else {
							setHeaderHeight(currentHeight + pushDownDistance);
						}
						return true;
					} else if (state == STATE_DRAG_UP_TO_LOAD_MORE) {
						final float moveY = TouchEventHelper.getY(ev,TouchEventHelper.findPointerIndex(ev, activePointerId));

						final int pullUpDistance = (int) (moveY - lastY);
						lastY = moveY;

						final int currentHeight = footer.getHeight();
						// Moving up gives a negative delta, so the footer grows by five ninths of
						// it: -18 px adds 10. Moving down shrinks it at the same ratio, with
						// integer division truncating toward zero.
						final int value = currentHeight - pullUpDistance * 5 / 9;

						footer.setVisibleHeight(value);
						return true;
					}
				}
				break;
			default:
				break;
			}

			handled = super.dispatchTouchEvent(ev);
		}

		return handled;
	}

	final void setState(int value) {
		state = value;
	}

	/**
	 * Values 1 and 4 arm a drag at the top or bottom, 2 and 5 mean the header or footer is being
	 * dragged, and 3 blocks the state machine.
	 */
	static final int STATE_DEFAULT = 0;
	static final int STATE_PUSH_DOWN_ENOUGH = 1;
	static final int STATE_DRAG_TO_RELEASE = 2;
	static final int STATE_DRAG_REFRESHING = 3;
	static final int STATE_RELEASE_AND_DRAGGING = 4;
	static final int STATE_DRAG_UP_TO_LOAD_MORE = 5;

	private void setHeaderHeight(int height) {
		header.setVisibleHeight(height);
	}

	private boolean isReachedBottom() {
		boolean isBottom = false;

		if (getChildCount() == 0 || !footerAdded) {
			return false;
		}

		int lastChildBottom = 0;
		// Besides matching this position, the last child must end exactly at the list's height: in
		// an 800 px tall list its bottom must be 800.
		if (getLastVisiblePosition() == getAdapter().getCount() - getHeaderViewsCount()) {
			View lastChild = getChildAt(getChildCount() - 1);
			lastChildBottom = lastChild.getBottom();

			final int screenHeight = getBottom() - getTop();
			if (lastChildBottom == screenHeight) {
				isBottom = true;
			}
		}

		if (isBottom) {
			state = STATE_RELEASE_AND_DRAGGING;
		}

		return isBottom;
	}

	private boolean isReachedTop() {
		// An empty list counts as at the top but leaves state unchanged; otherwise position 0 must
		// be first with its top at exactly 0 to arm STATE_PUSH_DOWN_ENOUGH.
		if (getChildCount() == 0) {
			return true;
		}

		if (!pullEnabled) {
			return false;
		}

		final int topOfFirstItem = getChildAt(0).getTop();
		final int firstItemPosition = getFirstVisiblePosition();

		boolean isTop = false;
		if (topOfFirstItem == 0 && firstItemPosition == 0) {
			isTop = true;
		}

		if (isTop) {
			state = STATE_PUSH_DOWN_ENOUGH;
		}
		return isTop;
	}
}
