/*
 * Opens the OnekeyShare share sheet for an article. The title, image and link come from a Share
 * entity, and the text is stripped of HTML and cut to 88 characters. The link is DEFAULT_URL plus
 * the type, then "&articleId=" plus the id. A per-platform callback sets the same values again for
 * the QQ, QZone and three WeChat targets.
 */
package com.ixnono.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixnono.entity.Share;

/**
 * 分享插件类
 */
public class ShareUtils {
	public static void showShare(final Share share,final Context context) {
		final String title = share.getTitle();
		// Tags are removed before the cut, so markup does not use up the 88 characters.
		final String text = TextSub(Filterhtml(share.getText())); 
		final String shareimageurl = share.getImageUrl();
		// With type "1" and id "42" this gives "…wenzhang.jsp?type=1&articleId=42"; titleUrl and
		// url are always identical.
		final String titleUrl = DEFAULT_URL +share. getType() + ARTICLEID
				+ share.getArticleId();
		final String url = DEFAULT_URL + share.getType() + ARTICLEID
				+ share.getArticleId();
		OnekeyShare oks = new OnekeyShare();
		// title标题,有的平台分享时没有此属性
		oks.setTitle(title);
		// text是分享文本
		oks.setText(text);

		// 网络图片的url,看平台是否支持
		oks.setImageUrl(shareimageurl);
		// titleUrl是标题的网络链接,有的平台分享时没有此属性
		oks.setTitleUrl(titleUrl);
		// url是分享内容的网络链接
		oks.setUrl(url);
		// site是分享此内容的网站名称,有的平台分享时没有此属性
		oks.setSite("示例应用");

		// 按平台自定义分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			// The five checks are independent ifs that each set the same six values. Platforms not
			// listed keep the values set on oks above.
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (QQ.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(title);
					paramsToShare.setTitleUrl(titleUrl);
					paramsToShare.setText(text);
					paramsToShare.setImageUrl(shareimageurl);
					paramsToShare.setSite("示例应用");
					paramsToShare.setUrl(url);
				}
				if (QZone.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(title);
					paramsToShare.setTitleUrl(titleUrl);
					paramsToShare.setText(text);
					paramsToShare.setImageUrl(shareimageurl);
					paramsToShare.setSite("示例应用");
					paramsToShare.setUrl(url);
				}
				if (Wechat.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(title);
					paramsToShare.setTitleUrl(titleUrl);
					paramsToShare.setText(text);
					paramsToShare.setImageUrl(shareimageurl);
					paramsToShare.setSite("示例应用");
					paramsToShare.setUrl(url);

				}
				if (WechatMoments.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(title);
					paramsToShare.setTitleUrl(titleUrl);
					paramsToShare.setText(text);
					paramsToShare.setImageUrl(shareimageurl);
					paramsToShare.setSite("示例应用");
					paramsToShare.setUrl(url);

				}
				if (WechatFavorite.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(title);
					paramsToShare.setTitleUrl(titleUrl);
					paramsToShare.setText(text);
					paramsToShare.setImageUrl(shareimageurl);
					paramsToShare.setSite("示例应用");
					paramsToShare.setUrl(url);
				}
			}
		});
		oks.show(context);
	}

	// 截取前88个字
	private static  String TextSub(String text){
		// Null becomes "". Text longer than 88 UTF-16 chars keeps its first 88, so a 100-char text
		// returns 88 chars, and shorter text is returned unchanged.
		if(text!=null){
			if ((text.length()) > 88)
				text = text.substring(0, 88);
		}else {
			return "";
		}
		return text;
	}

	// 去除HTML标签的正则表达式
	public static  String Filterhtml( String Strhtml)
	{
		if(Strhtml!=null){
			// Lazily removes each span from "<" to the next ">", across newlines, so "<p>Hi</p>"
			// becomes "Hi". A "<" with no closing ">" is kept, and entities are not decoded.
			String ReturnStr = Strhtml.replaceAll("<(.|\n)*?>", "");
			return ReturnStr;
		}else{
			return "";
		}
	}
	
	private final static String ARTICLEID = "&articleId=";
	private final static String DEFAULT_URL = "http://health.example/HealthServer/page/wenzhang.jsp?type=";
}
