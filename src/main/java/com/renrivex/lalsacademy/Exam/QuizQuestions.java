/*
 * Shows one four-option question as a page of QuizStart's ViewPager and records the learner's
 * pick. Tapping an option appends the question id and the option number to QuizStart's shared
 * static strings, bumps QuizStart's right or wrong counter, locks all options and colours the pick
 * and the correct one. After 1.5 seconds the pager moves on, and when this was the last page the
 * fragment stops QuizStart's timer and posts all collected answers with the quiz and result ids.
 * On success it opens Result as a new task. The fragment needs "question", "quizId",
 * "randomnumber" and "questionnumber" arguments and a QuizStart host.
 */
package com.renrivex.lalsacademy.Exam;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.QuizAnswerModel;
import com.renrivex.lalsacademy.Model.QuizQuestionModel;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Result.Result;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class QuizQuestions extends Fragment {

    /**
     * answaer1 to answer4 show options 1 to 4 in order; the question's correct value "1" to "4"
     * selects among them.
     */
    private TextView tvquestion,answaer1,answer2,answer3,answer4,tvquestion_number;
    QuizQuestionModel.DataBean.QuestionsBean getquestion;
    LinearLayout llmainlayout;
    String quizId = "";
    String examresultId;
    /**
     * Scratch value for the most recent counter update, holding whichever counter was last bumped
     * rather than a total for this fragment.
     */
    int count = 0;

    public QuizQuestions() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_questions, container, false);
        tvquestion_number = view.findViewById(R.id.tvquestion_number);
        // The question arrives serialized in the arguments; these reads assume the arguments
        // bundle is present.
        getquestion = (QuizQuestionModel.DataBean.QuestionsBean) getArguments().getSerializable("question");
        Bundle bundle = this.getArguments();
        quizId = bundle.getString("quizId");
        // The "randomnumber" argument is kept as the result id and sent later as "quizresultid".
        examresultId = bundle.getString("randomnumber");
        tvquestion_number.setText("Question "+bundle.getString("questionnumber"));
        Log.d("devlog",quizId);
        init(view);
        return view;
    }


    private void init(View view) {
        // The cast to QuizStart ties this fragment to that host activity; the pager and the shared
        // static fields all live there.
        Log.d("iiiiresult",""+((QuizStart) getActivity()).getViewPager().getCurrentItem());
        llmainlayout = view.findViewById(R.id.llmainlayout);
        tvquestion = view.findViewById(R.id.tvquestion);
        answaer1 = view.findViewById(R.id.answaer1);
        answer2 = view.findViewById(R.id.answer2);
        answer3 = view.findViewById(R.id.answer3);
        answer4 = view.findViewById(R.id.answer4);

        answaer1.setText(getquestion.getOption1());
        answer2.setText(getquestion.getOption2());
        answer3.setText(getquestion.getOption3());
        answer4.setText(getquestion.getOption4());
        tvquestion.setText(getquestion.getQuestion());
        // Each option handler appends a pair in lockstep, for example after question ids 7 and 9
        // answered with options 1 then 3: questionid "7,9," and AnswerId "1,3,". If getCorrect()
        // is none of "1" to "4", the pair is still appended but no marker runs, so the options
        // stay clickable and the page does not turn.
        answaer1.setOnClickListener(view1 -> {
            QuizStart.questionid = QuizStart.questionid+getquestion.getQuestionId()+",";
            QuizStart.AnswerId = QuizStart.AnswerId+"1"+",";
             if(getquestion.getCorrect().equals("1")){
                 answerMarker(answaer1, answaer1);
                 // The counter's text is parsed, incremented and written back, so "3" becomes "4";
                 // the text must hold an integer or parseInt throws.
                 count = Integer.parseInt(QuizStart.tvrightanswer.getText().toString()) + 1;
                 QuizStart.tvrightanswer.setText("" + count);
             }else if(getquestion.getCorrect().equals("2")){
                 count = Integer.parseInt(QuizStart.tvwronganswer.getText().toString()) + 1;
                 QuizStart.tvwronganswer.setText("" + count);
                 answerMarker(answaer1, answer2);
             }else if(getquestion.getCorrect().equals("3")){
                 count = Integer.parseInt(QuizStart.tvwronganswer.getText().toString()) + 1;
                 QuizStart.tvwronganswer.setText("" + count);
                 answerMarker(answaer1, answer3);
             } else if(getquestion.getCorrect().equals("4")){
                 count = Integer.parseInt(QuizStart.tvwronganswer.getText().toString()) + 1;
                 QuizStart.tvwronganswer.setText("" + count);
                 answerMarker(answaer1, answer4);
             }
        });

        answer2.setOnClickListener(view1 -> {
            QuizStart.questionid = QuizStart.questionid+getquestion.getQuestionId()+",";
            QuizStart.AnswerId = QuizStart.AnswerId+"2"+",";
            if(getquestion.getCorrect().equals("1")){
                answerMarker(answer2, answaer1);
                count = Integer.parseInt(QuizStart.tvwronganswer.getText().toString()) + 1;
                QuizStart.tvwronganswer.setText("" + count);
            }else if(getquestion.getCorrect().equals("2")){
                count = Integer.parseInt(QuizStart.tvrightanswer.getText().toString()) + 1;
                QuizStart.tvrightanswer.setText("" + count);
                // chosen and correct are the same view here: the wrong background is set and then
                // at once replaced by the right one, so the pick shows as correct.
                answerMarker(answer2, answer2);
            }else if(getquestion.getCorrect().equals("3")) {
                answerMarker(answer2, answer3);
                count = Integer.parseInt(QuizStart.tvwronganswer.getText().toString()) + 1;
                QuizStart.tvwronganswer.setText("" + count);
            }else if(getquestion.getCorrect().equals("4")){
                answerMarker(answer2, answer4);
                count = Integer.parseInt(QuizStart.tvwronganswer.getText().toString()) + 1;
                QuizStart.tvwronganswer.setText("" + count);
            }
        });

        answer3.setOnClickListener(view1 -> {
            QuizStart.questionid = QuizStart.questionid+getquestion.getQuestionId()+",";
            QuizStart.AnswerId = QuizStart.AnswerId+"3"+",";
            if(getquestion.getCorrect().equals("1")){
                answerMarker(answer3, answaer1);
                count = Integer.parseInt(QuizStart.tvwronganswer.getText().toString()) + 1;
                QuizStart.tvwronganswer.setText("" + count);
            }else if(getquestion.getCorrect().equals("2")){
                answerMarker(answer3, answer2);
                count = Integer.parseInt(QuizStart.tvwronganswer.getText().toString()) + 1;
                QuizStart.tvwronganswer.setText("" + count);
            }else if(getquestion.getCorrect().equals("3")){
                count = Integer.parseInt(QuizStart.tvrightanswer.getText().toString()) + 1;
                QuizStart.tvrightanswer.setText("" + count);
                answerMarker(answer3, answer3);
            }else if(getquestion.getCorrect().equals("4")) {
                answerMarker(answer3, answer4);
                count = Integer.parseInt(QuizStart.tvwronganswer.getText().toString()) + 1;
                QuizStart.tvwronganswer.setText("" + count);
            }
        });

        answer4.setOnClickListener(view1 -> {
            QuizStart.questionid = QuizStart.questionid+getquestion.getQuestionId()+",";
            QuizStart.AnswerId = QuizStart.AnswerId+"4"+",";
            if(getquestion.getCorrect().equals("1")){
                answerMarker(answer4, answaer1);
                count = Integer.parseInt(QuizStart.tvwronganswer.getText().toString()) + 1;
                QuizStart.tvwronganswer.setText("" + count);
            }else if(getquestion.getCorrect().equals("2")){
                answerMarker(answer4, answer2);
                count = Integer.parseInt(QuizStart.tvwronganswer.getText().toString()) + 1;
                QuizStart.tvwronganswer.setText("" + count);
            }else if(getquestion.getCorrect().equals("3")){
                answerMarker(answer4, answer3);
                count = Integer.parseInt(QuizStart.tvwronganswer.getText().toString()) + 1;
                QuizStart.tvwronganswer.setText("" + count);
            }else if(getquestion.getCorrect().equals("4")){
                count = Integer.parseInt(QuizStart.tvrightanswer.getText().toString()) + 1;
                QuizStart.tvrightanswer.setText("" + count);
                answerMarker(answer4, answer4);
            }
        });
    }

    // Marks the chosen answer as wrong and the correct one as right, then moves to the next page
    public void answerMarker(TextView chosen, TextView correct) {

        // Locking all four options stops a second tap from appending another pair or counting the
        // same question twice.
        answaer1.setClickable(false);
        answer2.setClickable(false);
        answer3.setClickable(false);
        answer4.setClickable(false);
        // Chosen is painted before correct; when both are the same view the right_answer drawable
        // is the one that stays.
        chosen.setBackground(getResources().getDrawable(R.drawable.wrong_answer));
        correct.setBackground(getResources().getDrawable(R.drawable.right_answer));

        try {
            // Handler() with no argument binds to the current thread's looper, the main thread
            // here since this runs from a click; the 1500 ms delay keeps the colours visible
            // before the page turns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Nothing is left to move on once the quiz screen has gone.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Example with 10 pages: at index 4 the pager moves to 5 and nothing is sent;
                    // at index 9, 9 + 1 equals the count of 10, so the answers are submitted, and
                    // ViewPager keeps the request to page 10 within its last page.
                    int questionnumber = ((QuizStart) getActivity()).getViewPager().getCurrentItem();
                    ((QuizStart) getActivity()).getViewPager().setCurrentItem(questionnumber + 1);
                    Log.d("2342342342342",""+((QuizStart) getActivity()).getViewPager().getChildCount());
                    if((questionnumber + 1)==((QuizStart) getActivity()).getViewPager().getAdapter().getCount()) {
                           String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                            Map<String, String> sendData = new HashMap<>();
                            sendData.put("userId", Utility.getLoginId(getActivity()));
                            sendData.put("deviceId", deviceId);
                            sendData.put("quizId", quizId);
                            sendData.put("quizresultid", examresultId);
                            // String concatenation turns a null static into the text "null"
                            // instead of throwing; the trailing comma is then dropped, so "7,9,"
                            // becomes "7,9".
                            sendData.put("questionId", dropLastSeparator(""+QuizStart.questionid));
                            sendData.put("ansId", dropLastSeparator(""+QuizStart.AnswerId));

                            AddQuizAns(sendData);
                    }
                }
            }, 1500);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Drops the trailing separator
    public String dropLastSeparator(String str) {
        // Removes exactly one final character without checking that it is a comma; the input must
        // be non-empty, because substring(0, -1) throws on "".
        return str.substring(0, str.length() - 1);
    }



    /**
     * Cancels QuizStart's countdown before anything else so it cannot fire while the answers are
     * being submitted, then covers the screen with a dialog that only the callbacks dismiss.
     */
    public void AddQuizAns(Map<String,String> sendData){
        QuizStart.countDownTimer.cancel();
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        Apis.getAPIService().AddQuizAns(sendData).enqueue(new Callback<QuizAnswerModel>() {
            @Override
            public void onResponse(@NonNull Call<QuizAnswerModel> call, @NonNull Response<QuizAnswerModel> response) {
                // Once the fragment is detached, getActivity() is null, so the callback returns
                // before touching the dialog, resources or activity.
                if (!isAdded()) {
                    return;
                }
                dialog.dismiss();
                QuizAnswerModel data = response.body();
                if (data != null) {
                    // As on the details screen, only the body's statusCode string "200" counts as
                    // success.
                    if (data.getStatusCode().equals("200")) {
                       // Each server value is made a string with ""+ before being passed.
                       // CLEAR_TASK with NEW_TASK clears the existing task, QuizStart included, so
                       // back from Result does not return to the quiz.
                       startActivity(new Intent(getActivity(), Result.class)
                                .putExtra("examId", ""+data.getData().getQuizId())
                                .putExtra("examresultId", ""+data.getData().getQuizAns().getCorrentExamId())
                                .putExtra("totalquestion", ""+data.getData().getQuizAns().getTotalQuestion())
                                .putExtra("totalcurrect", ""+data.getData().getQuizAns().getTotalCorrect())
                                .putExtra("STATUS", ""+data.getData().getQuizAns().getExamStatus())
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }else {
                        showmessage(data.getMessage());
                    }
                }
                else {
                    showmessage("Something wents Worng");
                }
            }
            @Override
            public void onFailure(Call<QuizAnswerModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                dialog.dismiss();
                // The dialog closes and the failure is shown; the timer is already stopped, and
                // the request is not sent again.
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }

    public void showmessage(String mesaage) {
        // Attaches to the host's content root, so it needs getActivity() to be non-null; the
        // callbacks check isAdded() first. The Retry action's listener has no body, so a tap only
        // closes the bar.
        Snackbar.make(getActivity().findViewById(android.R.id.content),mesaage,Snackbar.LENGTH_LONG)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light ))
                .show();
    }

}
