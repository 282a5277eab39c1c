/*
 * Lists downloadable video templates for one category in a two-column grid with native ads mixed
 * in, and lets the user preview a template, share its video or fetch its zip before moving on to
 * ScreenImageSelection. onCreate wires the views and calls loadCategories, whose response fills
 * the horizontal category strip, shows any cached list and then calls loadVideos for the first
 * category; loadVideos refreshes the grid and the cache. Taps on a row reach showVideo
 * (full-screen preview overlay), selectVideo (use the template) or downloadVideo (share the
 * video). The AsyncTask subclasses copy a URL to a ".temp" path, rename it into
 * GlobalData.videoFolder or shareFolder, and for template zips extract them and add them to
 * DatabaseHandler. Template details reach the next screen through static GlobalData fields, and
 * selectedVideo ties the overlay's share and create buttons to whichever row was last previewed or
 * selected.
 */
package lyric.magic.video.status.maker.india.Screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import lyric.magic.video.status.maker.india.MyApplication;
import lyric.magic.video.status.maker.india.R;
import lyric.magic.video.status.maker.india.adapter.CategoryAdapter;
import lyric.magic.video.status.maker.india.api.ApiClient;
import lyric.magic.video.status.maker.india.api.ApiService;
import lyric.magic.video.status.maker.india.utils.GlobalData;
import lyric.magic.video.status.maker.india.utils.KeyboardUtils;
import lyric.magic.video.status.maker.india.utils.LoadingDialog;
import lyric.magic.video.status.maker.india.model.VideoItem;
import lyric.magic.video.status.maker.india.database.DatabaseHandler;
import lyric.magic.video.status.maker.india.exomedia.ui.widget.VideoView;
import lyric.magic.video.status.maker.india.model.CategoryResponse;
import lyric.magic.video.status.maker.india.model.Category;
import lyric.magic.video.status.maker.india.model.VideoResponse;
import lyric.magic.video.status.maker.india.exomedia.VideoData;
import lyric.magic.video.status.maker.india.exomedia.listener.OnCompletionListener;
import lyric.magic.video.status.maker.india.exomedia.listener.OnPreparedListener;
import lyric.magic.video.status.maker.india.exomedia.ui.widget.VideoControls;
import lyric.magic.video.status.maker.india.helper.AppPreferences;
import lyric.magic.video.status.maker.india.helper.InterstitialHelper;
import lyric.magic.video.status.maker.india.helper.NativeAdHelper;
import lyric.magic.video.status.maker.india.helper.AdLoader;
import lyric.magic.video.status.maker.india.helper.StorageUtils;
import lyric.magic.video.status.maker.india.helper.ZipUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity state lives in public fields that the inner adapter and tasks read directly. The tasks
 * are non-static inner classes, so each one refers to this activity and touches its views from
 * onProgressUpdate and onPostExecute until it finishes.
 */
public class ScreenLyrical extends AppCompatActivity {
    /**
     * Request code sent with the storage permission request in requestStoragePermission.
     */
    public static final int PERMISSION_REQUEST = 222;
    /**
     * The "array" intent extra. It is passed as the first argument of getVideos and compared with
     * "Birthday/MagicAppsArray" to switch the screen into its magic mode, which hides the category
     * strip, turns off swipe handling and reads and writes the magical_videos cache instead of
     * lyrical_videos.
     */
    public String category;
    /**
     * Body of the latest getVideos reply; it is stored before the list inside it is read, so it is
     * kept even when reading that list fails.
     */
    public VideoResponse response;
    public VideoAdapter videoAdapter;
    public VideoView videoView;
    public LinearLayout categoryLayout;
    public RecyclerView videoRecycler, categoryRecycler;
    /**
     * Overlay and grid buttons: createButton and shareButton act on selectedVideo, closeButton
     * tears the preview down through stopVideo, and topButton scrolls the grid back to its first
     * row.
     */
    public ImageView createButton, shareButton, closeButton, topButton;
    /**
     * videoLayout is the full-screen preview overlay whose visibility onBackPressed, selectVideo
     * and showVideo test; videoProgressLayout holds the overlay's download progress and
     * downloadCreateLayout its create and download controls.
     */
    public RelativeLayout videoLayout, downloadCreateLayout, videoProgressLayout;
    public ProgressBar videoProgressBar;
    public TextView progressText, titleText;
    /**
     * Where the last ACTION_DOWN landed on the grid; the touch listener compares it with the
     * ACTION_UP point to tell which way the finger moved.
     */
    public float touchDownX, touchDownY;
    /**
     * Loading dialog shown non-cancelable in loadCategories and dismissed with
     * dismissAllowingStateLoss in every callback path, which skips the saved-state check a plain
     * dismiss makes.
     */
    public final LoadingDialog loader = new LoadingDialog();
    public CategoryAdapter categoryAdapter;

    /**
     * Row last previewed in showVideo or picked in selectVideo. The overlay's share and create
     * buttons do nothing while it is null, and openImageSelection reads its image count.
     */
    public VideoItem selectedVideo;

    /**
     * Strip entries without those of type "Magic"; index 0 supplies the category id for the first
     * loadVideos call, so an empty list stops that call.
     */
    public ArrayList<Category> categories;
    /**
     * Cache read from MyApplication.storage under "lyrical_videos" in loadCategories; after a
     * loadVideos reply it and magicalVideos both hold the same fresh list.
     */
    public ArrayList<VideoItem> lyricalVideos;
    /**
     * Cache read under "magical_videos"; only the key for the current mode is written back by
     * loadVideos.
     */
    public ArrayList<VideoItem> magicalVideos;

    public ApiService apiService;

    /**
     * Mirrors whether the soft keyboard is showing, kept in step by the KeyboardUtils listener and
     * read by hideKeyboard.
     */
    public boolean keyboardEnabled = false;

    /**
     * Static entry point used by the ad listeners and VideoImportTask to reach openImageSelection
     * on this activity.
     */
    public static void openSelection(ScreenLyrical screenLyrical) {
        screenLyrical.openImageSelection();
    }

    /**
     * Reads the "array" and "title" extras, requests storage permission if either read or write is
     * missing without waiting for the answer, starts the category request and then finds and wires
     * the views. With Retrofit's default Android callback executor the reply runs on the main
     * thread after onCreate returns, so categoryLayout and apiService, assigned further down, are
     * set by the time the callbacks use them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrical);
        // Created before any request so the category callback can fill it from the cache.
        videoAdapter = new VideoAdapter(this);
        category = getIntent().getStringExtra("array");
        if (!hasStoragePermission(this)) {
            requestStoragePermission(this);
        }

        loadCategories();
        Log.d("isScreenCheck", AdLoader.screenCheck + "");

        // Service used by loadVideos; loadCategories builds its own from the same base URL.
        apiService = ApiClient.getService(AppPreferences.getBaseUrl());

        LinearLayout nativeLayout = (LinearLayout) findViewById(R.id.netive_ads);
        AdLoader.loadNativeAd(this, nativeLayout);
        videoRecycler = (RecyclerView) findViewById(R.id.lyricalRecyclerview);
        // Two columns; no span size lookup is set, so an ad entry takes a single cell like a
        // video.
        videoRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        categoryRecycler = (RecyclerView) findViewById(R.id.rv_lyricalCategory);
        videoRecycler.setItemAnimator(new DefaultItemAnimator());
        videoRecycler.setAdapter(videoAdapter);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Watches raw touches on the grid to show or hide the category strip. Returning false in
        // every case leaves the events to RecyclerView, so scrolling and row clicks keep working
        // while the listener observes them.
        videoRecycler.setOnTouchListener(new View.OnTouchListener() {
            Animation animation;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventaction = event.getActionMasked();


                // In magic mode the strip stays hidden, so no swipe tracking happens at all.
                if(!category.equals("Birthday/MagicAppsArray"))
                {
                    switch (eventaction) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            Log.d("LISTNER", "Action was DOWN");
                            break;

                        case MotionEvent.ACTION_MOVE:
                            Log.d("LISTNER", "Action was MOVE");
                            break;

                        case MotionEvent.ACTION_UP:
                            float currentX = event.getX();
                            float currentY = event.getY();
                            Log.d("LISTNER", "Action was UP");

                            // Horizontal direction is only logged; it changes nothing on screen.
                            if (touchDownX < currentX) {
                                Log.d("LISTNER", "Left to Right swipe performed");
                            }
                            if (touchDownX > currentX) {
                                Log.d("LISTNER", "Right to Left swipe performed");
                            }

                            // Example: down at y=300 and up at y=420 gives 300 < 420, a downward
                            // drag, so a hidden strip becomes visible; any vertical difference
                            // counts, even a single pixel, and an upward drag hides a visible
                            // strip.
                            if (touchDownY < currentY) {
                                Log.d("LISTNER", "Up to Down swipe performed");
                                if (categoryLayout.getVisibility() != View.VISIBLE) {
                                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.downanim);
                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        public void onAnimationRepeat(Animation animation) {

                                        }

                                        public void onAnimationEnd(Animation animation) {
                                        }
                                    });
                                    categoryLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            if (touchDownY > currentY) {
                                Log.d("LISTNER", "Down to Up swipe performed");
                                if (categoryLayout.getVisibility() == View.VISIBLE) {
                                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.upanim);
                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        public void onAnimationRepeat(Animation animation) {

                                        }

                                        public void onAnimationEnd(Animation animation) {
                                        }
                                    });
                                    categoryLayout.setVisibility(View.GONE);
                                }
                            }
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            Log.d("listner", "Action was CANCEL");
                            break;

                        case MotionEvent.ACTION_OUTSIDE:
                            Log.d("litsner", "Movement occurred outside bounds of current screen element");
                            break;
                    }
                    return false;
                }

                else
                {
                    return false;
                }
            }
        });

        topButton = (ImageView) findViewById(R.id.button_top);
        // Scrolls back to position 0 and hides itself; onBindViewHolder shows the button again
        // whenever a row at position 10 or beyond is bound.
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoRecycler.smoothScrollToPosition(0);
                topButton.setVisibility(View.GONE);
            }
        });

        // Keeps keyboardEnabled in step with the soft keyboard so hideKeyboard only acts while it
        // is up.
        KeyboardUtils.setKeyboardListener(this, new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isShowing) {
                keyboardEnabled = isShowing;
            }
        });

        videoLayout = (RelativeLayout) findViewById(R.id.lv_video);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setRepeatMode(VideoView.REPEAT_MODE_ONE);
        createButton = (ImageView) findViewById(R.id.iv_create);
        categoryLayout = (LinearLayout) findViewById(R.id.ll_categorylayout);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVideo();
            }
        });
        downloadCreateLayout = (RelativeLayout) findViewById(R.id.iv_download_create);
        videoProgressLayout = (RelativeLayout) findViewById(R.id.lv_videoview_progress);
        // Share on the player overlay. It downloads into shareFolder with the overlay's progress
        // views unless the file already exists.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a row has been previewed or selected.
                if (selectedVideo != null) {
                    String name = selectedVideo.getVideoUrl();
                    File dir = new File("" + name);
                    File p = new File(GlobalData.shareFolder);
                    if (!p.exists()) {
                        p.mkdirs();
                        dir.mkdir();
                    }
                    // The local name is the last path segment of the video URL: for a URL ending
                    // in /clip.mp4 the file is shareFolder/clip.mp4, the same name setupPlayer
                    // looks for when choosing a local copy.
                    File mp3 = new File(p, dir.getName());

                    if (!mp3.exists()) {
                        // Progress appears in the overlay's progress views, which VideoFetchTask
                        // fills during the copy and hides again in onPostExecute.
                        videoProgressLayout.setVisibility(View.VISIBLE);

                        new VideoFetchTask(selectedVideo.getVideoUrl()
                                , mp3.getAbsolutePath(), selectedVideo).execute();
                    } else {
                        shareVideo(mp3);
                    }
                }
            }
        });

        createButton.setOnClickListener(new CreateClickListener());
        progressText = (TextView) findViewById(R.id.tv_videoview_txtProgress);
        titleText = (TextView) findViewById(R.id.txtTitle);
        // Screen title comes straight from the "title" extra.
        titleText.setText(getIntent().getStringExtra("title"));
        videoProgressBar = (ProgressBar) findViewById(R.id.lv_videoviewprogressDownload);
        FrameLayout placeholder = findViewById(R.id.fl_adplaceholder);
        // Ad-free users get no native ad; the placeholder collapses and the ivStaticStart view is
        // shown in its place.
        if (!AppPreferences.isAdFree()) {
            placeholder.setVisibility(View.VISIBLE);
            NativeAdHelper.showNativeAd(this, placeholder);
        } else {
            placeholder.setVisibility(View.GONE);

            findViewById(R.id.ivStaticStart).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Paired with exitFullScreen: showVideo sets the flag and each path that hides the overlay
     * (onBackPressed, stopVideo, selectVideo) clears it.
     */
    private void enterFullScreen() {
        // Hide the status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Opens the image selection screen with the selected template's image count and then closes
     * the preview overlay. It reads selectedVideo, so it may only run after a row was chosen; the
     * template details the next screen needs are already in GlobalData by then, set by
     * CreateClickListener or VideoImportTask.
     */
    private void openImageSelection() {
        Intent intent = new Intent(getApplicationContext(), ScreenImageSelection.class);
        intent.putExtra("ImageCount", selectedVideo.getImageCount());
        startActivity(intent);
        try {
            stopVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void exitFullScreen() {
        // Show the status bar
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Asks for write and read storage together under PERMISSION_REQUEST. The context is cast to
     * Activity, so it must be one.
     */
    public void requestStoragePermission(Context context) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);

    }

    /**
     * Back first closes the preview overlay, pausing and stopping the player and leaving full
     * screen, and keeps this screen open; only a Back with the overlay hidden finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (videoLayout.getVisibility() == View.VISIBLE) {
            videoView.pause();
            videoView.stopPlayback();
            exitFullScreen();
            videoLayout.setVisibility(View.GONE);
            return;
        }
        finish();
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so it is called only while
     * keyboardEnabled says the keyboard is showing; calling it otherwise would open the keyboard.
     */
    public void hideKeyboard() {
        if (keyboardEnabled) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    try {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the category list with the package name and the fixed value 2, copies five fields of
     * each entry into fresh Category objects, and then drives the first video load. On failure
     * only the loader is dismissed and no cached list is shown.
     */
    public void loadCategories() {
        loader.setCancelable(false);
        loader.show(getSupportFragmentManager(), "");

        ApiClient.getService(AppPreferences.getBaseUrl()).getCategories("Home/GetCategory", getPackageName(), 2).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("LoadData_ddd", "262");
                    response.body().getMessage();

                    List<Category> res = response.body().getData();
                    categories = new ArrayList<>();
                    for (int i = 0; i < res.size(); i++) {
                        Category videoCategory = new Category();

                        videoCategory.setTitle(res.get(i).getTitle());
                        videoCategory.setType(res.get(i).getType());
                        videoCategory.setIcon(res.get(i).getIcon());
                        videoCategory.setThumb(res.get(i).getThumb());
                        videoCategory.setAutoId(res.get(i).getAutoId());

                        // Categories whose type field equals "Magic" are left out of the strip.
                        if (!videoCategory.getType().equals("Magic"))
                            categories.add(videoCategory);
                    }

                    // Both caches are read on every success, but only the one for the current mode
                    // is used below.
                    lyricalVideos = MyApplication.storage.getList("lyrical_videos", VideoItem.class);
                    magicalVideos = MyApplication.storage.getList("magical_videos", VideoItem.class);

                    // Cached lists are shown at once and the loader is hidden. Without a cache the
                    // loader stays until loadVideos gets a response or fails. Both paths request
                    // the first category, so at least one non-"Magic" category must exist.
                    if (!category.equals("Birthday/MagicAppsArray")) {
                        if (lyricalVideos.size() != 0) {
                            loader.dismissAllowingStateLoss();
                            videoAdapter.setVideos(lyricalVideos);
                            videoAdapter.notifyDataSetChanged();
                            loadVideos(categories.get(0).getAutoId());
                        } else {
                            loadVideos(categories.get(0).getAutoId());
                        }

                    } else {
                        if (magicalVideos.size() != 0) {
                            loader.dismissAllowingStateLoss();
                            // The magic-mode cache path hides the category strip here; loadVideos
                            // hides it again for the network path.
                            categoryLayout.setVisibility(View.GONE);
                            videoAdapter.setVideos(magicalVideos);
                            videoAdapter.notifyDataSetChanged();
                            loadVideos(categories.get(0).getAutoId());
                        } else {
                            loadVideos(categories.get(0).getAutoId());
                        }
                    }

                    // One horizontal row for the strip. It is set only after a successful reply,
                    // and each success replaces the adapter.
                    categoryRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

                    // Taps go to CategoryClickListener, which opens ScreenFullScreenLyrical for
                    // the tapped entry instead of reloading this grid.
                    categoryAdapter = new CategoryAdapter(ScreenLyrical.this,
                            categories, new CategoryClickListener());
                    categoryRecycler.setAdapter(categoryAdapter);
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                Log.d("LoadData_ddd", "301");
                loader.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Same teardown as the overlay branch of onBackPressed. It runs after the selection screen is
     * opened and from the close button; any exception from the player is printed and swallowed so
     * those callers carry on.
     */
    public void stopVideo() {
        try {
            videoView.pause();
            videoView.stopPlayback();
            exitFullScreen();
            videoLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception m) {
                m.printStackTrace();
            }
        }
    }

    /**
     * True only when both write and read storage are granted; one missing grant makes onCreate
     * request both again.
     */
    public boolean hasStoragePermission(Context context) {
        boolean result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return result;
    }

    /**
     * Row tap handler. url is the zip URL (the adapter passes video.getZipUrl()), and its last
     * path segment names the local file in videoFolder. If that file exists the template details
     * go into GlobalData and ScreenImageSelection opens; otherwise VideoDownloadDialogTask
     * downloads it using the row's own views for progress. When the preview overlay is open it is
     * torn down first; apart from where the player is stopped, the two branches act the same.
     */
    public void selectVideo(VideoItem video, String url, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, ProgressBar progressBar, TextView textView, ImageView imageView) {
        hideKeyboard();
        selectedVideo = video;
        if (videoLayout.getVisibility() == View.VISIBLE) {
            videoView.pause();
            videoView.stopPlayback();
            exitFullScreen();
            videoLayout.setVisibility(View.GONE);
            // Example: a zip URL ending in /love_song.zip maps to videoFolder/love_song.zip, the
            // same file onBindViewHolder checks to pick the row's icon.
            File dir = new File(url);
            File p = new File(GlobalData.videoFolder);
            if (!p.exists()) {
                p.mkdirs();
                dir.mkdir();
            }
            File mp3 = new File(p, dir.getName());
            if (mp3.exists()) {

                // The current template's details are stored on GlobalData before ScreenImageSelection
                // is started.
                GlobalData.videoPath = mp3.getAbsolutePath();
                // The item id is narrowed to int for GlobalData.videoId.
                GlobalData.videoId = selectedVideo.getId().intValue();
                GlobalData.videoTitle = video.getTitle();
                GlobalData.viewCount = video.getViewCount();
                GlobalData.shareCount = video.getShareCount();
                GlobalData.downloadCount = video.getDownloadCount();
                try {
                    // Category title is copied in its own try so a failure there does not stop the
                    // screen from opening.
                    GlobalData.categoryTitle = video.getCategoryTitle();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Intent intent = new Intent(getApplicationContext(), ScreenImageSelection.class);
                intent.putExtra("ImageCount", video.getImageCount());
                startActivity(intent);
                try {
                    stopVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // The row's item area is hidden and its progress area shown for the length of the
                // download.
                new VideoDownloadDialogTask(url, mp3.getAbsolutePath(), video, relativeLayout, relativeLayout2, progressBar, textView, imageView).execute();

            }

        } else {
            File dir = new File(url);
            File p = new File(GlobalData.videoFolder);
            if (!p.exists()) {
                p.mkdirs();
                dir.mkdir();
            }
            File mp3 = new File(p, dir.getName());
            if (mp3.exists()) {
                GlobalData.videoPath = mp3.getAbsolutePath();
                GlobalData.videoId = selectedVideo.getId().intValue();
                GlobalData.videoTitle = video.getTitle();
                GlobalData.viewCount = video.getViewCount();
                GlobalData.shareCount = video.getShareCount();
                GlobalData.downloadCount = video.getDownloadCount();
                try {
                    GlobalData.categoryTitle = video.getCategoryTitle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoView.pause();
                videoView.stopPlayback();

                Intent intent = new Intent(getApplicationContext(), ScreenImageSelection.class);
                intent.putExtra("ImageCount", video.getImageCount());
                startActivity(intent);
                try {
                    stopVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                new VideoDownloadDialogTask(url, mp3.getAbsolutePath(), video, relativeLayout, relativeLayout2, progressBar, textView, imageView).execute();

            }
        }
    }

    public void shareVideo(File file) {
        videoView.pause();
        if (Build.VERSION.SDK_INT < 24) {
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing VideoGetcategory With VideoGetcategory Status Maker : https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(shareIntent, "Share VideoGetcategory using"));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Uri videoURI1 = FileProvider.getUriForFile(ScreenLyrical.this, getPackageName() + ".fileProvider", file);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing VideoGetcategory With VideoGetcategory Status Maker : https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("video/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI1);
                startActivity(Intent.createChooser(shareIntent, "Share VideoGetcategory using"));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Share button in a row. It downloads into shareFolder with the row's progress views unless the
     * file is already there, in which case it is shared directly.
     */
    public void downloadVideo(VideoItem video, ImageView imageView, RelativeLayout relativeLayout, ProgressBar progressBar, TextView textView) {
        hideKeyboard();
        // Names the file after the last segment of the video URL and measures progress against
        // video.getVideoSize(); the row's shareButton is the view VideoDownloadTask hides while
        // the row's progress layout is shown.
        String name = video.getVideoUrl();
        File dir = new File("" + name);
        File p = new File(GlobalData.shareFolder);
        if (!p.exists()) {
            p.mkdirs();
            dir.mkdir();
        }
        File mp3 = new File(p, dir.getName());
        if (!mp3.exists()) {

            String videoUrl = video.getVideoUrl();

            new VideoDownloadTask("" + videoUrl
                    , mp3.getAbsolutePath(), video.getVideoSize(), imageView, relativeLayout, progressBar, textView).execute();

        } else {
            shareVideo(mp3);
        }
    }

    /**
     * Opens the preview overlay for a row. When the overlay is hidden it records the zip URL and
     * id in GlobalData, checks whether the zip already sits in videoFolder, and calls setupPlayer
     * with the video URL; when it is already visible the player is left as it is and only full
     * screen and visibility are applied again. GlobalData.videoPath here holds the remote zip URL
     * until a selection or a download replaces it with a local path.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showVideo(VideoItem video, String url) {
        hideKeyboard();
        selectedVideo = video;
        if (videoLayout.getVisibility() == View.GONE) {
            GlobalData.videoPath = video.getZipUrl();
            GlobalData.videoId = video.getId().intValue();

            File file = new File(video.getZipUrl());
            File file1 = new File(GlobalData.videoFolder, file.getName());
            boolean isFileExist = file1.exists();
            // Advance the play counter, resetting it once it has gone past 2
            if (GlobalData.playCount == 2) {
                setupPlayer(video, url, isFileExist);
            } else if (GlobalData.playCount > 2) {
                GlobalData.playCount = 0;
                setupPlayer(video, url, isFileExist);
            } else {
                GlobalData.playCount = GlobalData.playCount + 1;
                setupPlayer(video, url, isFileExist);
            }
        }
        enterFullScreen();
        videoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Counts below 1000 are returned as plain digits. Otherwise exp is the base-1000 order,
     * log(count)/log(1000) truncated, and the value is scaled and printed with one decimal plus
     * the letter at exp-1 in "KMGTPE". Example: 1500 gives exp 1 and "1.5K"; 2,340,000 gives exp 2
     * and "2.3M"; Long.MAX_VALUE gives exp 6, the last letter. String.format uses the default
     * locale, so the decimal mark may be a comma.
     */
    public String formatCount(long count) {
        String times = "";
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        double num = count;
        times = String.format("%.1f%c", num / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
        return times;
    }

    /**
     * Fills the player controls with the video's details, then loads a local copy from shareFolder if
     * one exists, or the remote URL otherwise.
     */
    public void setupPlayer(VideoItem video, String url, boolean localExist) {
        try {
            // url is the video URL from showVideo; its last segment names a possible local copy in
            // shareFolder, which VideoFetchTask and VideoDownloadTask write to.
            File dir = new File(url);
            File localVideo1 = new File(GlobalData.shareFolder, dir.getName());

            // Controls are filled only when the player has them. Each call casts to VideoControls,
            // and any failure inside this try skips the fields after it while playback setup below
            // still runs.
            if (videoView.getVideoControls() != null) {
                try {
                    ((VideoControls) videoView.getVideoControls()).setTv_videotitle(video.getTitle() + "");

                    ((VideoControls) videoView.getVideoControls()).setTv_view(formatCount(video.getViewCount()));

                    ((VideoControls) videoView.getVideoControls()).setTv_share(formatCount(video.getShareCount()));

                    ((VideoControls) videoView.getVideoControls()).setTv_download(video.getDownloadCount() + "");

                    // Every field of the item is copied into a VideoData for the controls.
                    VideoData videoData = new VideoData(video.getCategory(), video.getTitle(), video.getVideoUrl(), video.getZipUrl(), video.getShareCount(), video.getViewCount(), video.getThumbUrl(), video.getTags(), video.getLanguage(), video.getImageCount(), video.getCreatedAt(), video.getVideoSize(), video.getZipSize(), video.getDownloadCount(), video.getId(), video.getCategoryTitle());
                    ((VideoControls) videoView.getVideoControls()).setVideoData(videoData);
                    ((VideoControls) videoView.getVideoControls()).setVideoUrl(video.getVideoUrl());

                    // localExist means the template zip is in videoFolder (checked by showVideo);
                    // only then is the video file name passed as the DB path and the favourite
                    // icon shown.
                    if (localExist) {
                        try {
                            ((VideoControls) videoView.getVideoControls()).setVideoDBpath(dir.getName());
                            ((VideoControls) videoView.getVideoControls()).setIv_favoriteVisiblity(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            ((VideoControls) videoView.getVideoControls()).setIv_favoriteVisiblity(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // reset clears the previous source before the new listeners and URI are set; playback
            // begins from onPrepared once the new source is ready, so no start call is made here.
            videoView.reset();
            videoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    videoView.start();
                }
            });
            videoView.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion() {
                }
            });

            // A local copy in shareFolder is played in preference to the remote URL.
            if (localVideo1.exists()) {
                try {
                    videoView.setVideoURI(Uri.parse(localVideo1.getAbsolutePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                videoView.setVideoURI(Uri.parse(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the videos of one category using category (the "array" extra) and AdLoader.appKey.
     * On a reply both list fields are replaced with the response's list, the list is cached under
     * the key for the current mode and the adapter is refilled; the loader is dismissed even when
     * reading the body failed.
     */
    public void loadVideos(Integer categoryId) {

        if (category.equals("Birthday/MagicAppsArray")) {
            categoryLayout.setVisibility(View.GONE);
        }
        apiService.getVideos(category, AdLoader.appKey, categoryId).enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                // Fresh empty lists first, so a body that cannot be read leaves both lists empty
                // instead of holding the cached ones.
                lyricalVideos = new ArrayList<>();
                magicalVideos = new ArrayList<>();
                try {
                    ScreenLyrical.this.response = response.body();
                    try {
                        lyricalVideos = (ArrayList<VideoItem>) response.body().getData().getVideos();
                        magicalVideos = (ArrayList<VideoItem>) response.body().getData().getVideos();
                        if (MyApplication.storage != null) {
                            // Only the key for the current mode is written, so the other mode's
                            // cache is left untouched.
                            if(!category.equals("Birthday/MagicAppsArray"))
                                MyApplication.storage.putList("lyrical_videos",lyricalVideos);
                            else
                                MyApplication.storage.putList("magical_videos",magicalVideos);
                        }
                        videoAdapter.setVideos(response.body().getData().getVideos());
                        videoAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        loader.dismissAllowingStateLoss();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // A network failure shows the message and hides the loader.
            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                Toast.makeText(ScreenLyrical.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                loader.dismissAllowingStateLoss();

            }
        });
    }

    /**
     * Overlay's create button. It uses the zip of selectedVideo: when that file is already in
     * videoFolder the template details go into GlobalData and the selection screen opens, possibly
     * after an interstitial; otherwise VideoImportTask downloads and extracts it and opens the
     * screen itself. With no selected video the tap does nothing.
     */
    public final class CreateClickListener implements View.OnClickListener {

        public CreateClickListener() {
        }

        @Override
        public void onClick(View view) {

            try {
                try {
                    if (selectedVideo != null) {
                        File dir = new File(selectedVideo.getZipUrl());
                        File p = new File(GlobalData.videoFolder);
                        if (!p.exists()) {
                            p.mkdirs();
                            dir.mkdir();
                        }
                        File mp3 = new File(p, dir.getName());

                        // Existence of the template zip in videoFolder decides between opening the
                        // selection screen and starting VideoImportTask.
                        if (mp3.exists()) {
                            if (!"".equals("" + selectedVideo.getZipUrl())) {
                                GlobalData.videoPath = mp3.getAbsolutePath();
                                GlobalData.videoId = selectedVideo.getId().intValue();
                                GlobalData.videoTitle = selectedVideo.getTitle();
                                GlobalData.viewCount = selectedVideo.getViewCount();
                                GlobalData.shareCount = selectedVideo.getShareCount();
                                GlobalData.downloadCount = selectedVideo.getDownloadCount();

                                try {
                                    GlobalData.categoryTitle = selectedVideo.getCategoryTitle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // In the "show" state the listener is attached before showing, so
                                // closing the ad opens the selection, resets the helper and
                                // requests the next ad. A loaded ad is shown and the state moves
                                // to "nowShow"; an ad that is not loaded yet makes the selection
                                // open straight away.
                                if (AppPreferences.getInterstitialState().equals("show")) {
                                    InterstitialAd mInterstitialAd = InterstitialHelper.getInterstitial(ScreenLyrical.this);
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            openSelection(ScreenLyrical.this);
                                            InterstitialHelper.reset();
                                            InterstitialHelper.getInterstitial(ScreenLyrical.this);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int i) {

                                        }

                                        @Override
                                        public void onAdLeftApplication() {
                                            super.onAdLeftApplication();
                                        }

                                        @Override
                                        public void onAdOpened() {
                                            super.onAdOpened();
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                        }

                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();
                                        }

                                        @Override
                                        public void onAdImpression() {
                                            super.onAdImpression();
                                        }
                                    });
                                    if (mInterstitialAd != null) {

                                        try {
                                            if (mInterstitialAd.isLoaded()) {
                                                try {
                                                    mInterstitialAd.show();
                                                    AppPreferences.setInterstitialState("nowShow");
                                                } catch (Exception e2) {
                                                    e2.printStackTrace();
                                                }
                                            } else {
                                                openSelection(ScreenLyrical.this);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    openSelection(ScreenLyrical.this);
                                }
                            }
                        } else {

                            // Import progress shows in the overlay's progress views, which
                            // VideoImportTask's onProgressUpdate fills.
                            videoProgressLayout.setVisibility(View.VISIBLE);
                            new VideoImportTask(selectedVideo.getZipUrl(), mp3.getAbsolutePath(), selectedVideo).execute();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Grid adapter over items, a mixed list of VideoItem rows and native ad objects built by
     * setVideos; a null entry also counts as an ad row. Row views call back into the activity's
     * selectVideo, downloadVideo and showVideo.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View types; any type other than TYPE_VIDEO inflates the ad layout in onCreateViewHolder.
         */
        public final int TYPE_AD = 0;
        public final int TYPE_VIDEO = 1;
        public List<VideoItem> videos = new ArrayList<>();
        public int lastPosition = -1;
        public Context context;
        /**
         * Backing list for getItemCount, getItemViewType and onBindViewHolder, rebuilt from
         * scratch on each setVideos call.
         */
        public ArrayList<Object> items = new ArrayList<>();
        /**
         * Divisor setVideos uses to place ads; reset to 5 at the start of each call and changed
         * only for short lists.
         */
        public int adSpacing = 5;

        public VideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            switch (viewType) {
                case TYPE_VIDEO:
                    View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_exomedia, parent, false);
                    vh = new VideoViewHolder(vi);
                    break;

                default:
                    View vi0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_exomedia, parent, false);
                    vh = new AdViewHolder(vi0);
                    break;
            }
            return vh;
        }

        /**
         * Ad rows are bound inside a try, so a null entry or a failed bind only prints the error
         * and leaves the ad view as inflated. Video rows load the thumbnail and wire three click
         * targets: the item area uses the template, the share button downloads and shares the
         * video, and the thumbnail opens the preview.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (getItemViewType(position) == TYPE_AD) {
                try {
                    bindAd((UnifiedNativeAd) items.get(position), ((AdViewHolder) viewHolder).getAdView());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                VideoItem video = (VideoItem) items.get(position);


                VideoViewHolder holder = (VideoViewHolder) viewHolder;
                // Glide is given the application context, so its loads are not tied to this
                // activity's lifecycle.
                Glide.with(getApplicationContext()).load(video.getThumbUrl()).into(holder.thumbnail);
                // The template counts as downloaded when videoFolder holds a file with the last
                // path segment of the zip URL. The same naming is used by selectVideo and by the
                // download tasks.
                File dir = new File(video.getZipUrl());
                File p = new File(GlobalData.videoFolder);
                File mp3 = new File(p, dir.getName());
                if (mp3.exists()) {
                    holder.createButton.setImageResource(R.drawable.ic_use_creation);
                } else {
                    holder.createButton.setImageResource(R.drawable.ic_download_round_exomedia);
                }
                holder.nameText.setText(video.getTitle());
                holder.viewsText.setText(formatCount(video.getViewCount()));
                holder.shareText.setText(formatCount(video.getShareCount()));
                holder.downloadsText.setText(video.getDownloadCount() + "");
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The row's own views are passed so the download task swaps icon and
                        // progress on this row only.
                        selectVideo(video, video.getZipUrl(), holder.itemLayout, holder.progressLayout, holder.downloadProgress, holder.progressLabel, holder.createButton);
                    }
                });
                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadVideo(video, holder.shareButton, holder.progressLayout, holder.downloadProgress, holder.progressLabel);
                    }
                });
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onClick(View view) {

                        showVideo(video, video.getVideoUrl());
                    }
                });

                // Scroll Video List Scroll Up Icon Visibility
                if (position < 10) {
                    // The most recently bound position decides: rows 0 to 9 hide the button and
                    // row 10 or beyond shows it. Example: binding position 12 while scrolling down
                    // shows it, and binding position 3 on the way back up hides it.
                    topButton.setVisibility(View.GONE);
                } else {
                    topButton.setVisibility(View.VISIBLE);
                }
            }


        }

        /**
         * Ad objects and null entries both map to TYPE_AD; any other object is cast to VideoItem
         * in onBindViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof UnifiedNativeAd) {
                return TYPE_AD;
            } else if (items.get(position) == null) {
                return TYPE_AD;
            } else {
                return TYPE_VIDEO;
            }
        }

        /**
         * Returns the position itself, so an id does not follow its item when the list is rebuilt.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Rebuilds items with an ad inserted before a video whenever items.size() is a multiple of
         * adSpacing (5). A null placeholder is added first and removed at the end, so in the final
         * list an ad follows every fourth video. Example with 7 videos: sizes 1 to 4 take v0 to
         * v3, size 5 triggers an ad, then v4 to v6 follow, and after the placeholder is removed
         * the list is v0 v1 v2 v3 ad v4 v5 v6.
         */
        public void setVideos(List<VideoItem> Svideos) {
            adSpacing = 5;
            items.clear();
            items.add(null);
            for (int m1 = 0; m1 < Svideos.size(); m1++) {
                if (items.size() != 0) {
                    if (items.size() % adSpacing == 0) {
                        items.add(NativeAdHelper.nextNativeAd());
                    }
                }
                items.add(Svideos.get(m1));

            }

            // With n below 5 no ad is added in the loop, so adSpacing becomes n+1, which equals
            // items.size() after the loop, and one trailing ad is always added. Example: 3 videos
            // leave size 4, adSpacing 4, and 4 % 4 == 0, so the list ends v0 v1 v2 ad. An empty
            // list leaves a single ad entry.
            if (Svideos.size() < 5) {
                adSpacing = Svideos.size() + 1;
                if (items.size() != 0) {
                    if (items.size() % adSpacing == 0) {
                        items.add(NativeAdHelper.nextNativeAd());
                    }
                }
            } else {
                adSpacing = 5;
            }

            // A count that is a multiple of 4 and above 5 gets one more ad at the end. Example: 8
            // videos give v0 to v3, ad, v4 to v7, ad.
            if (Svideos.size() % 4 == 0) {
                if (Svideos.size() > 5) {
                    items.add(NativeAdHelper.nextNativeAd());
                }
            }
            // Drops the placeholder; it only started the size count at 1, which is what puts the
            // first ad after the fourth video instead of the fifth.
            items.remove(0);
            notifyDataSetChanged();
        }

        public void clearVideos() {
            videos.clear();
            videos = new ArrayList<>();
            notifyDataSetChanged();
        }

        public void addVideo(VideoItem video) {
            videos.add(video);
            notifyItemInserted(videos.size() - 1);
        }

        public void removeVideo(VideoItem video) {
            int index = videos.indexOf(video);
            if (index > -1) {
                videos.remove(index);
                notifyItemRemoved(index);
            }
        }

        private void animateItem(View view, int position) {
            try {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), (position > lastPosition) ? R.anim.anim_scale_down : R.anim.anim_scale_up);
                view.startAnimation(animation);
                lastPosition = position;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same formatting as the activity's formatCount; rows use this copy.
         */
        public String formatCount(long count) {
            String times = "";
            if (count < 1000) return "" + count;
            int exp = (int) (Math.log(count) / Math.log(1000));
            double num = count;
            times = String.format("%.1f%c", num / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
            return times;
        }

        public void bindAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            // Asset views are registered again on every bind, with the same ids AdViewHolder used.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            // Optional assets are hidden when the ad does not provide them.
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
            // The icon alone uses GONE, so its space collapses; the other optional views use
            // INVISIBLE and keep their place in the layout.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            // The ad is attached only after every asset view has been registered and filled.
            adView.setNativeAd(nativeAd);

            // Video lifecycle callbacks are attached only when the ad carries video; onVideoEnd
            // just defers to the default.
            VideoController videoController = nativeAd.getVideoController();
            if (videoController.hasVideoContent()) {
                videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        }

        /**
         * Holds one row's views. itemLayout, progressLayout, downloadProgress, progressLabel and
         * createButton go to VideoDownloadDialogTask, and shareButton with the progress views to
         * VideoDownloadTask.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView nameText, viewsText, shareText, downloadsText;
            public ImageView shareButton, createButton;
            public ProgressBar downloadProgress;
            public TextView progressLabel;
            public RelativeLayout progressLayout, itemLayout;
            public CardView cardView;

            public VideoViewHolder(View v) {
                super(v);
                thumbnail = (ImageView) v.findViewById(R.id.video_thumb);
                nameText = (TextView) v.findViewById(R.id.tv_name);
                itemLayout = (RelativeLayout) v.findViewById(R.id.iv_next);
                viewsText = (TextView) v.findViewById(R.id.tv_view);
                shareText = (TextView) v.findViewById(R.id.tv_share);
                shareButton = (ImageView) v.findViewById(R.id.iv_share);
                downloadsText = (TextView) v.findViewById(R.id.tv_download);
                createButton = (ImageView) v.findViewById(R.id.tv_create);
                progressLayout = (RelativeLayout) v.findViewById(R.id.lv_progress);
                downloadProgress = (ProgressBar) v.findViewById(R.id.progressDownload);
                progressLabel = (TextView) v.findViewById(R.id.txtProgress);
                cardView = (CardView) v.findViewById(R.id.lyricalCardView);

            }
        }

        /**
         * Wraps the UnifiedNativeAdView inside the google_native_exomedia row and registers its
         * asset views once when the holder is created.
         */
        public class AdViewHolder extends RecyclerView.ViewHolder {

            public UnifiedNativeAdView adView;


            public AdViewHolder(View v) {
                super(v);
                adView = (UnifiedNativeAdView) v.findViewById(R.id.ad_view);
                adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            }

            public UnifiedNativeAdView getAdView() {
                return adView;
            }
        }
    }

    /**
     * Opens ScreenFullScreenLyrical for the tapped category, passing its id as "AUTOID", its title
     * under the "Category_titile" key and the same "array" extra, so the next screen runs in the
     * same mode.
     */
    public class CategoryClickListener implements CategoryAdapter.OnCategoryClickListener {

        @Override
        public void onCategoryClick(int position, Integer autoID, String categoryTitle) {
            String type = getIntent().getStringExtra("array");
            Intent i = new Intent(ScreenLyrical.this, ScreenFullScreenLyrical.class).putExtra("AUTOID", autoID).putExtra("array", type).putExtra("Category_titile", categoryTitle);
            startActivity(i);
        }
    }

    /**
     * Downloads a template zip for a grid row to a temp file, renames it to finalPath in
     * videoFolder, then extracts it under StorageUtils.templateFolder, stores the details in
     * GlobalData and the database, and switches the row's icon to the use-creation drawable.
     * Progress shows in the row's own views. It does not open the selection screen; a later tap on
     * the row finds the zip and opens it through selectVideo.
     */
    public class VideoDownloadDialogTask extends AsyncTask<String, String, String> {
        /**
         * tempPath is set in onPreExecute, which AsyncTask runs before doInBackground, so it is
         * ready before the copy begins.
         */
        public String finalPath, url, tempPath;
        public VideoItem video;
        public Dialog dialog = null;

        /**
         * layout is the row area hidden during the download and layout1 the progress area shown in
         * its place; onPostExecute swaps them back on both outcomes.
         */
        public RelativeLayout layout;
        public RelativeLayout layout1;
        public ProgressBar progressBar;
        public TextView progressText;
        public ImageView image;

        public VideoDownloadDialogTask(String url, String finalPath, VideoItem video, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, ProgressBar progressBar, TextView textView, ImageView imageView) {
            this.finalPath = finalPath;
            this.url = url;
            this.video = video;
            layout = relativeLayout;
            layout1 = relativeLayout2;
            this.progressBar = progressBar;
            progressText = textView;
            image = imageView;
        }

        @Override
        public String doInBackground(String... f_url) {

            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(this.url);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                output = new FileOutputStream(this.tempPath);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / video.getZipSize()));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // The rename runs only after the whole stream was written and closed, so a file at
                // finalPath means a finished download; an interrupted one leaves only the temp
                // file, which the next run deletes.
                File from = new File(this.tempPath);
                File to = new File(this.finalPath);
                from.renameTo(to);
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            } finally {
                // Closes streams left open when an exception cut the copy short; closing the ones
                // already closed above has no effect.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // setting progress percentage
            try {
                // Runs on the main thread. The value can pass 100 when the real download is larger
                // than the size in the item, so the label is capped at "100%" while the bar gets
                // the raw value, which ProgressBar clamps to its maximum.
                progressBar.setProgress(Integer.parseInt(progress[0]));
                StringBuilder append = new StringBuilder().append("");
                int m = Integer.parseInt(progress[0]);
                append = append.append(m).append("%");
                Log.d("CheckProgress", "" + append.toString());
                if (m >= 100) {
                    progressText.setText("100%");
                } else {
                    progressText.setText(append.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The temp name is the final (zip) name with ".temp" added. A leftover temp file from
            // an earlier run is deleted first, so the write starts from zero bytes.
            this.tempPath = this.finalPath + ".temp";
            File f = new File(this.tempPath);
            if (f.exists()) {
                f.delete();
            }
            // The row's main area gives way to its progress area for the length of the download.
            layout.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
        }

        /**
         * After completing background task
         **/
        @Override
        public void onPostExecute(String file_url) {


            // Dismiss the progress dialog after the file has been created
            try {
                // finalPath exists only if the rename ran, so this branch is the successful
                // download.
                File mp3F = new File(this.finalPath);

                if (mp3F.exists()) {
                    try {
                        try {
                            StringBuilder builder = new StringBuilder();
                            builder.append(StorageUtils.templateFolder);
                            builder.append(File.separator);
                            builder.append(mp3F.getName());
                            File extractDir = new File(builder.toString());
                            if (!extractDir.exists()) {
                                extractDir.mkdirs();
                            }
                            // Extracts into extractDir/<zip file name>/. videoPath points at
                            // that folder only if unzip returns without throwing an Error.
                            ZipUtils.unzip(mp3F.getAbsolutePath(), builder.append(File.separator).toString());
                            GlobalData.videoPath = extractDir.getAbsolutePath();
                        } catch (Error e2) {
                            Log.e("IOEXCEPTION: ", e2.toString());
                        }


                        // These fields are set even when extraction threw an Error; an Exception
                        // from unzip instead jumps to the outer catch, skipping them, the row
                        // reset and the database entry.
                        GlobalData.videoId = video.getId().intValue();
                        GlobalData.videoTitle = video.getTitle();
                        GlobalData.viewCount = video.getViewCount();
                        GlobalData.shareCount = video.getShareCount();
                        GlobalData.downloadCount = video.getDownloadCount();

                        layout1.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);

                        progressBar.setProgress(0);
                        progressText.setText("0%");

                        // Matches the icon onBindViewHolder shows for a zip that is present in
                        // videoFolder.
                        image.setImageResource(R.drawable.ic_use_creation);

                        // Adds the template's details to the database; open and close bracket the
                        // single insert.
                        DatabaseHandler dbHelper = new DatabaseHandler(ScreenLyrical.this);

                        dbHelper.open();
                        dbHelper.addVideo(video.getTitle(), video.getZipUrl(), video.getVideoUrl(), video.getThumbUrl(), video.getImageCount(), video.getVideoSize(), video.getId(), video.getCategoryTitle());
                        dbHelper.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (dialog == null) return;

                        if (!dialog.isShowing()) return;

                        dialog.dismiss();
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                } else {
                    // Failed download: the row is restored, progress reset and the icon set to
                    // ic_download_round_exomediatxt.
                    layout1.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);

                    progressBar.setProgress(0);
                    progressText.setText("0%");
                    image.setImageResource(R.drawable.ic_download_round_exomediatxt);
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads a preview video into shareFolder for a grid row's share button, showing progress
     * in that row, then shares it, after an interstitial when the ad state is "show".
     */
    @SuppressLint("StaticFieldLeak")
    public class VideoDownloadTask extends AsyncTask<String, String, String> {
        public String finalPath, url, tempPath;
        /**
         * Expected byte count from video.getVideoSize(), the divisor for the progress percentages.
         */
        public Integer fileSize;
        public ImageView thumbView;
        public RelativeLayout progressLayout;
        public ProgressBar progressBar;
        public TextView progressText;


        public VideoDownloadTask(String url, String finalPath, Integer fileSize, ImageView thumbView, RelativeLayout progressLayout, ProgressBar progressBar, TextView progressText) {
            this.finalPath = finalPath;
            this.url = url;
            this.fileSize = fileSize;
            this.thumbView = thumbView;
            this.progressLayout = progressLayout;
            this.progressBar = progressBar;
            this.progressText = progressText;
        }

        @Override
        public String doInBackground(String... f_url) {

            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(this.url);
                URLConnection conection = url.openConnection();
                conection.connect();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                output = new FileOutputStream(this.tempPath);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / fileSize));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                File from = new File(this.tempPath);
                File to = new File(this.finalPath);
                from.renameTo(to);
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // setting progress percentage
            try {
                progressBar.setProgress(Integer.parseInt(progress[0]));
                if (Integer.parseInt(progress[0]) >= 100) {
                    progressText.setText("100%");
                } else {
                    progressText.setText(Integer.parseInt(progress[0]) + "%");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Example: a final path ending in clip.mp4 gets a temp path ending in clip.temp.
            this.tempPath = this.finalPath.replace(".mp4", ".temp");
            File f = new File(this.tempPath);
            if (f.exists()) {
                f.delete();
            }
            // thumbView is the row's share button, hidden while its progress layout is shown.
            thumbView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }

        /**
         * After completing background task
         **/
        @Override
        public void onPostExecute(String file_url) {
            try {
                // Sharing waits for the interstitial: closing a shown ad calls completeDownload,
                // an ad that is not loaded shares straight away, and after a successful show the
                // state moves to "nowShow". Outside the "show" state the file is shared at once.
                if (AppPreferences.getInterstitialState().equals("show")) {
                    InterstitialAd mInterstitialAd = InterstitialHelper.getInterstitial(ScreenLyrical.this);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            completeDownload(VideoDownloadTask.this);
                            InterstitialHelper.reset();
                            InterstitialHelper.getInterstitial(ScreenLyrical.this);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {

                        }
                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }
                    });
                    if (mInterstitialAd != null) {

                        try {
                            if (mInterstitialAd.isLoaded()) {
                                try {
                                    mInterstitialAd.show();
                                    AppPreferences.setInterstitialState("nowShow");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showDownloadedVideo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    showDownloadedVideo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Ad-close path into showDownloadedVideo.
         */
        private void completeDownload(VideoDownloadTask videoDownloadTask) {
            showDownloadedVideo();
        }

        /**
         * Shares the file if the download succeeded, then hides the progress and shows the share
         * icon again.
         */
        private void showDownloadedVideo() {
            // A failed download leaves no file at finalPath, so only the views are restored.
            if (new File(finalPath).exists()) {
                shareVideo(new File(finalPath));
            }
            progressLayout.setVisibility(View.GONE);
            thumbView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads and extracts the selected template for the overlay's create button, with progress
     * in the overlay's views, then records it and opens the selection screen, after an
     * interstitial when ads are in the "show" state. The caller shows videoProgressLayout before
     * execute, and onPostExecute hides it on both outcomes.
     */
    @SuppressLint("StaticFieldLeak")
    public class VideoImportTask extends AsyncTask<String, String, String> {
        public String finalPath, url, tempPath;
        public VideoItem video;

        public VideoImportTask(String url, String finalPath, VideoItem video) {
            this.finalPath = finalPath;
            this.url = url;
            this.video = video;
        }

        @Override
        public String doInBackground(String... f_url) {

            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(this.url);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                output = new FileOutputStream(this.tempPath);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / video.getZipSize()));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                File from = new File(this.tempPath);
                File to = new File(this.finalPath);
                from.renameTo(to);
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // setting progress percentage
            try {
                // Writes into the activity's overlay progressText and videoProgressBar rather than
                // per-row views; unlike the row tasks the label is not capped at 100%.
                progressText.setText(Integer.parseInt(progress[0]) + "%");
                videoProgressBar.setProgress(Integer.parseInt(progress[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Example: a final path ending in song.zip gets a temp path ending in song.zip.temp.
            // No views change here because the caller already showed the overlay progress.
            this.tempPath = this.finalPath + ".temp";
            File f = new File(this.tempPath);
            if (f.exists()) {
                f.delete();
            }
        }

        /**
         * After completing background task
         **/
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPostExecute(String file_url) {
            try {
                if (new File(this.finalPath).exists()) {
                    try {
                        File mp3F = new File(finalPath);
                        StringBuilder builder = new StringBuilder();
                        builder.append(StorageUtils.templateFolder);
                        builder.append(File.separator);
                        builder.append(mp3F.getName());
                        File extractDir = new File(builder.toString());
                        if (!extractDir.exists()) {
                            extractDir.mkdirs();
                        }
                        // Extracts into templateFolder/<zip file name>/, the same layout
                        // VideoDownloadDialogTask uses.
                        ZipUtils.unzip(mp3F.getAbsolutePath(), builder.append(File.separator).toString());
                        // Unlike VideoDownloadDialogTask, videoPath here is set to the
                        // downloaded file path, not the extract folder.
                        GlobalData.videoPath = finalPath;

                        GlobalData.videoId = video.getId().intValue();
                        GlobalData.videoTitle = video.getTitle();
                        GlobalData.viewCount = video.getViewCount();
                        GlobalData.shareCount = video.getShareCount();
                        GlobalData.downloadCount = video.getDownloadCount();

                        // Turns the overlay's create icon into the use-creation drawable and
                        // brings the create controls back in place of the progress.
                        // Context.getDrawable(int) needs API 21, which the method's annotation
                        // covers.
                        createButton.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_use_creation));
                        videoProgressLayout.setVisibility(View.GONE);
                        createButton.setVisibility(View.VISIBLE);
                        downloadCreateLayout.setVisibility(View.VISIBLE);
                        // Shows the favourite icon, as setupPlayer does when the zip is present
                        // locally.
                        if (videoView != null) {
                            try {
                                ((VideoControls) videoView.getVideoControls()).setIv_favoriteVisiblity(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Adds the template's details to the database before the selection screen
                        // opens.
                        DatabaseHandler db = new DatabaseHandler(ScreenLyrical.this);
                        db.open();
                        db.addVideo(video.getTitle(), video.getZipUrl(), video.getVideoUrl(), video.getThumbUrl(), video.getImageCount(), video.getVideoSize(), video.getId(), video.getCategoryTitle());

                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        videoProgressBar.setProgress(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        GlobalData.categoryTitle = selectedVideo.getCategoryTitle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With ads in the "show" state, the image selection opens from the ad
                    // listener's onAdClosed, or directly when isLoaded reports false. After show the
                    // state is set to "nowShow", so the next pass skips the ad. In any other state
                    // the selection opens at once.
                    if (AppPreferences.getInterstitialState().equals("show")) {
                        InterstitialAd mInterstitialAd = InterstitialHelper.getInterstitial(ScreenLyrical.this);
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                openSelection(ScreenLyrical.this);
                                InterstitialHelper.reset();
                                InterstitialHelper.getInterstitial(ScreenLyrical.this);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {

                            }
                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }
                        });
                        if (mInterstitialAd != null) {

                            try {
                                if (mInterstitialAd.isLoaded()) {
                                    try {
                                        mInterstitialAd.show();
                                        AppPreferences.setInterstitialState("nowShow");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    openSelection(ScreenLyrical.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        openSelection(ScreenLyrical.this);
                    }
                } else {

                    try {
                        // Failed download: progress is reset and the overlay's create controls
                        // come back, so a new tap starts VideoImportTask again since the zip is
                        // still missing.
                        videoProgressBar.setProgress(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        videoProgressLayout.setVisibility(View.GONE);
                        createButton.setVisibility(View.VISIBLE);
                        downloadCreateLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the previewed video into shareFolder for the overlay's share button, with progress
     * in the overlay's views, and shares it when done. It uses the same file name setupPlayer
     * looks for, so later previews of that video play the local copy.
     */
    public class VideoFetchTask extends AsyncTask<String, String, String> {
        public String finalPath, url, tempPath;
        public VideoItem video;

        public VideoFetchTask(String url, String finalPath, VideoItem video) {
            this.finalPath = finalPath;
            this.url = url;
            this.video = video;
        }

        @Override
        public String doInBackground(String... f_url) {

            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(this.url);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                output = new FileOutputStream(this.tempPath);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / video.getVideoSize()));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                File from = new File(this.tempPath);
                File to = new File(this.finalPath);
                from.renameTo(to);
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // setting progress percentage
            try {
                // Updates the overlay's shared progress views; the label is not capped at 100%.
                progressText.setText(Integer.parseInt(progress[0]) + "%");
                videoProgressBar.setProgress(Integer.parseInt(progress[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Example: a final path ending in clip.mp4 gets a temp path ending in clip.temp, and a
            // leftover from an earlier run is deleted so the write starts empty.
            this.tempPath = this.finalPath.replace(".mp4", ".temp");
            File f = new File(this.tempPath);
            if (f.exists()) {
                f.delete();
            }
        }

        /**
         * After completing background task
         **/
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPostExecute(String file_url) {
            // Shares finalPath only when the download succeeded.
            videoProgressLayout.setVisibility(View.GONE);
            // The progress overlay is closed and downloadCreateLayout shown on both outcomes,
            // before the success check.
            downloadCreateLayout.setVisibility(View.VISIBLE);

            if (new File(finalPath).exists()) {
                shareVideo(new File(finalPath));
            }
        }
    }
}
