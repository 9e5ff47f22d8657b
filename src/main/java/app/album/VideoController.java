/*
 * Drives inline playback of one video, with an ImageView cover that serves as the play/pause
 * button. bind must run first: it stores the views and path, registers this object for the cover's
 * clicks and for the video's touch, prepare and completion events, and builds the cover's fade-out
 * animator. startPlayback plays the video and fades the cover out. pausePlayback, a touch on the
 * video and completion each bring back the opaque play icon. MediaPageFragment clears the view
 * fields when its view is destroyed.
 */
package app.album;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import kotlin.jvm.internal.Intrinsics;
import org.evriria.secret.photo.album.R;

public final class VideoController implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener  {

    public ImageView coverView;

    public VideoView videoView;

    public String videoPath;

    /**
     * Fades the cover's alpha from 1 to 0. It is created in bind and cancelled on pause and
     * completion.
     */
    public ObjectAnimator fadeAnimator;

    public VideoController() {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != null) {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
        VideoView videoView = this.videoView;
        if (videoView != null) {
            // Puts playback at 100 ms, the same position onCompletion rewinds to.
            videoView.seekTo(100);
        }
        if (mp != null) {
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public final boolean onInfo(MediaPlayer player, int what, int extra) {
                    // clear the background once frames show
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        VideoView videoView1 = VideoController.this.videoView;
                        if (videoView1 != null) {
                            videoView1.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                    // Returning true reports every info event as handled.
                    return true;
                }
            });
        }
    }

    /**
     * Start and cancel both restore full opacity, and cancel also forces the cover visible, so a
     * paused or finished video shows its icon again. End is empty, so after a full fade the cover
     * stays VISIBLE at alpha 0 and still receives clicks.
     */
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationCancel(Animator animation) {
            if (coverView != null) {
                coverView.setAlpha(1f);
            }
            if (coverView != null) {
                coverView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (coverView != null) {
                coverView.setAlpha(1f);
            }
        }
    };

    public final void bind(VideoView videoView, String videoPath, ImageView imageView) {
        this.coverView = imageView;
        this.videoView = videoView;
        this.videoPath = videoPath;
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        // The listeners are set before setVideoPath starts opening the video.
        if (this.videoView != null) {
            videoView.setOnTouchListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setVideoPath(videoPath);
        }
        if (this.coverView != null) {
            this.coverView.setVisibility(View.VISIBLE);
        }
        if (this.coverView != null) {
            this.coverView.setImageResource(R.drawable.video_play);
        }
        if (this.videoView != null) {
            this.videoView.setVisibility(View.VISIBLE);
        }
        // With a 1000 ms start delay and a 1000 ms duration, the cover becomes fully transparent 2
        // seconds after startPlayback.
        fadeAnimator = ObjectAnimator.ofFloat(coverView,"alpha",1,0);
        if (fadeAnimator != null) {
            fadeAnimator.setStartDelay(1000);
        }

        if (fadeAnimator != null) {
            fadeAnimator.setDuration(1000);
        }
        if (fadeAnimator != null) {
            // Each bind builds a fresh animator, so binding again does not stack listeners on one
            // animator.
            fadeAnimator.addListener(animatorListener);
        }
    }

    public final void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
        }
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
        if (coverView != null) {
            coverView.setImageResource(R.drawable.video_play);
        }
        if (coverView != null) {
            coverView.setAlpha(1f);
        }
        // Cancelling fires onAnimationCancel, which sets the cover visible and opaque again,
        // repeating the steps above.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
    }

    public final void startPlayback() {
        if (videoView != null) {
            videoView.start();
        }
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
        if (coverView != null) {
            coverView.setImageResource(R.drawable.video_pause);
        }
        // The icon switches to the pause drawable now and fades out after the start delay.
        if (fadeAnimator != null) {
            fadeAnimator.start();
        }
    }

    @Override
    public void onClick(View view) {
        if (Intrinsics.areEqual(view, coverView)) {
            // Playback state is read from the VideoView; with no VideoView bound, a tap takes the
            // start path.
            if (videoView != null && videoView.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion rewinds to 100 ms and shows the opaque play icon, so the next tap replays
        // from there.
        if (videoView != null) {
            videoView.seekTo(100);
        }

        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }

        if (coverView != null) {
            coverView.setImageResource(R.drawable.video_play);
        }

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }

        if (coverView != null) {
            coverView.setAlpha(1f);
        }

    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent event) {
        // Every event on the video pauses playback and is consumed, so one tap runs pausePlayback
        // on both ACTION_DOWN and ACTION_UP. A touch on the video never resumes playback.
        if (Intrinsics.areEqual(view, videoView)) {
            pausePlayback();
            return true;
        }
        return false;
    }

}
