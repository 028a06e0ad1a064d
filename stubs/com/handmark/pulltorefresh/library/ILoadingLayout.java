// Stand-in for Android-PullToRefresh (not served on Maven Central): the labels of the pull header and footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Second line under the pull / refreshing label, e.g. the time of the last update. */
    void setLastUpdatedLabel(CharSequence label);
}
