// Stand-in for the IWXAPI of com.tencent.mm.sdk.openapi (the WeChat payment service cannot be had
// here): the app only declares a field of this type and calls nothing on it, so it has no members;
// no WeChat payment can be made through it (every order stays unpaid).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
