/*
 * Holds the Me menu list as the server sent it. mineInfo is null when the reply has no such list,
 * because nothing in this class fills it.
 */
package com.veldania.souyue.ydypt.module;

import java.util.ArrayList;

/** The "Me" menu as the server sends it (request 100). */
public class MineBean {
	private ArrayList<MineInfo> mineInfo;

	public ArrayList<MineInfo> getMineInfo() {
		return mineInfo;
	}

	/** One menu row; its category tells what a tap opens. */
	public static class MineInfo {
		private String id;
		private String title;
		private String subtitle;
		private String category;
		private String url;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public String getCategory() {
			return category;
		}

		public String getUrl() {
			return url;
		}
	}
}
