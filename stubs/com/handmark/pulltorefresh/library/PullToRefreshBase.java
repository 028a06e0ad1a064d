// Stand-in for Android-PullToRefresh (not served on Maven Central): a layout holding a refreshable view with a
// header (pull from start) and footer (pull from end) row; a pull past the threshold or setRefreshing() calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenmeto.yijianhui.activity.R;

/**
 * Pulls here only show or hide the header and footer label rows and call the listener, while the
 * library scrolls the whole layout so the header follows the finger and slides back out when the
 * refresh completes. Mode has no DISABLED or MANUAL_REFRESH_ONLY value here, unlike the library.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        /** Value of the ptrMode attribute: pullFromStart 1, pullFromEnd 2, both 3. */
        static Mode fromAttr(int value) {
            // Values other than 2 and 3 give PULL_FROM_START, including 0 and 4, which the library
            // reads as disabled and manualOnly.
            return value == 2 ? PULL_FROM_END : value == 3 ? BOTH : PULL_FROM_START;
        }

        boolean permitsPullFromStart() {
            return this != PULL_FROM_END;
        }

        boolean permitsPullFromEnd() {
            return this != PULL_FROM_START;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final boolean mInitialized;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mScrollingWhileRefreshingEnabled;
    private boolean mShowViewWhileRefreshing = true;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private final float mPullThreshold;
    private float mInitialMotion;
    private boolean mIsBeingDragged;
    private Mode mPullDirection;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(isHorizontal() ? HORIZONTAL : VERTICAL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            mMode = Mode.fromAttr(a.getInt(R.styleable.PullToRefresh_ptrMode, 1));
            a.recycle();
        }
        mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60dp of finger travel marks a pull long enough to refresh; the library instead
        // compares its scroll distance, reduced by a friction factor, with the size of the header
        // or footer.
        mPullThreshold = 60 * getResources().getDisplayMetrics().density;

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mRefreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START);
        mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END);
        addLoadingLayouts(mHeaderLayout, mFooterLayout);
        mInitialized = true;
    }

    /** Builds the view that holds the content; attrs are those of this view's XML element. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected boolean isHorizontal() {
        return false;
    }

    /** Puts the header before and the footer after the refreshable view. */
    protected void addLoadingLayouts(View header, View footer) {
        int w = isHorizontal() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = isHorizontal() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(header, 0, new LayoutParams(w, h));
        addView(footer, new LayoutParams(w, h));
    }

    /** Children given in XML go into the refreshable view (e.g. the content of a ScrollView). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mInitialized && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        // This proxy sets only the second line of both rows; the library's ILoadingLayout also
        // sets the pull, release and refreshing labels, the loading drawable and the typeface.
        return label -> {
            mHeaderLayout.setLastUpdatedLabel(label);
            mFooterLayout.setLastUpdatedLabel(label);
        };
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        if (!mRefreshing) {
            mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        }
    }

    /** The direction of the running (or last) refresh: PULL_FROM_START or PULL_FROM_END. */
    public Mode getCurrentMode() {
        return mCurrentMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Enters the refreshing state in the mode's direction (PULL_FROM_END: from the end, else from the start) and
     * calls the listener. doScroll also scrolls the refreshable view to that edge.
     */
    public void setRefreshing(boolean doScroll) {
        if (mRefreshing) {
            return;
        }
        // Here doScroll moves the content to an edge, while in the library it chooses whether the
        // header or footer is smoothly scrolled into view.
        if (doScroll) {
            scrollToEdge(mMode != Mode.PULL_FROM_END);
        }
        startRefreshing(mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
    }

    /** Scrolls the refreshable view to its start or end; AdapterViews do. */
    protected void scrollToEdge(boolean start) {
    }

    public void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.reset();
            mFooterLayout.reset();
        }
    }

    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public boolean isScrollingWhileRefreshingEnabled() {
        return mScrollingWhileRefreshingEnabled;
    }

    public void setShowViewWhileRefreshing(boolean showView) {
        mShowViewWhileRefreshing = showView;
    }

    private void startRefreshing(Mode direction) {
        mRefreshing = true;
        mCurrentMode = direction;
        LoadingLayout layout = direction == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        if (mShowViewWhileRefreshing) {
            layout.refreshing();
        } else {
            layout.reset();
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (direction == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private boolean isReadyForPull(int direction) {
        return isHorizontal() ? !mRefreshableView.canScrollHorizontally(direction)
                : !mRefreshableView.canScrollVertically(direction);
    }

    private float motion(MotionEvent ev) {
        return isHorizontal() ? ev.getX() : ev.getY();
    }

    /** Starts a drag once the finger moved past the slop towards a pullable edge. */
    private void checkDragStart(float diff) {
        if (Math.abs(diff) <= mTouchSlop) {
            return;
        }
        if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPull(-1)) {
            mPullDirection = Mode.PULL_FROM_START;
            mIsBeingDragged = true;
        } else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPull(1)) {
            mPullDirection = Mode.PULL_FROM_END;
            mIsBeingDragged = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return !mScrollingWhileRefreshingEnabled;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotion = motion(ev);
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkDragStart(motion(ev) - mInitialMotion);
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return !mScrollingWhileRefreshingEnabled;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotion = motion(ev);
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float diff = motion(ev) - mInitialMotion;
                if (!mIsBeingDragged) {
                    checkDragStart(diff);
                }
                // The content stays still; only the label row appears and changes text, where the
                // library scrolls the layout along with the finger.
                if (mIsBeingDragged) {
                    (mPullDirection == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout)
                            .pulling(Math.abs(diff) > mPullThreshold);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    mHeaderLayout.reset();
                    mFooterLayout.reset();
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(motion(ev) - mInitialMotion) > mPullThreshold) {
                        startRefreshing(mPullDirection);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
