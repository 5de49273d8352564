/*
 * Checks that MainActivity, built through create, start and resume with no user signed in, shows
 * the signed-out prompt in the Me tab's header. Each test gets a fresh local API server, started
 * before the test and stopped after it, so the activity's requests reach it rather than a remote
 * host.
 */
package com.veldania.souyue;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startsOnTheMeTabHeader() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView name = activity.findViewById(R.id.mine_head_txt);
		assertEquals("立即登录", name.getText().toString());
	}
}
