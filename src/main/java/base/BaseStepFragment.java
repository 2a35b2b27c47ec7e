package base;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drarelia.common.view.loading.LoadingCreator;

import step.StepNavigator;

/**
 * Root of the pages of the multi-step login screens: holds the host that shows the other steps
 * (its navigator, also called step navigator) and the page's loading view.
 */
public abstract class BaseStepFragment extends Fragment {

    private StepNavigator navigator;
    private LoadingCreator loading;

    public StepNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(StepNavigator navigator) {
        this.navigator = navigator;
    }

    public StepNavigator getStepNavigator() {
        return navigator;
    }

    public void setStepNavigator(StepNavigator navigator) {
        this.navigator = navigator;
    }

    /** Asks the host to show the step after this one. */
    public void navigateNext() {
        if (navigator != null) {
            navigator.goToNextStep();
        }
    }

    /** Shows or hides the loading view over the page; does nothing before the page has a view. */
    public void setLoading(boolean show) {
        View view = getView();
        if (!(view instanceof ViewGroup)) {
            return;
        }
        if (loading == null) {
            loading = new LoadingCreator((ViewGroup) view);
        }
        loading.setLoadingVisible(show);
    }

    public void showLoading(boolean show) {
        setLoading(show);
    }

    public void hideLoading() {
        setLoading(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loading != null) {
            loading.setLoadingVisible(false);
            loading = null;
        }
    }
}
