/*
 * Adds two form helpers: an empty check that warns with a toast, and a pass that sets the parent's
 * minimum height to the form's measured height.
 */
package com.EldaLio.module;

import android.text.TextUtils;
import android.view.View;

import com.EldaLio.utils.ToastUtils;

/**
 * A form screen: fields that must not be empty.
 */
public class BaseFormFragment extends BaseFragment {

    /**
     * True, with msg as a toast, when text is empty.
     */
    public boolean stringIsEmpty(String text, String msg) {
        // null and "" both count as empty; the forms trim before calling, so input of only blanks
        // fails too.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(getActivity(), msg);
            return true;
        }
        return false;
    }

    /**
     * Once the form is laid out, its host is laid out again at the form's height.
     */
    public void viewPostHeightToActivity(final View view) {
        if (view != null) {
            // post waits until after layout, when getHeight returns the real height instead of 0.
            view.post(new Runnable() {
                @Override
                public void run() {
                    View host = (View) view.getParent();
                    if (host != null) {
                        host.setMinimumHeight(view.getHeight());
                        host.requestLayout();
                    }
                }
            });
        }
    }
}
