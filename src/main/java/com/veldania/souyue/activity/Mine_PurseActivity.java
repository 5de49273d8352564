package com.veldania.souyue.activity;

import com.veldania.souyue.ydypt.activity.My_PurseActivity;

/** The Me tab's "wallet" row: the wallet screen. */
public class Mine_PurseActivity extends My_PurseActivity {
}
