/*
 * Shows one quiz question with its answer options and allows one pick per attempt. newInstance
 * packs the question and the total count into the arguments; onCreateView inflates or reuses the
 * root, and initViews binds the counter, the title and the option list. A tap goes through
 * checkAnswer. A correct pick sets answered and, 300 ms later, asks the hosting QuizActivity for
 * the next question and calls submitAnswer. A wrong pick asks the activity for a re-answer dialog
 * whose action clears the selections. requestQuiz sets the tracking values read by onUpdate and
 * adds selfRef to WeakRefStack; submitAnswer removes it.
 */
package com.obrerel.ui.live.become_host;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.ui.live.model.QuizBean;
import com.obrerel.ui.live.util.ResourceUtils;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.util.CommonUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import skin.SkinHelper;

public class QuizQuestionFragment extends BaseTrackFragment implements Updatable {

  /**
   * Kept across view recreation so onCreateView can reuse the inflated hierarchy instead of
   * inflating it again.
   */
  private View rootView;
  private BaseMultiItemQuickAdapter optionAdapter;
  /**
   * The same objects back optionAdapter, so toggling their selected flag and then notifying the
   * adapter redraws the options.
   */
  private List<QuizBean.QuestionSelectsBean> questionSelects;

  /**
   * Tracking values read by onUpdate; they stay 0 until requestQuiz sets them.
   */
  private int pageType;
  private int pageId2;

  private int quizOrder;

  /**
   * Set only on a correct pick and never reset; onQuizFinished passes it to submitAnswer.
   */
  private boolean answered;
  /**
   * requestQuiz and submitAnswer hand WeakRefStack this same reference object, so the add and the
   * remove refer to one entry.
   */
  private WeakReference<Updatable> selfRef = new WeakReference<>(this);

  /**
   * Reopens the question after a wrong pick: once every flag is false, the first loop in
   * checkAnswer stops ignoring taps.
   */
  private void clearSelections() {
    for (int i = 0; i < questionSelects.size(); i++) {
      questionSelects.get(i).setSelected(false);
    }
    optionAdapter.notifyDataSetChanged();
  }

  /**
   * Runs only when the host is a QuizActivity; otherwise the wrong pick stays selected and later
   * taps are ignored.
   */
  private void resetSelectionsInActivity() {
    QuizActivity activity = getQuizActivity();
    if (activity != null) {
      activity.showReAnswerDialog(() -> clearSelections());
    }
  }

  /**
   * Returns null when the fragment is detached or hosted elsewhere, so callers skip the activity
   * step.
   */
  private QuizActivity getQuizActivity() {
    FragmentActivity activity = getActivity();
    if (activity instanceof QuizActivity) {
      return (QuizActivity) activity;
    }
    return null;
  }

  private void initViews() {
    TextView tvQuestionNumber = rootView.findViewById(R.id.tv_question_number);
    TextView tvSize = rootView.findViewById(R.id.tv_size);
    TextView tvQuestion = rootView.findViewById(R.id.tv_question);
    RecyclerView rvAnswer = rootView.findViewById(R.id.rv_answer);

    // Without arguments or a quiz bean, nothing is bound and optionAdapter stays null.
    Bundle args = getArguments();
    if (args != null) {
      QuizBean quizBean = (QuizBean) args.getSerializable("KEY_QUIZ_DATA");
      // Stored with putInt by newInstance; the boxed Integer read back here is unboxed into the
      // count.
      int quizSize = (Integer) args.getSerializable("KEY_QUIZ_DATA_SIZE");
      if (quizBean != null) {
        quizOrder = quizBean.getOrder();
        String title = quizBean.getTitle();
        int answerId = quizBean.getAnswerId();
        questionSelects = quizBean.getQuestionSelects();

        tvQuestionNumber.setText(String.valueOf(quizOrder));
        // The total sits beside the question number. With 5 questions, a left-to-right layout
        // shows /5 and a right-to-left layout shows 5/, so the slash stays next to the number.
        if (CommonUtils.isActivityRtl()) {
          tvSize.setText(quizSize + "/");
        } else {
          tvSize.setText("/" + quizSize);
        }

        if (!TextUtils.isEmpty(title)) {
          tvQuestion.setText(title);
        }

        rvAnswer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A reused root keeps its RecyclerView and that view's decorations, so the spacing is
        // added only once instead of stacking up on each onCreateView.
        if (rvAnswer.getItemDecorationCount() == 0) {
          rvAnswer.addItemDecoration(
              new LinearSpacingDecoration(getActivity(), LinearLayoutManager.VERTICAL, 14, true, false));
        }
        optionAdapter = new QuizOptionAdapter(questionSelects, answerId);
        // answerId is captured here so the click path can compare it with the id of the tapped
        // option.
        optionAdapter.setOnItemClickListener(
            (adapter, view, position) -> onOptionClicked(answerId, adapter, view, position));
        rvAnswer.setAdapter(optionAdapter);
      }
    }
  }

  private void onOptionClicked(
      int answerId, BaseQuickAdapter adapter, View view, int position) {
    checkAnswer(answerId, position);
  }

  public static QuizQuestionFragment newInstance(QuizBean quizBean, int quizDataSize) {
    Bundle args = new Bundle();
    args.putSerializable("KEY_QUIZ_DATA", quizBean);
    args.putInt("KEY_QUIZ_DATA_SIZE", quizDataSize);
    QuizQuestionFragment fragment = new QuizQuestionFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void onQuizFinished() {
    QuizActivity activity = getQuizActivity();
    if (activity != null) {
      activity.goNextQuestion();
    }
    // Runs even when no QuizActivity is attached, after the navigation request.
    submitAnswer(answered);
  }

  private void checkAnswer(int answerId, int position) {
    // An option was already chosen: ignore further clicks
    for (int i = 0; i < questionSelects.size(); i++) {
      if (questionSelects.get(i).getSelected()) {
        return;
      }
    }
    // Marks only the tapped index and clears the rest; null entries are skipped.
    for (int i = 0; i < questionSelects.size(); i++) {
      QuizBean.QuestionSelectsBean bean = questionSelects.get(i);
      if (bean != null) {
        bean.setSelected(position == i);
      }
    }

    // Example: with answerId 7, tapping an option whose id is 7 sets answered and advances after
    // 300 ms. Any other id leaves that option highlighted until the re-answer dialog clears it.
    if (answerId == questionSelects.get(position).getId()) {
      answered = true;
      ResourceUtils.postDelayed(() -> onQuizFinished(), 300L);
    } else {
      resetSelectionsInActivity();
    }
    // Runs in both branches so the new selection appears at once, before the delay or the dialog.
    optionAdapter.notifyDataSetChanged();
  }

  @Override
  public void onUpdate() {
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("quizzes_id", String.valueOf(quizOrder));
    // The visit source comes from the host activity; the evt_source key is added only when that
    // activity has one.
    SourceEvtData messageSource = ((BaseActivity) getActivity()).getSourceEvtData();
    if (messageSource != null) {
      paramsMap.put("evt_source", messageSource.getVisitSource());
    }
    LiveEventTracker.getInstance().trackPageVisit(pageId2, pageType, paramsMap);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // A View can have only one parent, so a reused root is removed from its old container before
    // it is returned again.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_common_quiz, container, false);
      SkinHelper.getInstance().applySkin(rootView);
    } else {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    // Runs on every view creation, rebinding the arguments and building a new option adapter.
    initViews();
    return rootView;
  }

  public void submitAnswer(boolean answered) {
    WeakRefStack.getInstance().remove(selfRef, answered);
  }

  public void requestQuiz() {
    pageId2 = 11096;
    pageType = 1;
    WeakRefStack.getInstance().add(selfRef);
  }
}
