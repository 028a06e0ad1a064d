// Stand-in for Android-PullToRefresh (not served on Maven Central): the row that shows the pull / release / refreshing label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;

/**
 * Only two text rows are shown: the library's loading layout also has an arrow or spinner image
 * and a progress indicator that animate while pulling and refreshing.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final boolean fromEnd;
    private final TextView label;
    private final TextView subLabel;

    LoadingLayout(Context context, PullToRefreshBase.Mode direction) {
        super(context);
        fromEnd = direction == PullToRefreshBase.Mode.PULL_FROM_END;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        label = new TextView(context);
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label);
        subLabel = new TextView(context);
        subLabel.setTextColor(Color.GRAY);
        subLabel.setGravity(Gravity.CENTER);
        subLabel.setVisibility(GONE);
        addView(subLabel);
        setVisibility(GONE);
    }

    /** Shown while the finger pulls; releaseReady once the pull is long enough to refresh. */
    void pulling(boolean releaseReady) {
        if (releaseReady) {
            show(fromEnd ? R.string.pull_to_refresh_from_bottom_release_label : R.string.ptr_release_to_refresh);
        } else {
            show(fromEnd ? R.string.pull_to_refresh_from_bottom_pull_label : R.string.ptr_pull_to_refresh);
        }
    }

    void refreshing() {
        show(fromEnd ? R.string.pull_to_refresh_from_bottom_refreshing_label : R.string.ptr_refreshing);
    }

    void reset() {
        setVisibility(GONE);
    }

    private void show(int textId) {
        label.setText(textId);
        setVisibility(VISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        subLabel.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
