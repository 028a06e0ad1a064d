/*
 * Inflates the health page and wires three rows so that each one opens its own activity: a chart
 * list, personal basic info, or an index screen. A row only opens its activity when the stored
 * login state equals "isLogin". Otherwise it asks the host's fragment tagged "fragment" to switch
 * to and show its login view. That host fragment is looked up once while the view is created, and
 * all three click handlers share it.
 */
package com.ixnono.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenmeto.yijianhui.activity.R;
import com.ixnono.activity.JkzbActivity;
import com.ixnono.activity.ListViewLineChartActivity;
import com.ixnono.activity.PersonalBasicActivity;
import com.ixnono.entity.LoginInfo;
import com.lidroid.xutils.ViewUtils;

public class ThirdPageModFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private RelativeLayout zbbb_rl;
	private RelativeLayout jkzb_rl;
	
	private RelativeLayout jkda_rl ;
	private FragmentManager fm = null;
	private MainFragment mainFragment = null ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate with attachToRoot false, because the fragment manager attaches the returned view
		// itself.
		rootView = inflater.inflate(R.layout.health_layout, container, false);
		 zbbb_rl = (RelativeLayout) rootView.findViewById(R.id.jkjl_rl);
	     jkda_rl = (RelativeLayout) rootView.findViewById(R.id.jkdangan);
	     jkzb_rl = (RelativeLayout) rootView.findViewById(R.id.jkindex_iv);
		// If getting the host's manager or casting the tagged fragment to MainFragment throws, the
		// trace is printed and mainFragment stays null. The row handlers then skip the login check
		// and open their pages directly.
		try {
			fm = getActivity().getSupportFragmentManager();
		   mainFragment = (MainFragment)fm.findFragmentByTag("fragment");
	    } catch (Exception e1) {
		  e1.printStackTrace();
	    }
		
		try {
			fm = getActivity().getSupportFragmentManager();
		   mainFragment = (MainFragment)fm.findFragmentByTag("fragment");
	    } catch (Exception e1) {
		  e1.printStackTrace();
	    }

	   
	    // Example: with the state "isLogin", the check passes and the chart list opens. With any
	    // other state, the login view is shown and no activity starts.
	    zbbb_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Not logged in: show the login box instead of opening the page
				try{
					if(mainFragment != null){
						// If the stored state were null, equals would throw here. The empty catch
						// absorbs it, so the handler falls through and starts the activity.
						if(!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
						    // The login box is switched before it is shown. The return stops the
						    // activity from starting.
						    mainFragment.changeLoginBox();
						    mainFragment.showLoginView();
						    return ;
						}
					}
				}catch(Exception e){
					
				}
				Intent intent = new Intent(getActivity(), ListViewLineChartActivity.class);
				startActivity(intent);
			}
		});
          
	    jkda_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						if(mainFragment != null){
							if(!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
							    mainFragment.changeLoginBox();
							    mainFragment.showLoginView();
							    return ;
							}
						}
					}catch(Exception e){
						
					}
					Intent intent = new Intent(getActivity(), PersonalBasicActivity.class);
					startActivity(intent);
				}
          });
	    	        
			jkzb_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						if(mainFragment != null){
							if(!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
							    mainFragment.changeLoginBox();
							    mainFragment.showLoginView();
							    return ;
							}
						}
					}catch(Exception e){
						
					}
					Intent intent = new Intent(getActivity(), JkzbActivity.class);
					startActivity(intent);
				}
			});
	 
		ViewUtils.inject(rootView);
		return rootView;
	}

	@Override
	public void onClick(View arg0) {
		
	}

}
