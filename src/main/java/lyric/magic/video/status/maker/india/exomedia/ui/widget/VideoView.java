/*
 * Wraps the platform VideoView in a frame, centring the player and placing a VideoControls bar on
 * the bottom edge. Playback calls pass straight to the platform player. The player's prepared and
 * completion events go through this class, so the repeat mode is applied before the caller's
 * prepared listener runs. Set the repeat mode and the listeners before setVideoURI, because
 * looping is fixed when the player reports it is prepared.
 */
package lyric.magic.video.status.maker.india.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import lyric.magic.video.status.maker.india.exomedia.listener.OnCompletionListener;
import lyric.magic.video.status.maker.india.exomedia.listener.OnPreparedListener;

/**
 * A video player: Android's media player in a frame, with the controls over its bottom edge.
 */
public class VideoView extends FrameLayout {
    // repeat mode that plays the current video again and again
    public static final int REPEAT_MODE_ONE = 1;

    private final android.widget.VideoView player;
    private final VideoControls videoControls;
    /**
     * 0 means play once, and only REPEAT_MODE_ONE turns looping on.
     */
    private int repeatMode = 0;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoControls = new VideoControls(context);
        addView(videoControls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        player.setOnPreparedListener(mediaPlayer -> {
            if (mediaPlayer != null) {
                // Looping is read from repeatMode only at prepare time, so a later change to the
                // mode takes effect with the next video prepared.
                mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
            }
            // The listeners are read when each event fires, so a listener cleared by reset gets no
            // later events.
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
        player.setOnCompletionListener(mediaPlayer -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
    }

    /**
     * Read only when a video is prepared; a change made during playback waits for the next
     * prepare.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setVideoURI(Uri uri) {
        player.setVideoURI(uri);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stopPlayback() {
        player.stopPlayback();
    }

    /**
     * Stops the current video and forgets its listeners.
     */
    public void reset() {
        player.stopPlayback();
        // Clearing both listeners after stopping keeps the stopped video's events away from old
        // callers, so a reused view needs its listeners set again.
        onPreparedListener = null;
        onCompletionListener = null;
    }
}
