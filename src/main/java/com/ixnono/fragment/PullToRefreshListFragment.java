/*
 * Empty subclass of the platform Fragment, adding no members or behaviour.
 */
package com.ixnono.fragment;

import android.app.Fragment;

public class PullToRefreshListFragment extends Fragment {
}
