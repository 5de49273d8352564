/*
 * Plain holder of a coin order reply: a code, a stream_id and a msg, with getters only.
 */
package com.veldania.souyue.module;

/** The answer to a coin order: its stream id, or the reason it was refused. */
public class PostPayStatusInfo {
	private int code;
	private String stream_id;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getStream_id() {
		return stream_id;
	}

	public String getMsg() {
		return msg;
	}
}
