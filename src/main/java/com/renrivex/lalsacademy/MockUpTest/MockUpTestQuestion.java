/*
 * Shows one exam question as a pager page and posts the user's choice. onCreateView reads the
 * question, exam id, number and result id from the arguments MockUpTest sets. init then fills the
 * text and images and wires eight answer taps: four image cards and four text options. Each tap
 * fills the selected tab's dot, highlights the choice, adds the question, result and answer ids to
 * a map already holding the exam, user and device ids, and calls AddExamAns. A "200" reply moves
 * the host's pager to the next page.
 */
package com.renrivex.lalsacademy.MockUpTest;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.ExamAnsPostModel;
import com.renrivex.lalsacademy.Model.MainExamModel;
import com.renrivex.lalsacademy.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockUpTestQuestion extends Fragment {

    private ImageView ivquestion_image;
    private LinearLayout llanswer,llimagelayout;
    private TextView tvmainQuestion;
    private TextView tvusername;
    private TextView tvanswer1, tvanswer2, tvanswer3, tvanswer4;
    private ImageView ivanswer1, ivanswer2, ivanswer3, ivanswer4;
    private CardView cardanser1, cardanser2, cardanser3, cardanser4,cardimage;
    /**
     * Request fields for answer posts, built once in init and reused. Each tap overwrites
     * questionId, examresultId and ansId, so each post carries only that tap's choice.
     */
    Map<String, String> map;
    String android_id = "";
    private RelativeLayout rlbottom;
    /**
     * Question for this page, from the "question" argument. init needs it non-null, along with its
     * image and option1 strings, since isEmpty is called on them.
     */
    MainExamModel.DataBean.QuestionsBean getquestion;
    String examId = "";
    /**
     * Random result id from MockUpTest, kept as the string it was passed as.
     */
    String examresultId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mock_up_test_question, container, false);
        tvusername = view.findViewById(R.id.tvusername);
        // Arguments must be set before the fragment is shown; MockUpTest supplies all four keys.
        getquestion = (MainExamModel.DataBean.QuestionsBean) getArguments().getSerializable("question");
        Bundle bundle = getArguments();
        examId = bundle.getString("examId");
        examresultId = bundle.getString("randomnumber");
        Log.d("qwerty",examresultId+"_____");
        // The heading uses the 1-based number, so the third page shows "Question 3".
        tvusername.setText("Question "+bundle.getString("questionnumber"));
        init(view);
        return view;
    }

    private void init(View view) {
        // Needs the fragment attached, since getActivity() supplies both the content resolver and
        // the login id.
        android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        map = new HashMap<>();
        map.put("examId", examId);
        map.put("userId", Utility.getLoginId(getActivity()));
        map.put("deviceId", android_id);
        cardimage = view.findViewById(R.id.cardimage);
        ivquestion_image = view.findViewById(R.id.ivquestion_image);
        tvmainQuestion = view.findViewById(R.id.tvmainQuestion);
        tvanswer1 = view.findViewById(R.id.tvanswer1);
        tvanswer2 = view.findViewById(R.id.tvanswer2);
        tvanswer3 = view.findViewById(R.id.tvanswer3);
        tvanswer4 = view.findViewById(R.id.tvanswer4);
        rlbottom = view.findViewById(R.id.rlbottom);
        llanswer = view.findViewById(R.id.llanswer);
        ivanswer1 = view.findViewById(R.id.ivanswer1);
        ivanswer2 = view.findViewById(R.id.ivanswer2);
        ivanswer3 = view.findViewById(R.id.ivanswer3);
        ivanswer4 = view.findViewById(R.id.ivanswer4);
        llimagelayout = view.findViewById(R.id.llimagelayout);
        cardanser1 = view.findViewById(R.id.cardanser1);
        cardanser2 = view.findViewById(R.id.cardanser2);
        cardanser3 = view.findViewById(R.id.cardanser3);
        cardanser4 = view.findViewById(R.id.cardanser4);
        // A non-empty image URL shows the image area and loads the image with Glide, showing the
        // launcher icon while loading and error_image on failure. An empty URL hides both views.
        if (!getquestion.getQuestion_image().isEmpty()) {
            llimagelayout.setVisibility(View.VISIBLE);
            cardimage.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.ic_launcher_round);
            requestOptions.error(R.drawable.error_image);
            Glide.with(this).load(getquestion.getQuestion_image()).apply(requestOptions).into(ivquestion_image);
        }else {
            llimagelayout.setVisibility(View.GONE);
            cardimage.setVisibility(View.GONE);
        }
        // An empty first option means the answers are images: the text list is hidden and the
        // image layout shown. This overrides the visibility set just above, so llimagelayout ends
        // visible exactly when option1 is empty, while cardimage still follows the question image.
        if (getquestion.getOption1().isEmpty()) {
            llanswer.setVisibility(View.GONE);
            llimagelayout.setVisibility(View.VISIBLE);
        } else {
            llanswer.setVisibility(View.VISIBLE);
            llimagelayout.setVisibility(View.GONE);
        }

        // Each option image loads in its own try, so an exception for one does not stop the others
        // or the text setup below. Glide.with(this) ties each load to this fragment's lifecycle.
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.ic_launcher_round);
            requestOptions.error(R.drawable.error_image);
            Glide.with(this).load(getquestion.getOption1_image()).apply(requestOptions).into(ivanswer1);

        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.ic_launcher_round);
            requestOptions.error(R.drawable.error_image);
            Glide.with(this).load(getquestion.getOption2_image()).apply(requestOptions).into(ivanswer2);

        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.ic_launcher_round);
            requestOptions.error(R.drawable.error_image);
            Glide.with(this).load(getquestion.getOption3_image()).apply(requestOptions).into(ivanswer3);

        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.ic_launcher_round);
            requestOptions.error(R.drawable.error_image);
            Glide.with(this).load(getquestion.getOption4_image()).apply(requestOptions).into(ivanswer4);

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Text options are set whether or not they are shown, so the text and image sets stay
        // matched by position 1 to 4.
        tvanswer1.setText(getquestion.getOption1());
        tvanswer2.setText(getquestion.getOption2());
        tvanswer3.setText(getquestion.getOption3());
        tvanswer4.setText(getquestion.getOption4());
        tvmainQuestion.setText(getquestion.getQuestion());
        // Image option 1 fills the dot of the selected tab, which follows the page in view, paints
        // card 1 red and clears the other three, then posts ansId "1". Options 2 to 4 below do the
        // same with their own card and id.
        ivanswer1.setOnClickListener((view1) -> {
                MockUpTest.tabDots.getTabAt(MockUpTest.tabDots.getSelectedTabPosition()).setIcon((getResources().getDrawable(R.drawable.circle_fill_shape)));
            cardanser1.setCardBackgroundColor(getResources().getColor(R.color.colorRed));
            cardanser2.setCardBackgroundColor(null);
            cardanser3.setCardBackgroundColor(null);
            cardanser4.setCardBackgroundColor(null);
                // The ids are put on every tap so the shared map is right even after an earlier
                // tap changed it. For example, tapping 3 then 1 sends two posts, with ansId "3"
                // and then "1".
                map.put("questionId", getquestion.getQuestionId());
                map.put("examresultId", examresultId);
                map.put("ansId", "1");
                AddExamAns(map);
        });


        ivanswer2.setOnClickListener((view1) -> {
                MockUpTest.tabDots.getTabAt(MockUpTest.tabDots.getSelectedTabPosition()).setIcon((getResources().getDrawable(R.drawable.circle_fill_shape)));
            cardanser1.setCardBackgroundColor(null);
            cardanser3.setCardBackgroundColor(null);
            cardanser4.setCardBackgroundColor(null);
            cardanser2.setCardBackgroundColor(getResources().getColor(R.color.colorRed));
                map.put("questionId", getquestion.getQuestionId());
                map.put("examresultId", examresultId);
                map.put("ansId", "2");
                AddExamAns(map);
        });

        ivanswer3.setOnClickListener((view1) -> {
                MockUpTest.tabDots.getTabAt(MockUpTest.tabDots.getSelectedTabPosition()).setIcon((getResources().getDrawable(R.drawable.circle_fill_shape)));
            cardanser3.setCardBackgroundColor(getResources().getColor(R.color.colorRed));
            cardanser1.setCardBackgroundColor(null);
            cardanser2.setCardBackgroundColor(null);
            cardanser4.setCardBackgroundColor(null);
                map.put("questionId", getquestion.getQuestionId());
                map.put("examresultId", examresultId);
                map.put("ansId", "3");
                AddExamAns(map);
        });

        ivanswer4.setOnClickListener((view1) -> {
                MockUpTest.tabDots.getTabAt(MockUpTest.tabDots.getSelectedTabPosition()).setIcon((getResources().getDrawable(R.drawable.circle_fill_shape)));
            cardanser4.setCardBackgroundColor(getResources().getColor(R.color.colorRed));
            cardanser1.setCardBackgroundColor(null);
            cardanser2.setCardBackgroundColor(null);
            cardanser3.setCardBackgroundColor(null);
                map.put("questionId", getquestion.getQuestionId());
                map.put("examresultId", examresultId);
                map.put("ansId", "4");
                AddExamAns(map);
        });

        // Text options mark the choice with the selected_answer background instead of a card
        // colour. Otherwise they match the image taps and share the same map, so a text tap and an
        // image tap at the same position send the same ansId.
        tvanswer1.setOnClickListener((view2) -> {
                MockUpTest.tabDots.getTabAt(MockUpTest.tabDots.getSelectedTabPosition()).setIcon((getResources().getDrawable(R.drawable.circle_fill_shape)));
                tvanswer1.setBackground(getResources().getDrawable(R.drawable.selected_answer));
                tvanswer2.setBackground(null);
                tvanswer3.setBackground(null);
                tvanswer4.setBackground(null);
                map.put("questionId", getquestion.getQuestionId());
                map.put("examresultId", examresultId);
                map.put("ansId", "1");
                AddExamAns(map);
        });

        tvanswer2.setOnClickListener((view2) -> {
                MockUpTest.tabDots.getTabAt(MockUpTest.tabDots.getSelectedTabPosition()).setIcon((getResources().getDrawable(R.drawable.circle_fill_shape)));
                tvanswer1.setBackground(null);
                tvanswer3.setBackground(null);
                tvanswer4.setBackground(null);
                tvanswer2.setBackground(getResources().getDrawable(R.drawable.selected_answer));
                map.put("questionId", getquestion.getQuestionId());
                map.put("examresultId", examresultId);
                map.put("ansId", "2");
                AddExamAns(map);
        });

        tvanswer3.setOnClickListener((view2) -> {
                MockUpTest.tabDots.getTabAt(MockUpTest.tabDots.getSelectedTabPosition()).setIcon((getResources().getDrawable(R.drawable.circle_fill_shape)));
                tvanswer1.setBackground(null);
                tvanswer2.setBackground(null);
                tvanswer4.setBackground(null);
                tvanswer3.setBackground(getResources().getDrawable(R.drawable.selected_answer));
                map.put("questionId", getquestion.getQuestionId());
                map.put("examresultId", examresultId);
                map.put("ansId", "3");
                AddExamAns(map);
        });

        tvanswer4.setOnClickListener((view2) -> {
                MockUpTest.tabDots.getTabAt(MockUpTest.tabDots.getSelectedTabPosition()).setIcon((getResources().getDrawable(R.drawable.circle_fill_shape)));
                tvanswer1.setBackground(null);
                tvanswer2.setBackground(null);
                tvanswer3.setBackground(null);
                tvanswer4.setBackground(getResources().getDrawable(R.drawable.selected_answer));
                map.put("questionId", getquestion.getQuestionId());
                map.put("examresultId", examresultId);
                map.put("ansId", "4");
                AddExamAns(map);
        });
    }

    /**
     * Blocks input with a non-cancelable loading dialog while the answer is posted. Both callbacks
     * return early once the fragment is no longer added, because the steps after them use the host
     * activity and resources, which a detached fragment lacks.
     */
    public void AddExamAns(Map<String, String> user_data) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        Apis.getAPIService().AddExamAns(user_data).enqueue(new Callback<ExamAnsPostModel>() {
            @Override
            public void onResponse(Call<ExamAnsPostModel> call, Response<ExamAnsPostModel> response) {
                if (!isAdded()) {
                    return;
                }
                dialog.dismiss();
                ExamAnsPostModel responce = response.body();
                if (responce != null) {
                    if (responce.getStatusCode().equals("200")) {
                        // On success the host's pager moves one page on; for example, answering
                        // page 4 of 10 takes the index from 3 to 4. On the last page ViewPager
                        // keeps the index in range, so the page stays.
                        int currentPage = ((MockUpTest) getActivity()).getViewPager().getCurrentItem();
                        ((MockUpTest) getActivity()).getViewPager().setCurrentItem(currentPage + 1);

                    } else {
                        // A non-200 status shows the server's message; the highlight and filled
                        // dot from the tap remain, and the page does not advance.
                        showmessage(responce.getMessage());
                    }
                } else {
                    showmessage("Something wents Worng");
                }
            }

            @Override
            public void onFailure(Call<ExamAnsPostModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // The failure is shown. The tap's highlight and filled dot stay, and the page does
                // not advance.
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");
            }
        });
    }


    /**
     * Shows msg over the host activity's content view, so the fragment must be attached. The Retry
     * action's handler is empty: tapping it only dismisses the Snackbar and does not resend the
     * answer.
     */
    public void showmessage(String msg) {
        Snackbar snackbar = Snackbar
                .make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

// Changing message text color
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

        snackbar.show();
    }


}
