/*
 * Picks the page to open after a SuperChain payment, reading the static order state kept on
 * MixPayActivity and CheckPayActivity.
 */
package com.veldania.souyue.ydypt.activity;

import android.app.Activity;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.payment.activity.MixPayActivity;
import com.veldania.souyue.utils.StringUtils;

/** The pay check screen of the SuperChain channel. */
public class SuperChainCheckPayActivity extends Activity
{
    /** The page shown after paying: the caller's callback URL (used once), else the order's detail page. */
    public static String getPayCallBackUrl( String rechargeType )
    {
        // A null or blank callback_url counts as none, by StringUtils.isEmpty.
        if ( !StringUtils.isEmpty( MixPayActivity.callback_url ) )
        {
            return MixPayActivity.urlAddParam( MixPayActivity.callback_url, rechargeType );
        }
        // With no callback, e.g. order A1 gives the detail page with ?flag=1&out_trade_no=A1.
        return UrlConfig.orderDetail + "?flag=1&out_trade_no=" + CheckPayActivity.out_trade_no;
    }
}
