package com.fentalix.ring.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.zenmeto.yijianhui.activity.R;

/**
 * Plays the avoid-loss alarm sound over and over until stop() is called.
 */
public class MusicService {

	private MediaPlayer mPlayer;

	public void play(Context context) {
		stop();
		mPlayer = MediaPlayer.create(context, R.raw.fang_diu_jing_bao_3min);
		if (mPlayer != null) {
			mPlayer.setLooping(true);
			mPlayer.start();
		}
	}

	public void stop() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}
}
