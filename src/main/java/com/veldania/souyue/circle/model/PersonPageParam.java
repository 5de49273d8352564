/*
 * Holds the viewer uid and the from code that CircleSubscribeHelper.openPersonPage puts into the
 * person page URL.
 */
package com.veldania.souyue.circle.model;

/** Whose person page to open, and from where. */
public class PersonPageParam {

	private long viewerUid;
	private int from;

	public long getViewerUid() {
		return viewerUid;
	}

	public void setViewerUid(long viewerUid) {
		this.viewerUid = viewerUid;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}
}
