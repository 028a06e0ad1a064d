// Stand-in for ShareSDK's one-key share sheet: a plain list of platforms to share to.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The platform picked gets the set content, passed through the customize callback, and shared
 * (nothing is sent).
 */
public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, WechatFavorite.NAME, QQ.NAME, QZone.NAME};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "微信收藏", "QQ", "QQ空间"};

    private String title;
    private String text;
    private String titleUrl;
    private String url;
    private String imageUrl;
    private String site;
    private String siteUrl;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(final Context context) {
        // ShareSDK's sheet shows the platforms its configuration enables; this stub always offers
        // these five in a plain dialog.
        new AlertDialog.Builder(context).setTitle(title).setItems(LABELS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(ShareSDK.getPlatform(context, PLATFORMS[which]));
            }
        }).show();
    }

    private void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setTitleUrl(titleUrl);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        params.setSite(site);
        params.setSiteUrl(siteUrl);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        // Unless the customize callback set a listener, the Platform stub drops this share;
        // ShareSDK's version attaches its own result callback.
        platform.share(params);
    }
}
