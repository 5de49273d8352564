/*
 * Supplies theme colours and backgrounds for title bars, the bottom tab bar and the
 * personal-centre header, chosen from string, colour and drawable resources. Four flags are read
 * once at class load and decide, per area, whether an image or a flat colour is used;
 * Boolean.parseBoolean makes a flag true only when its resource text is "true" in any letter case.
 * The title and tab-bar colours are the first and second colours parsed from one shared resource,
 * so that resource must supply at least two. The header choices also depend on LoginState at call
 * time, so callers re-apply them after login or logout. The colour getters extract a colour from
 * the image through DrawableUtils when the image is enabled.
 */
package com.veldania.souyue.ydypt.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.common.utils.DensityUtils;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.ImageLoaderHelper;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import login.LoginState;
import res.ResourceText;

/**
 * 主题转换工具
 *
 */
public final class ThemeUtils {
    //页眉头部背景图标志位
    public static final Boolean homeHeadBgEnabled = Boolean.parseBoolean(ResourceText.getString(R.string.home_head_bg_status));
    //页眉底部背景图标志位
    public static final Boolean homeBottomBgEnabled = Boolean.parseBoolean(ResourceText.getString(R.string.home_bottom_bg_status));
    //个人中心头部未登录背景图标志位
    public static final Boolean mineHeadUnloginBgEnabled =  Boolean.parseBoolean(ResourceText.getString(R.string.mine_head_top_bg_unlogin_status));
    //个人中心头部已登录背景图标志位
    public static final Boolean mineHeadLoginBgEnabled =  Boolean.parseBoolean(ResourceText.getString(R.string.mine_head_top_bg_login_status));
    //标题栏背景色值
    public static final int titleBackColor=StringUtils.parseColors(ResourceText.getString(R.string.YdyptTitleOrTabbarBackColor)).get(0);
    //底部tab栏背景色值
    private static final int tabbarBackColor=StringUtils.parseColors(ResourceText.getString(R.string.YdyptTitleOrTabbarBackColor)).get(1);


    /**
     * Re-reads and parses the title colour resource on every call and returns its first colour;
     * setTitleTextColor computes the same value.
     */
    public static int getTitleColor()
    {
        return StringUtils.parseColors(ResourceText.getString(R.string.ydyptTitleColor)).get(0);
    }

    /**
     * 获取标题头部背景色值
     */
    public static int getTitleBackColor(){
        // -1 is what the method returns when reading the image or extracting its colour throws; as
        // an ARGB int it is 0xFFFFFFFF, opaque white.
        int color = -1;
        try{
            // With the header image enabled, the colour comes from home_head_bg. Otherwise it is
            // the first colour of the shared title and tab-bar resource.
            if (homeHeadBgEnabled) {
                Drawable drawable = MainApplication.getInstance().getResources().getDrawable(R.drawable.home_head_bg);
                color = DrawableUtils.getDrawableColor(drawable);
            }
            else{
                color = titleBackColor;
            }
        } catch (Exception e){}

        return color;
    }


    /**
     * 按登录状态获取个人中心页头部背景色
     */
    public static int getMineHeadBackColorByLogin(){
        // There are four cases, from login state and the flag for that state. An enabled image
        // yields a colour extracted from that image; otherwise the colour resource for that state
        // is used. Exceptions are not caught here, so -1 is only an initial value.
        int color = -1;
        if(LoginState.isLogin()){
            if(mineHeadLoginBgEnabled){
                Drawable drawable = MainApplication.getInstance().getResources().getDrawable(R.drawable.circle_vcard_login_top_bg);
                color = DrawableUtils.getDrawableColor(drawable);
            }
            else {
                color =  MainApplication.getInstance().getResources().getColor(R.color.mine_head_login_background);
            }
        } else {
            if(mineHeadUnloginBgEnabled){
                Drawable drawable = MainApplication.getInstance().getResources().getDrawable(R.drawable.circle_vcard_default_top_bg);
                color = DrawableUtils.getDrawableColor(drawable);
            }
            else {
                color =  MainApplication.getInstance().getResources().getColor(R.color.mine_head_unLogin_background);
            }
        }
        return color;
    }

    public static Boolean getHomeHeadBgEnabled(){
        return homeHeadBgEnabled;
    }


    /**
     * 设置标题View背景，使用背景图时同时调整标题高度
     */
    public static void applyHeadBackground(View tView) {
        // Null views are ignored. With the image enabled, the view is first resized to the 48dp
        // header height and then gets home_head_bg; otherwise it gets the flat titleBackColor.
        if (tView != null) {
            if (homeHeadBgEnabled) {
                fitHeaderLayout(tView);
                tView.setBackgroundResource(R.drawable.home_head_bg);
            } else {
                tView.setBackgroundColor(titleBackColor);
            }
        }
    }

    /**
     * 设置标题背景
     */
    public static void setHeadBackground(View tView) {
        // Makes the same choice as applyHeadBackground but leaves the view's layout params
        // untouched.
        if (tView != null) {
            if (homeHeadBgEnabled) {
                tView.setBackgroundResource(R.drawable.home_head_bg);
            } else {
                tView.setBackgroundColor(titleBackColor);
            }
        }
    }
    /**
     * 按登录状态设置个人中心头部背景图
     */
    public static void setHeadBgImage(final ImageView headBgImg) {
        // headBgImg must not be null, since there is no null check here. When the image for the
        // current login state is disabled, any bitmap is cleared and the colour resource is set as
        // the image instead.
        if(LoginState.isLogin()){
            if(mineHeadLoginBgEnabled){
                headBgImg.setImageResource(R.drawable.circle_vcard_login_top_bg);
            }
            else {
                headBgImg.setImageBitmap(null);
                headBgImg.setImageResource(R.color.mine_head_login_background);
            }
        } else {
            if(mineHeadUnloginBgEnabled){
                headBgImg.setImageResource(R.drawable.circle_vcard_default_top_bg);
            }
            else {
                headBgImg.setImageBitmap(null);
                headBgImg.setImageResource(R.color.mine_head_unLogin_background);
            }
        }
    }

    /**
     * 设置底部tab的背景
     */
    public static void setBottomBackground(View tView) {
        // Uses home_bottom_bg when its flag is on, else tabbarBackColor, the second colour of the
        // shared resource.
        if (tView != null) {
            if (homeBottomBgEnabled) {
                tView.setBackgroundResource(R.drawable.home_bottom_bg);
            } else {
                tView.setBackgroundColor(tabbarBackColor);
            }
        }
    }
    /**
     * 设置字体颜色
     */
    public static void setTitleTextColor(View tView) {
        // Null views and views that are not TextView are left unchanged.
        if (tView != null) {
            int titleColor = StringUtils.parseColors(ResourceText.getString(R.string.ydyptTitleColor)).get(0);
            if (tView instanceof TextView) {
                ((TextView)tView).setTextColor(titleColor);
            } else if (tView instanceof Button) {
                ((Button)tView).setTextColor(titleColor);
            }
        }
    }

    /**
     * 设置标题文字颜色
     */
    public static void applyTitleTextTheme(TextView tView) {
        setTitleTextColor(tView);
    }

    /**
     * 按登录状态设置默认背景图：已登录且保存过背景图时显示该图
     */
    public static void setDefaultBackground(ImageView bgImg) {
        // A logged-in user with a non-empty bgUrl gets that picture through the image loader. A
        // missing user, a logged-out state or an empty url falls back to the theme image or colour
        // chosen by setHeadBgImage.
        User user = UserManager.getInstance().getUser();
        if (LoginState.isLogin() && user != null && !StringUtils.isEmpty(user.bgUrl())) {
            ImageLoaderHelper.imageLoader.displayImage(user.bgUrl(), bgImg, ImageLoaderHelper.bgOptions);
        } else {
            setHeadBgImage(bgImg);
        }
    }

    /**
     * 按登录状态获取默认背景
     */
    public static Drawable getDefaultBackground() {
        boolean login = LoginState.isLogin();
        // The flag is picked by login state, and when it is on the matching header drawable is
        // returned directly. Otherwise the colour from getMineHeadBackColorByLogin, which here is
        // the plain colour resource, is wrapped in a ColorDrawable.
        if (login ? mineHeadLoginBgEnabled : mineHeadUnloginBgEnabled) {
            return MainApplication.getInstance().getResources().getDrawable(
                    login ? R.drawable.circle_vcard_login_top_bg : R.drawable.circle_vcard_default_top_bg);
        }
        return new ColorDrawable(getMineHeadBackColorByLogin());
    }

    /**
     * 标题height修改
     */
    public static void fitHeaderLayout(View view) {
        // Forces the view's height to 48dp converted to pixels, with MATCH_PARENT width. New
        // params of the parent's own type replace the old ones, so margins or RelativeLayout rules
        // set earlier are lost. A parent of any other type, or no parent, leaves the view
        // unchanged.
        View parentView = (View) view.getParent();
        if (parentView != null) {
            if (parentView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 48));
                view.setLayoutParams(lp);
            } else if (parentView instanceof LinearLayout) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 48));
                view.setLayoutParams(lp);
            } else if (parentView instanceof FrameLayout) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 48));
                view.setLayoutParams(lp);
            }
        }
    }

}
