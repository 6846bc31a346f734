/*
 * Base for the game's account listener; onLogout, called by SdkConfig.notifyCallback, does nothing
 * unless overridden.
 */
package com.EldaLio.common;

/**
 * The game's listener for account events; it overrides what it wants to hear of.
 */
public class UserApiListenerInfo {

    public void onLogout(Object data) {
    }
}
