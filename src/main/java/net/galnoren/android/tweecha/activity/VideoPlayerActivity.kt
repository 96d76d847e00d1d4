/*
 * Shows a full-screen video view that plays the media at the intent's data URI and uses a type
 * extra to decide whether to loop it. For the animated GIF type, LoopCompletionListener is
 * attached before playback starts; any other type plays once with standard media controls.
 */
package net.galnoren.android.tweecha.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.MediaController
import android.widget.VideoView

import net.galnoren.android.util.DialogHelper
import net.galnoren.android.util.common.Logger
import net.galnoren.android.util.common.MediaConstants
import net.galnoren.android.tweecha.prime.R

class VideoPlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val videoUrl = intent.data
        val videoType = intent.getStringExtra(MediaConstants.ExtraKey.type.name)
        Logger.log("Video Player: type: $videoType, url: $videoUrl")

        val view: View? = findViewById(R.id.videoView)
        // The as? cast yields null when the view is missing or is not a VideoView, and then
        // nothing plays and no error is shown.
        val videoView = view as? VideoView
        videoView?.let {
            // Animated GIFs are played as looping videos.
            if (MediaConstants.MediaType.animated_gif.name == videoType) {
                videoView.setOnCompletionListener(LoopCompletionListener(videoView))
                Logger.log("Video Player: This is a looping video.")
            } else {
                Logger.log("Video Player: This is a not looping video.")
            }
            try {
                videoView.requestFocus()
                videoView.setMediaController(MediaController(this))
                videoView.setVideoURI(videoUrl)
                videoView.start()
            } catch (e: Exception) {
                // Any exception while setting up or starting playback is reported to the user
                // through an error dialog.
                DialogHelper.showError(this, e, getString(R.string.cant_play_this_video))
            }
        }
    }

}
