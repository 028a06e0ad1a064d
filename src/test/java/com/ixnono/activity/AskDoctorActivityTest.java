/*
 * Tests writing circle posts and doctor questions against the stub server, with pictures going
 * through the album, the camera result and the server's file store. Pictures is a content provider
 * registered under the media store authority, so the album finds one picture file that the test
 * writes. writePost opens the writer with intercirl 10 and fills in the title and text. The first
 * test posts with an album picture and follows it through the circle list, the comment page and
 * the gallery. Two tests check the 10-character minimums, and the last sends a quick question with
 * a camera photo and finds it in my questions and in the chat screen.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.QuestionDao;
import com.ixnono.custom.HxQuestionAdapter;
import com.ixnono.fragment.InterCirlePatientsFragment;
import com.king.photo.activity.AlbumActivity;
import com.zenmeto.yijianhui.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.TestApp;

import static com.ixnono.activity.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskDoctorActivityTest {

	/** The device's picture store, holding one picture. */
	public static class Pictures extends ContentProvider {
		/**
		 * The test sets this path before registering the provider, and every query answers with
		 * one row holding it.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The uri, projection, selection and order are ignored, so any image query sees the
			// same single picture in the DATA column.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static AskDoctorActivity writePost(String title, String text) {
		// With the intercirl extra the screen takes a title and applies the 10~4000 character rule
		// for posts. The question test, which starts it without the extra, gets the question rule
		// instead.
		AskDoctorActivity write = start(AskDoctorActivity.class, new Intent().putExtra("intercirl", 10));
		((EditText) write.findViewById(R.id.ask_title)).setText(title);
		((EditText) write.findViewById(R.id.ask_et)).setText(text);
		return write;
	}

	@Test
	public void postWithAPictureFromTheAlbumShowsThePicture() throws Exception {
		signInNew();
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "walk.png");
		// A 60x40 PNG is written into the app's files, so the album has a real image file to show
		// and upload.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff2e9e6b);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Pictures.path = picture.getPath();
		// Registering the provider under MediaStore's authority sends the app's media queries to
		// Pictures.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());

		AskDoctorActivity write = writePost("晨练打卡", "今天在公园打了一套太极拳，神清气爽。");
		((GridView) write.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		popup()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		AlbumActivity album = next(write, AlbumActivity.class);
		((GridView) album.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
		album.findViewById(R.id.ok_button).performClick();
		AskDoctorActivity withPicture = next(album, AskDoctorActivity.class);
		// After the one album picture is chosen, the grid holds 2 cells.
		assertEquals(2, ((GridView) withPicture.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
		withPicture.findViewById(R.id.activity_selectimg_send).performClick();
		waitForToast("发表成功");

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The circle's post list is a fragment, so a bare FragmentActivity hosts it, and commitNow
		// attaches it at once.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InterCirlePatientsFragment()).commitNow();
		ListView posts = list(host.getWindow().getDecorView(), com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		// The new post is expected as child 1 of the list.
		waitFor(() -> posts.getChildCount() > 1 && texts(posts.getChildAt(1)).contains("晨练打卡"));
		posts.performItemClick(posts.getChildAt(1), 1, 1);
		InterCirlePatientsCommentActivity post = next(host, InterCirlePatientsCommentActivity.class);
		((ListView) post.findViewById(R.id.GridView)).performItemClick(null, 0, 0);
		Intent gallery = shadowOf(post).peekNextStartedActivity();
		// The gallery intent carries the uploaded image's server path. The stub's file store must
		// hold that path under /HealthServer, which proves the upload happened.
		String path = gallery.getStringArrayExtra("imgs")[0];
		assertNotNull(TestApp.server().store.file("/HealthServer" + path));
		// The gallery shows the one picture as 1/1.
		assertEquals("[返回, 1/1]", texts(next(post, ChatGalleryActivity.class)));
	}

	@Test
	public void postTextUnderTenCharactersIsRefused() throws Exception {
		signInNew();
		// 太短了 has only 3 characters, below the 10-character minimum, so the post is refused.
		AskDoctorActivity write = writePost("短文", "太短了");
		write.findViewById(R.id.activity_selectimg_send).performClick();
		waitForToast("文章内容10~4000个字符内");
	}

	@Test
	public void questionUnderTenCharactersIsRefused() throws Exception {
		signInNew();
		AskDoctorActivity ask = start(AskDoctorActivity.class, new Intent());
		((EditText) ask.findViewById(R.id.ask_et)).setText("头疼");
		ask.findViewById(R.id.activity_selectimg_send).performClick();
		waitForToast("问题不能少于10个字符");
	}

	@Test
	public void quickQuestionWithAPhotoAndNoDoctorIsListedInMyQuestions() throws Exception {
		signInNew();
		IWillAskActivity menu = start(IWillAskActivity.class, new Intent());
		menu.findViewById(R.id.ask_all_btn).performClick();
		AskDoctorActivity ask = next(menu, AskDoctorActivity.class);
		assertTrue(texts(ask).contains("我要提问"));
		((EditText) ask.findViewById(R.id.ask_et)).setText("孩子发烧三十八度五，要不要去医院？");
		((GridView) ask.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		popup().findViewById(R.id.item_popupwindows_camera).performClick();
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xffe8433a);
		// The camera is started for a result, and the test answers it with a 40x30 bitmap in the
		// data extra.
		shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", photo));
		ask.findViewById(R.id.activity_selectimg_send).performClick();
		waitForToast("提问成功");

		HxQuestionListActivity mine = next(ask, HxQuestionListActivity.class);
		ListView list = list(mine.getWindow().getDecorView(), com.baidu.navisdk.R.string.nsdk_string_rp_avoid_trafficjam_iknow);
		waitFor(() -> list.getChildCount() > 1 && texts(list.getChildAt(1)).contains("孩子发烧三十八度五，要不要去医院？"));
		assertTrue(texts(list.getChildAt(1)).contains("快速提问"));
		// After the send, the local question table holds exactly one question.
		assertEquals(1, new QuestionDao(mine).getQuesList().size());
		// The list's adapter is wrapped in a HeaderViewListAdapter, so the HxQuestionAdapter
		// inside it is unwrapped to read the first question's picture path.
		String picture = ((HxQuestionAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getInfos().get(0).getImgs();
		assertNotNull(TestApp.server().store.file("/HealthServer" + picture));
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Tapping the question opens the chat screen, which also shows it as a quick question.
		assertTrue(texts(next(mine, ChatActivity.class)).contains("快速提问"));
	}
}
