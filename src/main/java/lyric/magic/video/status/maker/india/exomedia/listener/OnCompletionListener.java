/*
 * Called by VideoView when the platform player reports the video's end.
 */
package lyric.magic.video.status.maker.india.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
