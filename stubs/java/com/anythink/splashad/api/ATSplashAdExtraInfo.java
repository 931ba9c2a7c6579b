/* Stand-in for the AnyThink ad SDK (not the real SDK): no ad ever loads. */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
