/*
 * Hosts MineFragment as the whole content view.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;

import com.veldania.souyue.fragment.MineFragment;

/** The main window: the "Me" tab. */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commit();
		}
	}
}
