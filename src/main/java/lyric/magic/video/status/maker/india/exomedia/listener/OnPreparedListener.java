/*
 * Called by VideoView once the video is prepared, after looping is set.
 */
package lyric.magic.video.status.maker.india.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
