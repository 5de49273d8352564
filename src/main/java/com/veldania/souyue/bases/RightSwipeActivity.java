/*
 * Adds a checkpayTitle view field to BaseActivity for subclasses to set.
 */
package com.veldania.souyue.bases;

import android.view.View;

/** A screen left with the title bar's back button. */
public class RightSwipeActivity extends BaseActivity {
	protected View checkpayTitle;
}
