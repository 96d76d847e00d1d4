/*
 * Checks that the video player loads the intent's URI and starts it, and that only the
 * "animated_gif" type gets a completion listener that rewinds and restarts the clip.
 */
package net.galnoren.android.tweecha.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import net.galnoren.android.tweecha.prime.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

	private VideoView view;

	/**
	 * Builds and sets up the activity, adding the "type" extra only when type is non-null, so null
	 * tests an intent with no extra. Keeps the view in the field for tests that drive it
	 * afterwards.
	 */
	private ShadowVideoView play(String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/clip.mp4"));
		if (type != null)
			intent.putExtra("type", type);
		VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		view = (VideoView) activity.findViewById(R.id.videoView);
		ShadowVideoView video = shadowOf(view);
		assertEquals("http://127.0.0.1/clip.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		return video;
	}

	@Test
	public void animatedGifLoops() {
		ShadowVideoView video = play("animated_gif");
		assertTrue(video.getOnCompletionListener() instanceof LoopCompletionListener);
		// Seeking and pausing first means the completion call must move the position back to 0 and
		// the state back to START for the asserts to pass.
		view.seekTo(5000);
		view.pause();
		video.getOnCompletionListener().onCompletion(new MediaPlayer());
		assertEquals(0, view.getCurrentPosition());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void plainVideoPlaysOnce() {
		assertNull(play(null).getOnCompletionListener());
	}
}
