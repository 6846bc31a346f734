/*
 * Hosts a rebate screen. onCreate looks up a title, a close frame and a hidden back frame by
 * resource name, then adds a RebateCenterFragment into the host container. Fragments register
 * through setFragment the BaseFragment that should pop on back, and adjust the bar through
 * setRebateCenterTitle and setBackImageVisibility. The title-bar back frame and the hardware back
 * key both pop that registered fragment, but only while one of three tagged fragments is visible;
 * otherwise the back key finishes the activity. setBackImageVisibility needs onCreate to have run,
 * since it uses mFlBack without a null check.
 */
package com.EldaLio.module.user;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.BaseFragment;
import com.EldaLio.module.FragmentHost;
import com.EldaLio.module.user.fragment.rebate.RebateCenterFragment;
import com.EldaLio.utils.ResUtils;

public class RebateActivity extends BaseActivity implements FragmentHost {

    private TextView mTvTitle;
    private FrameLayout mFlClose;
    private FrameLayout mFlBack;
    /**
     * Set only through setFragment and null until then; while null, neither back path pops
     * anything.
     */
    private BaseFragment backBaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ids are resolved from names at run time, so the layout from getContentViewId must
        // contain each of these names.
        mTvTitle = (TextView) findViewById(ResUtils.getIdByName(this, "l_rebate_center_title"));
        mTvTitle.setText("红包中心");

        mFlClose = (FrameLayout) findViewById(ResUtils.getIdByName(this, "l_rebate_center_close"));
        mFlClose.setOnClickListener(new CloseClickListener(this));

        mFlBack = (FrameLayout) findViewById(ResUtils.getIdByName(this, "l_rebate_center_back"));
        // Starts hidden; setBackImageVisibility(true) shows it.
        mFlBack.setVisibility(View.GONE);
        // The title bar's back button does what the back key does for the registered fragment.
        mFlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasVisibleFragment() && backBaseFragment != null) {
                    backBaseFragment.popStack();
                }
            }
        });

        int id = ResUtils.getIdByName(this, "l_rebate_center_fragment_host");
        RebateCenterFragment rebateCenterFragment = new RebateCenterFragment();
        // The fragment manager, the new fragment and the container id found by name are handed to
        // the BaseActivity helper together.
        addFragmentToActivity(getFragmentManager(), rebateCenterFragment, id);
    }

    @Override
    public int getContentViewId() {
        return ResUtils.getLayoutId(this, "l_activity_rebate_center");
    }

    /**
     * Null or empty titles are ignored, as are calls made before onCreate found the title view, so
     * the previous title stays.
     */
    public void setRebateCenterTitle(String title){
        if (!TextUtils.isEmpty(title) && mTvTitle != null){
            mTvTitle.setText(title);
        }
    }

    public void setBackImageVisibility(boolean isVisible){
        if (isVisible){
            mFlBack.setVisibility(View.VISIBLE);
        }else{
            mFlBack.setVisibility(View.GONE);
        }
    }

    /**
     * 监听物理返回键
     */
    @Keep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a tagged fragment visible and one registered pops it and consumes the key.
        // Visible but none registered logs and falls through to super. No tagged fragment visible
        // finishes the activity and still falls through. Other keys go straight to super.
        if(keyCode==KeyEvent.KEYCODE_BACK){//如果返回键按下
            if (hasVisibleFragment()){
                if (backBaseFragment != null){
                    backBaseFragment.popStack();
                    // Used up here: passed on, the key's own back handling would pop the back
                    // stack once more and, finding it empty, finish the activity.
                    return true;
                }else {
                    Log.i("RebateActivity", "onKeyDown: backBaseFragment == null");
                }
            }else {
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);//让底方法继续执行，否则按键没有返回效果
    }

    /**
     * 判断指定 tag 的 Fragment 是否正在显示
     */
    private boolean isFragmentShowing(String tag) {
        // True only when a fragment with this tag is attached and isVisible reports it shown; a
        // tag never added gives null and so false.
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment == null || !fragment.isVisible()) {
            return false;
        }
        return true;
    }

    /**
     * 获取当前显示的 Fragment，
     * @return  如果显示就返回 true ，如果没显示就返回 false
     */
    public boolean hasVisibleFragment() {
        // Only these three tags are checked; a visible fragment under any other tag makes this
        // false.
        return isFragmentShowing("userAttendToBindPhone") || isFragmentShowing("bindPhone")|| isFragmentShowing("realNameValidate");
    }

    /**
     * @param backFragment 之后在 onKeyDown 中回退到指定的 Fragment
     */
    @Override
    public void setFragment(BaseFragment backFragment) {
        // Replaces any earlier registration; passing null stops both back paths from popping.
        this.backBaseFragment = backFragment;
    }
}
