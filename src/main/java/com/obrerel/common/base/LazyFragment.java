package com.obrerel.common.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;


/**
 * Turns hidden state, the user-visible hint and the lifecycle into onFirstVisible, onVisible and
 * onInvisible, and passes changes down to nested LazyFragment children.
 */
public class LazyFragment extends Fragment {

    /**
     * True between onActivityCreated and onDestroyView. setUserVisibleHint ignores hints outside
     * that window.
     */
    private boolean isViewCreated = false;

    /**
     * Reset in onDestroyView, so onFirstVisible fires again for each new view.
     */
    private boolean isFirstVisible = true;

    private boolean userVisible = false;

    // 定义了一个名为 setVisibleToUser 的方法，用于设置 Fragment 的可见性状态。
    // 该方法考虑了父 Fragment 的可见性，并在可见性状态发生变化时执行相应的生命周期回调
    // 参数 visible 表示要设置的可见性状态，true 表示可见，false 表示不可见
    private void setVisibleToUser(boolean visible) {
        // 如果想要设置为可见，但父Fragment不可见，则不更新子Fragment的状态
        if (visible && isParentNotVisible()) {
            return;
        }
        // 如果当前可见性状态已经是要设置的状态，则不进行任何操作
        if (userVisible == visible) {
            return;
        }
        // 更新Fragment的可见性状态
        userVisible = visible;
        // 如果Fragment变为可见
        if (visible) {
            // 如果是第一次变为可见，调用首次可见处理方法
            if (isFirstVisible) {
                isFirstVisible = false;
                onFirstVisible();
            }
            // A parent becomes visible before its children, and on hide the children go first, so
            // parent callbacks always wrap the children's.
            onVisible();
            dispatchVisibilityToChildren(true);
        } else {
            // 如果Fragment变为不可见，先通知子Fragment，然后调用不可见处理方法
            dispatchVisibilityToChildren(false);
            onInvisible();
        }
    }

    private void dispatchVisibilityToChildren(boolean visible) {
        //在 dispatchVisibilityToChildren(boolean visible) 方法中，首先检查当前 Fragment 是否已经被添加到 FragmentManager（即是否已附加到 Activity）。
        // 如果 Fragment 尚未附加，则直接返回，避免在无效的上下文中执行操作。
        if (!isAdded()) {
            return;
        }
        //接下来，获取当前 Fragment 的子 Fragment 列表，并遍历该列表。对于每一个子 Fragment，检查它是否是 LazyFragment 的实例，
        // 并且它不是隐藏状态（即 isHidden() 返回 false）且其用户可见提示（getUserVisibleHint()）为 true。
        // 如果满足这些条件，则调用该子 Fragment 的 setVisibleToUser(visible) 方法，以便将可见性状态传递给它。
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (!childFragments.isEmpty()) {
            for (Fragment child : childFragments) {
                // Children that are not LazyFragment, are hidden, or have a false hint are
                // skipped.
                if (!(child instanceof LazyFragment)) {
                    continue;
                }
                if (!child.isHidden() && child.getUserVisibleHint()) {
                    ((LazyFragment) child).setVisibleToUser(visible);
                }
            }
        }
    }

    // 定义了一个名为 isParentNotVisible 的方法，用于判断当前 Fragment 的父 Fragment 是否可见
    private boolean isParentNotVisible() {
        // 该方法首先调用 isAdded() 方法，确保当前 Fragment 是否已添加到其活动中。
        if (!isAdded()) {
            // A fragment that is not added treats its parent as visible.
            return false;
        }
        // 如果 Fragment 已添加，则通过 getParentFragment() 获取父 Fragment 的实例。
        Fragment parentFragment = getParentFragment();
        // 然后，通过 instanceof 检查这个父 Fragment 是否是 LazyFragment 的实例。
        if (parentFragment instanceof LazyFragment) {
            // 如果父 Fragment 是 LazyFragment 类型，则通过 ((LazyFragment) parentFragment) 将其强制转换为 LazyFragment 类型，并调用 isUserVisible() 方法，以检查这个父 Fragment 是否是用户可见的。
            // 如果父 Fragment 不可见，则返回 true；反之，返回 false
            return !((LazyFragment) parentFragment).isUserVisible();
        }
        // 如果父 Fragment 不是 LazyFragment，则默认返回 false，表示认为父 Fragment 可见。
        return false;
    }

    // 定义了一个名为 isUserVisible 的方法，返回值类型为布尔型 (boolean)，用于获取当前 Fragment 的用户可见性状态
    private boolean isUserVisible() {
        return this.userVisible;
    }

    public void onFirstVisible() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        if (!isHidden() && getUserVisibleHint()) {
            setVisibleToUser(true);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isFirstVisible = true;
    }


    /** A parent that shows pages itself (e.g. a pager) tells the page it is hidden or shown. */
    public void setPageHidden(boolean hidden) {
        setVisibleToUser(!hidden);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            setVisibleToUser(false);
        } else {
            setVisibleToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment that is visible and still hinted visible reports going invisible on
        // pause.
        if (userVisible && getUserVisibleHint()) {
            setVisibleToUser(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirstVisible must already be false, so the first visibility always comes from
        // onActivityCreated and never from onResume.
        if (!isFirstVisible && !isHidden() && !userVisible && getUserVisibleHint()) {
            setVisibleToUser(true);
        }
    }


    /**
     * 设置Fragment的用户可见性，并根据需要通知生命周期回调方法。
     * 这个方法扩展了标准Fragment的setUserVisibleHint方法，增加了额外的逻辑来处理视图创建后可见性的变更。
     *
     * @param isVisibleToUser 指示Fragment对用户是否可见。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 调用父类方法，确保标准Fragment的行为仍然被保留。
        super.setUserVisibleHint(isVisibleToUser);

        // 检查Fragment的视图是否已经创建。
        if (isViewCreated) {
            // 如果Fragment变得对用户可见而之前不可见，则通知其可见。
            if (isVisibleToUser && !userVisible) {
                setVisibleToUser(true);
            }
            // 如果Fragment从可见变为不可见，则通知之。
            else if (!isVisibleToUser && userVisible) {
                setVisibleToUser(false);
            }
        }
    }

}
