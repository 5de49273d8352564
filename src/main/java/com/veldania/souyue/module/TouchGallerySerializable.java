/*
 * Serializable so it can travel as an Intent extra. clickIndex picks the item shown first, e.g. 2
 * for the third picture; nothing here checks it against the size of items.
 */
package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/** The pictures handed to TouchGalleryActivity, and which one to show first. */
public class TouchGallerySerializable implements Serializable {
	private List<String> items;
	private int clickIndex;

	public List<String> getItems() {
		return items;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	public int getClickIndex() {
		return clickIndex;
	}

	public void setClickIndex(int clickIndex) {
		this.clickIndex = clickIndex;
	}
}
