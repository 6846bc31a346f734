/*
 * Finds resource ids by name at run time: every helper, aliases included, ends in getResId with a
 * fixed type string such as "id", "layout", "drawable" or "color".
 */
package com.EldaLio.utils;

import android.content.Context;

/**
 * Resources are looked up by name in the application's package, so the SDK needs no R class.
 * A missing name gives 0.
 */
public class ResUtils {

    public static int getResId(Context context, String name, String type) {
        // The lookup uses the context's own package name, so a name resolves only among that
        // package's resources, e.g. ("l_login_button", "id") gives that view's id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdentifier(Context context, String name, String type) {
        // Pure alias; the paired names below also only delegate, so they always agree.
        return getResId(context, name, type);
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getIdByName(Context context, String name) {
        return getId(context, name);
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getLayout(Context context, String name) {
        return getLayoutId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, name, "color");
    }
}
