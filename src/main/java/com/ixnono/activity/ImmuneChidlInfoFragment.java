/*
 * Shows one child's record, received as a JSON string, as a header plus up to five titled sections
 * stacked in a container. onCreateView picks the string from saved state or the constructor and
 * binds the header views. getData then turns the "childInfo" member into a ChildrenInfo, and
 * initView fills the header and calls the section builders in a fixed order. Each builder inflates
 * a shared template and sets its title. It adds one label/value row per non-empty field, detaches
 * the title and content from the template and appends them to the container. The raw string is the
 * only state carried across re-creation; the parsed object and all views are rebuilt from it each
 * time.
 */
package com.ixnono.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.entity.ChildrenInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmuneChidlInfoFragment extends Fragment {
	private View rootView;
	/**
	 * Raw JSON text expected to contain a "childInfo" member. It starts empty, so getData skips
	 * parsing when neither the constructor nor saved state supplied a value.
	 */
	private String result = new String();
	/**
	 * Starts as an empty ChildrenInfo and is replaced by getData only when result is non-empty. It
	 * can end up null when Gson receives empty input, which is why onCreateView checks it before
	 * building views.
	 */
	private ChildrenInfo myInfo = new ChildrenInfo();
	private TextView identify_tv,birthdate_tv,birthtime_tv,address_tv,name_tv;
	/**
	 * Container every add*Info method appends its title and content views to. It must be looked up
	 * before initView runs.
	 */
	private LinearLayout myLinearlyaout = null;
	
	
	/**
	 * Takes the JSON string to display. onSaveInstanceState stores it, so a copy re-created
	 * through the no-argument constructor still receives it.
	 */
	public ImmuneChidlInfoFragment(String result) {
		super();
		this.result = result;
	}

	/**
	 * Used by the fragment manager when it re-creates this fragment; result is then read back
	 * from the saved instance state.
	 */
	public ImmuneChidlInfoFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate( R.layout.childinfo_test_layout, null);
		// Saved state takes precedence over the constructor value. On first creation the bundle is
		// null, so the string passed to the constructor is used.
		if( savedInstanceState != null ){
			result = savedInstanceState.getString("result");
		}
		
		identify_tv =(TextView) rootView.findViewById(R.id.indentify_tv);
		birthdate_tv =(TextView) rootView.findViewById(R.id.birthdate_tv);
		birthtime_tv =(TextView) rootView.findViewById(R.id.birthtime_tv);
		address_tv =(TextView) rootView.findViewById(R.id.address_tv);
		name_tv =(TextView) rootView.findViewById(R.id.name_tv);
		
		myLinearlyaout = (LinearLayout) rootView.findViewById(R.id.itemlayout);
		// getData must run before initView because every view builder reads myInfo. The lookups
		// above must come first because initView writes into those views.
		getData();
		// When result was empty, myInfo is still the default instance and the views are built from
		// it. Only a null from parsing skips building, leaving the layout as inflated.
		if( myInfo!= null){
			initView(inflater);
		}
		return rootView;
	}
	/**
	 * Reads the "childInfo" member of result as text with JSONObject.getString and hands that text
	 * to Gson to produce myInfo. With an empty result nothing is parsed and myInfo keeps its
	 * previous value.
	 */
	public void getData(){
		String childStr = new String();
		if( !result.equals("")){
			JSONObject mJsonObject;
			try {
				mJsonObject = new JSONObject(result);
				childStr = mJsonObject.getString("childInfo");
			}  catch (JSONException e) {
				e.printStackTrace();
			}
			Gson gson = new Gson();
			// The anonymous TypeToken subclass supplies the target type to Gson; for a non-generic
			// class like ChildrenInfo it resolves to that class itself.
			myInfo = gson.fromJson( childStr, new TypeToken<ChildrenInfo>(){}.getType());
		}
	}
	/**
	 * Fills the fixed header views, then appends the sections. Every ChildrenInfo getter used here
	 * and in the builders is compared with equals(""), so each must return a non-null string; an
	 * absent value has to arrive as the empty string.
	 */
	public void initView(LayoutInflater inflater){
		
		name_tv.setText(myInfo.getName());
		// An empty identity or address hides its view with GONE, so it takes no space instead of
		// leaving a blank line.
		if( myInfo.getIdentity().equals("")){
			identify_tv.setVisibility(View.GONE);
		} else identify_tv.setText(myInfo.getIdentity());
		
		if( myInfo.getAddress().equals("")){
			address_tv.setVisibility(View.GONE);
		} else address_tv.setText(myInfo.getAddress());
		// Sections are appended in this order, so on screen they read mother, father, residence,
		// registration, birth. A builder whose fields are all empty adds nothing, and the next
		// section moves up.
		addMotherInfo(inflater);
		addFatherInfo(inflater);
		addAreaInfo(inflater);
		addRegisterInfo(inflater);
		addBirthInfo(inflater);
	}
	/**
	 * Builds the mother section only when her name is non-empty. childinfo_add_layout supplies the
	 * title row and content block. content_add_layout is inflated once per non-empty contact field
	 * and added in the order company, phone, cellphone.
	 */
	public void addMotherInfo(LayoutInflater inflater){
		if( !myInfo.getMname().equals("")){
			LinearLayout addParentLayout = (LinearLayout)inflater.inflate( R.layout.childinfo_add_layout, null);
			LinearLayout titlelayout = (LinearLayout)addParentLayout.findViewById(R.id.titleinfo_layout);
			LinearLayout contentParentLayout = (LinearLayout)addParentLayout.findViewById(R.id.contentparentlayout);
			LinearLayout contentLayout = (LinearLayout)addParentLayout.findViewById(R.id.contentLayout);
			TextView contactText = (TextView)titlelayout.findViewById(R.id.titlecontacts);
			contactText.setVisibility(View.VISIBLE);
			// A default relation label is set first. It is replaced only when the sex value equals
			// one of the two literals checked below; any other value, including empty, keeps the
			// default.
			contactText.setText("关系-母亲");
			if( myInfo.getSex().equals("男")){
				contactText.setText("关系-母子");
			}else if ( myInfo.getSex().equals("女")){
				contactText.setText("关系-母女");
			}
			TextView titleText = (TextView)titlelayout.findViewById(R.id.title_tv);
			titleText.setText(myInfo.getMname());
			
			// When all three contact fields are empty, the content block is hidden, so only the
			// title row with the name and relation label is shown.
			if( myInfo.getMphone().equals("") && myInfo.getMcellphone().equals("") && myInfo.getMcompany().equals("")){
				contentParentLayout.setVisibility(View.GONE);
			}else {
				
				// Padding is in pixels (left 3, top 20, right 0, bottom 20). It is applied only on
				// this branch, where at least one row will be added.
				contentLayout.setPadding(3, 20, 0, 20);
				if( !myInfo.getMcompany().equals("")){
					LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
					TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
					TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
					addContentTitle.setText("单位:");
					addContentContent.setText(myInfo.getMcompany());
					contentLayout.addView(addContentLayout);
				}
				if( !myInfo.getMphone().equals("")){
					LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
					TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
					TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
					addContentTitle.setText("电话:");
					addContentContent.setText(myInfo.getMphone());
					contentLayout.addView(addContentLayout);
				}
				if( !myInfo.getMcellphone().equals("")){
					LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
					TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
					TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
					addContentTitle.setText("手机:");
					addContentContent.setText(myInfo.getMcellphone());
					contentLayout.addView(addContentLayout);
				}
			}
			// titlelayout and contentParentLayout are still children of the inflated template.
			// Android rejects adding a view that already has a parent, so removeAllViews detaches
			// them before they are appended to myLinearlyaout; swapping these steps would throw.
			addParentLayout.removeAllViews();
			myLinearlyaout.addView(titlelayout);
			myLinearlyaout.addView(contentParentLayout);
		}
	}
	/**
	 * Builds the father section from the F-prefixed fields with the same structure, conditions and
	 * row order as addMotherInfo. Only the relation labels and the logging differ.
	 */
	public void addFatherInfo(LayoutInflater inflater){
		if( !myInfo.getFname().equals("")){
			LinearLayout addParentLayout = (LinearLayout)inflater.inflate( R.layout.childinfo_add_layout, null);
			LinearLayout titlelayout = (LinearLayout)addParentLayout.findViewById(R.id.titleinfo_layout);
			LinearLayout contentParentLayout = (LinearLayout)addParentLayout.findViewById(R.id.contentparentlayout);
			LinearLayout contentLayout = (LinearLayout)addParentLayout.findViewById(R.id.contentLayout);
			TextView contactText = (TextView)titlelayout.findViewById(R.id.titlecontacts);			
			contactText.setVisibility(View.VISIBLE);
			contactText.setText("关系-父亲");
			if( myInfo.getSex().equals("男")){
				contactText.setText("关系-父子");
			}else if ( myInfo.getSex().equals("女")){
				contactText.setText("关系-父女");
			}
			TextView titleText = (TextView)titlelayout.findViewById(R.id.title_tv);
			titleText.setText(myInfo.getFname());
			
			if( myInfo.getFphone().equals("") && myInfo.getFcellphone().equals("") && myInfo.getFcompany().equals("")){
				contentParentLayout.setVisibility(View.GONE);
				// These Log.e calls are diagnostics only. They write the father's contact values
				// to the error log and do not affect the layout.
				Log.e("contentLayout", "gone");
			}else {
				Log.e("contentLayout", "not gone");
				Log.e("myInfo.getFname()", myInfo.getFphone());
				Log.e("contentLayout", myInfo.getFcellphone());
				Log.e("myInfo.getFcompany()", myInfo.getFcompany());
				contentLayout.setPadding(3, 20, 0, 20);
				if( !myInfo.getFcompany().equals("")){
					LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
					TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
					TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
					addContentTitle.setText("单位:");
					addContentContent.setText(myInfo.getFcompany());
					contentLayout.addView(addContentLayout);
				}
				if( !myInfo.getFphone().equals("")){
					LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
					TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
					TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
					addContentTitle.setText("电话:");
					addContentContent.setText(myInfo.getFphone());
					contentLayout.addView(addContentLayout);
				}
				if( !myInfo.getFcellphone().equals("")){
					LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
					TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
					TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
					addContentTitle.setText("手机:");
					addContentContent.setText(myInfo.getFcellphone());
					contentLayout.addView(addContentLayout);
				}
			}
			addParentLayout.removeAllViews();
			myLinearlyaout.addView(titlelayout);
			myLinearlyaout.addView(contentParentLayout);
		}
	}
	/**
	 * Builds the residence section unless all four residence fields are empty. The title uses a
	 * fixed heading and the relation label is never touched, so it keeps whatever visibility the
	 * template gives it. The address appears both here and in the header.
	 */
	public void addAreaInfo( LayoutInflater inflater){
		if( myInfo.getAddress().equals("") && myInfo.getDomicileplace().equals("") &&
				myInfo.getArea().equals("") && myInfo.getLiveattr().equals("")){
			Log.e("空", "true");
		}else {
			Log.e("不空", "true");
			LinearLayout addParentLayout = (LinearLayout)inflater.inflate( R.layout.childinfo_add_layout, null);
			LinearLayout titlelayout = (LinearLayout)addParentLayout.findViewById(R.id.titleinfo_layout);
			LinearLayout contentParentLayout = (LinearLayout)addParentLayout.findViewById(R.id.contentparentlayout);
			LinearLayout contentLayout = (LinearLayout)addParentLayout.findViewById(R.id.contentLayout);
			TextView titleText = (TextView)titlelayout.findViewById(R.id.title_tv);
			titleText.setText("居住信息");
			// Padding is applied unconditionally here because reaching this branch guarantees at
			// least one of the four rows below is added.
			contentLayout.setPadding(3, 20, 0, 20);
			if( !myInfo.getAddress().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("现住地址:");
				addContentContent.setText(myInfo.getAddress());
				contentLayout.addView(addContentLayout);
			}
			if( !myInfo.getDomicileplace().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("户       籍:");
				addContentContent.setText(myInfo.getDomicileplace());
				contentLayout.addView(addContentLayout);
			}
			if( !myInfo.getArea().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("区域划分:");
				addContentContent.setText(myInfo.getArea());
				contentLayout.addView(addContentLayout);
			}
			if( !myInfo.getLiveattr().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("居住属性:");
				addContentContent.setText(myInfo.getLiveattr());
				contentLayout.addView(addContentLayout);
			}
			// The title and content are detached from the template before being appended, for the
			// same reason as in addMotherInfo.
			addParentLayout.removeAllViews();
			myLinearlyaout.addView(titlelayout);
			myLinearlyaout.addView(contentParentLayout);
		}
	}
	/**
	 * Builds the registration section unless all five registration fields are empty. Rows are
	 * added in the order status, change time, address, date, registrar, which differs from the
	 * order the condition checks them.
	 */
	public void addRegisterInfo( LayoutInflater inflater){
		if( myInfo.getRegister().equals("") && myInfo.getRegchange().equals("") &&
				myInfo.getRegdate().equals("") && myInfo.getRegname().equals("") && myInfo.getRegaddress().equals("")){
			Log.e("空", "true");
		}else {
			Log.e("不空", "true");
			LinearLayout addParentLayout = (LinearLayout)inflater.inflate( R.layout.childinfo_add_layout, null);
			LinearLayout titlelayout = (LinearLayout)addParentLayout.findViewById(R.id.titleinfo_layout);
			LinearLayout contentParentLayout = (LinearLayout)addParentLayout.findViewById(R.id.contentparentlayout);
			LinearLayout contentLayout = (LinearLayout)addParentLayout.findViewById(R.id.contentLayout);
			TextView titleText = (TextView)titlelayout.findViewById(R.id.title_tv);
			titleText.setText("入册信息");
			contentLayout.setPadding(3, 20, 0, 20);
			if( !myInfo.getRegister().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("在册情况:");
				addContentContent.setText(myInfo.getRegister());
				contentLayout.addView(addContentLayout);
			}
			if( !myInfo.getRegchange().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("变化时间:");
				addContentContent.setText(myInfo.getRegchange());
				contentLayout.addView(addContentLayout);
			}
			if( !myInfo.getRegaddress().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("建册地址:");
				addContentContent.setText(myInfo.getRegaddress());
				contentLayout.addView(addContentLayout);
			}
			if( !myInfo.getRegdate().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("建册日期:");
				addContentContent.setText(myInfo.getRegdate());
				contentLayout.addView(addContentLayout);
			}
			if( !myInfo.getRegname().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("建册人:");
				addContentContent.setText(myInfo.getRegname());
				contentLayout.addView(addContentLayout);
			}
			// Same detach-then-append step as the other builders; the two views must leave the
			// template before joining the container.
			addParentLayout.removeAllViews();
			myLinearlyaout.addView(titlelayout);
			myLinearlyaout.addView(contentParentLayout);
		}
		
	}
	/**
	 * Builds the birth section unless all seven birth fields are empty. Birth time has no row of
	 * its own: it is shown only as part of the birth-date row.
	 */
	public void addBirthInfo( LayoutInflater inflater){
		if( myInfo.getBirthcard().equals("") && myInfo.getBirthdate().equals("") &&
				myInfo.getBirthtime().equals("") && myInfo.getHospital().equals("") && myInfo.getLevel().equals("") &&
				myInfo.getBirthweight().equals("") && myInfo.getTimes().equals("")){
			Log.e("空", "true");
		}else {
			Log.e("不空", "true");
			LinearLayout addParentLayout = (LinearLayout)inflater.inflate( R.layout.childinfo_add_layout, null);
			LinearLayout titlelayout = (LinearLayout)addParentLayout.findViewById(R.id.titleinfo_layout);
			LinearLayout contentParentLayout = (LinearLayout)addParentLayout.findViewById(R.id.contentparentlayout);
			LinearLayout contentLayout = (LinearLayout)addParentLayout.findViewById(R.id.contentLayout);
			TextView titleText = (TextView)titlelayout.findViewById(R.id.title_tv);
			titleText.setText("出生信息");
			contentLayout.setPadding(3, 20, 0, 20);
			if( !myInfo.getBirthcard().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("出生证:");
				addContentContent.setText(myInfo.getBirthcard());
				contentLayout.addView(addContentLayout);
			}
			if( !myInfo.getBirthdate().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("出生日期:");
				// Date and time are joined with two spaces; for example, date "D" and time "T"
				// display as "D  T". If only the time is set, the section still appears, because
				// the condition above is false, but no row shows the time.
				addContentContent.setText( myInfo.getBirthdate()+"  "+myInfo.getBirthtime());
				contentLayout.addView(addContentLayout);
			}
			if( !myInfo.getHospital().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("出生医院:");
				addContentContent.setText(myInfo.getHospital());
				contentLayout.addView(addContentLayout);
			}
			if( !myInfo.getLevel().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("医院级别:");
				addContentContent.setText(myInfo.getLevel());
				contentLayout.addView(addContentLayout);
			}
			if( !myInfo.getBirthweight().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("出生体重:");
				// Text is displayed as given with "g" appended and is not parsed as a number, so
				// "3200" displays as "3200g".
				addContentContent.setText(myInfo.getBirthweight()+"g");
				contentLayout.addView(addContentLayout);
			}
			if( !myInfo.getTimes().equals("")){
				LinearLayout addContentLayout = (LinearLayout)inflater.inflate( R.layout.content_add_layout, null);
				TextView addContentTitle = (TextView)addContentLayout.findViewById(R.id.addcontenttitle_tv);
				TextView addContentContent = (TextView)addContentLayout.findViewById(R.id.addcontentcontent_tv);
				addContentTitle.setText("胎次:");
				addContentContent.setText(myInfo.getTimes());
				contentLayout.addView(addContentLayout);
			}	
			// As in the other builders, the title and content leave the template here so they can
			// be appended to the container without a parent conflict.
			addParentLayout.removeAllViews();
			myLinearlyaout.addView(titlelayout);
			myLinearlyaout.addView(contentParentLayout);
		}
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("result", result);
		super.onSaveInstanceState(outState);
	} 
}
