package com.veldania.souyue.live.model;

/** A page of the value, srp and famous-face-score live lists: the same list body. */
public class LiveValueBean extends BaseLiveListData {
}
