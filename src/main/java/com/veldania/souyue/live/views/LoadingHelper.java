/*
 * Drives a loading overlay that switches between a loading animation, an error or no-data image,
 * and hidden. The constructor finds the overlay root, either the passed view or ll_data_loading in
 * the activity, looks up its child views and shows loading straight away. The error methods swap
 * in an image and make the root tappable, so a tap calls the RefreshListener and returns to
 * loading. The public state changes post to the UI thread through activity.runOnUiThread, so they
 * need a non-null activity. The loading flag records whether the animation is up, and
 * startLoadingIfIdle checks it.
 */
package com.veldania.souyue.live.views;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.utils.NetworkUtils;

public final class LoadingHelper {
    public Activity activity;
    TextView tipText;
    ProgressBar progressBar;

    private int errorImageRes;

    private int noDataImageRes;
    /**
     * Set to 0 in the constructor and never changed, so showLoading always takes the animation
     * branch.
     */
    private int loadingMode;
    /**
     * Never assigned, so it stays false. In showNetError that makes the retry tap skip the network
     * check, while showErrorImage still requires a network.
     */
    private boolean refreshable;

    /**
     * True from showLoading until an error method or hideLoading resets it.
     */
    public boolean loading;

    public View rootView;

    private ImageView imageView;

    Runnable successCallback;

    /**
     * Runs after an error or no-data image is shown, but only when the tip text view was found.
     */
    Runnable errorCallback;
    RefreshListener refreshListener;

    public LoadingHelper(Activity activity, View view) {
        errorImageRes = R.drawable.loading_net_error_tip;
        noDataImageRes = R.drawable.loading_no_data_tip;
        loadingMode = 0;
        loading = false;
        this.activity = activity;
        // A passed view takes priority. With both the view and the activity null, the constructor
        // returns early and leaves every view null, so nothing is shown.
        if (view != null) {
            rootView = view;
        } else {
            if (activity == null) {
                return;
            }
            rootView = activity.findViewById(R.id.ll_data_loading);
        }
        // If the root cannot be found, the child views stay null and the later methods skip their
        // view updates.
        if (rootView != null) {
            tipText = (TextView) rootView.findViewById(R.id.loading_tip_txt);
            progressBar = (ProgressBar) rootView
                    .findViewById(R.id.loading_progress_bar);
            imageView = (ImageView) rootView.findViewById(R.id.loading_image);
            showLoading();
        }
    }

    public boolean isRefreshable() {
        return refreshable;
    }

    public void setRefreshListener(RefreshListener pcl) {
        refreshListener = pcl;
    }

    public void showNetError() {
        // Posted to the UI thread so it can be called from a network callback thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                loading = false;
                // tipText serves as the sign that the layout was found before the image view is
                // used.
                if (tipText != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(activity.getResources()
                            .getDrawable(errorImageRes));
                    rootView.setEnabled(true);
                    rootView.setVisibility(View.VISIBLE);
                    if (errorCallback != null)
                        errorCallback.run();
                }
                // Here the retry listener is installed only when a progress bar exists, unlike in
                // showErrorImage.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    if (rootView != null) {
                        rootView.setVisibility(View.VISIBLE);
                        rootView
                                .setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        // A retry needs a listener and a hidden progress bar.
                                        // Because refreshable stays false, the !isRefreshable()
                                        // term is always true, so the network state is not
                                        // checked.
                                        if (refreshListener != null
                                                && !progressBar.isShown()
                                                && progressBar.getVisibility() == ProgressBar.GONE
                                                && (!isRefreshable() || NetworkUtils
                                                        .isNetworkAvailable(activity)))
                                        {
                                            // showLoading disables the root, so further taps do
                                            // nothing until an error method enables it again.
                                            refreshListener.clickRefresh();
                                            showLoading();
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    public void showNoData() {
        // The no-data state is the error state with a different drawable, and it gets the same
        // tap-to-retry behaviour.
        showErrorImage(noDataImageRes);
    }

    public void showErrorImage(final int resId) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                loading = false;
                if (tipText != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(activity.getResources()
                            .getDrawable(resId));
                    rootView.setEnabled(true);
                    rootView.setVisibility(View.VISIBLE);
                    if (errorCallback != null)
                        errorCallback.run();
                }
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                if (rootView != null) {
                    rootView.setVisibility(View.VISIBLE);
                    rootView
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    // Unlike the net-error retry, this one also requires an
                                    // available network; with no network the tap is ignored.
                                    if (refreshListener != null
                                            && !progressBar.isShown()
                                            && progressBar.getVisibility() == ProgressBar.GONE
                                            && NetworkUtils
                                                    .isNetworkAvailable(activity)) {
                                        refreshListener.clickRefresh();
                                        showLoading();
                                    }
                                }
                            });
                }
            }
        });
    }

    private void showLoading(){
        loading = true;
        if(tipText != null){
            tipText.setText("");
        }

        // Mode 1 uses the progress bar; otherwise the loading animation drawable is set and
        // started only if it is an AnimationDrawable.
        if (loadingMode == 1) {
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            if (imageView != null) {
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.common_loading_anim));
            }
            if (imageView != null && (imageView.getDrawable() instanceof AnimationDrawable)) {
                ((AnimationDrawable) imageView.getDrawable()).start();
            }
        }

        if (rootView != null) {
            // A disabled view does not fire its click listener, so a tap during loading cannot
            // trigger a second refresh.
            rootView.setEnabled(false);
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (rootView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag lets startLoadingIfIdle show the overlay again later.
                    loading = false;
                    rootView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void startLoadingIfIdle() {
        // The flag is read on the caller's thread before posting, so two quick calls can both post
        // showLoading.
        if (!loading) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    showLoading();
                }
            });
        }
    }

    public interface RefreshListener {
        void clickRefresh();
    }
}
