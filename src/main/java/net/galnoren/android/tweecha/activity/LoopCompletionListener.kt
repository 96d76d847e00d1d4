/*
 * Restarts a VideoView from its beginning each time playback completes, so a video given this
 * listener plays in an endless loop.
 */
package net.galnoren.android.tweecha.activity

import android.media.MediaPlayer
import android.widget.VideoView

import net.galnoren.android.util.common.Logger

internal class LoopCompletionListener(private val view: VideoView) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        view.seekTo(0)
        view.start()
        Logger.log("Video Player: Video looped.")
    }

}
