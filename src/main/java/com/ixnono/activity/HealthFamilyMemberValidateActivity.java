/*
 * Shows a family member's account details read-only, lets the user pick a family relation from a
 * server-supplied list, and saves that relation for the member. The "userInfo" extra from the
 * launching Intent fills the labels in buildData, which also starts the relation request that
 * fills relList in the background. The picker window works only once relList has data; a picked
 * item writes its name and code into two TextViews, and saveRelation reads them back as its input.
 * A successful save finishes this page and the related pages registered in MyApp, then opens a new
 * family page.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.Dialog.SelectPicPopupWindow;
import com.ixnono.custom.DicDataAdapter;
import com.ixnono.custom.MyApp;
import com.ixnono.entity.DicData;
import com.ixnono.entity.UserInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HealthFamilyMemberValidateActivity extends BaseHealthActivity {
	/**
	 * Taken from the "userInfo" extra; it supplies every displayed field and the memberId sent on
	 * save, so buildData needs this extra to be present.
	 */
	private UserInfo userInfo; //填写的信息
	private TextView account; //帐号
	private TextView psw; //密码
	private TextView name; //姓名
	private TextView sex; //性别
	private TextView phone; //手机号码
	private TextView birthday; //生日
	private TextView idcord; //身份证号码
	
	private TextView relation; //关系
	private LinearLayout chooseRelLayout; //选择关系
	/**
	 * Holds the SubCode of the picked relation; only the item click listener sets it together with
	 * the visible name, and saveRelation sends it as the "relation" parameter.
	 */
	private TextView relationCode;
	
	private Button finishBtn;
	/**
	 * Stays -1 when the launching Intent has no "other" extra.
	 */
	private int other = -1;
	
	/**
	 * Stays null until the relation request succeeds; showRelWindow checks it before opening the
	 * picker.
	 */
	private List<DicData> relList;
	private DicDataAdapter relAdapter;
	/**
	 * The adapter and the window are created on the first open and reused on later opens.
	 */
	private SelectPicPopupWindow relWindow;
	
	
	@Override
	protected void SetContentView() {
		setContentView(R.layout.health_community_myhome_validate);
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		other = getIntent().getIntExtra("other", -1);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("验证账户");
	}

	@Override
	protected void initializeViews() {
		// Adds this page to MyApp's activity list; onDestroy removes it again, and finishActivity
		// walks that list.
		MyApp.getInstance().addActivity(this);
		account = (TextView) findViewById(R.id.family_menber_validate_account);
		psw = (TextView) findViewById(R.id.family_menber_validate_psw);
		name = (TextView) findViewById(R.id.family_menber_validate_name);
		sex = (TextView) findViewById(R.id.family_menber_validate_sex);
		phone = (TextView) findViewById(R.id.family_menber_validate_phonenum);
		birthday = (TextView) findViewById(R.id.family_menber_validate_birthday);
		idcord = (TextView) findViewById(R.id.family_menber_validate_idcord);
		relation = (TextView) findViewById(R.id.family_menber_validate_relation);
		relationCode = (TextView) findViewById(R.id.family_menber_validate_relationCode);
		
		chooseRelLayout = (LinearLayout) findViewById(R.id.family_menber_validate_choose_relation);
		chooseRelLayout.setOnClickListener(this);
		finishBtn = (Button) findViewById(R.id.family_menber_validate_finish);
		finishBtn.setOnClickListener(this);
		// Runs after every view is bound, because buildData writes into them at once.
		buildData();
	}
	
	private void buildData() {
		account.setText(userInfo.getAccount());
		// The real password is never shown, only a fixed mask.
		psw.setText("**********");
		name.setText(userInfo.getRealName());
		sex.setText(userInfo.getSex());
		phone.setText(userInfo.getPhoneNumber());
		birthday.setText(userInfo.getBornDate());
		idcord.setText(userInfo.getIdCard());
		// The relation list is requested once per page creation; if the request fails, relList
		// stays null and the picker only shows a toast.
		getRelationData();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.family_menber_validate_choose_relation: //选择关系
			showRelWindow(v);
			break;
		case R.id.family_menber_validate_finish: //完成
			saveRelation();
			break;
		}
	}
	
	private void showRelWindow(View view) {
    	// A missing or empty list shows a toast and opens no window.
    	if(relList == null || relList.size() <= 0) {
    		Toast.makeText(this, "没有获取到家庭关系信息", Toast.LENGTH_LONG).show();
    		return;
    	}
    	if(relAdapter == null)
    		relAdapter = new DicDataAdapter(this, relList);
    	if(relWindow == null) {
    		relWindow = new SelectPicPopupWindow(this, relAdapter, R.layout.area_pop_listview, relOnItemClickListener);
    	}
    	relWindow.showAsDropDown(view);
    }
	
	private AdapterView.OnItemClickListener relOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes relList directly, because the adapter was built from the same
			// list.
			relation.setText(relList.get(position).getCnName());
			relationCode.setText(relList.get(position).getSubCode());
			relWindow.dismiss();
		}
    	
    };
    
    //获取所有关系 
    private void getRelationData() {
    	List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    	Server.getData(new PhrHttpRequestCallBack<String>(){
    		@Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> response) {
            	try {
            		String result = response.result;
            		// The response is parsed before it is checked, so malformed JSON goes to the
            		// catch block and no error toast is shown.
            		JSONObject json = new JSONObject(result);
            		if(AreaUtil.isRightData(result)) {
            			String data = json.getString("data");
            			Gson gson = new Gson();
            			// The "data" field is read as a JSON array of DicData, and the result
            			// replaces relList.
            			relList = gson.fromJson(data, new TypeToken<List<DicData>>(){}.getType());
            		} else {
            			Toast.makeText(HealthFamilyMemberValidateActivity.this, AreaUtil.getErrorMsg(response.result), Toast.LENGTH_SHORT).show();
            		}
            	} catch(Exception e) {
            		e.printStackTrace();
            	}
                // The base handler runs in every branch, including after a caught exception.
                super.onSuccess(response);
            }
            
            @Override
            public void onFailure(HttpException error, String message) {
            	super.onFailure(error, message);
            }

			@Override
			public Context getContext() {
				return HealthFamilyMemberValidateActivity.this;
			}
    	}, "family_getFamilyRelation.do", nvps);
    }
    
    //保存关系
    private void saveRelation() {
    	final String relName = relation.getText().toString();
    	final String relCode = relationCode.getText().toString();
    	// Saving is refused while either the relation name or its code is empty.
    	if("".equals(relName) || "".equals(relCode)) {
    		Toast.makeText(this, "请选择关系" , 1000).show();
    		return;
    	}
    	List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    	nvps.add(new BasicNameValuePair("memberId", String.valueOf(userInfo.getUserId())));
    	nvps.add(new BasicNameValuePair("relation", relCode));
    	Server.getData(new PhrHttpRequestCallBack<String>(){
    		@Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> response) {
            	if(AreaUtil.isRightData(response.result)) {
            		Toast.makeText(HealthFamilyMemberValidateActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
            		// This page and the older add-member and family pages are finished first, so
            		// the family page started next is a new instance.
            		finishActivity();
            		Intent intent = new Intent(HealthFamilyMemberValidateActivity.this,HealthFamilyActivity.class);
            		startActivity(intent);
            	} else {
            	    // A failed save shows the server's error message and leaves the page open, so
            	    // the user can try again.
            	    ShowToast(AreaUtil.getErrorMsg(response.result));
            	}
            }
            
            @Override
            public void onFailure(HttpException error, String message) {
            	super.onFailure(error, message);
            }

			@Override
			public Context getContext() {
				return HealthFamilyMemberValidateActivity.this;
			}
    	}, "family_saveRelation.do", nvps);
    	
    }
    
    //关闭添加成员页、家庭页及本Activity
    private void finishActivity() {
    	// Walks every page registered in MyApp and finishes each add-member page and each family
    	// page found.
    	List<Activity> listActivity = MyApp.getInstance().getActivities();
    	for(Activity activity : listActivity) {
    		if(activity instanceof HealthFamilyAddMemberActivity) {
    			activity.finish();
    			// Moves to the next page after a match, so the family-page check is skipped for
    			// that page.
    			continue;
    		}
    		if(activity instanceof HealthFamilyActivity) {
    			activity.finish();
    			continue;
    		}
    	}
    	this.finish();
    }
    
    @Override
    protected void onDestroy() {
    	// The page is removed from the MyApp list before the base class tears it down.
    	MyApp.getInstance().removeActivity(this);
    	super.onDestroy();
    }

}
