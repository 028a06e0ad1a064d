package com.ixnono.fragment;

import android.app.Fragment;

/**
 * 活动信息Fragment
 * 
 */
public class CampaignFragment extends Fragment {
}
