// Stand-in for the WeChat open SDK's request base (not served).
package com.tencent.mm.opensdk.modelbase;

/**
 * Empty here; the SDK's BaseReq has getType, checkArgs, transaction and openId.
 */
public abstract class BaseReq {
}
