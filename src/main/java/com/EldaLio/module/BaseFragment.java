/*
 * Swaps the current screen for another in a host container found by name through ResUtils, tagging
 * it so it can be found later and, on request, adding it to the back stack.
 */
package com.EldaLio.module;

import android.app.Fragment;
import android.app.FragmentTransaction;

import com.EldaLio.module.user.fragment.account.BindPhoneFragment;
import com.EldaLio.module.user.fragment.account.RealNameFragment;
import com.EldaLio.utils.ResUtils;

/**
 * A screen of the account or rebate activity; it replaces itself with the next one in the
 * activity's fragment host.
 */
public class BaseFragment extends Fragment {

    public void replaceFragmentToAccountActivity(BaseFragment fragment, boolean addToBackStack) {
        // The class's simple name is the tag, so two screens of one class share it.
        replace(fragment, "l_account_fragment_host", fragment.getClass().getSimpleName(), addToBackStack);
    }

    /**
     * The real-name and phone screens get the tags that RebateActivity's back key looks for.
     */
    public void replaceFragmentToRebateActivity(BaseFragment fragment, boolean addToBackStack) {
        String tag = fragment instanceof RealNameFragment ? "realNameValidate"
                : fragment instanceof BindPhoneFragment ? "bindPhone" : fragment.getClass().getSimpleName();
        replace(fragment, "l_rebate_center_fragment_host", tag, addToBackStack);
    }

    private void replace(BaseFragment fragment, String hostId, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(ResUtils.getId(getActivity(), hostId), fragment, tag);
        // Without this the replaced screen is discarded and back can't return to it.
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Goes back to the screen before this one.
     */
    public void popStack() {
        // Asynchronous; with an empty back stack it does nothing.
        getFragmentManager().popBackStack();
    }
}
