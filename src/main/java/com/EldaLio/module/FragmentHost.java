/*
 * Passing null clears the registration, as FormHost.leave does once a form is done.
 */
package com.EldaLio.module;

/**
 * An activity whose back key pops the fragment registered here.
 */
public interface FragmentHost {
    void setFragment(BaseFragment backFragment);
}
