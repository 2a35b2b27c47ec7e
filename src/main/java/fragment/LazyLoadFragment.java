/*
 * Flutter fragment that derives one visible state from its hidden flag, its user-visible hint, its
 * lifecycle and the visibility of a parent LazyLoadFragment. It calls onFirstVisible, onVisible
 * and onInvisible only when that state changes. Each lifecycle callback funnels into setVisible,
 * which drops repeats, refuses to show under an invisible parent, and pushes the new state to
 * eligible child LazyLoadFragments. The first-visible hook fires again after the view is destroyed
 * and recreated.
 */
package fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.android.FlutterFragment;

import java.util.List;

/**
 * 懒加载 Fragment
 */
public class LazyLoadFragment extends FlutterFragment {

    private boolean firstLoad = true;
    private boolean viewCreated = false;
    private boolean visible = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint ignores hints that arrive before this point, so the initial visible
        // state is decided here.
        viewCreated = true;

        if (isHidden() || !getUserVisibleHint()) {
            return;
        }

        setVisible(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewCreated = false;
        // Resetting firstLoad makes the next view get onFirstVisible again and stops onResume from
        // showing the fragment before that view is created.
        firstLoad = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            setVisible(false);
        } else {
            setVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (visible && getUserVisibleHint()) {
            setVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because firstLoad must be false, the first show comes from onActivityCreated or
        // setUserVisibleHint rather than from resuming.
        if (!firstLoad && !isHidden() && !visible && getUserVisibleHint()) {
            setVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (viewCreated) {
            if (isVisibleToUser && !visible) {
                setVisible(true);
            } else if (!isVisibleToUser && visible) {
                setVisible(false);
            }
        }
    }

    private void setVisible(boolean visible) {
        // A child cannot become visible while its parent LazyLoadFragment is invisible; hiding is
        // always allowed.
        if (visible && parentBlocksVisibility()) {
            return;
        }

        if (this.visible == visible) {
            return;
        }

        this.visible = visible;

        // Showing runs this fragment's hooks before its children's, while hiding switches the
        // children off before this fragment's onInvisible runs.
        if (visible) {
            if (firstLoad) {
                firstLoad = false;
                onFirstVisible();
            }
            onVisible();
            dispatchVisibility(true);
        } else {
            dispatchVisibility(false);
            onInvisible();
        }
    }

    private void dispatchVisibility(boolean show) {
        if (!isAdded()) {
            return;
        }
        List<Fragment> children = getChildFragmentManager().getFragments();
        if (children.isEmpty()) {
            return;
        }

        // Only child LazyLoadFragments that are not hidden and have a true hint follow the parent;
        // the others keep their state.
        for (Fragment fragment : children) {
            if (fragment instanceof LazyLoadFragment
                    && !fragment.isHidden()
                    && fragment.getUserVisibleHint()) {
                ((LazyLoadFragment) fragment).setVisible(show);
            }
        }
    }

    private boolean parentBlocksVisibility() {
        if (!isAdded()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof LazyLoadFragment) {
            return !((LazyLoadFragment) parent).isVisibleFlag();
        }
        return false;
    }

    private boolean isVisibleFlag() {
        return visible;
    }

    /** 当 Fragment 第一次可见时调用 */
    public void onFirstVisible() {}

    /** 当 Fragment 可见时调用 */
    public void onVisible() {}

    /** 当 Fragment 不可见时调用 */
    public void onInvisible() {}
}
