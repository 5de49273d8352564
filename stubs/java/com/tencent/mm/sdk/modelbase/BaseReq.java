// Stands in for the WeChat SDK's (libammsdk) request base, which can't be had here.
package com.tencent.mm.sdk.modelbase;

/**
 * Has no members here, while the WeChat SDK's BaseReq declares a transaction field and checkArgs.
 */
public abstract class BaseReq {
}
