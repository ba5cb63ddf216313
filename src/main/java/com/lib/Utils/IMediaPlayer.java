package com.lib.Utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a raw sound once. The player is released when the sound ends or on close().
 */
public class IMediaPlayer {

	private Context context;
	private MediaPlayer player = null;

	public IMediaPlayer(Context context) {
		this.context = context;
	}

	public void doPlay(int rawResId) {
		close();
		player = MediaPlayer.create(context, rawResId);
		if (player == null) {
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				close();
			}
		});
		player.start();
	}

	public void close() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			player.release();
			player = null;
		}
	}
}
