/*
 * Base fragment giving each subclass a logger named after its runtime class.
 */
package com.fentalix.ring.ui.fragment;

import android.support.v4.app.Fragment;

import com.fentalix.ring.utils.LogFactory;

import org.slf4j.Logger;

public class BaseFragment extends Fragment {
    protected Logger logger = LogFactory.getLogger(getClass());
}
