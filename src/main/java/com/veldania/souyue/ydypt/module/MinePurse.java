/*
 * Holds one wallet row's charge text, with a getter and a setter.
 */
package com.veldania.souyue.ydypt.module;

/** One row of the wallet list. */
public class MinePurse {
	private String charge;

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}
}
