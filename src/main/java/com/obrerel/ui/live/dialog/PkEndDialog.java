/*
 * A bottom sheet that shows the result of a PK match for the current room. setupContentView binds
 * the views, creates the disposable set and calls loadSettleData. That call fetches settle data
 * for pkId on an IO thread and delivers it on the main thread to showEndInfo. showEndInfo starts a
 * 30-second countdown on the OK button that closes the sheet, then fills in the title, win/lose
 * labels, member rows, scores and up to three sponsors per side. Dismissal cancels in-flight
 * requests and queued countdown ticks, and detaching also removes the ticks.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.LivePkEndMemberAdapter;
import com.obrerel.ui.live.adapter.LivePkEndSponsorAdapter;
import com.obrerel.ui.live.model.LivePkEndInfo;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PkEndDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the dialog; it carries the countdown ticks.
     */
    Handler handler = new Handler();
    TextView titleView;
    RecyclerView teamAList;
    RecyclerView teamBList;
    RecyclerView sponsorAList;
    RecyclerView sponsorBList;
    TextView scoreATextView;
    TextView scoreBTextView;
    TextView resultATextView;
    TextView resultBTextView;
    ShapeTextView okButton;
    FrameLayout teamAContainer;
    FrameLayout teamBContainer;
    /**
     * Read by loadSettleData when setupContentView runs, so it must be assigned before the sheet's
     * content is set up.
     */
    public String pkId;
    /**
     * Collects request subscriptions; created in setupContentView and cleared on dismiss.
     */
    public CompositeDisposable disposables;
    /**
     * Wall-clock time in milliseconds when the countdown began; each tick measures elapsed time
     * from it.
     */
    long startTime;
    /**
     * Holds the current tick so the runnable can repost itself through this field.
     */
    Runnable countdownTask;
    private ViewStub loadingStub;
    private View loadingView;

    public PkEndDialog() {
        super(R.layout.dialog_pk_end);
    }

    /**
     * The subscription is silently dropped if the set has not been created yet.
     */
    private void addDisposable(Disposable disposables) {
        if (this.disposables != null && disposables != null) {
            this.disposables.add(disposables);
        }
    }

    /**
     * The countdown starts before the null check, so a null payload still closes the sheet after
     * 30 seconds.
     */
    private void showEndInfo(LivePkEndInfo pkEndInfo) {
        okButton.setText(getResources().getString(R.string.ok_29s, 30));
        startTime = System.currentTimeMillis();
        // Counts down 30 seconds on the OK button, then closes the dialog
        handler.postDelayed(countdownTask = new Runnable() {
            @Override
            public void run() {
                // Stops a tick from touching views once the fragment is detached.
                if (isDetached()) return;
                long now = System.currentTimeMillis();
                // Once 30,000 ms have elapsed, the sheet closes instead of updating the label, and
                // no further tick is posted.
                if (now - startTime >= 30_000) {
                    dismissAllowingStateLoss();
                    return;
                }
                // The label is the seconds remaining, found by integer division. At 2,400 ms
                // elapsed it shows (30,000 − 2,400) / 1000 = 27, and Math.max keeps it from going
                // negative. Ticks repeat every 800 ms.
                okButton.setText(getResources().getString(R.string.ok_29s, Math.max(0, (30_000 - (System.currentTimeMillis() - startTime)) / 1000)));
                handler.postDelayed(countdownTask, 800);
            }
        }, 800);

        if (pkEndInfo == null) return;

        // winRes 0 is a draw, 1 means side A wins and 2 means side B wins. The losing side's
        // container is dimmed to 60% alpha. Any other value leaves the title, labels and alpha as
        // the layout set them.
        switch (pkEndInfo.winRes) {
            case 0:
                titleView.setText(R.string.it_s_a_draw);
                resultATextView.setText(R.string.draw);
                resultBTextView.setText(R.string.draw);
                resultATextView.setBackgroundResource(R.drawable.bg_pk_end_win_a);
                resultBTextView.setBackgroundResource(R.drawable.bg_pk_end_win_b);
                teamAContainer.setAlpha(1f);
                teamBContainer.setAlpha(1f);
                break;
            case 1:
                titleView.setText(R.string.red_team_wins);
                resultATextView.setText(R.string.win);
                resultBTextView.setText(R.string.lose);
                resultATextView.setBackgroundResource(R.drawable.bg_pk_end_win_a);
                resultBTextView.setBackgroundResource(R.drawable.bg_pk_end_lose_b);
                teamAContainer.setAlpha(1f);
                teamBContainer.setAlpha(0.6f);
                break;
            case 2:
                titleView.setText(R.string.blue_team_wins);
                resultATextView.setText(R.string.lose);
                resultBTextView.setText(R.string.win);
                resultATextView.setBackgroundResource(R.drawable.bg_pk_end_lose_a);
                resultBTextView.setBackgroundResource(R.drawable.bg_pk_end_win_b);
                teamAContainer.setAlpha(0.6f);
                teamBContainer.setAlpha(1f);
                break;
        }

        // A negative right offset of 18 dp on every member except the last makes neighbouring
        // entries overlap. With three members, positions 0 and 1 get the offset and position 2
        // does not.
        teamAList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildPosition(view) != pkEndInfo.groupA.size() - 1) {
                    outRect.right = -CommonUtils.dpToPx(18.0F);
                }
            }
        });
        teamBList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildPosition(view) != pkEndInfo.groupB.size() - 1) {
                    outRect.right = -CommonUtils.dpToPx(18.0F);
                }
            }
        });

        LivePkEndMemberAdapter adapter1 = new LivePkEndMemberAdapter(getContext(), pkEndInfo.groupA);
        LivePkEndMemberAdapter adapter2 = new LivePkEndMemberAdapter(getContext(), pkEndInfo.groupB);

        teamAList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        teamBList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        teamAList.setAdapter(adapter1);
        teamBList.setAdapter(adapter2);

        scoreATextView.setText(pkEndInfo.groupAPoint + "");
        scoreBTextView.setText(pkEndInfo.groupBPoint + "");

        // Missing sponsor lists are replaced with empty lists on pkEndInfo itself. An empty side
        // then gets one placeholder whose name is the no-one-sponsored string, so each sponsor
        // list shows at least one row.
        if (pkEndInfo.sponsorA == null) pkEndInfo.sponsorA = new ArrayList<>();
        if (pkEndInfo.sponsorB == null) pkEndInfo.sponsorB = new ArrayList<>();

        if (pkEndInfo.sponsorA.isEmpty()) {
            var nobody = new LivePkEndInfo.TeamMember();
            nobody.userName = getString(R.string.no_one_sponsored);
            pkEndInfo.sponsorA.add(nobody);
        }
        if (pkEndInfo.sponsorB.isEmpty()) {
            var nobody = new LivePkEndInfo.TeamMember();
            nobody.userName = getString(R.string.no_one_sponsored);
            pkEndInfo.sponsorB.add(nobody);
        }
        // Only the first three sponsors are shown: a list of 5 becomes subList(0, 3), and a list
        // of 2 is shown whole. subList is a view backed by the original list.
        LivePkEndSponsorAdapter sponsorA = new LivePkEndSponsorAdapter(getContext(),
                pkEndInfo.sponsorA.subList(0, Math.min(3, pkEndInfo.sponsorA.size()))
        );
        LivePkEndSponsorAdapter sponsorB = new LivePkEndSponsorAdapter(getContext(),
                pkEndInfo.sponsorB.subList(0, Math.min(3, pkEndInfo.sponsorB.size()))
        );
        // Only the side B sponsor adapter gets type 1; side A keeps the adapter's default.
        sponsorB.type = 1;

        sponsorAList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        sponsorBList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        sponsorAList.setAdapter(sponsorA);
        sponsorBList.setAdapter(sponsorB);
    }

    /**
     * The loading view is shown first. The request uses the room code from LiveRoomState and pkId.
     * Both callbacks stop if the fragment is detached. Otherwise they hide loading and either
     * render the data or toast the error description.
     */
    private void loadSettleData() {
        setLoading(true);
        ApiManager.getMainApi()
                .pkSettleData(LiveRoomState.getInstance().getRoomCode(), pkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LivePkEndInfo>>() {

                    @Override
                    protected void onDone(BaseResponse<LivePkEndInfo> response) {
                        if (isDetached()) return;
                        setLoading(false);
                        // response.data may be null; showEndInfo still starts the countdown in
                        // that case.
                        showEndInfo(response.data);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isDetached()) return;
                        setLoading(false);
                        ToastUtil.showToast(e.getDesc());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Recording the subscription lets onDismiss cancel a request that is still
                        // in flight.
                        addDisposable(d);
                    }
                });
    }

    /**
     * The stub is inflated and skinned on the first call, and later calls only toggle visibility.
     * setupContentView must have found loadingStub before this runs.
     */
    private void setLoading(boolean visible) {
        if (null == loadingView) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void setupContentView() {
        View view = getView();
        // With no root view there is nothing to bind, so the sheet closes at once.
        if (null == view) {
            dismiss();
            return;
        }
        loadingStub = view.findViewById(R.id.loading_progressbar_stub);
        titleView = view.findViewById(R.id.tv_title);
        teamAList = view.findViewById(R.id.rc_team1);
        teamBList = view.findViewById(R.id.rc_team2);
        sponsorAList = view.findViewById(R.id.rc_sponsor1);
        sponsorBList = view.findViewById(R.id.rc_sponsor2);
        scoreATextView = view.findViewById(R.id.team_score1);
        scoreBTextView = view.findViewById(R.id.team_score2);
        resultATextView = view.findViewById(R.id.tv_rt1);
        resultBTextView = view.findViewById(R.id.tv_rt2);
        okButton = view.findViewById(R.id.tv_ok);

        teamAContainer = view.findViewById(R.id.fl_team1);
        teamBContainer = view.findViewById(R.id.fl_team2);
        // An existing set is kept if the content is set up again.
        if (disposables == null) disposables = new CompositeDisposable();
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        // The request starts only after every view is bound, because its callbacks write to those
        // views.
        loadSettleData();
    }

    @Override
    public void onContentReady() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            dismiss();
        }
    }

    @Override
    public void onDetach() {
        // Removes pending countdown ticks so none run after detach.
        handler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs however the sheet closes, including the OK button or the countdown, and stops both
        // requests and ticks.
        if (disposables != null) disposables.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
