package com.veldania.souyue.ydypt.activity;

import android.app.Activity;

/** The pay check screen; holds the number of the order being paid. */
public class CheckPayActivity extends Activity
{
    /** The order being paid, "" when there is none. */
    public static String out_trade_no = "";
}
