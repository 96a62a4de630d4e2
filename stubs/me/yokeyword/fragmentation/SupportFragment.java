/*
 * Stand-in for the unserved Fragmentation library: a fragment that opens others over itself in its
 * container, pops them, takes the back key first and hears when it becomes the fragment shown.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {

    /** Opens the fragment over this one, in the same container, on the back stack. */
    public void start(SupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        getFragmentManager().beginTransaction().hide(this).add(getId(), toFragment, tag)
                .addToBackStack(tag).commit();
    }

    /** Opens the fragment in place of this one. */
    public void startWithPop(SupportFragment toFragment) {
        getFragmentManager().beginTransaction().remove(this)
                .add(getId(), toFragment, toFragment.getClass().getName()).commit();
    }

    /** As start; no caller reads a result. */
    public void startForResult(SupportFragment toFragment, int requestCode) {
        start(toFragment);
    }

    public void pop() {
        getFragmentManager().popBackStack();
    }

    /** True when this fragment has handled the back key. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Called when this fragment becomes the one shown. */
    public void onSupportVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onSupportVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onSupportVisible();
        }
    }
}
