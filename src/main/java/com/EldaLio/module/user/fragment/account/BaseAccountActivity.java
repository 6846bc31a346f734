/*
 * Builds the title bar and fragment host and lets each screen fit the bar through setTitleText and
 * the two visibility setters. A fresh start adds the first screen built from the intent; after a
 * restore the FragmentManager brings back its own fragments. Back goes through the fragment last
 * registered with setFragment, then the back stack, and closes the activity when neither applies.
 */
package com.EldaLio.module.user.fragment.account;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.BaseFragment;
import com.EldaLio.module.FragmentHost;
import com.EldaLio.utils.ResUtils;

/**
 * The account screens: a title bar (back, title, close) over the fragment host. The first screen is
 * UserCenterFragment unless the intent's extra "fragment" names another fragment's class; the
 * intent's other extras become that fragment's arguments.
 */
public class BaseAccountActivity extends BaseActivity implements FragmentHost, View.OnClickListener {
    public static final String EXTRA_FRAGMENT = "fragment";

    private TextView titleView;
    private FrameLayout backLayout;
    private FrameLayout closeLayout;
    /**
     * Registered by forms through FormHost and cleared by goBack or FormHost.leave; it can outlive
     * the screen it names.
     */
    private BaseFragment backFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(ResUtils.getId(this, "l_account_title"));
        backLayout = (FrameLayout) findViewById(ResUtils.getId(this, "l_account_back"));
        closeLayout = (FrameLayout) findViewById(ResUtils.getId(this, "l_account_close"));
        backLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        // Skipped on restore, where adding again would lay a second first screen over the restored
        // one.
        if (savedInstanceState == null) {
            addFragmentToActivity(getFragmentManager(), firstFragment(),
                    ResUtils.getId(this, "l_account_fragment_host"));
        }
    }

    private Fragment firstFragment() {
        // A copy, so removing EXTRA_FRAGMENT below leaves the intent's own extras untouched.
        Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        String name = arguments.getString(EXTRA_FRAGMENT);
        arguments.remove(EXTRA_FRAGMENT);
        // instantiate needs the full name of a Fragment class with a public no-argument
        // constructor; a bad name throws at start.
        Fragment fragment = TextUtils.isEmpty(name) ? new UserCenterFragment() : Fragment.instantiate(this, name);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return ResUtils.getLayoutId(this, "l_activity_account");
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setBackVisible(boolean visible) {
        backLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCloseVisible(boolean visible) {
        closeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFragment(BaseFragment backFragment) {
        this.backFragment = backFragment;
    }

    @Override
    public void onClick(View v) {
        if (v == closeLayout) {
            finish();
        } else if (v == backLayout) {
            goBack();
        }
    }

    /**
     * Pops the screen on top (through the registered fragment when it is showing); on the first
     * screen there is nothing to go back to and the activity closes.
     */
    private void goBack() {
        // Only the first screen is showing, so back closes the activity.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else if (backFragment != null && backFragment.isAdded()) {
            BaseFragment fragment = backFragment;
            // Cleared before popping so the next press doesn't route through the same form again.
            backFragment = null;
            fragment.popStack();
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
