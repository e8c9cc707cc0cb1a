/*
 * Base for fragments that show a page in a WebView, where each subclass decides the home URL
 * through loadHomeUrl and getHomeUrl. onCreateView configures the WebView, hooks clients that
 * report the title and back state to an optional UpdateListener and drive the progress bar, then
 * loads the home URL. Long-pressing an image opens a one-item menu, and choosing it runs
 * SaveImageTask to download the image off the main thread and toast the result. mWebView exists
 * only after onCreateView, so canGoBack, goBack, reload and the lifecycle callbacks need the view
 * created first.
 */
package com.renvirio.transfer.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renvirio.transfer.R;
import com.renvirio.transfer.dialog.TMenuDialog;
import com.renvirio.transfer.util.ErrorToast;
import com.renvirio.transfer.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class WebBrowserFragment extends BaseFragment {

    private WebView mWebView;
    private ProgressBar mLoadingPb;
    /**
     * May be null, so every callback checks it before use.
     */
    private UpdateListener mListener;

    public void setUpdateListener(UpdateListener listenr) {
        mListener = listenr;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_browser, container, false);

        mWebView = (WebView) view.findViewById(R.id.wv_content);
        // Consumes the long press only for images, returning true. For any other hit type it
        // returns false so the WebView's own long-press handling still runs.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                boolean result = false;
                // For IMAGE_TYPE, getExtra holds the image's URL, which is what saveImage
                // downloads.
                final WebView.HitTestResult htr = mWebView.getHitTestResult();
                if (htr != null) {
                    int type = htr.getType();
                    switch (type) {
                        case WebView.HitTestResult.IMAGE_TYPE:
                            saveImage(htr.getExtra());
                            result = true;
                            break;
                        default:
                            break;
                    }
                }
                return result;
            }
        });

        mLoadingPb = (ProgressBar) view.findViewById(R.id.pb_loading);

        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Enables DOM storage, database, file access and JavaScript for the loaded pages. It also
        // turns off wide viewport and zoom and keeps overview mode on.
        WebSettings setting = mWebView.getSettings();
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(false);
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);
        setting.setLoadWithOverviewMode(true);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The title also arrives earlier through onReceivedTitle, so the listener can get
                // the same title twice. The back state is only reported here, once a page
                // finishes.
                if (mListener != null) {
                    mListener.onTitleChanged(view.getTitle());
                    mListener.onBackChanged(view.canGoBack());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                if (mListener != null) {
                    mListener.onTitleChanged(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 hides the bar, and any lower value shows it again. For example, after 100 a
                // new load reporting 10 makes the bar visible at 10.
                if (newProgress == 100) {
                    mLoadingPb.setVisibility(View.GONE);
                } else {
                    if (mLoadingPb.getVisibility() == View.GONE) {
                        mLoadingPb.setVisibility(View.VISIBLE);
                    }
                    mLoadingPb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Exposed to page scripts under the name "android".
        mWebView.addJavascriptInterface(new JsInteration(), "android");
        loadHomeUrl(mWebView);

        return view;
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    protected abstract void loadHomeUrl(WebView webview);

    public abstract String getHomeUrl();

    /**
     * Loads the home URL again rather than refreshing whatever page is currently shown.
     */
    public void reload() {
        loadHomeUrl(mWebView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();

        // Forwarding the fragment lifecycle lets the WebView pause and resume its own work along
        // with the screen.
        mWebView.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();

        mWebView.onPause();
    }

    public interface UpdateListener {

        public void onTitleChanged(String newTitle);

        public void onBackChanged(boolean canGoBack);
    }

    public class JsInteration {
    }

    /**
     * The download starts only when the menu item is tapped, not on the long press itself.
     */
    private void saveImage(final String imageUrl) {
        TMenuDialog.TMenuItem saveImage = new TMenuDialog.TMenuItem(getString(R.string.web_pic_save),
                new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new SaveImageTask(imageUrl).execute();
            }
        });

        TMenuDialog dialog = new TMenuDialog(getActivity(), saveImage);
        dialog.show();
    }

    private class SaveImageTask extends AsyncTask<Void, Void, Boolean> {

        private String imageUrl;
        private String savePath;
        // Kept from the start, as the user may leave the screen before the save ends.
        private Context context;

        SaveImageTask(String imageUrl) {
            this.imageUrl = imageUrl;
            // getActivity must be non-null here, which holds because the task is created from a
            // tap while the fragment is on screen.
            this.context = getActivity().getApplicationContext();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {

                InputStream is = null;
                URL imgUrl = new URL(imageUrl);

                // The path is created before connecting, so the catch block has a file to delete
                // if the transfer fails.
                savePath = FileUtils.createSavePicPath(context);

                conn = (HttpURLConnection) imgUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                }

                // Copies in 4096-byte chunks until read returns -1. The try-with-resources block
                // closes the file before true is returned.
                byte[] buf = new byte[4096];
                int len = -1;
                try (FileOutputStream fs = new FileOutputStream(savePath)) {
                    while ((len = is.read(buf)) != -1) {
                        fs.write(buf, 0, len);
                    }
                }
                return true;
            } catch (Exception e) {
                // any failure, including a non-200 response, is reported as a failed save and
                // leaves no partial file behind
                if (savePath != null) {
                    new File(savePath).delete();
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                ErrorToast.getInstance().showErrorMessage(
                        context.getString(R.string.web_pic_save_success, savePath));
            } else {
                ErrorToast.getInstance()
                        .showErrorMessage(context.getString(R.string.web_pic_save_failed));
            }
        }
    }
}
