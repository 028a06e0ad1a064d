/*
 * Shows a fixed reminder screen by inflating one layout, with no logic of its own.
 */
package com.ixnono.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeto.yijianhui.activity.R;

public class HealthNoticeFragment extends Fragment{


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // With a null root, the layout's top-level layout parameters are dropped rather than
        // resolved against the container.
        View view = inflater.inflate(R.layout.remind, null);

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

}
