/*
 * Gives each SDK activity a window without a title bar, the layout its subclass names, and a
 * helper for adding a fragment to a container.
 */
package com.EldaLio.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Window;

/**
 * An SDK screen: its layout comes from getContentViewId and its fragments go into a host view.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentViewId());
    }

    public abstract int getContentViewId();

    public void addFragmentToActivity(FragmentManager manager, Fragment fragment, int containerId) {
        // commit is asynchronous, so the fragment is attached later, not when this returns.
        manager.beginTransaction().add(containerId, fragment).commit();
    }
}
