/*
 * Shows one category's lyrical video templates in a two-column grid, with a category strip, inline
 * native ads, a full-screen preview player and download, share and create actions for each
 * template. Retrofit callbacks fill the category strip and VideoListAdapter, and a tapped row
 * calls selectVideo, openOrDownloadTemplate or downloadAndShare on the activity. The AsyncTask
 * inner classes stream each download to a temporary file, rename it once complete, and take the
 * final file's existence as success. Finished templates are unzipped, saved through
 * DatabaseHandler and published in GlobalData static fields before ScreenImageSelection starts.
 * The button listeners and tasks share selectedItem and the player views, so a template must be
 * selected before the player's create and share buttons act.
 */
package lyric.magic.video.status.maker.india.Screen;

import android.Manifest;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import lyric.magic.video.status.maker.india.R;
import lyric.magic.video.status.maker.india.adapter.CategoryAdapter;
import lyric.magic.video.status.maker.india.api.ApiClient;
import lyric.magic.video.status.maker.india.api.ApiService;
import lyric.magic.video.status.maker.india.database.DatabaseHandler;
import lyric.magic.video.status.maker.india.exomedia.VideoData;
import lyric.magic.video.status.maker.india.exomedia.listener.OnCompletionListener;
import lyric.magic.video.status.maker.india.exomedia.listener.OnPreparedListener;
import lyric.magic.video.status.maker.india.exomedia.ui.widget.VideoControls;
import lyric.magic.video.status.maker.india.exomedia.ui.widget.VideoView;
import lyric.magic.video.status.maker.india.helper.AdLoader;
import lyric.magic.video.status.maker.india.helper.AppPreferences;
import lyric.magic.video.status.maker.india.helper.InterstitialHelper;
import lyric.magic.video.status.maker.india.helper.NativeAdHelper;
import lyric.magic.video.status.maker.india.helper.StorageUtils;
import lyric.magic.video.status.maker.india.helper.ZipUtils;
import lyric.magic.video.status.maker.india.model.Category;
import lyric.magic.video.status.maker.india.model.CategoryResponse;
import lyric.magic.video.status.maker.india.model.VideoItem;
import lyric.magic.video.status.maker.india.model.VideoResponse;
import lyric.magic.video.status.maker.india.utils.GlobalData;
import lyric.magic.video.status.maker.india.utils.KeyboardUtils;
import lyric.magic.video.status.maker.india.utils.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every part of this activity finds a local copy the same way: it takes the last path segment of
 * the remote URL and places it under GlobalData.videoFolder for template zips or
 * GlobalData.shareFolder for shared videos. A file at that place is taken as already downloaded,
 * so icons, player sources and the choice between downloading and opening all depend on it.
 */
public class ScreenFullScreenLyrical extends AppCompatActivity {

    /**
     * Request code sent with the combined read and write storage permission request that onCreate
     * makes when either permission is missing.
     */
    public static final int REQUEST_STORAGE_CODE = 222;

    public VideoView videoPlayer;
    public RecyclerView recyclerView;
    /**
     * Template the player's create and share buttons act on. selectVideo and
     * openOrDownloadTemplate set it, and it stays null until the first row tap, so before that
     * both player buttons do nothing.
     */
    public VideoItem selectedItem = null;
    public ImageView topButton, shareButton, closeButton, createButton;
    public TextView titleText, progressText;
    public RelativeLayout videoLayout, downloadCreateLayout, videoProgressLayout;
    public ProgressBar downloadProgressBar;
    /**
     * Category strip contents. Each successful category response replaces the list, and entries of
     * type Magic are left out.
     */
    public ArrayList<Category> items;
    public VideoListAdapter listAdapter;
    /**
     * Kept current by the KeyboardUtils listener registered in onCreate. hideKeyboard reads it to
     * decide whether a toggle is needed.
     */
    public boolean keyboardOpen = false;
    /**
     * Final, so it is created once in the constructor and reused. loadVideos shows it as a
     * non-cancelable dialog for every request and dismisses it on both response and failure.
     */
    public final LoadingDialog loader;
    public ApiService apiService;
    /**
     * Body of the most recent successful video response, stored as received before the adapter is
     * filled from it.
     */
    public VideoResponse videoResponse;

    public ScreenFullScreenLyrical() {
        this.loader = new LoadingDialog();
    }

    /**
     * Paired with exitFullScreen. selectVideo adds the flag whenever it shows the player, and each
     * path that hides the player (back, close, create) clears it again.
     */
    private void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Starts image selection with the selected template's image count and then closes the player,
     * so preview playback stops behind the new screen. It reads selectedItem, so it only runs
     * after a template has been chosen.
     */
    private void startImageSelection() {
        Intent i = new Intent(getApplicationContext(), ScreenImageSelection.class);
        i.putExtra("ImageCount", selectedItem.getImageCount());
        startActivity(i);

        // The close step has its own try, so a player problem cannot undo the already started
        // navigation.
        try {
            closeVideoPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_lyrical);
        // Storage access is requested only when read or write is not yet granted. Setup continues
        // at once without waiting for the user's answer.
        if(!hasStoragePermissions(this)){
            requestStoragePermission(this);
        }
        // The category strip uses its own ApiClient service rather than apiService, so it can be
        // requested before that field is assigned below.
        loadCategories();
        Log.d("isScreenCheck", "" + AdLoader.screenCheck);

        // init api
        this.apiService = ApiClient.getService(AppPreferences.getBaseUrl());

        // ad
        LinearLayout nativeAdContainer = findViewById(R.id.netive_ads);

        // The header native ad is loaded into the netive_ads container. A second, separate
        // placeholder is handled at the end of onCreate.
        AdLoader.loadNativeAd(ScreenFullScreenLyrical.this, nativeAdContainer);

        this.listAdapter = new VideoListAdapter(this);
        this.recyclerView = findViewById(R.id.lyricalRecyclerview);
        // A span of 2 places rows in pairs. No span size lookup is set, so an ad row takes one
        // cell, the same as a video.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(listAdapter);


        // Back
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Load the list for the id passed in the intent
        int autoId = getIntent().getIntExtra("AUTOID", 1);
        // This must follow the apiService assignment above, because loadVideos calls it
        // synchronously. The grid is filled later in the Retrofit callback. Without an AUTOID
        // extra, category id 1 is requested.
        loadVideos(autoId);

        this.topButton = findViewById(R.id.button_top);
        this.topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Scrolls back to the first row and hides the button. The adapter shows it again
                // whenever it binds a row at position 10 or later.
                recyclerView.smoothScrollToPosition(0);
                topButton.setVisibility(View.GONE);

            }
        });


        // check keyboard It is visible or not
        KeyboardUtils.setKeyboardListener(this, new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isShown) {
                // Only the flag is updated here. hideKeyboard acts on it later.
                keyboardOpen = isShown;
            }
        });

        this.videoLayout = (RelativeLayout) findViewById(R.id.lv_video);
        // The same player view serves every preview. preparePlayer resets it and gives it a new
        // source each time a row is opened.
        this.videoPlayer = findViewById(R.id.videoView);

        // repeat the current video
        this.videoPlayer.setRepeatMode(VideoView.REPEAT_MODE_ONE);

        this.createButton = findViewById(R.id.iv_create);
        this.shareButton = findViewById(R.id.iv_share);

        this.closeButton = findViewById(R.id.iv_close);
        // Closing stops playback, leaves full screen and hides the player, the same as pressing
        // back while the player is open.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeVideoPlayer();
            }
        });

        this.downloadCreateLayout = (RelativeLayout) findViewById(R.id.iv_download_create);
        this.videoProgressLayout = (RelativeLayout) findViewById(R.id.lv_videoview_progress);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The player's share action works on the current selection. Without one, the tap
                // is ignored.
                if (selectedItem != null) {

                    // File is used only to get the URL's last segment as the local name. For
                    // example, a URL ending in /clip.mp4 is stored as clip.mp4 in the share
                    // folder.
                    String name = selectedItem.getVideoUrl();
                    File filesFile = new File("" + name);

                    // The share folder is created on first use so that the download task can write
                    // its temporary file there.
                    File fileFolder = new File(GlobalData.shareFolder);
                    if (!fileFolder.exists()) {
                        fileFolder.mkdirs();
                        filesFile.mkdir();
                    }

                    File checkFile = new File(fileFolder, filesFile.getName());
                    // A missing local copy is downloaded by VideoDownloadTask behind the player's
                    // progress overlay, and the task opens the share chooser when it completes. An
                    // existing copy is shared immediately.
                    if (!checkFile.exists()) {

                        // All Show Progress
                        videoProgressLayout.setVisibility(View.VISIBLE);
                        new VideoDownloadTask(selectedItem.getVideoUrl(), checkFile.getAbsolutePath(), selectedItem).execute();

                    } else {
                        shareVideo(checkFile);
                    }

                }

            }
        });

        this.createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The player's create action also needs a selection. It looks for the template zip
                // under the video folder, named by the zip URL's last segment.
                if (selectedItem != null) {

                    File filesFile = new File(selectedItem.getZipUrl());
                    File fileFolder = new File(GlobalData.videoFolder);
                    if (!fileFolder.exists()) {
                        fileFolder.mkdirs();
                        filesFile.mkdir();
                    }
                    File checkFile = new File(fileFolder, filesFile.getName());

                    // The zip is already local. Its path and id go into GlobalData for the
                    // following screens, and image selection opens, possibly after an
                    // interstitial.
                    if (checkFile.exists()) {

                        // if video already exist
                        GlobalData.videoPath = checkFile.getAbsolutePath();
                        GlobalData.videoId = selectedItem.getId();

                        // The category title is copied inside its own try, so a failure there does
                        // not stop the path to image selection.
                        try {
                            GlobalData.categoryTitle = selectedItem.getCategoryTitle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Interstitial gate. Only the stored state show brings an ad into play. A
                        // loaded ad is shown and image selection waits for onAdClosed. An ad that
                        // is not loaded yet lets image selection start at once. Any other state
                        // goes straight to image selection.
                        if (AppPreferences.getInterstitialState().equals("show")) {
                            final InterstitialAd mInterstitialAd = InterstitialHelper.getInterstitial(ScreenFullScreenLyrical.this);
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                }

                                // A load failure reported later does nothing here. The flow has
                                // already continued through either the loaded branch or the
                                // not-loaded branch below.
                                @Override
                                public void onAdFailedToLoad(int i) {

                                }

                                @Override
                                public void onAdLeftApplication() {
                                    super.onAdLeftApplication();
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                // Once the ad closes, image selection opens, and the helper is
                                // reset and asked for a new interstitial so that a later gate has
                                // one loading.
                                @Override
                                public void onAdClosed() {
                                    startImageSelection();
                                    InterstitialHelper.reset();
                                    InterstitialHelper.getInterstitial(ScreenFullScreenLyrical.this);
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
                                            // After an ad is shown, the stored state is no longer
                                            // show, so later creates and shares pass the gate
                                            // without an ad until AppPreferences holds show again.
                                            AppPreferences.setInterstitialState("nowShow");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // The ad has not loaded yet, so the user proceeds without
                                        // waiting for it.
                                        startImageSelection();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            startImageSelection();
                        }
                    } else {
                        // Update Current Layout View
                        createButton.setVisibility(View.GONE);
                        downloadCreateLayout.setVisibility(View.GONE);
                        videoProgressLayout.setVisibility(View.VISIBLE);

                        try {
                            // Preview playback pauses while the template downloads.
                            videoPlayer.pause();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The target is the zip's final local path in the video folder. The task
                        // downloads to a .temp name beside it first.
                        new VideoImportTask(selectedItem.getZipUrl(), checkFile.getAbsolutePath(), selectedItem).execute();
                    }

                }
            }
        });

        this.progressText = findViewById(R.id.tv_videoview_txtProgress);
        // category title
        this.titleText = findViewById(R.id.txtTitle);
        // The header shows the title passed under the Category_titile extra. Tapping another
        // category later reloads the grid but leaves this title as it is.
        this.titleText.setText(getIntent().getStringExtra("Category_titile"));

        this.downloadProgressBar = (ProgressBar) findViewById(R.id.lv_videoviewprogressDownload);

        //ad
        FrameLayout fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        // Ad-free users get the second native ad placeholder hidden, while everyone else gets a
        // native ad shown in it.
        if (!AppPreferences.isAdFree()) {

            fl_adplaceholder.setVisibility(View.VISIBLE);
            NativeAdHelper.showNativeAd(this, fl_adplaceholder);
        } else {
            fl_adplaceholder.setVisibility(View.GONE);
        }

    }

    /**
     * Toggles the soft keyboard away when it is currently shown
     */
    public void hideKeyboard() {
        if (keyboardOpen) {
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    try {
                        // toggleSoftInput switches the current state. The keyboardOpen check above
                        // makes sure the switch happens only while the keyboard is up, so it hides
                        // the keyboard.
                        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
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
     * Requests the category list and, on a successful response, fills the rv_lyricalCategory
     * strip. CategoryClickListener then reloads the video grid for a tapped category. A failed
     * call is only logged, and the strip stays as it was.
     */
    public void loadCategories() {

        ApiClient.getService(AppPreferences.getBaseUrl()).getCategories("Home/GetCategory", getPackageName(),2).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("LoadData_ddd", "262");
                    response.body().getMessage();
                    List<Category> itemTemp = response.body().getData();
                    // The list is replaced rather than appended to, so repeated responses do not
                    // duplicate categories.
                    items = new ArrayList<>();
                    for (int p = 0; p < itemTemp.size(); p++) {

                        // Each category from the response is copied field by field (title, type,
                        // icon, thumb and auto id) into a new Category.
                        Category session = new Category();

                        String Category_titile = response.body().getData().get(p).getTitle();
                        String Category_type = response.body().getData().get(p).getType();
                        String Category_icon = response.body().getData().get(p).getIcon();
                        String Category_thumb = response.body().getData().get(p).getThumb();
                        Integer Category_autoid = response.body().getData().get(p).getAutoId();


                        session.setTitle(Category_titile);
                        session.setType(Category_type);
                        session.setIcon(Category_icon);
                        session.setThumb(Category_thumb);
                        session.setAutoId(Category_autoid);

                        // Categories whose type is Magic are not shown in this strip.
                        if (!session.getType().equals("Magic")) {
                            items.add(session);
                        }

                    }

                    ((RecyclerView) findViewById(R.id.rv_lyricalCategory)).setAdapter(new CategoryAdapter(ScreenFullScreenLyrical.this, items, new CategoryClickListener()));
                }

            }

            // A network failure only writes a log line. No retry or message follows.
            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                Log.d("LoadData_ddd", "301");
            }
        });
    }

    /**
     * Displays rowItems, a mixed list of VideoItem entries and ad entries built by setItems. Type
     * lookup, holder creation, binding and the item count all read rowItems. videoItems is a
     * separate list used only by addItem, clearItems and removeItem.
     */
    public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final int viewTypeAd = 0;
        public final int viewTypeVideo = 1;
        public List<VideoItem> videoItems;
        public Context context;
        public int lastAnimatedPosition = -1;
        /**
         * Rows in display order. Ads sit between videos, and a null entry counts as an ad row.
         */
        public ArrayList<Object> rowItems = new ArrayList<>();
        /**
         * Number of entries a group of four videos plus its leading null reaches before the next
         * ad is inserted. setItems resets it on each rebuild.
         */
        public int adInterval = 5;

        public VideoListAdapter(Context context) {
            this.videoItems = new ArrayList<>();
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {

            // The row type comes from the entry itself. A native ad, or a null entry, uses the ad
            // layout, and anything else is treated as a VideoItem.
            Object recyclerViewItem = rowItems.get(position);
            if (recyclerViewItem instanceof UnifiedNativeAd || recyclerViewItem == null) {
                return viewTypeAd;
            }
            return viewTypeVideo;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The ad type inflates the native ad layout, and every other type inflates the video
            // row.
            switch (viewType) {
                case viewTypeAd:
                    View imageRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_exomedia, parent, false);
                    return new NativeAdViewHolder(imageRow);

                default:
                    View imageRow1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_exomedia, parent, false);
                    return new VideoViewHolder(imageRow1);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast and the bind are in one try. An entry that is null or fails to bind is
            // logged, and its row keeps the inflated layout.
            if (getItemViewType(position) == viewTypeAd) {
                try {
                    UnifiedNativeAd nativeAd = (UnifiedNativeAd) rowItems.get(position);
                    UnifiedNativeAdView adView = ((NativeAdViewHolder) holder).getAdView();
                    bindNativeAd(nativeAd, adView);
                } catch (final Exception e) {
                    e.printStackTrace();

                }

            } else {

                final VideoItem model = (VideoItem) rowItems.get(position);

                final VideoViewHolder holder1 = (VideoViewHolder) holder;
                // Glide loads the thumbnail with the application context, so the load is not tied
                // to this activity's lifecycle.
                Glide.with(getApplicationContext()).load(model.getThumbUrl()).into(holder1.thumbView);

                // The icon shows use-creation when the template zip already exists under the video
                // folder, and download otherwise. It is checked again on every bind, so a finished
                // download shows after a rebind.
                File filesFile = new File(model.getZipUrl());
                File fileFolder = new File(GlobalData.videoFolder);
                File checkFile = new File(fileFolder, filesFile.getName());
                if (checkFile.exists()) {
                    holder1.createIcon.setImageResource(R.drawable.ic_use_creation);
                } else {
                    holder1.createIcon.setImageResource(R.drawable.ic_download_round_exomedia);
                }

                holder1.nameText.setText(model.getTitle());
                // View and share counts are shortened with formatCount, for example 1500 shows as
                // 1.5K. The download count is passed as it is.
                holder1.viewCountText.setText(formatCount(model.getViewCount()));
                holder1.shareCountText.setText(formatCount(model.getShareCount()));
                holder1.downloadCountText.setText(model.getDownloadCount());
                // The create area goes to openOrDownloadTemplate. The row's own progress layout,
                // bar, text and icon are handed over so the download task can update this row
                // directly.
                holder1.nextLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openOrDownloadTemplate(model, model.getZipUrl(), holder1.nextLayout, holder1.progressLayout, holder1.downloadBar, holder1.progressText, holder1.createIcon);
                    }
                });

                // Sharing from a row downloads the video into the share folder if needed, using
                // this row's progress views.
                holder1.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadAndShare(model, holder1.shareButton, holder1.progressLayout, holder1.downloadBar, holder1.progressText);
                    }
                });

                // Click to open the video player
                holder1.thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A thumbnail tap opens the full-screen preview for this item.
                        selectVideo(model, model.getVideoUrl());
                    }
                });

                // Scroll Video List Scroll Up Icon Visibility
                if (position < 10) {
                    // The scroll-to-top button follows the row bound most recently. Binding
                    // position 10 or later shows it, and binding an earlier row hides it.
                    topButton.setVisibility(View.GONE);
                } else {
                    topButton.setVisibility(View.VISIBLE);
                }


            }

        }

        @Override
        public int getItemCount() {
            // The count includes ad rows, since it is the size of rowItems.
            return rowItems.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the positions themselves.
            return position;
        }

        /**
         * Works on videoItems, not on the rowItems list the grid displays.
         */
        public void addItem(VideoItem model) {
            this.videoItems.add(model);
            notifyItemInserted(this.videoItems.size() - 1);
        }

        public void clearItems() {
            this.videoItems.clear();
            this.videoItems = new ArrayList<>();
            notifyDataSetChanged();
        }

        /**
         * Rebuilds rowItems from the given videos with ads placed between them, then notifies a
         * full data change. Each ad comes from NativeAdHelper.nextNativeAd at the moment it is
         * inserted.
         */
        public void setItems(List<VideoItem> items) {

            adInterval = 5;
            rowItems.clear();
            // A leading null shifts the size count so that an ad lands after every four videos. It
            // is removed at the end. Trace: the size goes 1, 2, 3, 4, 5 as v0 to v3 are added,
            // then at size 5 an ad is added before v4, and at size 10 another ad is added before
            // v8.
            rowItems.add(null);
            for (int i = 0; i < items.size(); i++) {

                if (rowItems.size() != 0) {
                    // An ad is inserted just before the next video whenever the list size is a
                    // multiple of adInterval (5), so no ad is added after the last video here.
                    if (rowItems.size() % adInterval == 0) {
                        rowItems.add(NativeAdHelper.nextNativeAd());
                    }
                }
                rowItems.add(items.get(i));

            }


            // Lists of fewer than five videos get no ad in the loop. Here rowItems holds n+1
            // entries and adInterval becomes n+1, so the check always passes and one ad goes at
            // the end. For example, three videos give [v0, v1, v2, ad], and an empty list gives a
            // single ad.
            if (items.size() < 5) {
                adInterval = items.size() + 1;
                if (rowItems.size() != 0) {
                    if (rowItems.size() % adInterval == 0) {
                        rowItems.add(NativeAdHelper.nextNativeAd());
                    }
                }
            } else {
                adInterval = 5;
            }

            int remainder = items.size() % 4;

            // For more than five videos, a count divisible by four also gets a trailing ad after
            // the last group of four. For example, eight videos give [v0..v3, ad, v4..v7, ad],
            // while ten give [v0..v3, ad, v4..v7, ad, v8, v9] with no trailing ad.
            if (remainder == 0 && items.size() > 5) {
                rowItems.add(NativeAdHelper.nextNativeAd());
            }

            // Dropping the leading null moves every ad index down by one, so ads sit at positions
            // 4, 9, 14 and so on.
            rowItems.remove(0);

            notifyDataSetChanged();

        }

        /**
         * Registers the asset views, fills each one from the ad and hides any asset the ad lacks.
         * setNativeAd runs only after the views are filled, so the registered views already show
         * the ad's content.
         */
        public void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            // Body, call to action, price, store, rating and advertiser become INVISIBLE when
            // absent and keep their layout space. The icon becomes GONE and gives its space up.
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

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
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

            // This ties the filled views to this ad object. Until it is called, the views only
            // show text copied from the ad.
            adView.setNativeAd(nativeAd);

            VideoController vc = nativeAd.getVideoController();

            // Video lifecycle callbacks are attached only to ads with video content. The end
            // callback only defers to the default behavior.
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }

        }


        /**
         * Registers the asset views once, when the holder is created. bindNativeAd registers the
         * same ids again on every bind before filling them.
         */
        public class NativeAdViewHolder extends RecyclerView.ViewHolder {
            public UnifiedNativeAdView adView;

            public NativeAdViewHolder(View view) {
                super(view);
                adView = view.findViewById(R.id.ad_view);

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

        /**
         * Holds the views of one video row. The adapter passes several of them to the download
         * tasks, so a task updates the row it started from.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbView;
            public TextView nameText;
            public TextView viewCountText;
            public TextView downloadCountText;
            public TextView shareCountText;
            public RelativeLayout nextLayout;
            public ImageView shareButton;
            public ImageView createIcon;
            public RelativeLayout progressLayout;
            public TextView progressText;
            public ProgressBar downloadBar;
            public CardView cardView;

            public VideoViewHolder(View itemView) {
                super(itemView);

                thumbView = itemView.findViewById(R.id.video_thumb);
                nameText = itemView.findViewById(R.id.tv_name);
                nextLayout = itemView.findViewById(R.id.iv_next);
                viewCountText = itemView.findViewById(R.id.tv_view);
                shareCountText = itemView.findViewById(R.id.tv_share);
                shareButton = itemView.findViewById(R.id.iv_share);
                downloadCountText = itemView.findViewById(R.id.tv_download);
                createIcon = itemView.findViewById(R.id.tv_create);
                progressLayout = itemView.findViewById(R.id.lv_progress);
                downloadBar = itemView.findViewById(R.id.progressDownload);
                progressText = itemView.findViewById(R.id.txtProgress);
                cardView = itemView.findViewById(R.id.lyricalCardView);
            }
        }

        // transfer count to Kb , Mb , G
        public String formatCount(long countValue) {
            // Counts below 1000 are shown as they are. Larger counts use one decimal and a unit
            // letter from KMGTPE chosen by the power of 1000. For example, 1500 gives exp 1 and
            // 1.5K, and 2,500,000 gives exp 2 and 2.5M. String.format follows the default locale,
            // so the decimal mark can be a comma.
            if (countValue < 1000) return "" + countValue;
            int exp = (int) (Math.log(countValue) / Math.log(1000));
            return String.format("%.1f%c", countValue / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
        }

        /**
         * Removes from videoItems by equality and notifies that position.
         */
        public void removeItem(VideoItem model) {
            int pos = this.videoItems.indexOf(model);
            if (pos > -1) {
                this.videoItems.remove(pos);
                notifyItemRemoved(pos);
            }
        }

        /**
         * Plays the scale-down animation when moving to a later position than the last animated
         * one, and scale-up otherwise, then remembers the position.
         */
        private void animateItem(View view, int position) {
            try {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        position > lastAnimatedPosition
                                ? R.anim.anim_scale_down
                                : R.anim.anim_scale_up));
                this.lastAnimatedPosition = position;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * ctx is cast to Activity, so callers must pass an Activity, as onCreate does.
     */
    public void requestStoragePermission(Context ctx) {
        ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_CODE);
    }

    /**
     * Check that the write and read storage permissions have both been granted.
     */
    public boolean hasStoragePermissions(Context ctx) {
        int writeStoragePermissionMode = ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStoragePermissionMode = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Both permissions must be granted, so a user who granted only one is asked again on the
        // next onCreate.
        return (writeStoragePermissionMode == PackageManager.PERMISSION_GRANTED) && (readStoragePermissionMode == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Override back button pressed
     */
    @Override
    public void onBackPressed() {

        // Back first closes an open player by stopping playback, leaving full screen and hiding
        // it. Only when the player is already hidden does back finish the activity.
        if (this.videoLayout.getVisibility() == View.VISIBLE) {
            this.videoPlayer.pause();
            this.videoPlayer.stopPlayback();
            exitFullScreen();
            this.videoLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Close Video Player view
     */
    public void closeVideoPlayer() {

        // Does the same as back with the player open, but logs any exception, so callers can use
        // it whether or not a video was ever loaded.
        try {
            this.videoPlayer.pause();
            this.videoPlayer.stopPlayback();
            exitFullScreen();
            this.videoLayout.setVisibility(View.GONE);
        } catch (Exception e) {

            try {
                e.printStackTrace();
            } catch (Exception error) {
                error.printStackTrace();
            }
        }

    }

    /**
     * downloads the template, extracts it and saves it to the database
     */
    public class VideoDownloadDialogTask extends AsyncTask<String, String, String> {

        public String fileUrl;
        public String filePath;
        public String tempPath;
        /**
         * layoutA is the row's create area and layoutB its progress area. They swap when the task
         * starts and swap back when it finishes, whether or not the download succeeded.
         */
        public RelativeLayout layoutA;
        public RelativeLayout layoutB;
        public VideoItem videoItem;
        public ProgressBar downloadBar;
        public TextView statusText;
        public ImageView statusIcon;
        public Dialog progressDialog = null;


        /**
         * downloadFolder is the full final path of the zip, not a folder. The temporary path is
         * derived from it in onPreExecute.
         */
        public VideoDownloadDialogTask(String downloadUrl, String downloadFolder, VideoItem item, RelativeLayout layA, RelativeLayout layB, ProgressBar downloadProgress, TextView txtStatus, ImageView imgIcon) {
            this.filePath = downloadFolder;
            this.fileUrl = downloadUrl;
            this.videoItem = item;
            this.layoutA = layA;
            this.layoutB = layB;
            this.downloadBar = downloadProgress;
            this.statusText = txtStatus;
            this.statusIcon = imgIcon;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Remove any leftover temp file
            this.tempPath = this.filePath + ".temp";
            // The temporary name is the zip path plus .temp, for example abc.zip becomes
            // abc.zip.temp. A leftover from an interrupted run is deleted so the download starts
            // from an empty file.
            File tempFile = new File(this.tempPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }

            this.layoutA.setVisibility(View.GONE);
            this.layoutB.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                // The connection's content length is read but not used. Progress is measured
                // against the item's zip size instead.
                URL url = new URL(this.fileUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                connection.getContentLength();

                int lengthOfFile = this.videoItem.getZipSize();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Data goes to the temporary file, so the final path never holds a partly written
                // zip.
                output = new FileOutputStream(this.tempPath);

                byte data[] = new byte[1024];

                long total = 0;

                // Percent is bytes so far times 100 divided by the zip size. For example, 51,200
                // of 102,400 gives 50. total is a long, so the product does not overflow int for
                // large files, and the cast happens after the division.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    int progressPer = (int) ((total * 100) / lengthOfFile);
                    publishProgress("" + progressPer);
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // The file is renamed to its final name only after the whole stream has been
                // written and closed. Any exception earlier skips the rename and leaves only the
                // temporary file.
                File from = new File(tempPath);
                File to = new File(filePath);
                from.renameTo(to);

            } catch (Exception e) {
                // Failures are only logged, and the task still completes. onPostExecute decides
                // success by whether the final file exists.
                Log.e("Error: ", e.getMessage());
            } finally {
                // The streams are closed again in finally, so they are released on the failure
                // path as well.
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
                this.downloadBar.setProgress(Integer.parseInt(progress[0]));
                TextView textView = this.statusText;
                String perText = "" + Integer.parseInt(progress[0]) + "%";

                Log.d("CheckProgress", perText + "");

                // Values of 100 or more are shown as 100%. The bar itself receives the raw value.
                if (Integer.parseInt(progress[0]) >= 100) {
                    textView.setText("100%");
                } else {
                    textView.setText(perText);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPostExecute(String file_url) {

            try {
                // The final file exists only after a complete download and rename, so this check
                // separates success from failure.
                if (new File(this.filePath).exists()) {

                    try {
                        try {
                            File srcDir = new File(this.filePath);
                            // Extracts into a folder named after the zip under
                            // StorageUtils.templateFolder, for example templateFolder/abc.zip/,
                            // and points GlobalData.videoPath at that folder.
                            String extractPath = StorageUtils.templateFolder + File.separator + srcDir.getName();
                            File sdcard = new File(extractPath);
                            if (!sdcard.exists()) {
                                sdcard.mkdirs();
                            }
                            ZipUtils.unzip(srcDir.getAbsolutePath(), extractPath + File.separator);
                            GlobalData.videoPath = sdcard.getAbsolutePath();
                        } catch (Error e) {
                            Log.e("IOEXCEPTION: ", e.toString());
                        }

                        // The item's id, title and counts are published for the screens that
                        // follow.
                        GlobalData.videoId = this.videoItem.getId();
                        GlobalData.videoTitle = this.videoItem.getTitle();
                        GlobalData.viewCount = this.videoItem.getViewCount();
                        GlobalData.shareCount = this.videoItem.getShareCount();
                        GlobalData.downloadCount = this.videoItem.getDownloadCount();

                        // The row returns to its create state with progress reset, and its icon
                        // now marks the template as ready to use.
                        this.layoutB.setVisibility(View.GONE);
                        this.layoutA.setVisibility(View.VISIBLE);

                        this.downloadBar.setProgress(0);
                        this.statusText.setText("0%");
                        this.statusIcon.setImageResource(R.drawable.ic_use_creation);

                        // Saves the template in the local database. Each save opens a new handler,
                        // adds the row and closes it in that order.
                        DatabaseHandler dbHandler = new DatabaseHandler(ScreenFullScreenLyrical.this);
                        dbHandler.open();
                        dbHandler.addVideo(this.videoItem.getTitle(), this.videoItem.getZipUrl(), this.videoItem.getVideoUrl(), this.videoItem.getThumbUrl(), this.videoItem.getImageCount(), this.videoItem.getVideoSize(), this.videoItem.getId(), this.videoItem.getCategoryTitle());
                        dbHandler.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {

                        try {
                            e.printStackTrace();
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }


                } else {
                    // There is no final file, so the row is restored with progress at zero and a
                    // download icon, and a later tap tries again.
                    this.layoutB.setVisibility(View.GONE);
                    this.layoutA.setVisibility(View.VISIBLE);

                    this.downloadBar.setProgress(0);
                    this.statusText.setText("0%");
                    this.statusIcon.setImageResource(R.drawable.ic_download_round_exomediatxt);
                }
            } catch (Exception e) {
                e.printStackTrace();


            }

        }

    }

    /**
     * Opens the preview for a row and remembers the item. When the player is hidden, it also fills
     * GlobalData, sets the create icon and loads the video. When the player is already showing,
     * only the selection changes. Full screen and visibility are applied on both paths.
     */
    public void selectVideo(VideoItem m, String url) {

        // Hide Key board
        hideKeyboard();
        selectedItem = m;

        if (videoLayout.getVisibility() == View.GONE) {
            // At this point videoPath holds the zip URL. The create paths replace it with a local
            // path before image selection opens.
            GlobalData.videoPath = m.getZipUrl();
            GlobalData.videoId = m.getId();

            File filesFile = new File(m.getZipUrl());
            File fileFolder = new File(GlobalData.videoFolder);
            File checkFile = new File(fileFolder, filesFile.getName());
            boolean isExist = false;

            // isExist tells preparePlayer whether the template zip is local, and preparePlayer
            // uses it to show or hide the favorite control.
            if (checkFile.exists()) {
                isExist = true;

                createButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_use_creation));
            } else {
                createButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_round_exomediatxt));
            }

            // playCount moves 0, 1, 2 and then stays at 2, and it is reset to 0 only if it is
            // found above 2. preparePlayer runs on every branch.
            if (GlobalData.playCount == 2) {
                preparePlayer(m, url, isExist);
            } else {
                if (GlobalData.playCount > 2) {
                    GlobalData.playCount = 0;
                } else {
                    GlobalData.playCount = GlobalData.playCount + 1;
                }
                preparePlayer(m, url, isExist);
            }

        }

        // Full screen and visibility are applied even when the player was already open.
        setFullScreen();
        this.videoLayout.setVisibility(View.VISIBLE);
    }

    // transfer count to Kb , Mb , G
    public String formatCount(long countValue) {
        // Uses the same formatting as the adapter's formatCount and feeds the player controls'
        // view and share counts.
        if (countValue < 1000) return "" + countValue;
        int exp = (int) (Math.log(countValue) / Math.log(1000));
        return String.format("%.1f%c", countValue / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
    }

    // prepare the player for the selected video
    public void preparePlayer(VideoItem m, String url, boolean isExist) {
        // Fills the player controls with the item's title, counts and VideoData, shows the
        // favorite control only for a local template, then resets the player and sets its source.
        // Playback starts from onPrepared.
        try {
            // Looks for a copy saved by a share download, named by the video URL's last segment in
            // the share folder. If one exists, it plays from disk instead of streaming.
            File filesFile = new File(url);
            File fileFolder = new File(GlobalData.shareFolder);
            File checkFile = new File(fileFolder, filesFile.getName());

            // The control updates sit in their own try, so a failure there still lets the player
            // be reset and given a source below.
            if (this.videoPlayer.getVideoControls() != null) {
                try {
                    ((VideoControls) this.videoPlayer.getVideoControls()).setTv_videotitle("" + m.getTitle());
                    ((VideoControls) this.videoPlayer.getVideoControls()).setTv_view(formatCount(m.getViewCount()));
                    ((VideoControls) this.videoPlayer.getVideoControls()).setTv_share(formatCount(m.getShareCount()));
                    ((VideoControls) this.videoPlayer.getVideoControls()).setTv_download("" + m.getDownloadCount());

                    // VideoData carries the full item to the controls, including its category,
                    // URLs, sizes, counts and id.
                    VideoData videoOptionItems = new VideoData(m.getCategory(), m.getTitle(),
                            m.getVideoUrl(), m.getZipUrl(), m.getShareCount(), m.getViewCount(),
                            m.getThumbUrl(), m.getTags(), m.getLanguage(), m.getImageCount(),
                            m.getCreatedAt(), m.getVideoSize(), m.getZipSize(), m.getDownloadCount(), m.getId(), m.getCategoryTitle());
                    ((VideoControls) this.videoPlayer.getVideoControls()).setVideoData(videoOptionItems);

                    ((VideoControls) this.videoPlayer.getVideoControls()).setVideoUrl(m.getVideoUrl());

                    // videodb data set to videocontrol view
                    if (isExist) {
                        // The controls receive the zip's local name and show the favorite control
                        // only when the template zip exists.
                        try {
                            ((VideoControls) this.videoPlayer.getVideoControls()).setVideoDBpath(filesFile.getName());
                            ((VideoControls) this.videoPlayer.getVideoControls()).setIv_favoriteVisiblity(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            ((VideoControls) this.videoPlayer.getVideoControls()).setIv_favoriteVisiblity(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The player is reset before the listeners and new source are set, so the previous
            // video does not keep playing.
            this.videoPlayer.reset();

            // Playback starts only once the new source is prepared.
            this.videoPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    videoPlayer.start();
                }
            });

            // The player repeats the current video, and this listener does nothing on completion.
            this.videoPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion() {

                }

            });


            if (checkFile.exists()) {
                try {
                    this.videoPlayer.setVideoURI(Uri.parse(checkFile.getAbsolutePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.videoPlayer.setVideoURI(Uri.parse(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loader, then fills the adapter from the response. The loader is dismissed on a
     * response and on a failure, which also shows a toast.
     */
    public void loadVideos(Integer autoId) {
        loader.setCancelable(false);
        loader.show(getSupportFragmentManager(), "");
        // The intent's array extra is passed as the first request argument, along with
        // AdLoader.appKey and the category id.
        String stringExtra = getIntent().getStringExtra("array");
        Log.d("CheckBaseUrl", "" + stringExtra);
        apiService.getVideos(stringExtra, AdLoader.appKey, autoId).enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                // The adapter update has its own try, so a missing body or bad data is logged and
                // the loader is still dismissed.
                try {
                    videoResponse = response.body();
                    try {
                        listAdapter.setItems(response.body().getData().getVideos());
                        listAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // dismissAllowingStateLoss lets the dismissal go through even if the
                        // activity has already saved its state.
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

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                // A failure shows the throwable's message as a toast and leaves the grid
                // unchanged.
                String message = t.getMessage();
                Toast.makeText(ScreenFullScreenLyrical.this, "" + message, Toast.LENGTH_SHORT).show();
                loader.dismissAllowingStateLoss();
            }
        });
    }

    // download the file and show to the user
    public void downloadAndShare(VideoItem item, ImageView button, RelativeLayout layA, ProgressBar downBar, TextView txtProgress) {

        hideKeyboard();

        // The video URL's last segment becomes the local file name in the share folder.
        String name = item.getVideoUrl();

        File filesFile = new File(name + "");
        File fileFolder = new File(GlobalData.shareFolder);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
            filesFile.mkdir();
        }

        File checkFile = new File(fileFolder, filesFile.getName());
        if (!checkFile.exists()) {
            // The task measures progress against the item's video size and swaps the row's share
            // button with its progress layout.
            new ShareDownloadTask(item.getVideoUrl() + "", checkFile.getAbsolutePath(), item.getVideoSize(), button, layA, downBar, txtProgress).execute();
        } else {
            shareVideo(checkFile);
        }

    }

    /**
     * Downloads a row's video for sharing. It hides the row's share button behind the progress
     * layout, streams to a temporary file, renames it when complete, and then opens the share
     * chooser, possibly after an interstitial.
     */
    @SuppressLint("StaticFieldLeak")
    public class ShareDownloadTask extends AsyncTask<String, String, String> {

        public String fileUrl;
        public String filePath;
        public String tempPath;
        public ImageView thumbView;
        public RelativeLayout progressLayout;
        public ProgressBar downloadBar;
        public TextView progressView;
        public Integer fileSize;

        public ShareDownloadTask(String downloadUrl, String downloadFolder, Integer filesize, ImageView btn, RelativeLayout layA, ProgressBar downBar, TextView txtProgress) {
            this.filePath = downloadFolder;
            this.fileUrl = downloadUrl;
            this.fileSize = filesize;
            this.thumbView = btn;
            this.progressLayout = layA;
            this.downloadBar = downBar;
            this.progressView = txtProgress;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Remove any leftover temp file
            this.tempPath = this.filePath.replace(".mp4", ".temp");
            // The .mp4 in the final path becomes .temp, for example clip.mp4 becomes clip.temp. A
            // stale copy is deleted first.
            File tempFile = new File(this.tempPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }

            // thumbView holds the row's share button, which stays hidden until showDownloadedVideo
            // runs.
            this.thumbView.setVisibility(View.GONE);
            this.progressLayout.setVisibility(View.VISIBLE);

        }


        @Override
        public String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(this.fileUrl);
                URLConnection connection = url.openConnection();
                connection.connect();

                // fileSize is unboxed here and used as the denominator of the percent.
                int lengthOfFile = this.fileSize;

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                output = new FileOutputStream(this.tempPath);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called

                    int progressPer = (int) ((total * 100) / lengthOfFile);
                    publishProgress("" + progressPer);
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // As in the other tasks, the rename happens only after a complete write, so the
                // existence check in showDownloadedVideo means success.
                File from = new File(this.tempPath);
                File to = new File(this.filePath);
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
                this.downloadBar.setProgress(Integer.parseInt(progress[0]));
                TextView textView = this.progressView;
                String perText = "" + Integer.parseInt(progress[0]) + "%";

                // Values of 100 or more are shown as 100%, and the bar gets the raw value.
                if (Integer.parseInt(progress[0]) >= 100) {
                    textView.setText("100%");
                } else {
                    textView.setText(perText);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            try {

                // Same interstitial gate as for creation. The share sheet opens from listener
                // callback onAdClosed once the ad has been shown, or right away if the ad is not ready.
                if (AppPreferences.getInterstitialState().equals("show")) {
                    final InterstitialAd mInterstitialAd = InterstitialHelper.getInterstitial(ScreenFullScreenLyrical.this);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {

                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            // The share sheet opens first, then the interstitial is reset and
                            // reloaded.
                            showDownloadedVideo();
                            InterstitialHelper.reset();
                            InterstitialHelper.getInterstitial(ScreenFullScreenLyrical.this);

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
         * Opens the share chooser for the finished file, if the download finished, and restores
         * the row's share button in place of its progress bar.
         */
        private void showDownloadedVideo() {

            if (new File(filePath).exists()) {
                shareVideo(new File(filePath));
            }
            this.progressLayout.setVisibility(View.GONE);
            this.thumbView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a row's create tap. An open player is stopped and hidden first. If the template zip
     * is already in the video folder, GlobalData is filled and image selection opens. Otherwise
     * VideoDownloadDialogTask downloads it using the row's views. This path shows no interstitial.
     */
    public void openOrDownloadTemplate(VideoItem item, String path, RelativeLayout layoutA, RelativeLayout layoutB, ProgressBar downloadProgress, TextView downloadText, ImageView button) {


        hideKeyboard();
        // Must be set before the branches, because GlobalData.videoId and categoryTitle are read
        // from selectedItem.
        selectedItem = item;

        // The player being open only adds the stop-and-hide steps. The lookup and the choice
        // between opening and downloading are the same in both branches.
        if (this.videoLayout.getVisibility() == View.VISIBLE) {
            this.videoPlayer.pause();
            this.videoPlayer.stopPlayback();
            exitFullScreen();
            this.videoLayout.setVisibility(View.GONE);

            File filesFile = new File(path);
            File fileFolder = new File(GlobalData.videoFolder);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
                filesFile.mkdir();
            }

            File checkFile = new File(fileFolder, filesFile.getName());
            // The template is already local. The path, id, title and counts are published before
            // ScreenImageSelection starts.
            if (checkFile.exists()) {

                GlobalData.videoPath = checkFile.getAbsolutePath();
                GlobalData.videoId = this.selectedItem.getId();
                GlobalData.videoTitle = item.getTitle();
                GlobalData.viewCount = item.getViewCount();
                GlobalData.shareCount = item.getShareCount();
                GlobalData.downloadCount = item.getDownloadCount();

                try {
                    GlobalData.categoryTitle = selectedItem.getCategoryTitle();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent i = new Intent(getApplicationContext(), ScreenImageSelection.class);
                i.putExtra("ImageCount", item.getImageCount());
                startActivity(i);

                try {
                    closeVideoPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // As the adapter calls it, layoutA is the row's create area and layoutB its
                // progress layout, which the task swaps.
                new VideoDownloadDialogTask(path, checkFile.getAbsolutePath(), item, layoutA, layoutB, downloadProgress, downloadText, button).execute();
            }

        } else {

            File filesFile = new File(path);
            File fileFolder = new File(GlobalData.videoFolder);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
                filesFile.mkdir();
            }

            File checkFile = new File(fileFolder, filesFile.getName());
            if (checkFile.exists()) {

                GlobalData.videoPath = checkFile.getAbsolutePath();
                GlobalData.videoId = this.selectedItem.getId();
                GlobalData.videoTitle = item.getTitle();
                GlobalData.viewCount = item.getViewCount();
                GlobalData.shareCount = item.getShareCount();
                GlobalData.downloadCount = item.getDownloadCount();

                try {
                    GlobalData.categoryTitle = selectedItem.getCategoryTitle();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Playback is stopped here before leaving. closeVideoPlayer then repeats the stop
                // inside a try and also clears full screen.
                this.videoPlayer.pause();
                this.videoPlayer.stopPlayback();

                Intent i = new Intent(getApplicationContext(), ScreenImageSelection.class);
                i.putExtra("ImageCount", item.getImageCount());
                startActivity(i);
                try {
                    closeVideoPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                new VideoDownloadDialogTask(path, checkFile.getAbsolutePath(), item, layoutA, layoutB, downloadProgress, downloadText, button).execute();
            }
        }
    }

    /**
     * open share application menu to share video
     *
     * @param path video path
     */
    public void shareVideo(File path) {

        // Below Android 7.0 a file URI is attached directly. From 7.0 on, a FileProvider content
        // URI with authority packageName plus .fileProvider is used, and the receiving app is
        // given temporary read permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing VideoGetcategory With VideoGetcategory Status Maker : https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(path));
                startActivity(Intent.createChooser(shareIntent, "Share VideoGetcategory using"));
            } catch (ActivityNotFoundException error) {
                error.printStackTrace();

            }
        } else {
            try {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", path);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "I Created This Amazing VideoGetcategory With VideoGetcategory Status Maker : https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("video/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share VideoGetcategory using"));
            } catch (ActivityNotFoundException error) {
                error.printStackTrace();
            }
        }


    }

    /**
     * Downloads the selected template zip behind the player's progress overlay. On success it
     * unzips the zip, saves the template, publishes GlobalData and opens image selection, possibly
     * after an interstitial. On failure it restores the player's create controls.
     */
    @SuppressLint("StaticFieldLeak")
    public class VideoImportTask extends AsyncTask<String, String, String> {

        public String fileUrl;
        public String filePath;
        public String tempPath;
        public VideoItem videoItem;

        public VideoImportTask(String downloadUrl, String downloadFolder, VideoItem item) {
            this.filePath = downloadFolder;
            this.fileUrl = downloadUrl;
            this.videoItem = item;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The temp name is the target (zip) name with ".temp" added.
            this.tempPath = this.filePath + ".temp";
            File tempFile = new File(this.tempPath);
            if (tempFile.exists()) {
                tempFile.delete();

            }
        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(this.fileUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                // Content length is unused here too, and progress is computed against the item's
                // zip size.
                connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                output = new FileOutputStream(this.tempPath);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    int progressPer = (int) ((total * 100) / this.videoItem.getZipSize());
                    publishProgress("" + progressPer);
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                File from = new File(this.tempPath);
                File to = new File(this.filePath);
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
                // Updates the activity's player overlay rather than a row's views. The displayed
                // percent is not capped at 100.
                ScreenFullScreenLyrical.this.progressText.setText(Integer.parseInt(progress[0]) + "%");
                ScreenFullScreenLyrical.this.downloadProgressBar.setProgress(Integer.parseInt(progress[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Context.getDrawable(int) needs API 21, which is why this method carries the LOLLIPOP
         * requirement.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPostExecute(String file_url) {

            try {
                if (new File(this.filePath).exists()) {

                    try {
                        File srcDir = new File(this.filePath);
                        // Extracts into templateFolder/<zip name>/ like the row task, but
                        // GlobalData.videoPath below is set to the zip file itself, not the
                        // extracted folder.
                        String extractPath = StorageUtils.templateFolder + File.separator + srcDir.getName();
                        File sdcard = new File(extractPath);
                        if (!sdcard.exists()) {
                            sdcard.mkdirs();
                        }
                        ZipUtils.unzip(srcDir.getAbsolutePath(), extractPath + File.separator);

                        GlobalData.videoPath = this.filePath;
                        GlobalData.videoId = this.videoItem.getId();
                        GlobalData.videoTitle = this.videoItem.getTitle();
                        GlobalData.viewCount = this.videoItem.getViewCount();
                        GlobalData.shareCount = this.videoItem.getShareCount();
                        GlobalData.downloadCount = this.videoItem.getDownloadCount();


                        // The create button switches to its use-creation icon, and the overlay is
                        // swapped back for the create and share controls.
                        ScreenFullScreenLyrical.this.createButton.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_use_creation));
                        ScreenFullScreenLyrical.this.videoProgressLayout.setVisibility(View.GONE);
                        ScreenFullScreenLyrical.this.createButton.setVisibility(View.VISIBLE);
                        ScreenFullScreenLyrical.this.downloadCreateLayout.setVisibility(View.VISIBLE);

                        if (ScreenFullScreenLyrical.this.videoPlayer != null) {

                            // Once the template is local, the favorite control becomes available,
                            // matching what preparePlayer does when isExist is true.
                            try {
                                ((VideoControls) ScreenFullScreenLyrical.this.videoPlayer.getVideoControls()).setIv_favoriteVisiblity(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Save data To Database
                        DatabaseHandler dbHandler = new DatabaseHandler(ScreenFullScreenLyrical.this);
                        // The database record has the same fields as the row task's record.
                        dbHandler.open();
                        dbHandler.addVideo(this.videoItem.getTitle(), this.videoItem.getZipUrl(), this.videoItem.getVideoUrl(), this.videoItem.getThumbUrl(), this.videoItem.getImageCount(), this.videoItem.getVideoSize(), this.videoItem.getId(), this.videoItem.getCategoryTitle());
                        dbHandler.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        ScreenFullScreenLyrical.this.downloadProgressBar.setProgress(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Copied outside the earlier try so the title is set even if the unzip or
                        // save step failed.
                        GlobalData.categoryTitle = selectedItem.getCategoryTitle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Interstitial Ad Show
                    if (AppPreferences.getInterstitialState().equals("show")) {
                        // The gate works as for the player's create button, but here onAdClosed
                        // and the not-loaded branch both call openImageSelection.
                        final InterstitialAd mInterstitialAd = InterstitialHelper.getInterstitial(ScreenFullScreenLyrical.this);
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {

                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdClosed() {
                                openImageSelection();
                                InterstitialHelper.reset();
                                InterstitialHelper.getInterstitial(ScreenFullScreenLyrical.this);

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
                                    openImageSelection();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        openImageSelection();
                    }

                } else {
                    // There is no final file, so progress resets and the create button returns
                    // with a download icon in place of the overlay.
                    try {
                        ScreenFullScreenLyrical.this.downloadProgressBar.setProgress(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        ScreenFullScreenLyrical.this.createButton.setImageDrawable(getDrawable(R.drawable.ic_download_round_exomedia));
                        ScreenFullScreenLyrical.this.videoProgressLayout.setVisibility(View.GONE);
                        ScreenFullScreenLyrical.this.createButton.setVisibility(View.VISIBLE);
                        ScreenFullScreenLyrical.this.downloadCreateLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Does the same as startImageSelection, reading the image count from the activity's
         * selectedItem at the time the ad closes or the gate is passed.
         */
        private void openImageSelection() {

            Intent i = new Intent(getApplicationContext(), ScreenImageSelection.class);
            i.putExtra("ImageCount", ScreenFullScreenLyrical.this.selectedItem.getImageCount());
            startActivity(i);

            try {
                closeVideoPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the selected video into the share folder behind the player's progress overlay and
     * opens the share chooser when done. This path shows no interstitial.
     */
    public class VideoDownloadTask extends AsyncTask<String, String, String> {

        public String fileUrl;
        public String filePath;
        public String tempPath;
        public VideoItem videoItem;

        public VideoDownloadTask(String downloadUrl, String downloadFolder, VideoItem item) {
            this.filePath = downloadFolder;
            this.fileUrl = downloadUrl;
            this.videoItem = item;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The temporary name replaces .mp4 with .temp in the final path. A leftover file is
            // removed before writing.
            this.tempPath = this.filePath.replace(".mp4", ".temp");
            File tempFile = new File(this.tempPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(this.fileUrl);
                URLConnection connection = url.openConnection();
                connection.connect();

                connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                output = new FileOutputStream(this.tempPath);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    int progressPer = (int) ((total * 100) / this.videoItem.getVideoSize());
                    // Percent is computed against the item's video size, for example 3,000,000 of
                    // 6,000,000 bytes gives 50.
                    publishProgress("" + progressPer);
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                File from = new File(this.tempPath);
                File to = new File(this.filePath);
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
                ScreenFullScreenLyrical.this.progressText.setText(Integer.parseInt(progress[0]) + "%");
                ScreenFullScreenLyrical.this.downloadProgressBar.setProgress(Integer.parseInt(progress[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPostExecute(String file_url) {

            // Always restores the player's layouts; shares only a finished download.
            ScreenFullScreenLyrical.this.videoProgressLayout.setVisibility(View.GONE);
            ScreenFullScreenLyrical.this.downloadCreateLayout.setVisibility(View.VISIBLE);
            if (new File(this.filePath).exists()) {
                shareVideo(new File(this.filePath));
            }

        }
    }

    /**
     * Reloads the grid for the tapped category id. The position and title are not used, so the
     * header keeps the title from the intent.
     */
    public class CategoryClickListener implements CategoryAdapter.OnCategoryClickListener {
        @Override
        public void onCategoryClick(int position, Integer autoId, String title) {
            loadVideos(autoId);
        }
    }

}
