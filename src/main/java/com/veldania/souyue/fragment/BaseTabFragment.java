/*
 * Gives the main window's tab fragments a shared RequestManager, a short toast helper, and an
 * empty refresh and HTTP callbacks for subclasses to override.
 */
package com.veldania.souyue.fragment;

import android.app.Fragment;
import android.widget.Toast;

import http.HttpCallback;
import http.HttpRequest;
import http.RequestManager;

/** Base of the main window's tabs; answers the requests it sends. */
public class BaseTabFragment extends Fragment implements HttpCallback {
	protected RequestManager httpQueue = RequestManager.getInstance();

	/** Fetches the tab's data again. */
	public void refresh() {
	}

	protected void showToast(int resId) {
		// getActivity is null while the fragment is detached, so call this only while it is
		// attached.
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
	}

	@Override
	public void onHttpError(HttpRequest request) {
	}
}
