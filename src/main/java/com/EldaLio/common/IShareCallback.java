/*
 * Lgame.onActivityResult maps request codes 16 to 20 onto Type in declaration order.
 */
package com.EldaLio.common;

public interface IShareCallback {

    enum Type {
        QQ, QQZone, WeChat, Moments, WeiBo
    }

    /** The player came back from sharing to type. */
    void shared(Type type);
}
