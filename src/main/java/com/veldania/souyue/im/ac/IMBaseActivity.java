package com.veldania.souyue.im.ac;

import android.app.Activity;

/** Base of the IM screens. */
public class IMBaseActivity extends Activity {
}
