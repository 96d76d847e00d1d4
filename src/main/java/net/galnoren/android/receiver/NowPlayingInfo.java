package net.galnoren.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;

import net.galnoren.android.tweecha.prime.R;

/**
 * Hears music players' "meta changed" broadcasts and remembers the last track, for tweeting what
 * is playing.
 */
public class NowPlayingInfo extends BroadcastReceiver {

	private static final String PREFERENCES = "now_playing";

	@Override
	public void onReceive(Context context, Intent intent) {
		String track = intent.getStringExtra("track");
		if (track == null)
			return;
		preferences(context).edit().putString("track", track).putString("artist", intent.getStringExtra("artist"))
				.putLong("album_id", intent.hasExtra("albumId") ? intent.getLongExtra("albumId", -1) : findAlbumId(context, intent.getExtras().get("id")))
				.commit();
	}

	/** The album of the track that players name by its media-store "id", or -1. */
	private static long findAlbumId(Context context, Object audioId) {
		if (!(audioId instanceof Number))
			return -1;
		Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media.ALBUM_ID },
				MediaStore.Audio.Media._ID + " = ?", new String[] { audioId.toString() }, null);
		if (c == null)
			return -1;
		try {
			return c.moveToFirst() ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	/** "#NowPlaying track - artist"; throws IllegalStateException when no track is known. */
	public static String getNowPlayingText(Context context) {
		SharedPreferences p = preferences(context);
		String track = p.getString("track", null);
		if (track == null)
			throw new IllegalStateException("Nothing is playing.");
		String artist = p.getString("artist", null);
		return context.getString(R.string.now_playing, artist == null ? track : track + " - " + artist);
	}

	/** The playing track's album in the media store, or -1. */
	public static long getAlbumId(Context context) {
		return preferences(context).getLong("album_id", -1);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
