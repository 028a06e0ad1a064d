/*
 * Lists games with an icon, title, description and up to three screenshots, and lets the user
 * download a game's APK and then open the system installer for it. A row's download button starts
 * a background thread that streams the file to charge/charge.apk in the app's external files
 * directory. Meanwhile mHandler turns progress messages into a custom notification and, when the
 * download finishes, launches the install intent. The fields apkDownloadPath, gameInfo, view,
 * handmsg and downloading are shared between getView, the click listener, the download thread and
 * the handler. The listener refuses a new download while one is still marked as running.
 */
package com.fentalix.ring.ui.adapter;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.yijianhui.activity.R;
import com.google.gson.internal.LinkedTreeMap;
import com.ixnono.custom.MyApp;
import com.fentalix.ring.db.model.MyGameInfo;
import com.fentalix.ring.utils.HttpUtils;
import com.fentalix.ring.utils.StringUtils;
import com.fentalix.ring.utils.IOUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyGameAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    TextView mTitleText;
    /**
     * Message codes for mHandler: DOWN_UPDATE redraws the progress notification, and DOWN_OVER
     * ends the download and starts installation.
     */
    private static final int DOWN_UPDATE = 0;
    private static final int DOWN_OVER = 1;

    Context context;

    /**
     * handmsg is the last whole percent pushed to the notification. It is reset to 1 at each
     * download and rises by at most one per chunk read, so the shown percent can trail progress
     * when one chunk jumps several points.
     */
    int handmsg = 1;
    private int progress;
    /**
     * Set on the main thread when a download starts, and cleared by the handler on completion or
     * failure. The click listener checks it to block a second download.
     */
    private boolean downloading = false;
    private NotificationManager nm = null;
    private Notification nn = null;
    @SuppressWarnings("deprecation")
    private RemoteViews view = null;
    private AlertDialog dlg = null;
    /**
     * savePath and saveFileName are fixed in the constructor, so every game is written over the
     * same charge.apk file.
     */
    private String savePath;
    private String saveFileName;
    /**
     * Starts as a default address, is overwritten with each row's URL as rows bind, and is finally
     * set to the clicked game's URL just before the thread starts.
     */
    private String apkDownloadPath;
    MyGameInfo gameInfo;

    private List<MyGameInfo> messages = null;
    /**
     * ImageLoader is a process-wide singleton, and the constructor initialises it with the default
     * configuration for this context.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    public MyGameAdapter(Context context) {
        this.context = context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nn = new Notification();
        apkDownloadPath = "http://203.0.113.10:8000/media/files/InfiniteRunner.apk";
        savePath = context.getExternalFilesDir(null).getAbsolutePath() + "/charge";
        saveFileName = savePath + "/charge.apk";
        mInflater = LayoutInflater.from(context);
        messages = new ArrayList<MyGameInfo>();
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(context);
        imageLoader.init(configuration);

    }

    /**
     * The list is stored by reference, and rows refresh only after notifyDataSetChanged is called.
     */
    public void setMessages(List<MyGameInfo> msgs) {
        messages = msgs;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its views cached in a ViewHolder only when
        // convertView is null. Otherwise the holder stored as the row's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_my_game, null);
            holder.mTitleText = (TextView) convertView.findViewById(R.id.ti_shi_title);

            holder.imgIcon = (ImageView) convertView.findViewById(R.id.game_img_head);
            holder.title = (TextView) convertView.findViewById(R.id.game_main_name);
            holder.content = (TextView) convertView.findViewById(R.id.game_main_miaoshu);
            holder.downLoad = (ImageView) convertView.findViewById(R.id.game_down_load_img);

            holder.imgBod1 = (ImageView) convertView.findViewById(R.id.game_img_body1);
            holder.imgBod2 = (ImageView) convertView.findViewById(R.id.game_img_body2);
            holder.imgBod3 = (ImageView) convertView.findViewById(R.id.game_img_body3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        gameInfo = messages.get(position);
        // the game shown in this row, used when its download button is clicked
        final MyGameInfo itemInfo = gameInfo;
        if (gameInfo != null) {
            imageLoader.displayImage(gameInfo.getIconImg(), holder.imgIcon);
            holder.title.setText(gameInfo.getTitle());
            holder.content.setText(gameInfo.getBeWrite());
            apkDownloadPath = gameInfo.getDownLoadUrl();
            // Only the first row can show the header text, and only when its top description is
            // non-empty. Every other row hides it, which also clears it when a recycled first-row
            // view is reused further down.
            if (position == 0) {
                Log.e("MyGameAdapter", "getTop_description()====" + gameInfo.getTop_description());
                if (gameInfo.getTop_description() != null && !gameInfo.getTop_description().equals("")) {
                    Log.e("MyGameAdapter", "getTop_description()++++++++" + gameInfo.getTop_description());
                    holder.mTitleText.setText(gameInfo.getTop_description());
                    holder.mTitleText.setVisibility(View.VISIBLE);
                } else {
                    holder.mTitleText.setVisibility(View.GONE);
                }
            } else {
                holder.mTitleText.setVisibility(View.GONE);
            }
            // The screenshots arrive as an untyped list of Gson LinkedTreeMap entries, and each
            // entry's "image" key holds the picture URL.
            @SuppressWarnings({"unchecked", "rawtypes"})
            ArrayList tempTreeMap = (ArrayList) gameInfo.getGamesImg();
            if (tempTreeMap != null && tempTreeMap.size() > 0) {
                // flag sends the first entry to imgBod1 and the second to imgBod2, and every later
                // entry to imgBod3. With five entries, imgBod3 receives three requests and ends up
                // with the fifth, because Picasso cancels the earlier request for the same target.
                int flag = 0;
                for (int i = 0; i < tempTreeMap.size(); i++) {
                    if (flag == 0) {
                        String tempurl = (String) ((LinkedTreeMap) tempTreeMap.get(i)).get("image");
                        Picasso.with(context).load(tempurl).into(holder.imgBod1);
                        flag++;
                    } else if (flag == 1) {
                        String tempurl = (String) ((LinkedTreeMap) tempTreeMap.get(i)).get("image");
                        Picasso.with(context).load(tempurl).into(holder.imgBod2);
                        flag++;
                    } else {
                        String tempurl = (String) ((LinkedTreeMap) tempTreeMap.get(i)).get("image");
                        Picasso.with(context).load(tempurl).into(holder.imgBod3);
                    }
                }
            }
        }
        // The listener is replaced on every bind so that it captures this row's itemInfo, not the
        // shared gameInfo field, which points at whichever row bound last.
        holder.downLoad.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                boolean flg = HttpUtils.isConnect();
                if (flg) {
                    if (downloading) {
                        ShowToast("正在下载,请稍候", context);
                        return;
                    }
                    // The clicked game is copied back into gameInfo and apkDownloadPath because
                    // the download thread and the notification read those shared fields, not the
                    // row.
                    if (itemInfo != null) {
                        gameInfo = itemInfo;
                        apkDownloadPath = itemInfo.getDownLoadUrl();
                    }
                    ShowToast("开始在后台下载游戏", context);
                    //添加进度条
                    view = new RemoteViews(context.getPackageName(), R.layout.download_progress_state_view);
                    downLoadTitleImg(gameInfo.getIconImg());
                    nn.icon = com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_white_pressed;//drawable可替换
                    view.setTextViewText(R.id.download_title_text, "正在下载:" + gameInfo.getTitle());
                    handmsg = 1;
                    downloading = true;
                    // The transfer runs on its own thread so that network I/O stays off the main
                    // thread. Progress comes back through mHandler.
                    Thread t = new Thread(mdownApkRunnable);
                    t.start(); //启动下载线程
                } else {
                    Toast.makeText(context, context.getString(R.string.current_network_unavailable), Toast.LENGTH_SHORT).show();

                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView mTitleText,title, content;
        ImageView downLoad, imgIcon,
                imgBod1, imgBod2, imgBod3;
    }

    /**
     * 加载标题图片
     * @param params
     */
    private void downLoadTitleImg(final String params) {
        // Copying view into a final local keeps the icon aimed at this download's RemoteViews even
        // if a later download replaces view before the image arrives.
        final RemoteViews target = view;
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringUtils.closeStrictModel();
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(params);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream inputStream = conn.getInputStream();
                    // A response that does not decode gives a null bitmap and leaves the icon
                    // unset. Otherwise the bitmap is applied on the handler's thread and appears
                    // with the next progress notification, since nothing here calls notify.
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if (bitmap != null)
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                target.setImageViewBitmap(R.id.download_progress_img, bitmap);
                            }
                        });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null)
                        conn.disconnect();
                }

            }
        }).start();
    }


    /**
     * 弹出Toast消息
     *
     * @param msg
     */
    private static void ShowToast(Object msg, Context mContext) {
        // Any object can be passed; a null message shows as the text null.
        Toast.makeText(mContext, msg + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the download thread. The partial file is deleted there, while cancelling the
     * notification and clearing downloading are posted to the handler's thread, alongside its own
     * updates.
     */
    private void downloadFailed() {
        new File(saveFileName).delete();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nm.cancel(0);
                downloading = false;
                ShowToast("下载失败", context);
            }
        });
    }

    /**
     * 下载apk的run方法
     */
    private Runnable mdownApkRunnable = new Runnable() {

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // apkDownloadPath is read when the thread runs, so it takes the URL set by the
                // click that started it.
                URL url = new URL(apkDownloadPath);

                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength returns -1 when the server sends no length. In that case
                // progress is negative, handmsg never falls below it, and no progress updates are
                // posted.
                int length = conn.getContentLength();
                is = conn.getInputStream();

                File file = new File(savePath);
                Log.e("test", file.exists() + "");
                if (!file.exists()) {
                    Log.e("test1", file.exists() + "");
                    // mkdir creates only the last directory, so the external files directory above
                    // it has to exist already.
                    file.mkdir();
                    Log.e("test2", file.exists() + "");
                }
                String apkFile = saveFileName;
                Log.e("test3", apkFile);
                File ApkFile = new File(apkFile);
                // An older copy is removed first so the new download starts from an empty file.
                if (ApkFile.exists()) {
                    ApkFile.delete();
                }
                fos = new FileOutputStream(ApkFile);

                int count = 0;
                byte buf[] = new byte[4096];

                // Each pass reads up to 4096 bytes, and read returns -1 at the end of the stream,
                // which posts DOWN_OVER before anything is written. Example: for a 1,000,000-byte
                // file, after 40 full reads count is 163,840 and progress is 16.
                do {
                    int numread = is.read(buf);
                    count += numread;
                    progress = (int) (((float) count / length) * 100);
                    //更新进度
                    if (handmsg < progress) {
                        handmsg++;
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                    }

                    if (numread <= 0) {
                        //下载完成
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (true);
                // These explicit closes cover the success path. On errors, the finally block
                // closes the streams through IOUtils.
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                downloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                downloadFailed();
                Log.e("test", e.getMessage());
            } finally {
                IOUtils.close(fos, is);
                if (conn != null)
                    conn.disconnect();
            }

        }
    };

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE://更新下载进度
                    // The notification is re-posted under id 0 on each update, so it keeps
                    // replacing one entry. DOWN_OVER then clears all of the app's notifications.
                    view.setProgressBar(R.id.download_progressbar, 100, handmsg, false);
                    view.setTextViewText(R.id.download_progress_text, handmsg + "%");
                    nn.contentView = view;
                    nm.notify(0, nn);
                    super.handleMessage(msg);
                    break;
                case DOWN_OVER:// 完成下载
                    nm.cancelAll();
                    downloading = false;
                    // installApk runs only after the stream reached its end, and it returns
                    // quietly if the file is missing.
                    installApk();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 安装apk文件
     */
    private void installApk() {

        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // A file URI with the package-archive MIME type opens the system installer. The intent is
        // started from the activity that MyApp's activity manager reports as current.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        MyApp.getInstance().getActivityManager().currentActivity().startActivity(i);
    }

    /**
     * 删除目录
     *
     * @param path
     * @return
     */
    public static boolean deleteAllFilesOfDir(File path) {
        // Deletes a file or a whole directory tree, removing children depth first so each
        // directory is empty before its own delete. It returns false only when the path does not
        // exist, and true otherwise even if a delete fails.
        if (!path.exists())
            return false;
        if (path.isFile()) {
            path.delete();
            return true;
        }
        File[] files = path.listFiles();
        for (int i = 0; i < files.length; i++) {
            deleteAllFilesOfDir(files[i]);
        }
        path.delete();
        return true;
    }

}
