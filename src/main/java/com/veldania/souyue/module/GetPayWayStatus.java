/*
 * Read-only holder of the pay-way reply: a code, two status strings compared against "1", and the
 * coin's name and logo for display.
 */
package com.veldania.souyue.module;

/** The answer about the coin pay ways: status "1" means the way is open. */
public class GetPayWayStatus {
	private int code;
	private String ratestatus;
	private String stbstatus;
	private String coinname;
	private String coinlogo;

	public int getCode() {
		return code;
	}

	/** The local coin. */
	public String getRatestatus() {
		return ratestatus;
	}

	/** The league coin. */
	public String getStbstatus() {
		return stbstatus;
	}

	public String getCoinname() {
		return coinname;
	}

	public String getCoinlogo() {
		return coinlogo;
	}
}
