/*
 * Stand-in for the unserved Fragmentation library: an activity whose fragments are loaded, shown,
 * found and popped by tag (each fragment's class name), and whose back key goes first to the fragment
 * shown on top.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName()).commit();
    }

    /** Adds all the fragments to the container and shows the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            transaction.add(containerId, toFragments[i], toFragments[i].getClass().getName());
            if (i != showPosition) {
                transaction.hide(toFragments[i]);
            }
        }
        transaction.commit();
    }

    /** Shows the fragment and hides the one shown beside it in its container. */
    public void showHideFragment(SupportFragment showFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments()) {
            if (fragment != showFragment && fragment.getId() == showFragment.getId() && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        transaction.show(showFragment).commit();
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /** Pops the back stack down to the fragment with that tag when it is on it, else does nothing. */
    public void popTo(String targetFragmentTag, boolean includeTargetFragment) {
        FragmentManager manager = getSupportFragmentManager();
        // Root fragments are never on the back stack, so popping to one does nothing here;
        // Fragmentation pops to it.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if (targetFragmentTag.equals(manager.getBackStackEntryAt(i).getName())) {
                manager.popBackStackImmediate(targetFragmentTag,
                        includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return;
            }
        }
    }

    /** The fragment shown on top first, then a pop, then the activity closes. */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = fragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && !fragment.isHidden()) {
                if (((SupportFragment) fragment).onBackPressedSupport()) {
                    return;
                }
                break;
            }
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /** The added fragments, in the order they were added. */
    List<Fragment> fragments() {
        List<Fragment> fragments = new java.util.ArrayList<>();
        List<Fragment> all = getSupportFragmentManager().getFragments();
        for (int i = 0; all != null && i < all.size(); i++) {
            if (all.get(i) != null && all.get(i).isAdded()) {
                fragments.add(all.get(i));
            }
        }
        return fragments;
    }
}
