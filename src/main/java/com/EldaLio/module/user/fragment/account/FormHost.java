/*
 * Static helpers the two forms share: withBack sets the argument before a form is shown, setUp
 * fits whichever host's title bar is present and registers the form for its back key, and leave
 * undoes that registration and goes back. A host of any other type gets neither a title nor a
 * registration.
 */
package com.EldaLio.module.user.fragment.account;

import android.app.Activity;
import android.os.Bundle;

import com.EldaLio.module.BaseFragment;
import com.EldaLio.module.FragmentHost;
import com.EldaLio.module.user.RebateActivity;

/**
 * The real-name and phone forms sit in BaseAccountActivity or in RebateActivity: their title, the
 * host's back button as the argument "shouldShowBack" asks, and the way back once they are done.
 */
final class FormHost {
    static final String SHOULD_SHOW_BACK = "shouldShowBack";

    private FormHost() {
    }

    static void setUp(BaseFragment fragment, String title) {
        Activity activity = fragment.getActivity();
        Bundle arguments = fragment.getArguments();
        // No arguments or no key means no back button, as for a form that is a host's first
        // screen.
        boolean showBack = arguments != null && arguments.getBoolean(SHOULD_SHOW_BACK, false);
        // BaseAccountActivity also shows its close button; RebateActivity gets only the title and
        // back.
        if (activity instanceof BaseAccountActivity) {
            ((BaseAccountActivity) activity).setTitleText(title);
            ((BaseAccountActivity) activity).setBackVisible(showBack);
            ((BaseAccountActivity) activity).setCloseVisible(true);
        } else if (activity instanceof RebateActivity) {
            ((RebateActivity) activity).setRebateCenterTitle(title);
            ((RebateActivity) activity).setBackImageVisibility(showBack);
        }
        // The host's back key pops this form.
        if (activity instanceof FragmentHost) {
            ((FragmentHost) activity).setFragment(fragment);
        }
    }

    /**
     * Back to the screen before the form; a form that is the host's first screen closes it.
     */
    static void leave(BaseFragment fragment) {
        Activity activity = fragment.getActivity();
        // A detached form has no activity, and nothing happens.
        if (activity == null) {
            return;
        }
        if (activity instanceof FragmentHost) {
            ((FragmentHost) activity).setFragment(null);
        }
        // A count of 0 means the form was the host's first screen rather than pushed.
        if (fragment.getFragmentManager().getBackStackEntryCount() == 0) {
            activity.finish();
        } else {
            fragment.popStack();
        }
    }

    /**
     * The form with the argument that shows the back button.
     */
    static BaseFragment withBack(BaseFragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOULD_SHOW_BACK, true);
        // Replaces any arguments the fragment had; it has to run before the fragment is added.
        fragment.setArguments(bundle);
        return fragment;
    }
}
