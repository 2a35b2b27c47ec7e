/*
 * Tab switching over a fixed list of fragments in one container. The constructor adds each
 * fragment hidden, one transaction per fragment, and then selects index 0. selectTab commits one
 * transaction per fragment, showing the fragment at the given position and hiding all the others.
 * An out-of-range position hides every fragment, and an empty list does nothing.
 */
package app.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentSwitcher {

    private int selected;
    private ArrayList fragments;
    private FragmentManager fragmentManager;
    private int containerId;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId, ArrayList fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;

        addFragments();
    }

    private void addFragments() {
        // The list is raw, so any element that is not a Fragment throws ClassCastException here.
        for (Fragment fragment : (ArrayList<Fragment>) fragments) {
            fragmentManager.beginTransaction().add(containerId, fragment).hide(fragment).commit();
        }
        // Initially select the first tab
        selectTab(0);
    }

    public void selectTab(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = (Fragment) fragments.get(i);
            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
        selected = position;
    }

}
