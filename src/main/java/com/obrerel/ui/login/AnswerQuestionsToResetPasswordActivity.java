/*
 * Walks the user through a server-supplied set of security questions one at a time and, if the
 * answers are accepted, hands off to the password reset screen. loadQuestions fetches the set with
 * the qa_token extra, showQuestions trims the step indicator and starts at index 0, and each
 * confirm press stores the picked answer at the current index before either showing the next
 * question or, after the last one, calling submitAnswers. The collected answers are sent as JSON
 * with the check token that came with the question set. A returned update token opens
 * ResetPasswordActivity with the incoming extras forwarded, while failures show a dialog or a
 * toast, or route to feedback.
 */
package com.obrerel.ui.login;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.model.AnswerQuestionsBean;
import com.obrerel.model.CountryInfo;
import com.obrerel.model.UploadAnswerQuestionsResultBean;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.login.adapter.AnswerQuestionsAdapter;
import com.obrerel.ui.setting.FeedbackActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.ExitConfirmDialog;
import com.obrerel.util.ItemOffsetDecoration;
import com.obrerel.util.SkinViewHelper;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

import java.util.ArrayList;
import java.util.List;

public class AnswerQuestionsToResetPasswordActivity extends BaseActivity {
    //答题界面
    private String qaToken;
    /**
     * Read from the intent and used only to build the account text for the feedback screen when
     * the check fails with code 2041; openResetPassword reads its own copies from the intent.
     */
    private CountryInfo countryInfo;
    private String phoneNumber;

    private ViewStub loadingStub;
    /**
     * Null until the first showLoading call inflates loadingStub; the same view is reused
     * afterwards.
     */
    private View loadingView;

    /**
     * Holds one child per question step; children beyond the question count are hidden, and the
     * rest are colored by progress in showQuestion.
     */
    private LinearLayout stepIndicatorLayout;
    private TextView questionTitleView;
    private RecyclerView answersRecyclerView;
    private ShapeTextView confirmButton;

    private AnswerQuestionsAdapter answerAdapter;

    private ExitConfirmDialog exitDialog;

    /**
     * The item last tapped. It is not cleared between questions, but showQuestion disables confirm
     * until a new tap, so each stored answer comes from a tap on the question then on screen.
     */
    private String selectedAnswer;
    /**
     * Kept so that position i holds the answer to question i; onConfirmClick replaces or appends,
     * and submitAnswers serializes the whole list.
     */
    private List selectedAnswers = new ArrayList<>();

    /**
     * Stays -1 until the first question is shown, and onConfirmClick ignores presses while it is
     * negative.
     */
    private int currentIndex = -1;

    private AnswerQuestionsBean questionsBean ;

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: one ExitConfirmDialog is created lazily and shown
        // unless it is already showing.
        if (exitDialog == null)
            exitDialog = new ExitConfirmDialog(this);

        if (!exitDialog.isShowing())
            exitDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Whichever path calls finish, a still-visible exit dialog is dismissed and dropped.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_question_to_reset_password);
        initView();
    }

    private void initView() {
        // The qa token selects which question set getQa returns.
        qaToken = getIntent().getStringExtra("qa_token");
        countryInfo=(CountryInfo) getIntent().getSerializableExtra("country_info");
        phoneNumber=getIntent().getStringExtra("phone_number");

        loadingStub = findViewById(R.id.loading_progressbar_stub);
        ImageButton btnBack = findViewById(R.id.btn_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("");
        SkinViewHelper.applyButtonAndTextColor(this, btnBack, tvTitle);
        if (btnBack != null) {
            btnBack.setOnLongClickListener(null);
            btnBack.setOnClickListener(this::onBackClick);
        }
        questionTitleView =findViewById(R.id.tv_answer_title);
        stepIndicatorLayout =findViewById(R.id.ll_line);
        answersRecyclerView = findViewById(R.id.rv_answers);
        confirmButton=findViewById(R.id.tv_confirm);

        answerAdapter=new AnswerQuestionsAdapter();
        answersRecyclerView.setAdapter(answerAdapter);
        answerAdapter.setOnItemClickListener(this:: onAnswerSelected);
        answersRecyclerView.addItemDecoration(new ItemOffsetDecoration());
        confirmButton.setOnClickListener(this::onConfirmClick);
        loadQuestions();
    }

    private void loadQuestions(){
        // On failure, or on an unsuccessful or empty response, the loading view is only hidden and
        // no question is put on screen.
        showLoading(true);
        ApiManager.getApi().getQa(qaToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse<AnswerQuestionsBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is kept in the inherited disposables collection.
                disposables.add(d);
            }

            @Override
            protected void onDone(BaseResponse<AnswerQuestionsBean> response) {
                // Callbacks can arrive after the activity is gone; the context check returns
                // before any view is touched.
                if (ImageLoader.isContextInvalid(AnswerQuestionsToResetPasswordActivity.this))
                    return;
                showLoading(false);
                if(response == null || !response.isSuccess() || response.getData()==null){
                    return;
                }
                questionsBean =response.getData();
                showQuestions();
            }

            @Override
            protected void onException(ResultException e) {
                if (ImageLoader.isContextInvalid(AnswerQuestionsToResetPasswordActivity.this))
                    return;
                showLoading(false);
            }

        });
    }

    // 显示答题界面
    private void showQuestions() {
        if(questionsBean==null || questionsBean.getQaList()==null || questionsBean.getQaList().isEmpty() ||isFinishing()){
            return;
        }
        for(int i=0 ; i < stepIndicatorLayout.getChildCount() ; i++){
            // Hides indicator children past the last question; e.g. with 5 children and 3
            // questions, children 3 and 4 become GONE because 3 > 2.
            if(i>questionsBean.getQaList().size()-1){
                stepIndicatorLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
        showQuestion(0);
    }
    private void showQuestion(int index) {
        // An out-of-range index returns before currentIndex changes, so the current question stays
        // as it was.
        if(questionsBean==null || questionsBean.getQaList()==null || questionsBean.getQaList().size()<=index ||isFinishing()){
            return;
        }
        try {
            currentIndex=index;
            AnswerQuestionsBean.AnswerBean question = questionsBean.getQaList().get(index);
            // Titles are numbered from 1; index 0 shows "1. " followed by the title.
            questionTitleView.setText((currentIndex+1)+". "+question.getTitle());
            // The selection is cleared so no answer appears chosen for the new question.
            answerAdapter.setSelectIndex(-1);
            answerAdapter.setList(question.getAnswers());

            // Confirm stays disabled, with the imgColor7 background, until onAnswerSelected
            // enables it.
            confirmButton.setEnabled(false);
            confirmButton.getShapeDrawableBuilder().setSolidColor(SkinAttribute.imgColor7).intoBackground();

            // Marks progress: on index 1, children 0 and 1 get imgColor2 and the rest get
            // imgColor4.
            for(int i=0 ; i < stepIndicatorLayout.getChildCount() ; i++){
                if(i<=index){
                    stepIndicatorLayout.getChildAt(i).setBackgroundColor(SkinAttribute.imgColor2);
                }else{
                    stepIndicatorLayout.getChildAt(i).setBackgroundColor(SkinAttribute.imgColor4);
                }
            }

        }catch (Exception e){

        }
    }

    private void onConfirmClick(View view) {
        if(currentIndex<0 || questionsBean==null || questionsBean.getQaList()==null){
            return;
        }
        // An answer already collected for this question is replaced, not added again.
        if (selectedAnswers.size() > currentIndex)
            selectedAnswers.set(currentIndex, selectedAnswer);
        else
            selectedAnswers.add(selectedAnswer);
        // The last question submits; with 3 questions, confirming at index 2 calls submitAnswers,
        // while confirming at index 0 or 1 shows the next question.
        if(currentIndex>=questionsBean.getQaList().size()-1)
            submitAnswers();
        else
            showQuestion(currentIndex+1);
    }

    private void submitAnswers(){
        showLoading(true);
        // Sends the check token from the loaded question set together with the answers as a JSON
        // array. The qa_token is not sent again.
        ApiManager.getApi().checkQa(questionsBean.getCheckQaToken(), JsonUtils.toJson(selectedAnswers)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse<UploadAnswerQuestionsResultBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            protected void onDone(BaseResponse<UploadAnswerQuestionsResultBean> response) {
                if (ImageLoader.isContextInvalid(AnswerQuestionsToResetPasswordActivity.this))
                    return;
                showLoading(false);
                // Moves on only when a successful response carries a non-empty update token;
                // anything else just hides loading and leaves the user on the last question.
                if(response==null || !response.isSuccess() || response.getData()==null || TextUtils.isEmpty(response.getData().getUpdatePwToken())){
                    return;
                }
                openResetPassword(response.getData().getUpdatePwToken());
            }

            @Override
            protected void onException(ResultException e) {
                if (ImageLoader.isContextInvalid(AnswerQuestionsToResetPasswordActivity.this))
                    return;

                showLoading(false);
                // Code 1001 shows the login risk dialog, and code 2041 toasts the message and
                // opens feedback with the account. Any other code toasts the server description.
                if(e.getCode()==1001){
                    DialogUtils.showLoginRiskWarningDialog(AnswerQuestionsToResetPasswordActivity.this);
                }else if(e.getCode()==2041){
                    ToastUtil.showToast(TextUtils.isEmpty(e.getDesc()) ? "" : e.getDesc());
                    String account="";
                    if(countryInfo==null){
                        account=phoneNumber;
                    }else{
                        // With a country, the account reads "+" then pcc, a space and the phone;
                        // pcc 86 and phone 123 give "+86 123". Without a country, the bare phone
                        // number is used.
                        account="+"+countryInfo.pcc+" "+phoneNumber;
                    }
                    FeedbackActivity.startFromFindPassword(AnswerQuestionsToResetPasswordActivity.this,getString(R.string.feedback_type5),account);
                    finish();
                }else {
                    ToastUtil.showToast(e.getDesc());
                }

            }

        });
    }

    private void openResetPassword(String token){
        // Country info, phone number, sign-up source and local login params are taken straight
        // from this screen's intent and forwarded, together with the update token, mode 0 and
        // is_from_answer_question 1; this screen then finishes.
        String loginSignupSource=getIntent().getStringExtra("singup_login_source");
        CountryInfo countryInfo=(CountryInfo) getIntent().getSerializableExtra("country_info");
        String phoneNumber=getIntent().getStringExtra("phone_number");

        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("country_info", countryInfo);
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("current_mode", 0);
        intent.putExtra("token", token);
        intent.putExtra("singup_login_source", loginSignupSource);
        intent.putExtra("is_from_answer_question", 1);

        LocalLoginParams params = getIntent().getParcelableExtra("LOCAL_LOGIN_PARAMS");
        if (params != null) {
            intent.putExtra("LOCAL_LOGIN_PARAMS", params);
        }

        startActivity(intent);
        finish();
    }
    
    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onAnswerSelected(BaseQuickAdapter adapter, View view, int position){
        // Stores the tapped item as the pending answer and marks its position selected with a full
        // refresh. Confirm is then enabled and recolored with imgColor1.
        selectedAnswer= answerAdapter.getItem(position);
        answerAdapter.setSelectIndex(position);
        answerAdapter.notifyDataSetChanged();

        confirmButton.setEnabled(true);
        confirmButton.getShapeDrawableBuilder().setSolidColor(SkinAttribute.imgColor1).intoBackground();
    }

    protected void showLoading(boolean show) {
        // The stub is inflated once and registered with SkinHelper; later calls only toggle
        // visibility, using INVISIBLE rather than GONE when hiding.
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().register(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
