/*
 * Gives a web view its page-loading client and a handler for clicks reported by page scripts, and
 * routes each click to a native action by its category or flags. Publishing sends a server request
 * first and opens the publish screen when the request succeeds or fails with one specific message
 * or code 700. Publishing and mall payment need a logged-in user whose userType is "1"; anyone
 * else is sent to login. Other branches show a timed animation dialog, open screens, or post
 * loadUrl calls for reloads and mall pages. Clicks that match no branch go to the shared
 * dispatcher, and the only state kept between clicks is the loading dialog.
 */
package com.veldania.souyue.ydypt.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.veldania.souyue.GCTV.activity.GCTVHomeActivity;
import com.veldania.souyue.GCTV.activity.GCTVSearchActivity;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.circle.ui.CircleSubscribeHelper;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.User;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.JsClickDispatcher;
import com.veldania.souyue.utils.LoginHelper;
import com.veldania.souyue.utils.MallConfig;
import com.veldania.souyue.utils.UrlOpener;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.LoadingDialog;

import request.ApiRequest;

import http.HttpCallback;
import http.HttpRequest;
import http.RequestManager;
import http.ResponseError;

import java.io.Serializable;

public class CGridWebView extends CustomWebView implements Serializable {

    /**
     * Dialog shown by the most recent PlayAnimation click. It is kept so the next such click or
     * the two-second timer can dismiss it, and the field stays set after dismissal.
     */
    LoadingDialog loadingDialog;

    /**
     * Every constructor ends in initWebView, so the client and click listener are installed
     * whichever constructor inflation or code uses.
     */
    public CGridWebView(Context context) {
        super(context);
        initWebView();
    }

    public CGridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public CGridWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    private void initWebView() {

        // Navigation requests from the page are passed to loadUrl on this same view.
        this.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        getJavascriptInterface().setJSClickListener(new JavascriptInterface.OnJSClickListener() {

            @Override
            public void onJSClick(final JSClick jsc)
            {
                // A null click carries nothing to route, so it is ignored.
                if (jsc == null)
                {
                    return;
                }
                try
                {
                    jsc.init();
                    // The branches are tested in order and the first match wins, so a publishMsg
                    // click never reaches the flag checks below.
                    if ("publishMsg".equals(jsc.getCategory()))
                    {
                        User user = UserManager.getInstance().getUser();
                        // Only a logged-in user whose userType is "1" may publish. A null user or
                        // any other type is sent to the login screen instead.
                        if(user != null && user.userType().equals("1")){
                            // Request 10005 carries the user's token and the click's id, and the
                            // publish screen opens only from the callbacks below, after the server
                            // has answered.
                            ApiRequest req = new ApiRequest(10005, new HttpCallback()
                            {
                                @Override
                                public void onHttpStart(HttpRequest httpRequest)
                                {
                                }
                                @Override
                                public void onHttpResponse(HttpRequest httpRequest)
                                {
                                    CircleSubscribeHelper
                                    .startPublish(getContext(), null, jsc.getId(), jsc.getSrp_id(),
                                            1, UserManager.getInstance().getUserName(), "");
                                }
                                @Override
                                public void onHttpError(HttpRequest httpRequest)
                                {
                                    ResponseError error = httpRequest.getResponseError();
                                    // Besides success, publishing still opens when the error
                                    // message equals this exact text or the error code is 700.
                                    // Every other error is dropped without any feedback.
                                    if ("此栏目已经订阅".equals(error.getErrorMessage()) || error.getErrorCode() == 700) {
                                        CircleSubscribeHelper
                                                .startPublish(getContext(), null, jsc.getId(), jsc.getSrp_id(),
                                                        1, UserManager.getInstance().getUserName(), "");
                                    }
                                }
                            });
                            req.setParams(UserManager.getInstance().getToken(), jsc.getId(), "");
                            RequestManager.getInstance().addRequest(req);

                        }else{
                            LoginHelper.toLogin(getContext());
                        }

                    }
                    else if ("afb_Refresh".equals(jsc.category())) {
                        // A null or empty url makes this click do nothing. Otherwise the url is
                        // opened through UrlOpener and is also loaded in this view, posted so that
                        // loadUrl runs on the UI thread as WebView requires.
                        if( jsc.url() != null && jsc.url().length() > 0){
                            UrlOpener.open(getContext(),jsc.url());
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(jsc.url());
                                }
                            });
                        }
                    }
                    else if("PlayAnimation".equals(jsc.category())){
                        // Dismissing the previous dialog first keeps at most one animation dialog
                        // on screen when clicks arrive quickly.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // The dialog only appears when the view is hosted in MainActivity. In any
                        // other host the click only closes an old dialog.
                        if (getContext() instanceof MainActivity) {
                            loadingDialog = new LoadingDialog(getContext(), R.layout.ydy_mayilian_home_dialog, null);
                            loadingDialog.show();

                            ImageView imageView = (ImageView) loadingDialog.findViewById(R.id.spinnerImageView);
                            // The layout's spinner image must hold an AnimationDrawable. Any other
                            // drawable throws ClassCastException after the dialog is already
                            // showing, and the outer catch swallows it.
                            AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
                            anim.start();

                            // new Handler() binds to the calling thread's Looper. After 2000 ms
                            // the runnable reads the field, so it closes whichever dialog is
                            // current at that moment if it is still showing.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            }, 2000);

                            // Because it is not cancelable, back cannot close the dialog; it stays
                            // until the timer fires or the next PlayAnimation click.
                            loadingDialog.setCancelable(false);
                        }
                    }
                    else if (jsc.isStar)
                    { // 是否有明星的
                        // The context is cast to Activity, so a non-Activity host throws here and
                        // the outer catch only logs it.
                        GCTVHomeActivity.invoke((Activity) getContext(),
                                jsc.getStarId(), jsc.getStarUserId(), 1001);
                    }
                    else if (jsc.isStarSearch)
                    { // 跳转搜索关键字
                        Context mContext = getContext();
                        Intent intent = new Intent();
                        // Opens the search screen with a left slide transition. The same Activity
                        // cast rule applies.
                        intent.setClass(mContext, GCTVSearchActivity.class);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(
                                R.anim.left_in, R.anim.left_out);
                    }
                    else if (jsc.isMallPay())
                    {
                        User user = UserManager.getInstance().getUser();
                        // Uses the same login rule as publishing: a user of type "1" goes to mall
                        // pay, and anyone else goes to login.
                        if(user != null && user.userType().equals("1")){
                            LoginHelper.toMallPay(getContext(), jsc, true, true);
                        }else{
                            LoginHelper.toLogin(getContext());
                        }

                    }
                    else if (jsc.isContinuePay())
                    { // 继续支付
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // The order-list address is read from MallConfig under YDYPT_MALL,
                                // with the built-in address passed as the fallback argument.
                                String mallPayUrl = MallConfig.getInstance().getString("YDYPT_MALL","http://mall-test.example/orderlists.php");
                                loadUrl(mallPayUrl);
                            }
                        });

                    }
                    else if (jsc.isReturnMall())
                    { // 返回商城
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // The YDYPT_MALL result is passed as the fallback for
                                // YDYPT_RETURN_MAIL, so the return address falls back through two
                                // lookups to the built-in address.
                                String mallPayUrl = MallConfig.getInstance().getString("YDYPT_MALL","http://mall-test.example/orderlists.php");
                                mallPayUrl =  MallConfig.getInstance().getString("YDYPT_RETURN_MAIL",mallPayUrl);
                                loadUrl(mallPayUrl);
                            }
                        });

                    }

                    else{
                        // Clicks that no branch above claims are handed to JsClickDispatcher with
                        // a null third argument.
                        JsClickDispatcher
                                .dispatch(getContext(), jsc, null);
                    }
                }
                catch (Exception e)
                {
                    // Any exception in a branch is printed and swallowed, so a bad click never
                    // escapes the listener.
                    e.printStackTrace();
                }
            }
        });
    }
}
