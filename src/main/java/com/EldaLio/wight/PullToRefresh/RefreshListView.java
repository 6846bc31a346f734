/*
 * Extends ListView with a pull-down header that triggers a refresh and a footer that triggers
 * loading more once the list reaches its end. Header and footer are measured at construction and
 * hidden with a negative top padding equal to their height. The touch handler and the scroll
 * callbacks reveal them by changing that padding. A three-value state field drives the header text
 * and arrow, and the isLoading flag blocks a second load-more call. The host sets an
 * OnRefreshListener and must call refreshComplete or loadMoreComplete when its work ends, which
 * hides the views and resets the state.
 */
package com.EldaLio.wight.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.EldaLio.utils.ResUtils;

import java.text.SimpleDateFormat;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = "RefreshListView";
	
	private View headerView;
	private int headerHeight;
	/**
	 * Y of the last ACTION_DOWN; each move measures the drag from this point.
	 */
	private int startY;
	/**
	 * Copied from onScroll; position 0 is the header row, so the header follows the finger only
	 * while it is at the top.
	 */
	private int firstVisiblePosition;
	/**
	 * Header states: normal hides the header on release, prepared starts a refresh on release, and
	 * refreshing keeps the header shown until refreshComplete.
	 */
	private final int stateNormal = 0;
	private final int statePrepared = 1;
	private final int stateRefreshing = 2;
	private int state = stateNormal;
	private ImageView arrowImage;
	private Animation flipUpAnimation;
	private Animation flipDownAnimation;
	private TextView stateText;
	private TextView lastUpdateText;
	
	private View footerView;
	private int footerHeight;
	private TextView footerText;
	private ProgressBar footerProgress;
	/**
	 * Set by onScroll when the last visible position is the last row, with the footer counted.
	 */
	private boolean isAtBottom;
	/**
	 * True from the start of a load-more until loadMoreComplete, so repeated scroll events at the
	 * bottom do not fire onLoadingMore twice.
	 */
	private boolean isLoading=false;
	
	private OnRefreshListener onRefreshListener;
	private Context context;

	/**
	 * The list registers itself as its own scroll listener, so a later setOnScrollListener call by
	 * a client would replace it and stop the firstVisiblePosition and load-more updates.
	 */
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initHeader();
		initFooter();
		setOnScrollListener(this);
	}

	private void initFooter() {
		footerView = View.inflate(getContext(),ResUtils.getLayout(context, "l_listview_footer"), null);
		footerText = (TextView) footerView.findViewById(ResUtils.getId(context, "tv_listview_footer_text"));
		footerProgress = (ProgressBar) footerView.findViewById(ResUtils.getId(context, "pb_listview_header"));
		// measure(0, 0) passes an unspecified spec of size zero, so the footer reports its natural
		// height; a top padding of minus that height then pushes it out of view.
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footerView);
	}

	private void initHeader() {
		headerView = View.inflate(getContext(),ResUtils.getLayout(context, "l_listview_header"),null);
		arrowImage = (ImageView) headerView.findViewById(ResUtils.getId(context, "iv_listview_header_arrow"));
		stateText = (TextView) headerView.findViewById(ResUtils.getId(context, "tv_listview_header_state"));
		lastUpdateText = (TextView) headerView.findViewById(ResUtils.getId(context, "tv_listview_header_last_update_time"));
		lastUpdateText.setText("首次加载" + getLastUpdateTime());
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		// Uses the same hiding step as the footer: a 100 px header gets top padding -100 and stays
		// hidden until a pull raises the padding.
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView);
		initAnimations();
	}

	/**
	 * Formats the current time as yyyy-MM-dd HH:mm:ss for the last-update label, building a new
	 * formatter on each call.
	 */
	private String getLastUpdateTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(System.currentTimeMillis());
	}

	private void initAnimations() {
		// Flip up turns the arrow from 0 to -180 degrees about its centre, and fillAfter keeps the
		// end angle so the arrow stays flipped.
		flipUpAnimation = new RotateAnimation(0f, -180f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipUpAnimation.setDuration(1000);
		flipUpAnimation.setFillAfter(true);
		// Flip down starts where flip up ended and continues to -360, so the arrow comes back
		// upright by finishing the turn rather than jumping back.
		flipDownAnimation = new RotateAnimation(-180f, -360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipDownAnimation.setDuration(1000);
		flipDownAnimation.setFillAfter(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consume = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int endY = (int) ev.getY();
			int dy = endY - startY;
			// Padding follows half the drag, using integer division. With headerHeight 100, a 150
			// px drag gives -100 + 75 = -25, so the header is partly shown and the state stays
			// normal. A 240 px drag gives -100 + 120 = 20, which switches the state to prepared.
			int paddingTop = -headerHeight + dy / 2;
			// The list takes over only a downward drag of at least 2 px while the header is at the
			// top; any other move goes to ListView for normal scrolling.
			if (firstVisiblePosition == 0 && -headerHeight < paddingTop) {
				// The state changes only when the padding crosses zero, so the text and animation
				// run once per crossing rather than on every move.
				if (paddingTop > 0 && state == stateNormal) {
					state = statePrepared;
					updateHeaderState();
				} else if (paddingTop < 0 && state == statePrepared) {
					state = stateNormal;
					updateHeaderState();
				}
				headerView.setPadding(0, paddingTop, 0, 0);
				consume = true;
			}
			break;
		// In the refreshing state the header goes back to fully shown.
		case MotionEvent.ACTION_UP:
			// Releasing past the threshold shows the whole header, enters refreshing and notifies
			// the listener; releasing short of it hides the header again.
			if (state == statePrepared) {
				headerView.setPadding(0, 0, 0, 0);
				state = stateRefreshing;
				updateHeaderState();
				if (onRefreshListener != null) {
					onRefreshListener.onDownPullRefresh();
				}
			} else if (state == stateNormal) {
				headerView.setPadding(0, -headerHeight, 0, 0);
			} else if (state == stateRefreshing) {
				headerView.setPadding(0, 0, 0, 0);
			}
			break;
		}
		if (consume) {
			return true;
		}
		// Every DOWN and UP event, and each move not taken over, still reaches ListView, so taps
		// and flings keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * Applies the current state to the header views; the refreshing case hides the arrow, and only
	 * refreshComplete makes it visible again.
	 */
	private void updateHeaderState() {
		switch (state) {
		case statePrepared:
			stateText.setText("松开加载");
			arrowImage.startAnimation(flipUpAnimation);
			break;
		case stateNormal:
			stateText.setText("下拉加载");
			arrowImage.startAnimation(flipDownAnimation);
			break;
		case stateRefreshing:
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			stateText.setText("加载中...");
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load-more is checked when a fling starts or scrolling stops, not on every scroll frame.
		if (OnScrollListener.SCROLL_STATE_FLING == scrollState || OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
			if (isAtBottom && !isLoading) {
				isLoading = true;
				footerText.setVisibility(View.VISIBLE);
				footerText.setText("正在加载");
				footerProgress.setVisibility(View.VISIBLE);
				setSelection(getCount());
				if (onRefreshListener != null) {
					onRefreshListener.onLoadingMore();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer, so being at the bottom means the footer
		// row is the last visible one.
		firstVisiblePosition = firstVisibleItem;
		if (getLastVisiblePosition() == (totalItemCount - 1)) {
			isAtBottom = true;
			// Reaching the bottom reveals the footer; only loadMoreComplete hides it again.
			footerView.setPadding(0, 0, 0, 0);
		} else {
			isAtBottom = false;
		}
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * Must be called once onDownPullRefresh has finished. Until then the state stays refreshing,
	 * so further pulls never reach prepared and the header stays shown on release.
	 */
	public void refreshComplete() {
		headerView.setPadding(0, -headerHeight, 0, 0);
		arrowImage.setVisibility(View.VISIBLE);
		stateText.setText("下拉加载");
		lastUpdateText.setText("上次加载" + getLastUpdateTime());
		state = stateNormal;
	}

	/**
	 * Counterpart of onLoadingMore: hides the footer and clears isLoading so the next arrival at
	 * the bottom can load again.
	 */
	public void loadMoreComplete() {
		footerView.setPadding(0, -footerHeight, 0, 0);
		isLoading = false;
		footerText.setText("准备加载");
		footerText.setVisibility(View.INVISIBLE);
		footerProgress.setVisibility(View.INVISIBLE);
	}
}
