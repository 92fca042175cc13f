// Stand-in for the WeChat (微信) open SDK, written for this project: only the members the app calls.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, while the SDK's BaseReq has transaction and openId.
 */
public abstract class BaseReq {
}
