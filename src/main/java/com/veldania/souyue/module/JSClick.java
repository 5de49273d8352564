/*
 * Wraps the JSON text a web page sends on a click and answers questions about it. The constructor
 * only parses; init must be called afterwards, because category stays null and isStar and
 * isStarSearch stay false until then. The category checks read the cached category, so before init
 * they all return false. The field getters read the parsed data directly through get and work at
 * any time.
 */
package com.veldania.souyue.module;

import org.json.JSONException;
import org.json.JSONObject;

/** A click in a web page, as its JS hands it over: {"category":"...","url":"...",...}. */
public class JSClick {

	public boolean isStar;
	public boolean isStarSearch;

	private final JSONObject data;
	private String category;

	public JSClick(String json) throws JSONException {
		data = new JSONObject(json);
	}

	/** Reads the category and sets the flags that follow from it. */
	public void init() {
		category = get("category");
		isStar = "star".equals(category);
		isStarSearch = "starSearch".equals(category);
	}

	/** A field of the click's data as text, or null when absent. */
	public String get(String key) {
		// isNull is true both for a missing key and for a JSON null, so either yields null; any
		// other value comes back as text, e.g. the number 5 gives "5".
		return data.isNull(key) ? null : data.optString(key);
	}

	public String getCategory() {
		return category;
	}

	public String category() {
		return category;
	}

	public String url() {
		return get("url");
	}

	public String getId() {
		return get("id");
	}

	public String getSrp_id() {
		return get("srp_id");
	}

	public String getStarId() {
		return get("star_id");
	}

	public String getStarUserId() {
		return get("star_user_id");
	}

	public boolean isMallPay() {
		return "mallPay".equals(category);
	}

	public boolean isContinuePay() {
		return "continuePay".equals(category);
	}

	public boolean isReturnMall() {
		return "returnMall".equals(category);
	}
}
