/*
 * Publishes each fragment lifecycle callback as a FragmentEvent on a BehaviorSubject, then
 * delegates to the superclass. Because the subject is a BehaviorSubject, a new subscriber receives
 * the latest event first. A plain dismiss is routed to dismissAllowingStateLoss.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle4.android.FragmentEvent;

public abstract class RxLifecycleDialogFragment extends SafeDialogFragment {

    /**
     * Holds no value until onAttach emits ATTACH; afterwards it always holds the most recent
     * lifecycle event.
     */
    private final io.reactivex.rxjava3.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject =
            io.reactivex.rxjava3.subjects.BehaviorSubject.create();

    @Override
    public void dismiss() {
        // Every dismiss becomes the state-loss variant, which the superclass wraps in a try so
        // failures are swallowed.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // As in every callback here, the event is emitted before the superclass method runs.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        super.onResume();
    }

    @Override
    public void onStart() {
        lifecycleSubject.onNext(FragmentEvent.START);
        super.onStart();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        super.onViewCreated(view, savedInstanceState);
    }
}
