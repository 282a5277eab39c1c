/*
 * Shows the template picked on a list screen. The title comes from GlobalData, and the category,
 * video path and image count fill a formatted string, so the list screen must set those GlobalData
 * fields and the ImageCount extra before it starts this screen.
 */
package lyric.magic.video.status.maker.india.Screen;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import lyric.magic.video.status.maker.india.R;
import lyric.magic.video.status.maker.india.utils.GlobalData;

/**
 * The step after a template is chosen: shows the template and how many images it takes.
 */
public class ScreenImageSelection extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        // A missing ImageCount extra reads as 0, so the details then show zero images.
        int imageCount = getIntent().getIntExtra("ImageCount", 0);
        ((TextView) findViewById(R.id.txtTitle)).setText(GlobalData.videoTitle);
        ((TextView) findViewById(R.id.tv_template)).setText(getString(R.string.template_details,
                GlobalData.categoryTitle, GlobalData.videoPath, imageCount));
    }
}
