/*
 * Builds a full-screen share popup from a layout holding WeChat friend, WeChat Moments, Weibo and
 * close icons, and turns a tap into a ShareSDK share. The constructor stores the share inputs and
 * at once inflates the layout and wires the icons, but showing the window is left to the caller. A
 * tap reaches onClick, which passes a platform name and the tapped id to shareAll. shareAll picks
 * a parameter builder by that id, and both WeChat builders put filePath, type, the encoded title
 * and the stored user's avatar and nickname into one share link. Results go to whatever
 * PlatformActionListener was set beforehand.
 */
package com.fentalix.ring.ui.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zenmeto.yijianhui.activity.R;
import com.fentalix.ring.db.dao.UserInfoDao;
import com.fentalix.ring.db.model.UserInfo;
import com.fentalix.ring.helper.MySharePreferenceHelper;

public class SharePopupWindow extends PopupWindow implements OnClickListener {
	ImageView mImageWeibo;
	ImageView mImageHaoYou;
	ImageView mImagePengYouQuan;
	ImageView mImageClose;
	private View mPop;
	private Context context;
	public static final String SHARE_STR_SPORTS_BEGIN = "伴你智能健康生活每一天,今天我达成了";
	public static final String SHARE_STR_SPORTS_END = "%的活动目标";
	public static final String SHARE_STR_SLEEP = "伴你智能健康生活每一天,看看昨晚睡得怎么样";
	public static final String SHARE_STR_RUNPATH = "伴你智能健康生活每一天,我的跑步轨迹";
	public static final String SHARE_STR_SHOPPING = "不止是运动,还能坐公交地铁,玩体感游戏";
	/**
	 * Stays null unless setPlatformActionListener is called before a tap; shareAll hands it to the
	 * platform as it is.
	 */
	private PlatformActionListener platformActionListener;
	/**
	 * A null or empty filePath makes both WeChat builders use the fixed fallback link instead of
	 * the generated one.
	 */
	String filePath = "";
	/**
	 * Appended as the type value of the generated link.
	 */
	int type = 0;
	String title = "";
	String imgPath = "";
	static String SHARE_APPKEY = "YOUR_APP_KEY";
	String textStr = "";

	public SharePopupWindow(Context context, String filePath, int type,
			String title, String imgPath, String textStr) {
		this.context = context;
		this.textStr = textStr;
		this.filePath = filePath;
		this.type = type;
		this.title = title;
		this.imgPath = imgPath;
		// Only builds the content; the window appears once the caller shows it.
		showShareWindow();

	}

	/**
	 * @return the platformActionListener
	 */
	public PlatformActionListener getPlatformActionListener() {
		return platformActionListener;
	}

	/**
	 * @param platformActionListener
	 *            the platformActionListener to set
	 */
	public void setPlatformActionListener(
			PlatformActionListener platformActionListener) {
		this.platformActionListener = platformActionListener;
	}

	public void showShareWindow() {
		mPop = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
		mImageWeibo = (ImageView) mPop.findViewById(R.id.share_weibo_id);
		mImageHaoYou = (ImageView) mPop.findViewById(R.id.share_haoyou_id);
		mImagePengYouQuan = (ImageView) mPop
				.findViewById(R.id.share_pengyou_quan_id);
		mImageClose = (ImageView) mPop.findViewById(R.id.share_pop_window_close);
		setContentView(mPop);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// ARGB value with alpha 0xB0 (176 of 255) over black, dimming whatever lies behind the
		// full-screen popup.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		setBackgroundDrawable(dw);
		mImageWeibo.setOnClickListener(this);
		mImageHaoYou.setOnClickListener(this);
		mImagePengYouQuan.setOnClickListener(this);
		mImageClose.setOnClickListener(this);
	}

	private void shareAll(String platformName, int shareID) {
		// 初始化SDK
		ShareSDK.initSDK(context);
		ShareParams sp = null;
		if (shareID == R.id.share_weibo_id) {
			// no share parameters are built for Weibo
		} else if (shareID == R.id.share_haoyou_id) {
			sp = getWechatShareParams();
			Log.e("pengyou", sp.getUrl());
		} else if (shareID == R.id.share_pengyou_quan_id) {
			sp = getWechatMomentsShareParams();
			Log.e("pengyou_quan", sp.getUrl());
		} else {
			sp = new ShareParams();
			sp.setText(context.getString(com.baidu.navisdk.R.id.bubble_view));
			sp.text = "Mobillet手环";
			sp.setShareType(Platform.SHARE_TEXT);
		}

		// The platform is looked up by name, so platformName and shareID must match (Wechat.NAME
		// with the friend id, WechatMoments.NAME with the Moments id) for the built params to suit
		// the target.
		Platform circle = ShareSDK.getPlatform(context, platformName);
		circle.setPlatformActionListener(platformActionListener);
		circle.share(sp);

	}

	@Override
	public void onClick(View v) {
		// The Weibo icon also has this listener, but its id falls into default, so tapping it
		// starts no share.
		switch (v.getId()) {
		case R.id.share_pop_window_close:
			closePopWindow();
			break;
		case R.id.share_haoyou_id:
			shareAll(Wechat.NAME, R.id.share_haoyou_id);
			// After this dismiss, closePopWindow finds the window no longer showing and does
			// nothing.
			dismiss();
			closePopWindow();
			break;
		case R.id.share_pengyou_quan_id:
			shareAll(WechatMoments.NAME, R.id.share_pengyou_quan_id);
			closePopWindow();
			break;
		default:
			break;
		}
	}

	/***
	 * 获取微信分享的参数
	 * 
	 */
	private ShareParams getWechatShareParams() {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_TEXT);
		// The second call overrides the first, so the share goes out as a web page.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle("Mobillet手环");
		sp.setText(textStr);
		sp.setImagePath(imgPath);
		sp.setComment("填写评论");
		if (filePath != null && !filePath.equals("")) {
			// pic and type are inserted as given, while word, avator and name go through
			// encodeParam; a title of "my run" becomes word=my%20run.
			String tempurl = "http://203.0.113.10:8100/mobi_share.html?pic="
					+ filePath + "&type=" + type + "&word=" + encodeParam(title);
			UserInfo userInfo = getUserInfo();
			if (userInfo != null) {
				tempurl += ("&avator=" + encodeParam(userInfo.getAvatarUrl())) + "&name="
						+ encodeParam(userInfo.getNickName());
			}
			sp.setUrl(tempurl);
			// The same link serves as both the page URL and the image URL.
			sp.setImageUrl(tempurl);

		} else {
			sp.setUrl("http://kdt.im/oOB4fDD4G");
			sp.setImageUrl("http://kdt.im/oOB4fDD4G");
		}
		return sp;
	}

	private UserInfo getUserInfo() {
		UserInfoDao dao = UserInfoDao.getInstance();
		int userId = MySharePreferenceHelper.getUserId();
		// May find no record for the stored id; both callers then leave avatar and name off the
		// link.
		UserInfo mUser = (UserInfo) dao.getById(userId);
		return mUser;
	}

	/***
	 * 获取微信朋友圈分享的参数
	 * 
	 */
	private ShareParams getWechatMomentsShareParams() {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();

		sp.setShareType(Platform.SHARE_TEXT);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// No separator is added: a textStr of "ABC" gives "MobilletABC" for both title and text.
		sp.setTitle("Mobillet" + textStr);
		sp.setText("Mobillet" + textStr);
		sp.setImagePath(imgPath);
		sp.setComment("填写评论");
		if (filePath != null && !filePath.equals("")) {
			String tempurl = "http://203.0.113.10:8100/mobi_share.html?pic="
					+ filePath + "&type=" + type + "&word=" + encodeParam(title);
			UserInfo userInfo = getUserInfo();
			if (userInfo != null) {
				tempurl += ("&avator=" + encodeParam(userInfo.getAvatarUrl())) + "&name="
						+ encodeParam(userInfo.getNickName());
			}
			sp.setUrl(tempurl);
			sp.setImageUrl(tempurl);

		} else {
			sp.setUrl("http://kdt.im/oOB4fDD4G");
			sp.setImageUrl("http://kdt.im/oOB4fDD4G");
		}
		return sp;
	}

	private static String encodeParam(String value) {
		try {
			// String.valueOf turns null into the text "null" before encoding. URLEncoder writes
			// spaces as "+", which the replace turns into %20, so "Tom Lee" becomes "Tom%20Lee". A
			// "+" in the input was already encoded as %2B, so the replace leaves it alone.
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the unencoded text if UTF-8 is reported as unsupported.
			return String.valueOf(value);
		}
	}

	private void closePopWindow() {

		if (this != null) {
			// Dismisses only while showing, so repeated close requests have no effect.
			if (this.isShowing()) {
				this.dismiss();
			}
		}
	}
}
