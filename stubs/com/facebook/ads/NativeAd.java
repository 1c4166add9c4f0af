// Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads): only a type here; no
// native ad ever loads, so none is ever made.
package com.facebook.ads;

public class NativeAd {
}
