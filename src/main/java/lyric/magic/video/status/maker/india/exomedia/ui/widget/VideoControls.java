/*
 * Inflates the exomedia_controls layout into a vertical bar. Its setters write the title, view,
 * share and download texts and set the favourite icon's visibility. VideoView creates one instance
 * and hands it out through getVideoControls, and callers fill it for each video. The video data,
 * URL and file name are kept in fields without touching any view.
 */
package lyric.magic.video.status.maker.india.exomedia.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lyric.magic.video.status.maker.india.R;
import lyric.magic.video.status.maker.india.exomedia.VideoData;

/**
 * The player's overlay: the video's title, its counts, and the favourite icon of a template
 * that is on this device.
 */
public class VideoControls extends LinearLayout {
    private final TextView titleText, viewText, shareText, downloadText;
    private final ImageView favoriteIcon;
    private VideoData videoData;
    private String videoUrl;
    private String videoDBpath;

    public VideoControls(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // With attachToRoot set to true the layout's views go under this bar, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.exomedia_controls, this, true);
        titleText = findViewById(R.id.tv_videotitle);
        viewText = findViewById(R.id.tv_view);
        shareText = findViewById(R.id.tv_share);
        downloadText = findViewById(R.id.tv_download);
        favoriteIcon = findViewById(R.id.iv_favorite);
    }

    public void setTv_videotitle(String title) {
        titleText.setText(title);
    }

    public void setTv_view(String views) {
        viewText.setText(views);
    }

    public void setTv_share(String shares) {
        shareText.setText(shares);
    }

    public void setTv_download(String downloads) {
        downloadText.setText(downloads);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setIv_favoriteVisiblity(int visibility) {
        favoriteIcon.setVisibility(visibility);
    }

    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    // file name of the template on this device
    public void setVideoDBpath(String videoDBpath) {
        this.videoDBpath = videoDBpath;
    }
}
