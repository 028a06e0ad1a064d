/*
 * Shows five image buttons, each opening its own activity once login is confirmed through
 * LoginInfo. When the user isn't logged in, MainFragment (tag "fragment") is asked to show its
 * login box. onCreateView inflates the layout, looks up MainFragment, and gives each button its
 * own anonymous listener; the class's own onClick does nothing.
 */
package com.ixnono.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.activity.MealIndexActivity;
import com.ixnono.activity.PublicActivity;
import com.ixnono.activity.PublicSportsActivity;
import com.ixnono.activity.PublicStateActivity;
import com.ixnono.activity.WeatherActivity;
import com.ixnono.custom.FragmentViewPagerAdapter;
import com.ixnono.entity.LoginInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ThirdPageFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	@ViewInject(R.id.xq)
	private ImageButton xqbtn;
	@ViewInject(R.id.ss)
	private ImageButton ssbtn;
	@ViewInject(R.id.yd)
	private ImageButton ydbtn;
	@ViewInject(R.id.zt)
	private ImageButton ztbtn;
	@ViewInject(R.id.hj)
	private ImageButton hjbtn;

	public  List<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager viewPager;
	FragmentViewPagerAdapter myAdapter =null;
	private FragmentManager fm = null;
	private MainFragment mainFragment = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, since the fragment manager adds the returned view to
		// container.
		rootView = inflater.inflate(
				R.layout.index, container, false);

		// The buttons are assigned below by findViewById, and the listeners are attached to those
		// references.
		ViewUtils.inject(rootView);
		// If the lookup fails, mainFragment stays null, and every button then opens its activity
		// without a login check.
		try{
	       fm = getActivity().getSupportFragmentManager();
		   mainFragment = (MainFragment) fm.findFragmentByTag("fragment");
		}catch(Exception e){
			e.printStackTrace();
		}
		xqbtn = (ImageButton) rootView.findViewById(R.id.xq);
		xqbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					// Unlike the tiles in SecondPageFragment, an exception from the login check is
					// swallowed here and the activity is still started.
					if(mainFragment != null && !LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
						mainFragment.changeLoginBox();
						return;
					}
				}catch(Exception e){
				}
				Intent intent = new Intent(getActivity(), PublicActivity.class);
				startActivity(intent);
				
			}
			
		});
		ssbtn = (ImageButton) rootView.findViewById(R.id.ss);
		ssbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					if(mainFragment != null && !LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
						mainFragment.changeLoginBox();
						return;
					}
				}catch(Exception e){
				}
				Intent intent = new Intent(getActivity(), MealIndexActivity.class);
				startActivity(intent);
				
			}
			
		});
		ydbtn = (ImageButton) rootView.findViewById(R.id.yd);
		ydbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					if(mainFragment != null && !LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
						mainFragment.changeLoginBox();
						return;
					}
				}catch(Exception e){
				}
				Intent intent = new Intent(getActivity(), PublicSportsActivity.class);
				startActivity(intent);
				
			}
			
		});
		ztbtn = (ImageButton) rootView.findViewById(R.id.zt);
		ztbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					if(mainFragment != null && !LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
						mainFragment.changeLoginBox();
						return;
					}
				}catch(Exception e){
				}
				Intent intent = new Intent(getActivity(), PublicStateActivity.class);
				startActivity(intent);
				}
			
		});
		hjbtn = (ImageButton) rootView.findViewById(R.id.hj);
		hjbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					if(mainFragment != null && !LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
						mainFragment.changeLoginBox();
						return;
					}
				}catch(Exception e){
				}
				Intent intent = new Intent(getActivity(), WeatherActivity.class);
				startActivity(intent);
				}
			
		});
		return rootView;

	}

	/**
	 * Intentionally empty; each button has its own listener.
	 */
	@Override
	public void onClick(View v) {
	}

}
