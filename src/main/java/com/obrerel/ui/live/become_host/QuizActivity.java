/*
 * Runs a step-by-step quiz. Questions load once from the main API, each option gets a letter
 * label, and one QuizQuestionFragment per question goes into a ViewPager2 with swiping disabled,
 * so pages change only through goNextQuestion. Fragments call back into the public methods to
 * advance, ask for a re-answer or finish. Selecting a page makes its fragment request the quiz
 * again. Back presses and the title back button both open a non-cancelable exit dialog instead of
 * closing. On destroy, the current page's fragment receives quizPassed, which only
 * restartHostQuizzes sets to true.
 */
package com.obrerel.ui.live.become_host;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ObjectUtils;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.dialog.LiveQuizExitDialog;
import com.obrerel.ui.live.dialog.LiveQuizReAnswerDialog;
import com.obrerel.ui.live.dialog.QuizPassedDialog;
import com.obrerel.ui.live.model.QuizBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.widget.CommonTitleView;
import com.obrerel.ui.live.widget.QuizPageIndicator;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import analytics.Updatable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class QuizActivity extends BaseActivity implements View.OnClickListener, Updatable {

    private ViewStub loadingStub;
    private ViewPager2 viewPager;
    private QuizPageIndicator pageIndicator;
    private View loadingView;

    /**
     * Kept in step with the pager by onPageSelected; goNextQuestion and applyPassResult both rely
     * on it.
     */
    private int currentIndex = 0;
    /**
     * QuizBean items from the response; null until the first load that returns data.
     */
    private List quizList;
    private QuizPassedDialog passedDialog;
    private LiveQuizReAnswerDialog reAnswerDialog;
    private LiveQuizExitDialog exitDialog;
    private boolean quizPassed;

    /**
     * One fragment per question in quiz order, so a page index equals a list index.
     */
    private ArrayList pageFragments;

    @Override
    public void onUpdate() {

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        initView();
        loadQuizQuestions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and only the fragment at currentIndex receives the result.
        applyPassResult(quizPassed);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Rebuilds the fragments only when questions exist, giving each its question and the total
     * count. An offscreen limit of 1 keeps the neighbouring pages alive, and disabled user input
     * means only setCurrentItem moves pages.
     */
    private void setupViewPager() {
        if (pageFragments == null) {
            pageFragments = new ArrayList<>();
        }
        if (ObjectUtils.isNotEmpty(quizList)) {
            pageFragments.clear();
            for (int i = 0; i < quizList.size(); i++) {
                QuizQuestionFragment fragment = QuizQuestionFragment.newInstance((QuizBean) quizList.get(i), quizList.size());
                pageFragments.add(fragment);
            }
        }
        pageIndicator.bindPager(quizList, viewPager);
        QuizPagerAdapter adapter = new QuizPagerAdapter(pageFragments, getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setUserInputEnabled(false);
    }

    private void applyPassResult(boolean passResult) {
        // The checks cover a destroy before loading finished, when pageFragments is still null,
        // and an index past the end.
        if (pageFragments != null && currentIndex < pageFragments.size()) {
            QuizQuestionFragment fragment = (QuizQuestionFragment) pageFragments.get(currentIndex);
            if (fragment != null) {
                fragment.submitAnswer(passResult);
            }
        }
    }

    /**
     * Shows the loader, fetches on the io scheduler and handles the result on the main thread. The
     * subscription is added to disposables when that container exists. A null data list hides the
     * loader and builds no pages, and an error shows a toast.
     */
    private void loadQuizQuestions() {
        setLoadingVisible(true);
        ApiManager.getMainApi().getQuizQuestion()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    protected void onDone(BaseResponse result) {
                        setLoadingVisible(false);
                        List data = (List) result.getData();
                        if (data != null) {
                            quizList = data;
                            resolveOptionLetters();
                            setupViewPager();
                        }
                    }

                    @Override
                    protected void onException(ResultException error) {
                        setLoadingVisible(false);
                        ToastUtil.showErrorToast(error);
                    }
                });
    }

    private void onBackClick(View view) {
        showExitDialog();
    }

    private void initView() {
        CommonTitleView titleView = findViewById(R.id.common_title);
        pageIndicator = findViewById(R.id.quiz_page_indicator);
        viewPager = findViewById(R.id.vp_step);
        titleView.setBackClickListener(this::onBackClick);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                resetPageAnswer(position);
            }
        });
        loadingStub = findViewById(R.id.loading_progressbar_stub);
    }

    /**
     * Inflates the stub lazily on first use; INVISIBLE rather than GONE keeps its layout space.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Labels each option by its position, so the third option gets getOptionByIndex(2). This must
     * run before setupViewPager so the fragments receive labelled options.
     */
    private void resolveOptionLetters() {
        for (int i = 0; i < quizList.size(); i++) {
            QuizBean bean = (QuizBean) quizList.get(i);
            if (bean != null) {
                List<QuizBean.QuestionSelectsBean> questionSelectsBeanList = bean.getQuestionSelects();
                if (ObjectUtils.isNotEmpty(questionSelectsBeanList)) {
                    for (int j = 0; j < questionSelectsBeanList.size(); j++) {
                        QuizBean.QuestionSelectsBean selectsBean = questionSelectsBeanList.get(j);
                        if (selectsBean != null) {
                            selectsBean.setOption(selectsBean.getOptionByIndex(j));
                        }
                    }
                }
            }
        }
    }

    /**
     * Reuses one dialog instance and shows it again on each call.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new LiveQuizExitDialog();
        }
        exitDialog.setCancelable(false);
        exitDialog.show(getSupportFragmentManager(), "LiveQuizExitDialog");
    }

    /**
     * Runs on every page selection, so revisiting a page makes its fragment request the quiz
     * again.
     */
    private void resetPageAnswer(int position) {
        QuizQuestionFragment fragment = (QuizQuestionFragment) pageFragments.get(position);
        if (fragment != null) {
            fragment.requestQuiz();
        }
    }

    public void showReAnswerDialog(QuizCallback callback) {
        if (reAnswerDialog == null) {
            reAnswerDialog = new LiveQuizReAnswerDialog();
        }
        reAnswerDialog.setListener(callback);
        reAnswerDialog.setCancelable(false);
        reAnswerDialog.show(getSupportFragmentManager(), "LiveQuizReAnswerDialog");
    }

    /**
     * Sets quizPassed before finish so that onDestroy passes true to the current fragment.
     */
    public void restartHostQuizzes() {
        Intent intent = new Intent(this, HostQuizzesActivity.class);
        startActivity(intent);
        quizPassed = true;
        finish();
    }

    /**
     * On the last question, for example index 4 of 5, the passed dialog opens instead. Otherwise
     * the pager moves one page forward, which fires onPageSelected.
     */
    public void goNextQuestion() {
        if (currentIndex == quizList.size() - 1) {
            showPassedDialog();
        } else {
            viewPager.setCurrentItem(currentIndex + 1);
        }
    }

    public void showPassedDialog() {
        if (passedDialog == null) {
            passedDialog = new QuizPassedDialog();
        }
        passedDialog.setCancelable(false);
        passedDialog.show(getSupportFragmentManager(), "LiveQuizPassedDialog");
    }

}
