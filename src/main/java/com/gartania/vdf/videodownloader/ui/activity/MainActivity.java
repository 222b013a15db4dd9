/*
 * Hosts an in-app browser with a bookmark-grid home page, and turns the page being viewed into
 * download choices. onCreate builds the views at once and starts a remote config fetch. Its
 * callback sets AppConstants.debugEnabled and forceRefresh, rebuilds the views, and picks between
 * a promo, a rate dialog and an interstitial ad. Those two flags then decide whether YouTube URLs
 * may open, which home page loads and which bookmarks appear. A download starts from the menu or
 * the toolbar and passes the storage permission check; downloadFromPage then extracts YouTube or
 * Vimeo links, lists them in a dialog and hands the chosen one to DownloadPresenter. A
 * DownloadCompleteReceiver reports finished downloads back as a snackbar.
 */
package com.gartania.vdf.videodownloader.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.onesignal.OneSignal;
import com.gartania.vdf.videodownloader.common.AppConstants;
import com.gartania.vdf.videodownloader.download.Link;
import com.gartania.vdf.videodownloader.download.LinkExtractor;
import com.gartania.vdf.videodownloader.download.LinkList;
import com.gartania.vdf.videodownloader.download.VimeoFetcher;
import com.gartania.vdf.videodownloader.download.YoutubeLinkExtractor;
import com.gartania.vdf.videodownloader.download.adapter.DownloadLinkAdapter;
import com.gartania.vdf.videodownloader.download.receiver.DownloadCompleteReceiver;
import com.gartania.vdf.videodownloader.download.model.Progressive;
import com.gartania.vdf.videodownloader.download.model.VideoItem;
import com.gartania.vdf.videodownloader.listener.DownloadListener2;
import com.gartania.vdf.videodownloader.model.Bookmark;
import com.gartania.vdf.videodownloader.ui.presenter.DownloadPresenter;
import com.gartania.vdf.videodownloader.ui.adapter.BookmarkAdapter;
import com.gartania.vdf.videodownloader.ui.customview.AnimateHorizontalProgressBar;
import com.gartania.vdf.videodownloader.ui.customview.UrlToolbar;
import com.gartania.vdf.videodownloader.util.AppUtils;
import com.gartania.vdf.videodownloader.util.DialogHelper;
import com.gartania.vdf.videodownloader.util.ToolbarTintUtils;

import getall.tube.video.downloader.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The suppression covers setJavaScriptEnabled(true) in setUpWebView. Because this class implements
 * every listener interface it needs, the editor, ad, download, bookmark, toolbar and notification
 * callbacks all land on this one instance.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends BaseActivity implements View.OnFocusChangeListener,
    TextView.OnEditorActionListener, InterstitialAdListener, DownloadListener2,
        DownloadCompleteReceiver.DownloadCompleteListener,
        BookmarkAdapter.BookmarkClickListener, UrlToolbar.DownloadListener2,
        OneSignal.NotificationOpenedHandler{

    /**
     * These bound fields are filled by MainActivity$$ViewBinder.bind and nulled by its unbind, so
     * they can only be used between those two calls.
     */
    @Bind(R.id.rvBookmarks) RecyclerView rvBookmarks;
    @Bind(R.id.adViewContainer) RelativeLayout adViewContainer;
    @Bind(R.id.webView) WebView webView;
    @Bind(R.id.toolbar) UrlToolbar toolbar;
    @Bind(R.id.progressBar) AnimateHorizontalProgressBar progressBar;

    private BookmarkAdapter bookmarkAdapter;


    /**
     * A new presenter is created every time setUpViews runs, which happens once in onCreate and
     * again when the config callback enables the app.
     */
    private DownloadPresenter downloadController;
    /**
     * registerDownloadReceiver unregisters the previous instance before replacing it, so running
     * setUpViews twice leaves one receiver registered; onDestroy unregisters the last one.
     */
    private DownloadCompleteReceiver downloadCompleteReceiver;

    /**
     * This is null until registerDownloadReceiver has run, and it is handed out through
     * getDownloadManager.
     */
    private DownloadManager downloadManager;

    /**
     * Each showInterstitialAd call replaces this field, and onAdLoaded shows whichever ad the
     * field holds at that moment.
     */
    private InterstitialAd interstitialAd;
    /**
     * This is only created in the config callback when ads are enabled; otherwise it stays null,
     * which is why onDestroy checks it.
     */
    private AdView bannerAd;
    private Snackbar permissionSnackbar; // shown when the storage permission rationale is needed

    /**
     * This is true while the bookmark grid replaces the WebView. loadHomePage sets it and
     * loadUrlInWebView clears it. While it is set, onProgressChanged hides the progress bar and
     * leaves the toolbar URL alone.
     */
    private boolean homeShowing = false;
    /**
     * onBackPressed sets this before webView.goBack(). The progress callback consumes it: if going
     * back lands on about:blank, it shows the grid again instead of an empty page.
     */
    private boolean goingBack = false;
    /**
     * onUrlChanged sets this only on API 18 or lower. The progress callback clears it once a page
     * whose URL contains "autostart" finishes loading.
     */
    private boolean pendingAutostart = false;

    /**
     * Holds the last URL passed to onUrlChanged; the API 18 autostart path resolves it as an mp3
     * link.
     */
    private String pendingMp3Url;


    /** OVERRIDE METHODS
     ****************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Passing this as the handler routes opened notifications to notificationOpened.
        OneSignal.startInit(this).setNotificationOpenedHandler(this).init();

        new BootReceiver.ConfigFetchTask(this) {
            @Override
            protected void onConfigFetched(Boolean configFetched) {
                super.onConfigFetched(configFetched);

                // A nonzero install_time lets the enabled branch run with no network. For example,
                // offline with installTime 0 falls to the else branch; offline with any stored
                // value does not.
                long installTime = BootReceiver.getLongPref(getActivity(),
                        "install_time", 0L);
                // app is allowed now
                if (!BootReceiver.isBlocked(getActivity())
                        && !BootReceiver.isForcedBlacklisted(getActivity())
                        && (BootReceiver.isNetworkAvailable((Context) getActivity()) || installTime != 0)) {
                    // Both flags change later behaviour: YouTube URLs are allowed, the home page
                    // becomes the bookmark grid, and the bookmark at index 0 is included.
                    AppConstants.debugEnabled = true;
                    AppConstants.forceRefresh = true;

                    // start promo dialog
                    new BootReceiver.PromoDialogTask(getActivity(), 10000) {
                        @Override
                        protected void showPromoDialog(Boolean promoCreated) {
                            super.showPromoDialog(promoCreated);

                            if (promoCreated)
                                return;

                            // show the interstitial ad only when no rate dialog was shown
                            boolean rateCreated = BootReceiver.maybeShowRateDialog(getActivity(), 60000L, 43200000L, false,
                                    "Rate 5 stars", "If you find our app useful, please rate it 5 stars. Your support helps us a lot!",
                                    "Rate App", "No", "Thank you so much!", "");
                            if (!rateCreated) {
                                showInterstitialAd();
                            }
                        }
                    }.execute();

                    // Rebuilds the views so setUpBookmarks and loadHomePage read the flags just
                    // set. It also recreates the presenter and re-registers the receiver.
                    setUpViews();

                    // Makes onPrepareOptionsMenu run again, so the boost item is re-evaluated
                    // against the blocked state.
                    invalidateOptionsMenu();
                } else {
                    AppConstants.debugEnabled = false;
                    AppConstants.forceRefresh = false;

                    showInterstitialAd();
                }

                // show banner ad
                if (BootReceiver.isFacebookAdsEnabled(getActivity())) {
                    RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
                    bannerAd = new AdView(getActivity(),
                            "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
                            AdSize.BANNER_320_50);
                    adContainer.addView(bannerAd);
                    bannerAd.loadAd();
                }
            }
        }.execute();

        // Runs immediately, before the config result exists, so the screen is usable while the
        // fetch is pending.
        setUpViews();
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
    }


    /**
     * Runs from onCreate and again from the config callback, so each step must tolerate repeats.
     * The presenter is created before setUpWebView because the WebView callbacks call it, and
     * setUpWebView ends by loading the home page chosen by forceRefresh.
     */
    public void setUpViews(){
        initBaseActivity();
        initDownloadController();
        registerDownloadReceiver();
        setUpWebView();
        setSupportActionBar(toolbar);
        setUpBookmarks();
        toolbar.getTfAddress().setOnEditorActionListener(this);
        toolbar.setListener(this);

        // An exception while reading the launch intent is printed and ignored, so view setup still
        // completes. This happens, for example, when getType returns null for an intent with no
        // MIME type.
        try {
            handleSharedText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks one of three drawables uniformly with a fresh Random. It is called from
     * onPrepareOptionsMenu, so the icon can change each time the menu is prepared.
     */
    public static int randomBoostIcon() {
        int[] images = {
                R.drawable.boost1,
                R.drawable.boost2,
                R.drawable.boost3};

        Random random = new Random();
        return images[random.nextInt(images.length)];
    }

    /**
     * The boost item is enabled and visible only when the app is neither blocked nor
     * force-blacklisted. Returning true always lets the menu display.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_boost);

            if (item != null) {
                if (!BootReceiver.isBlocked(getActivity())
                        && !BootReceiver.isForcedBlacklisted(getActivity())) {
                    item.setEnabled(true);
                    item.setVisible(true);
                    item.setIcon(getResources().getDrawable(randomBoostIcon()));
                } else {
                    item.setEnabled(false);
                    item.setVisible(false);
                }
            }
        }

        return true;
    }

    /**
     * Both ads are destroyed before super.onDestroy. The receiver registered in setUpViews is
     * unregistered afterwards.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        if (bannerAd != null)
            bannerAd.destroy();

        super.onDestroy();

        this.unregisterReceiver(downloadCompleteReceiver);
    }


    /** PRIVATE METHODS
     ****************************************************************************/

    private void initDownloadController() {
        // setView(this) gives the presenter this activity to report back to.
        downloadController = new DownloadPresenter();
        downloadController.setView(this);
    }


    private void setUpWebView() {
        // The bar runs from 0 to 100, matching the newProgress range WebChromeClient reports.
        progressBar.setMax(100);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);

        // While a page loads, this shows its progress and mirrors its URL into the toolbar, except
        // while the home grid is showing.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (!homeShowing) {
                    // Falling back to "" means the equals and contains checks below never run on
                    // null.
                    String url = webView != null && webView.getUrl() != null ? webView.getUrl() : "";

                    // about:blank is what loadHomePage loads behind the grid, so reaching it by
                    // going back means returning home. For example, home, then a bookmark, then
                    // back: goBack lands on about:blank with goingBack set, and loadHomePage
                    // restores the grid.
                    if (url.equals("about:blank") && goingBack) {
                        goingBack = false;
                        loadHomePage();
                        return;
                    }

                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    toolbar.setUrl(view.getUrl());
                } else {
                    progressBar.setVisibility(View.GONE);
                }

                // At 100 the bar is hidden whether or not home is showing.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);

                    String url = webView != null && webView.getUrl() != null ? webView.getUrl() : "";

                    // pending autostart conversion on API 18 and lower
                    if (pendingAutostart
                            && url.contains("autostart")
                            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        pendingAutostart = false;
                        if (pendingMp3Url != null) {
                            Link link = new Link();
                            link.extension = "mp3";
                            link.url = pendingMp3Url;

                            downloadController.resolveMp3Link(link);
                        } else {
                            webView.reload();
                        }
                    }

                    if (!homeShowing) {
                        toolbar.setUrl(view.getUrl());
                    }
                }
            }
        });
        // UrlLoadingClient blocks navigation to YouTube URLs unless debugEnabled is set.
        webView.setWebViewClient(new UrlLoadingClient());
        // Any other download the WebView offers is ignored without feedback.
        webView.setDownloadListener(new DownloadListener() {// only downloads from youtubeinmp3 are handled
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (url.contains("youtubeinmp3")) {
                    Link link = new Link();
                    link.extension = "mp3";
                    link.url = url;

                    // Strips the quotes and the disposition prefix to get a file name. For
                    // example, attachment; filename="song.mp3" becomes song.mp3.
                    String itemName = contentDisposition.replaceAll("\"", "").replace("attachment; filename=", "");

                    downloadController.download(getApplicationContext(), itemName, link);

                    // If the current page is an autostart page, stepping back leaves it once its
                    // download has been handed off.
                    if (webView.getUrl().contains("autostart")) {
                        webView.goBack();
                    }

                    AppUtils.showSnackbar(webView, String.format(getString(R.string.toast_downloading), itemName));

                }
            }
        });

        // The first page shown depends on forceRefresh at the time setUpWebView runs.
        loadHomePage();
    }


    /**
     * Only text/plain shares are handled, and EXTRA_TEXT is loaded as a URL without validation. A
     * YouTube URL opens only when debugEnabled is set; otherwise an error dialog shows and the
     * home page loads.
     */
    private void handleSharedText() {
        Intent intent = getIntent();
        String type = intent.getType();

        if (type.equals("text/plain")) {
            String url = intent.getStringExtra(Intent.EXTRA_TEXT);

            if (url != null) {
                boolean isYoutubeUrl = AppUtils.isYoutubeUrl(url);

                if (AppConstants.debugEnabled || !isYoutubeUrl) {
                    loadUrlInWebView(webView, url);
                } else {
                    DialogHelper.showMessageDialog(this, R.string.error_title, R.string.youtube_is_not_supported, R.string.ok);
                    loadHomePage();
                }
            }
        }
    }

    public void setUpBookmarks(){
        rvBookmarks.setHasFixedSize(true);
        // Three columns, scrolling vertically.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        layoutManager.supportsPredictiveItemAnimations();
        rvBookmarks.setLayoutManager(layoutManager);
        rvBookmarks.setItemAnimator(new DefaultItemAnimator());


        // The five resource arrays are read in parallel by index, so each must have at least as
        // many entries as home_page_names.
        List<Bookmark> bookmarks = new ArrayList<>();
        List<String> names = Arrays.asList(getResources().getStringArray(R.array.home_page_names));
        List<String> images = Arrays.asList(getResources().getStringArray(R.array.home_page_logo_drawable_names));
        List<String> url = Arrays.asList(getResources().getStringArray(R.array.home_page_urls));
        int[] backgroundColors = getResources().getIntArray(R.array.home_page_background_colors);
        int[] textColors = getResources().getIntArray(R.array.home_page_text_colors);

        // Index 0 is included only when debugEnabled is set. With seven names, that gives seven
        // bookmarks, or six otherwise. The grid is rebuilt after the config callback, so it
        // follows the final flag value.
        for (int i = AppConstants.debugEnabled ? 0 : 1; i < names.size(); i++) {
            Bookmark bookmark = new Bookmark();
            bookmark.name = names.get(i);
            bookmark.image = images.get(i);
            bookmark.url = url.get(i);
            bookmark.backgroundColor = backgroundColors[i];
            bookmark.textColor = textColors[i];

            bookmarks.add(bookmark);
        }

        // A new adapter replaces any previous one on each call.
        bookmarkAdapter = new BookmarkAdapter(this, bookmarks);
        bookmarkAdapter.setListener(this);
        rvBookmarks.setAdapter(bookmarkAdapter);
    }


    /**
     * With forceRefresh, the grid shows and the hidden WebView loads about:blank, which the
     * back-navigation check in onProgressChanged relies on. Without it, Google loads in the
     * WebView and the grid is hidden. The toolbar is cleared in both cases.
     */
    private void loadHomePage() {
        toolbar.setUrl("");
        if (AppConstants.forceRefresh) {
            homeShowing = true;
            rvBookmarks.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            webView.loadUrl("about:blank");
        } else {
            webView.loadUrl("https://www.google.com/");
            homeShowing = false;
            rvBookmarks.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Navigation from the toolbar, bookmarks, shares and link choices all comes through here.
     * Clearing homeShowing first lets onProgressChanged show the progress bar for the new load.
     */
    private void loadUrlInWebView(WebView webView, String url) {
        AppUtils.hideKeyboard(getActivity());

        homeShowing = false;
        rvBookmarks.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        if ("https://m.youtube.com/".equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
        webView.loadUrl(url);
    }


    /** MENU
     ****************************************************************************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // toolbar.getMode() picks the menu and tint. Mode 2 inflates the URL-toolbar menu and
        // every other mode the main menu. Modes 2, 3 and 4 tint white, and other nonzero modes use
        // myTextThirdColor. The download icon is only retinted in modes 1, 3 and 4. For example,
        // mode 3 gives the main menu with white download and overflow icons, while mode 0 only
        // tints the overflow icon white.
        MenuInflater menuInflater = getMenuInflater();

        if (toolbar.getMode() == 2) {
            menuInflater.inflate(R.menu.main_menu_url_toolbar, menu);
        } else {
            menuInflater.inflate(R.menu.main_menu, menu);
        }

        if (toolbar.getMode() != 0) {
            int iconColor;

            // get iconColor
            if (toolbar.getMode() == 2 ||
                    toolbar.getMode() == 3 ||
                    toolbar.getMode() == 4) {
                iconColor = getResources().getColor(R.color.white);
            } else {
                iconColor = getResources().getColor(R.color.myTextThirdColor);
            }

            // change download icon
            if (toolbar.getMode() == 1 ||
                    toolbar.getMode() == 3 ||
                    toolbar.getMode() == 4) {
                MenuItem downloadMi = menu.findItem(R.id.action_download);
                // Wrapping lets DrawableCompat apply the tint on older API levels too.
                Drawable drawableDlWrapped = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_file_download_white_48dp));
                DrawableCompat.setTint(drawableDlWrapped, iconColor);
                downloadMi.setIcon(drawableDlWrapped);
            }

            // change overflow icon color
            Drawable drawable = DrawableCompat.wrap(toolbar.getOverflowIcon());
            DrawableCompat.setTint(drawable, iconColor);
            toolbar.setOverflowIcon(drawable);
        } else {
            ToolbarTintUtils.tintOverflowIcon(this, toolbar, Color.WHITE);
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The permission check, and so the download, runs only when the promo task reports no
            // promo; if a promo shows, the click goes no further.
            case R.id.action_download:
                new BootReceiver.PromoDialogTask("grabos_generaldownloader", getActivity(), 10000) {
                    @Override
                    protected void showPromoDialog(Boolean promoCreated) {
                        super.showPromoDialog(promoCreated);

                        if (!promoCreated)
                            checkStoragePermission();
                    }
                }.execute();

                return true;
            // All dialog texts come from string prefs, with "" when a key is unset.
            case R.id.action_boost:
                String title = BootReceiver.getStringPref(getActivity(), "share_title", "");
                String mainMessage = BootReceiver.getStringPref(getActivity(), "share_description", "");
                String okButton = BootReceiver.getStringPref(getActivity(), "share_okmessage", "");
                String cancelButton = BootReceiver.getStringPref(getActivity(), "share_cancelmessage", "");
                String toastErrorMessage = BootReceiver.getStringPref(getActivity(), "share_toastok", "");
                String toastSuccessMessage = BootReceiver.getStringPref(getActivity(), "share_toastcancel", "");

                BootReceiver.showClickDialog(getActivity(), title, mainMessage, okButton, cancelButton, toastErrorMessage, toastSuccessMessage, "boostButton", 1, 999999, 999999, "boostButton");

                return true;
            case R.id.action_reload:

                webView.reload();

                return true;
            case R.id.action_home:

                loadHomePage();

                return true;
            // Opens the system list of downloads in a new task.
            case R.id.action_download_folder:
                Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }


    /** ON ACTION METHOD
     ****************************************************************************/

    private void checkStoragePermission() {
        // With the permission granted, this extracts links from the current page and also starts
        // an interstitial ad; otherwise it only asks for the permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            requestStoragePermission();
        } else {
            downloadFromPage();
            showInterstitialAd();
        }
    }

    /**
     * When a rationale is due, a Settings snackbar and a toast explain the need and the permission
     * is not requested again here. Otherwise the system dialog is shown with request code 1.
     */
    private void requestStoragePermission() {
        // Permission has not been granted
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionRationale();
            Toast.makeText(this, getString(R.string.permission_write_external_storage_explain), Toast.LENGTH_SHORT).show();
        } else {
            // Request the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    private void showPermissionRationale() {
        // The snackbar is anchored to the WebView, and its action opens this app's settings page.
        permissionSnackbar = Snackbar.make(webView, R.string.permission_write_external_storage_explain,
                Snackbar.LENGTH_SHORT)
                .setAction(getString(R.string.settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAppSettings();

                    }
                });
        permissionSnackbar.show();
    }

    /**
     * Opens this app's details page through a package: URI. If no activity handles that intent, it
     * falls back to the general list of applications.
     */
    public void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException exp) {
            startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }

    }

    /**
     * WebView history comes first, with goingBack set so the progress callback can spot a return
     * to about:blank. In grid mode, a page with no history goes back to the grid. Only then does
     * the activity handle back itself, which with forceRefresh off and no history closes it.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            goingBack = true;
            webView.goBack();
        } else if (AppConstants.forceRefresh && !homeShowing) {
            loadHomePage();
        } else {
            super.onBackPressed();
        }
    }

    public void downloadFromPage(){
        // A YouTube id is tried first and a Vimeo id only when it is empty. With neither, an error
        // dialog is shown.
        final String videoId = AppUtils.extractVideoId(webView.getUrl());
        if(!TextUtils.isEmpty(videoId)) {

            // The loading dialog stays up until the extractor or fetcher callback hides it.
            showProgressDialog();

            YoutubeLinkExtractor extractor = new YoutubeLinkExtractor();
            VideoItem videoItem  = new VideoItem();
            videoItem.setVideoId(videoId);
            videoItem.setTitle(webView.getTitle());
            videoItem.setUrl(AppConstants.youtubeSite() + "/watch?v="+videoId);
            extractor.startExtraction(videoItem);

            extractor.setListener(new LinkExtractor.LinkListener() {
                @Override
                public void onLinksFound(VideoItem videoItem, final LinkList links) {
                    hideProgressDialog();
                    // A null result just closes the loading dialog, with no message.
                    if (links == null)
                        return;

                    final List<Link> list = new ArrayList<>();

                    for (Link link : links) {
                        // Drops extensions containing "webm" and the exact "x-flv", and renames
                        // "3gpp" to "3gp" in place. For example, mp4, webm and 3gpp become mp4 and
                        // 3gp, and an mp3 entry is then appended.
                        if (!link.extension.contains("webm") && !link.extension.equals("x-flv")) {
                            if (link.extension.equals("3gpp")) link.extension = "3gp";
                            list.add(link);
                        }
                    }
                    // The mp3 entry is always last and points at the watch page; its extension
                    // routes it to resolveMp3Link instead of a direct download.
                    Link linkMp3 = new Link();
                    linkMp3.extension = "mp3";
                    linkMp3.url = "http://www.youtube.com/watch?v=" + videoId;
                    list.add(linkMp3);

                    DialogHelper.showPlayingQueue(MainActivity.this, videoItem.getTitle(), list, new DownloadLinkAdapter.OnLinkClickListener() {
                        @Override
                        public void onLinkClick(final int position) {

                            // Each choice first runs a promo task, and it acts only when no promo
                            // was shown. In that case the queue dialog stays open.
                            final Link selected = list.get(position);
                            if (selected.extension.equals("mp3")) {
                                new BootReceiver.PromoDialogTask("grabos_musicdownloader", getActivity(), 10000) {
                                    @Override
                                    protected void showPromoDialog(Boolean promoCreated) {
                                        super.showPromoDialog(promoCreated);

                                        if (!promoCreated) {
                                            downloadController.resolveMp3Link(selected);
                                            DialogHelper.dismissPlayingQueue();
                                        }
                                    }
                                }.execute();
                            } else {
                                new BootReceiver.PromoDialogTask("grabos_videodownloader", getActivity(), 10000) {
                                    @Override
                                    protected void showPromoDialog(Boolean promoCreated) {
                                        super.showPromoDialog(promoCreated);

                                        if (!promoCreated) {
                                            // The file name is the WebView title at click time,
                                            // not the title captured in videoItem.
                                            downloadController.download(getApplicationContext(), webView.getTitle(), list.get(position));
                                            AppUtils.showSnackbar(webView, String.format(getString(R.string.toast_downloading), webView.getTitle()));
                                            DialogHelper.dismissPlayingQueue();
                                        }
                                    }
                                }.execute();
                            }
                        }
                    }).show();
                }
            });

        }else{
            // The title is captured now, so navigating while the fetch runs does not change the
            // file name.
            final String vimeoId = AppUtils.extractVimeoId(webView.getUrl());
            if (!TextUtils.isEmpty(vimeoId)) {
                showProgressDialog();
                final String title = webView.getTitle();
                new VimeoFetcher(vimeoId, new VimeoFetcher.OnResultListener() {
                    @Override
                    public void onResult(List<Progressive> progressives) {
                        hideProgressDialog();
                        if (progressives == null)
                            return;

                        final List<Link> links = new ArrayList<>();
                        for (Progressive progressive : progressives) {
                            Link link = new Link();
                            // The extension comes from the Progressive's MIME type. MimeTypeMap
                            // gives null for a type it does not know, and the quality label
                            // doubles as the title.
                            link.extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(progressive.mime);
                            link.quality = progressive.quality;
                            link.title = progressive.quality;
                            link.url = progressive.url;
                            links.add(link);
                        }

                        DialogHelper.showPlayingQueue(MainActivity.this, title, links, new DownloadLinkAdapter.OnLinkClickListener() {
                            @Override
                            public void onLinkClick(int position) {
                                // Vimeo choices download directly, with no promo task in between.
                                downloadController.download(getApplicationContext(), title, links.get(position));
                                AppUtils.showSnackbar(webView, String.format(getString(R.string.toast_downloading), title));
                                DialogHelper.dismissPlayingQueue();
                            }
                        }).show();
                    }
                }).startFetch();
            } else {
                DialogHelper.showMessageDialog(this, R.string.error_title, R.string.error_body, R.string.ok);
            }
        }
    }

    /** LISTENER
     ****************************************************************************/


    private void registerDownloadReceiver() {
        // setUpViews runs more than once, so the old receiver is dropped before a new one is
        // registered for ACTION_DOWNLOAD_COMPLETE.
        if (downloadCompleteReceiver != null)
            unregisterReceiver(downloadCompleteReceiver);
        downloadCompleteReceiver = new DownloadCompleteReceiver();
        registerReceiver(downloadCompleteReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadCompleteReceiver.setListener(this);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }


    /**
     * DialogHelper holds the loading dialog; the extractor and fetcher callbacks close it through
     * hideProgressDialog.
     */
    public void showProgressDialog(){
        DialogHelper.showLoading(this);
    }


    public void hideProgressDialog(){
        DialogHelper.dismissLoading();
    }


    /** OVERRIDE METHODS - DOWNLOAD LISTENER
     ****************************************************************************/

    @Override
    public void onDownloadEnqueued(long downloadId) {
    }

    @Override
    public void onLinkSelected(Link link) {
        // The chosen link is opened as a page in the browser rather than downloaded.
        loadUrlInWebView(webView, link.url);
    }

    @Override
    public void onUrlChanged(String url) {
        // On API 18 and lower, the progress callback later finishes this flow using
        // pendingAutostart and pendingMp3Url. The page loaded is a Base64-decoded prefix followed
        // by url, appended without encoding.
        Toast.makeText(this, getString(R.string.converting_to_mp3_message), Toast.LENGTH_SHORT).show();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            pendingAutostart = true;
        }

        pendingMp3Url = url;
        loadUrlInWebView(webView, new String(Base64.decode("aHR0cDovL3d3dy55b3V0dWJlaW5tcDMuY29tL2ZldGNoLz92aWRlbz0=", Base64.DEFAULT)) + url);
    }

    @Override
    public DownloadManager getDownloadManager() {
        // This is null if registerDownloadReceiver has not run yet.
        return downloadManager;
    }


    /** OVERRIDE METHODS - DownloadCompleteListener
     ****************************************************************************/

    @Override
    public void onDownloadComplete(String itemName) {
        // The message is formatted with the item name passed by the receiver.
        AppUtils.showSnackbar(webView, String.format(getString(R.string.toast_downloaded), itemName));
    }


    /** OVERRIDE METHODS - OnEditorActionListener
     ****************************************************************************/

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard is hidden and focus cleared for any editor action, but only a search action
        // loads anything. Text matching Patterns.WEB_URL is normalized and opened. Any other text
        // is searched on mobile YouTube when debugEnabled is set, or Google otherwise. For
        // example, "cats video" becomes search?q=cats%20video.
        boolean handled = false;

        AppUtils.hideKeyboard(this);
        getWindow().getDecorView().clearFocus();

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String url = toolbar.getUrl();

            // internet address
            if (Patterns.WEB_URL.matcher(url).matches()) {
                loadUrlInWebView(webView, AppUtils.normalizeUrl(toolbar.getUrl()));
            } else {
                if (AppConstants.debugEnabled) {
                    loadUrlInWebView(webView, "https://m.youtube.com/#/results?q=" + Uri.encode(toolbar.getUrl()));
                } else {
                    loadUrlInWebView(webView, "https://www.google.com/search?q=" + Uri.encode(toolbar.getUrl()));
                }
            }

            handled = true;
        }
        return handled;
    }

    /** OVERRIDE METHODS - OnFocusChangeListener
     ****************************************************************************/

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        // Only logs the focus state.
        Timber.e(isFocused + "");
    }

    /** OVERRIDE METHODS - BookmarkClickListener
     ****************************************************************************/

    @Override
    public void onBookmarkClicked(String url) {
        // Uses the same path as typed URLs, so the grid hides and the WebView shows.
        loadUrlInWebView(webView, url);
    }


    /** OVERRIDE METHODS - UrlToolbar.DownloadListener2
     ****************************************************************************/

    @Override
    public void onDownload() {
        // The toolbar button goes straight to the permission check, without the promo task the
        // menu item runs first.
        checkStoragePermission();
    }


    /** WEB VIEW CLIENT
     ****************************************************************************/

    private class UrlLoadingClient extends WebViewClient {
        /**
         * Returning true cancels the navigation: YouTube URLs are blocked with a dialog unless
         * debugEnabled is set. Returning false lets the WebView load the page after the toolbar
         * shows its URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isYoutubeUrl = AppUtils.isYoutubeUrl(url);

            if (!AppConstants.debugEnabled && isYoutubeUrl) {
                DialogHelper.showMessageDialog(MainActivity.this, R.string.error_title, R.string.youtube_is_not_supported, R.string.ok);
                return true;
            }

            toolbar.setUrl(url);
            return false;
        }
    }

    /**
     * Returns this, so the anonymous tasks and callbacks can pass the activity along.
     */
    public Activity getActivity(){
        return this;
    }


    /** FACEBOOK AUDIENCE NETWORK METHODS
     ****************************************************************************/

    public void showInterstitialAd() {
        // The ad is shown as soon as it loads, in onAdLoaded. When ads are disabled, tryResetState
        // runs instead, and onError does the same, so every path where no ad will appear ends
        // there.
        if (BootReceiver.isFacebookAdsEnabled(this)) {
            interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
            // Set the listener
            interstitialAd.setAdListener(this);
            // Load the ad
            interstitialAd.loadAd();
        } else {
            BootReceiver.tryResetState(this);
        }
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed load is treated like the no-ads case.
        BootReceiver.tryResetState(this);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the most recently created interstitial.
        interstitialAd.show();
    }


    // When a notification is opened, check if the additionalData entry is present
    @Override
    public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
        // Only logs: a null payload is ignored, and JSON errors are printed and swallowed.
        if (additionalData != null) {
            try {
                if (additionalData.has("actionSelected"))
                    Log.d("OneSignalExample", "OneSignal notification button with id " + additionalData.getString("actionSelected") + " pressed");

                Log.d("OneSignalExample", "Full additionalData:\n" + additionalData.toString());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
