/*
 * Shows the review screen for a finished exam or quiz. It fetches each question with its options,
 * correct option and the user's given option, then displays them in two lists. initView reads the
 * intent extras "examtype", "examId" and "lastresultID" and sends one of two requests. A
 * successful reply replaces questionBeanList and attaches fresh adapters to both lists: detailed
 * answer cards and a grid of numbered tiles. Both adapters read that shared list by position, and
 * tapping a tile scrolls the card list and toggles the bottom sheet through the shared
 * sheetBehavior.
 */
package com.renrivex.lalsacademy.CorrectAnswer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.DashBoard.DashBoard;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.CorrectAnsListModel;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.Register.Register;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CorrectAnswer extends AppCompatActivity {
    /**
     * recycler_view_Currectanser holds one detailed card per question; recyclerView holds the
     * numbered tiles whose clicks scroll the card list to the matching position.
     */
    private RecyclerView recycler_view_Currectanser, recyclerView;
    /**
     * Read at click time by both the header icon listener and every tile listener, so it only has
     * to be assigned before the first click, not before the listeners are registered.
     */
    private BottomSheetBehavior sheetBehavior;
    private ImageView ivback, ivhome, ivopenanswer;
    /**
     * Shared data source for both adapters, indexed by adapter position. It starts empty and is
     * replaced as a whole on each successful reply, and new adapters are created right after, so
     * both lists always read the same list.
     */
    List<CorrectAnsListModel.DataBean.QuestionBean> questionBeanList;
    String tex = "This come from string. You can insert inline formula: \\(ax^2 + bx + c = 0\\) or displayed formula: $$\\sum_{i=0}^n i^2 = \\frac{(n^2+n)(2n+1)}{6}$$";

    private CardView cardheader;
    /**
     * Opening half of an HTML page that includes a MathJax script tag and leaves a paragraph open.
     * A fragment placed between this and lowerpart would form a complete page.
     */
    String uppperpart = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "  <meta charset=\"utf-8\">\n" +
            "  <meta name=\"viewport\" content=\"width=device-width\">\n" +
            "  \n" +
            "  \n" +
            "</head>\n" +
            "<body>\n" +
            "<script id=\"MathJax-script\" async\n" +
            "          src=\"https://cdn.jsdelivr.net/npm/mathjax@3/es5/tex-mml-chtml.js\">\n" +
            "  </script>\n" +
            "<p>\n";
    /**
     * Closing half that ends the paragraph, body and document opened by uppperpart.
     */
    String lowerpart = "</p>\n" +
            " \n" +
            "</body>\n" +
            "</html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView, because every findViewById call there needs
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_answer);
        initView();
    }

    private void initView() {

        // Start with an empty list so the adapters' getItemCount has a list to read before any
        // reply arrives.
        questionBeanList = new ArrayList<>();
        // The device's ANDROID_ID is sent as "deviceId" in both the exam and the quiz request.
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        cardheader = findViewById(R.id.cardheader);
        recycler_view_Currectanser = findViewById(R.id.recycler_view_Currectanser);
        ivback = findViewById(R.id.ivback);
        ivhome = findViewById(R.id.ivhome);
        ivopenanswer = findViewById(R.id.ivopenanswer);
        // Toggles the sheet: collapsed becomes expanded, and any other state, including expanded,
        // dragging or settling, becomes collapsed. sheetBehavior is assigned a few lines below,
        // which is enough because the field is read only when the icon is clicked.
        ivopenanswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        sheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        recyclerView = findViewById(R.id.recyclerView);
        // Opens DashBoard as the root of a new task and clears the existing back stack, so back
        // from there does not return to this screen.
        ivhome.setOnClickListener(view -> {
            startActivity(new Intent(this, DashBoard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));

        });
        ivback.setOnClickListener(view -> {
            // Back simply finishes this screen through the normal back handling.
            onBackPressed();
        });
        Log.d("examId__", getIntent().getStringExtra("examId"));

        // Only the exact value "exam" picks the exam request; any other examtype picks the quiz
        // request. Both reuse the same extras under different keys. For example, examtype "quiz"
        // with examId "12" and lastresultID "40" sends quizId "12" and quizresultid "40".
        if (getIntent().getStringExtra("examtype").equals("exam")) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", Utility.getLoginId(this));
            map.put("deviceId", androidId);
            map.put("examId", getIntent().getStringExtra("examId"));
            map.put("examResultId", getIntent().getStringExtra("lastresultID"));
            // Runs asynchronously; the lists stay empty until the callback attaches adapters.
            CorrectAnsList(map);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("userId", Utility.getLoginId(this));
            map.put("deviceId", androidId);
            map.put("quizId", getIntent().getStringExtra("examId"));
            map.put("quizresultid", getIntent().getStringExtra("lastresultID"));
            CorrectQuizAnsList(map);

        }


    }

    /**
     * Shows a blocking loading dialog, then sends the exam request through Retrofit's enqueue,
     * whose callbacks arrive on the main thread so they can touch views. The callback has four
     * outcomes: status "200" fills both lists, "666" forces a logout dialog, any other status
     * shows the server message, and a null body or a failed call shows a generic message.
     */
    public void CorrectAnsList(Map<String, String> map) {
        final Dialog dialog;

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user cannot dismiss it; only the callbacks below remove it.
        dialog.setCancelable(false);
        dialog.show();


        Apis.getAPIService().CorrectAnsList(map).enqueue(new Callback<CorrectAnsListModel>() {
            @Override
            public void onResponse(Call<CorrectAnsListModel> call, Response<CorrectAnsListModel> response) {
                // Dismissed first in both callbacks, so the loading dialog never outlives the
                // request, whatever the outcome.
                dialog.dismiss();
                // Retrofit gives a null body for non-2xx responses or an empty body, which lands
                // in the generic-message branch below.
                CorrectAnsListModel correctAnsListModel = response.body();
                if (correctAnsListModel != null) {

                    // The status is a string in the reply body, so it is compared as text; an HTTP
                    // 200 response can still carry another status here.
                    if (correctAnsListModel.getStatusCode().equals("200")) {
                        // Replace the shared list first, then create both adapters, so each
                        // adapter's first getItemCount and bind see the new questions.
                        questionBeanList = correctAnsListModel.getData().getQuestion();
                        CurrectAnswerAdapter currectAnswerAdapter = new CurrectAnswerAdapter();
                        recycler_view_Currectanser.setAdapter(currectAnswerAdapter);
                        AnswernumberAdapter answernumberAdapter = new AnswernumberAdapter();
                        recyclerView.setAdapter(answernumberAdapter);

                    } else if (correctAnsListModel.getStatusCode().equals("666")) {
                        // This local dialog shadows the loading dialog, which was already
                        // dismissed above; the button handlers below refer to the error dialog.
                        final Dialog dialog = new Dialog(CorrectAnswer.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_error_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        final Button btnok = dialog.findViewById(R.id.btnok);
                        // Clears the stored login, then starts Register as the root of a new task
                        // so no earlier screen stays on the back stack.
                        btnok.setOnClickListener(view -> {
                            Utility.setlogout(CorrectAnswer.this);
                            startActivity(new Intent(CorrectAnswer.this, Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));

                            dialog.cancel();
                        });

                        // This dialog keeps the default cancelable setting, so it can also be
                        // dismissed without pressing the button, which skips the logout.
                        dialog.show();
                    } else {
                        // Any status other than "200" and "666" shows the server's own message
                        // text.
                        showmessage(correctAnsListModel.getMessage());
                    }

                } else {
                    showmessage("Something wents Worng");
                }

            }

            @Override
            public void onFailure(Call<CorrectAnsListModel> call, Throwable t) {
                // Called for network or conversion failures. The dialog is dismissed and a generic
                // message is shown, and the lists stay as they were.
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");

            }
        });


    }

    /**
     * Same flow and outcome handling as CorrectAnsList, but calls the quiz endpoint with the quiz
     * keys built in initView. Both reply types use CorrectAnsListModel, so a change in the
     * handling of one usually has to be repeated in the other.
     */
    public void CorrectQuizAnsList(Map<String, String> map) {
        final Dialog dialog;

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();


        Apis.getAPIService().CorrectquizAnsList(map).enqueue(new Callback<CorrectAnsListModel>() {
            @Override
            public void onResponse(Call<CorrectAnsListModel> call, Response<CorrectAnsListModel> response) {
                dialog.dismiss();
                CorrectAnsListModel correctAnsListModel = response.body();
                if (correctAnsListModel != null) {

                    if (correctAnsListModel.getStatusCode().equals("200")) {
                        // Same as the exam branch: swap the shared list, then build both adapters
                        // on it.
                        questionBeanList = correctAnsListModel.getData().getQuestion();
                        CurrectAnswerAdapter currectAnswerAdapter = new CurrectAnswerAdapter();
                        recycler_view_Currectanser.setAdapter(currectAnswerAdapter);
                        AnswernumberAdapter answernumberAdapter = new AnswernumberAdapter();
                        recyclerView.setAdapter(answernumberAdapter);

                    } else if (correctAnsListModel.getStatusCode().equals("666")) {
                        // Shadows the already dismissed loading dialog, as in the exam callback.
                        final Dialog dialog = new Dialog(CorrectAnswer.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_error_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        final Button btnok = dialog.findViewById(R.id.btnok);
                        btnok.setOnClickListener(view -> {
                            Utility.setlogout(CorrectAnswer.this);
                            startActivity(new Intent(CorrectAnswer.this, Register.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));

                            dialog.cancel();
                        });

                        dialog.show();
                    } else {
                        // Server message for any status other than "200" and "666".
                        showmessage(correctAnsListModel.getMessage());
                    }

                } else {
                    showmessage("Something wents Worng");
                }

            }

            @Override
            public void onFailure(Call<CorrectAnsListModel> call, Throwable t) {
                // Network or parse failure: stop the loading dialog and show the generic message.
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Something wents Worng");

            }
        });


    }

    /**
     * Binds one answer card per entry of questionBeanList. The card shows the correct answer, the
     * four options and a status line, and colors the rows to mark the correct option and the
     * user's choice.
     */
    public class CurrectAnswerAdapter extends RecyclerView.Adapter<CurrectAnswerAdapter.MyViewHolder> {


        @Override
        public CurrectAnswerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, as RecyclerView
            // requires.
            View itemView = LayoutInflater.from(CorrectAnswer.this).inflate(R.layout.card_correct_answer, parent, false);
            return new CurrectAnswerAdapter.MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull CurrectAnswerAdapter.MyViewHolder holder, int position) {
            // Each of the five content slots shows text when its text is non-empty, and otherwise
            // hides the text and loads the matching image URL. Both visibilities are set in every
            // branch because recycled holders keep whatever a previous question left behind.
            if (!questionBeanList.get(position).getCorrect().isEmpty()) {
                holder.tvanswer.setVisibility(View.VISIBLE);
                holder.ivanswer.setVisibility(View.GONE);
                holder.tvanswer.setText(questionBeanList.get(position).getCorrect());
            } else {
                // Only the correct-answer image load is wrapped in a try, so an exception there
                // prints a stack trace and leaves the card half bound instead of stopping the
                // bind.
                try {
                    holder.tvanswer.setVisibility(View.GONE);
                    holder.ivanswer.setVisibility(View.VISIBLE);
                    // The placeholder shows while loading and the error drawable shows if the load
                    // fails.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.ic_launcher_round)
                            .error(R.drawable.error_image);
                    Glide.with(CorrectAnswer.this).load(questionBeanList.get(position).getCorrect_images()).
                            apply(options).into(holder.ivanswer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Option 1 slot: text if present, otherwise the option1 image.
            if (!questionBeanList.get(position).getOption1().isEmpty()) {
                holder.answaer1_one.setVisibility(View.VISIBLE);
                holder.ivanswer1.setVisibility(View.GONE);
                holder.answaer1_one.setText(questionBeanList.get(position).getOption1());
            } else {
                holder.answaer1_one.setVisibility(View.GONE);
                holder.ivanswer1.setVisibility(View.VISIBLE);

                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher_round)
                        .error(R.drawable.error_image);
                Glide.with(CorrectAnswer.this).load(questionBeanList.get(position).getOption1_image()).
                        apply(options).into(holder.ivanswer1);
            }
            // Option 2 slot, same text-or-image rule.
            if (!questionBeanList.get(position).getOption2().isEmpty()) {
                holder.answaer_two.setVisibility(View.VISIBLE);
                holder.ivanswer2.setVisibility(View.GONE);
                holder.answaer_two.setText(questionBeanList.get(position).getOption2());
            } else {
                holder.answaer_two.setVisibility(View.GONE);
                holder.ivanswer2.setVisibility(View.VISIBLE);

                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher_round)
                        .error(R.drawable.error_image);
                Glide.with(CorrectAnswer.this).load(questionBeanList.get(position).getOption2_image()).
                        apply(options).into(holder.ivanswer2);
            }

            // Option 3 slot, same text-or-image rule.
            if (!questionBeanList.get(position).getOption3().isEmpty()) {
                holder.answaer_three.setVisibility(View.VISIBLE);
                holder.ivanswer3.setVisibility(View.GONE);
                holder.answaer_three.setText(questionBeanList.get(position).getOption3());
            } else {
                holder.answaer_three.setVisibility(View.GONE);
                holder.ivanswer3.setVisibility(View.VISIBLE);


                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher_round)
                        .error(R.drawable.error_image);
                Glide.with(CorrectAnswer.this).load(questionBeanList.get(position).getOption3_image()).
                        apply(options).into(holder.ivanswer3);
            }

            // Option 4 slot, same text-or-image rule.
            if (!questionBeanList.get(position).getOption4().isEmpty()) {
                holder.answaer_four.setVisibility(View.VISIBLE);
                holder.ivanswer4.setVisibility(View.GONE);
                holder.answaer_four.setText(questionBeanList.get(position).getOption4());
            } else {
                holder.answaer_four.setVisibility(View.GONE);
                holder.ivanswer4.setVisibility(View.VISIBLE);

                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher_round)
                        .error(R.drawable.error_image);
                Glide.with(CorrectAnswer.this).load(questionBeanList.get(position).getOption4_image()).
                        apply(options).into(holder.ivanswer4);
            }


            // One branch per correct option "1" to "4", all with the same order. First the other
            // three rows, their images and their letter badges are reset to neutral. Then the
            // given option's row is painted wrong. Finally the correct row is painted right and
            // its badge marked correct. Because the right color is applied last, a correct answer
            // ends up green even though its row was just painted wrong. A correct option outside
            // "1" to "4" matches no branch, and the holder keeps its previous backgrounds.
            if (questionBeanList.get(position).getCorrectOption().equals("1")) {
                holder.rltwo.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.rlthree.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.rlfour.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.ivanswer2.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.ivanswer3.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.ivanswer4.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.tvnumberC.setBackground(getResources().getDrawable(R.drawable.option_back));
                holder.tvnumberD.setBackground(getResources().getDrawable(R.drawable.option_back));

                holder.tvnumberB.setBackground(getResources().getDrawable(R.drawable.option_back));

                // Status rule shared by all four branches: a null or empty given option means "Not
                // Attempted", an equal string means "Correct", and anything else means "Wrong".
                if (questionBeanList.get(position).getGivenOption() != null) {
                    if (questionBeanList.get(position).getGivenOption().isEmpty()) {
                        holder.tvstatus.setText("Status: Not Attempted");
                    } else {
                        if (questionBeanList.get(position).getGivenOption().equals(questionBeanList.get(position).getCorrectOption())) {
                            holder.tvstatus.setText("Status: Correct");
                        } else {
                            holder.tvstatus.setText("Status: Wrong");
                        }


                        // Paints the chosen row wrong. A given option outside "1" to "4" paints no
                        // row, although the status still reads "Wrong".
                        if (questionBeanList.get(position).getGivenOption().equals("1")) {
                            holder.rlone.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                            holder.ivanswer1.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        } else if (questionBeanList.get(position).getGivenOption().equals("2")) {
                            holder.rltwo.setBackground(getResources().getDrawable(R.drawable.background_wrong));

                            holder.ivanswer2.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        } else if (questionBeanList.get(position).getGivenOption().equals("3")) {
                            holder.rlthree.setBackground(getResources().getDrawable(R.drawable.background_wrong));

                            holder.ivanswer3.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        } else if (questionBeanList.get(position).getGivenOption().equals("4")) {
                            holder.rlfour.setBackground(getResources().getDrawable(R.drawable.background_wrong));

                            holder.ivanswer4.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        }


                    }

                } else {
                    holder.tvstatus.setText("Status: Not Attempted");
                }


                // Applied after the wrong coloring, so with correct "1" and given "1" the row
                // first turns wrong and then right.
                holder.tvnumberA.setBackground(getResources().getDrawable(R.drawable.option_correct));

                holder.rlone.setBackground(getResources().getDrawable(R.drawable.background_right));
                holder.ivanswer1.setBackground(getResources().getDrawable(R.drawable.background_right));

            } else if (questionBeanList.get(position).getCorrectOption().equals("2")) {
                holder.rlone.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.rlthree.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.rlfour.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.ivanswer1.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.ivanswer3.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.ivanswer4.setBackground(getResources().getDrawable(R.drawable.background_answer));

                holder.tvnumberA.setBackground(getResources().getDrawable(R.drawable.option_back));
                holder.tvnumberC.setBackground(getResources().getDrawable(R.drawable.option_back));
                holder.tvnumberD.setBackground(getResources().getDrawable(R.drawable.option_back));
                if (questionBeanList.get(position).getGivenOption() != null) {
                    if (questionBeanList.get(position).getGivenOption().isEmpty()) {
                        holder.tvstatus.setText("Status: Not Attempted");
                    } else {
                        if (questionBeanList.get(position).getGivenOption().equals(questionBeanList.get(position).getCorrectOption())) {
                            holder.tvstatus.setText("Status: Correct");
                        } else {
                            holder.tvstatus.setText("Status: Wrong");
                        }


                        if (questionBeanList.get(position).getGivenOption().equals("1")) {
                            holder.rlone.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                            holder.ivanswer1.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        } else if (questionBeanList.get(position).getGivenOption().equals("2")) {
                            holder.rltwo.setBackground(getResources().getDrawable(R.drawable.background_wrong));

                            holder.ivanswer2.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        } else if (questionBeanList.get(position).getGivenOption().equals("3")) {
                            holder.rlthree.setBackground(getResources().getDrawable(R.drawable.background_wrong));

                            holder.ivanswer3.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        } else if (questionBeanList.get(position).getGivenOption().equals("4")) {
                            holder.rlfour.setBackground(getResources().getDrawable(R.drawable.background_wrong));

                            holder.ivanswer4.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        }


                    }

                } else {
                    holder.tvstatus.setText("Status: Not Attempted");
                }
                // Painted last so it overrides the wrong background set above when the given
                // option is "2".
                holder.rltwo.setBackground(getResources().getDrawable(R.drawable.background_right));
                holder.tvnumberB.setBackground(getResources().getDrawable(R.drawable.option_correct));
                holder.ivanswer2.setBackground(getResources().getDrawable(R.drawable.background_right));
            } else if (questionBeanList.get(position).getCorrectOption().equals("3")) {
                holder.rlone.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.rltwo.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.rlfour.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.ivanswer1.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.ivanswer2.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.ivanswer4.setBackground(getResources().getDrawable(R.drawable.background_answer));

                holder.tvnumberA.setBackground(getResources().getDrawable(R.drawable.option_back));
                holder.tvnumberB.setBackground(getResources().getDrawable(R.drawable.option_back));
                holder.tvnumberD.setBackground(getResources().getDrawable(R.drawable.option_back));
                if (questionBeanList.get(position).getGivenOption() != null) {
                    if (questionBeanList.get(position).getGivenOption().isEmpty()) {
                        holder.tvstatus.setText("Status: Not Attempted");
                    } else {
                        if (questionBeanList.get(position).getGivenOption().equals(questionBeanList.get(position).getCorrectOption())) {
                            holder.tvstatus.setText("Status: Correct");
                        } else {
                            holder.tvstatus.setText("Status: Wrong");
                        }


                        if (questionBeanList.get(position).getGivenOption().equals("1")) {
                            holder.rlone.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                            holder.ivanswer1.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        } else if (questionBeanList.get(position).getGivenOption().equals("2")) {
                            holder.rltwo.setBackground(getResources().getDrawable(R.drawable.background_wrong));

                            holder.ivanswer2.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        } else if (questionBeanList.get(position).getGivenOption().equals("3")) {
                            holder.rlthree.setBackground(getResources().getDrawable(R.drawable.background_wrong));

                            holder.ivanswer3.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        } else if (questionBeanList.get(position).getGivenOption().equals("4")) {
                            holder.rlfour.setBackground(getResources().getDrawable(R.drawable.background_wrong));

                            holder.ivanswer4.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        }


                    }

                } else {
                    holder.tvstatus.setText("Status: Not Attempted");
                }
                // Painted after the given-option coloring, so with given "3" the row ends right,
                // not wrong.
                holder.tvnumberC.setBackground(getResources().getDrawable(R.drawable.option_correct));
                holder.rlthree.setBackground(getResources().getDrawable(R.drawable.background_right));
                holder.ivanswer3.setBackground(getResources().getDrawable(R.drawable.background_right));
            } else if (questionBeanList.get(position).getCorrectOption().equals("4")) {
                holder.rlone.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.rltwo.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.rlthree.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.ivanswer1.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.ivanswer2.setBackground(getResources().getDrawable(R.drawable.background_answer));
                holder.ivanswer3.setBackground(getResources().getDrawable(R.drawable.background_answer));

                holder.tvnumberA.setBackground(getResources().getDrawable(R.drawable.option_back));
                holder.tvnumberC.setBackground(getResources().getDrawable(R.drawable.option_back));
                holder.tvnumberB.setBackground(getResources().getDrawable(R.drawable.option_back));
                if (questionBeanList.get(position).getGivenOption() != null) {
                    if (questionBeanList.get(position).getGivenOption().isEmpty()) {
                        holder.tvstatus.setText("Status: Not Attempted");
                    } else {
                        if (questionBeanList.get(position).getGivenOption().equals(questionBeanList.get(position).getCorrectOption())) {
                            holder.tvstatus.setText("Status: Correct");
                        } else {
                            holder.tvstatus.setText("Status: Wrong");
                        }


                        if (questionBeanList.get(position).getGivenOption().equals("1")) {
                            holder.rlone.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                            holder.ivanswer1.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        } else if (questionBeanList.get(position).getGivenOption().equals("2")) {
                            holder.rltwo.setBackground(getResources().getDrawable(R.drawable.background_wrong));

                            holder.ivanswer2.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        } else if (questionBeanList.get(position).getGivenOption().equals("3")) {
                            holder.rlthree.setBackground(getResources().getDrawable(R.drawable.background_wrong));

                            holder.ivanswer3.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        } else if (questionBeanList.get(position).getGivenOption().equals("4")) {
                            holder.rlfour.setBackground(getResources().getDrawable(R.drawable.background_wrong));

                            holder.ivanswer4.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                        }


                    }

                } else {
                    holder.tvstatus.setText("Status: Not Attempted");
                }
                // Last step of this branch, overriding any wrong color on row 4.
                holder.tvnumberD.setBackground(getResources().getDrawable(R.drawable.option_correct));
                holder.rlfour.setBackground(getResources().getDrawable(R.drawable.background_right));
                holder.ivanswer4.setBackground(getResources().getDrawable(R.drawable.background_right));
            }

            // Question numbers are 1-based: position 0 shows "Question 1".
            holder.tvquestion_number.setText("Question " + (position + 1));
            holder.tvqueation.setText(questionBeanList.get(position).getQuestion());
            // The description is parsed as HTML, so markup from the server is rendered as styled
            // text rather than shown raw.
            holder.tvdiscription.setText(Html.fromHtml(questionBeanList.get(position).getDescription()));



        }


        @Override
        public int getItemCount() {

            // Count comes straight from the shared list, so it is zero until a successful reply
            // replaces the list.
            return questionBeanList.size();
        }

        /**
         * Ids equal positions; RecyclerView only uses them when stable ids are enabled on the
         * adapter.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the card's view lookups once per inflated card, so binding only sets content and
         * backgrounds.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvquestion_number;
            private final TextView tvqueation;
            private final TextView tvanswer;
            private final TextView tvdiscription;
            private final ImageView ivquestion;
            ImageView ivanswer1;
            ImageView ivanswer2;
            ImageView ivanswer3;
            ImageView ivanswer4;
            private final ImageView ivanswer;
            TextView answaer1_one;
            TextView answaer_two;
            TextView answaer_three;
            TextView answaer_four;
            private final TextView tvnumberA;
            private final TextView tvnumberB;
            private final TextView tvnumberC;
            private final TextView tvstatus;
            private final TextView tvnumberD;
            MathView formula_two;
            RelativeLayout rlone, rltwo, rlthree, rlfour;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvquestion_number = itemView.findViewById(R.id.tvquestion_number);
                tvqueation = itemView.findViewById(R.id.tvqueation);
                tvanswer = itemView.findViewById(R.id.tvanswer);
                tvdiscription = itemView.findViewById(R.id.tvdiscription);
                ivquestion = itemView.findViewById(R.id.ivquestion);
                ivanswer1 = itemView.findViewById(R.id.ivanswer1);
                ivanswer2 = itemView.findViewById(R.id.ivanswer2);
                ivanswer3 = itemView.findViewById(R.id.ivanswer3);
                ivanswer4 = itemView.findViewById(R.id.ivanswer4);
                ivanswer = itemView.findViewById(R.id.ivanswer);
                answaer1_one = itemView.findViewById(R.id.answaer1_one);
                answaer_two = itemView.findViewById(R.id.answaer_two);
                answaer_three = itemView.findViewById(R.id.answaer_three);
                answaer_four = itemView.findViewById(R.id.answaer_four);
                tvnumberA = itemView.findViewById(R.id.tvnumberA);
                tvnumberB = itemView.findViewById(R.id.tvnumberB);
                tvnumberC = itemView.findViewById(R.id.tvnumberC);
                tvstatus = itemView.findViewById(R.id.tvstatus);
                tvnumberD = itemView.findViewById(R.id.tvnumberD);
                formula_two = itemView.findViewById(R.id.formula_two);
                rlone = itemView.findViewById(R.id.rlone);
                rltwo = itemView.findViewById(R.id.rltwo);
                rlthree = itemView.findViewById(R.id.rlthree);
                rlfour = itemView.findViewById(R.id.rlfour);
            }
        }
    }


    /**
     * Binds one numbered tile per question from the same shared list, colored by the user's
     * result. A tap jumps the card list to that question.
     */
    public class AnswernumberAdapter extends RecyclerView.Adapter<AnswernumberAdapter.MyViewHolder> {


        @Override
        public AnswernumberAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(CorrectAnswer.this).inflate(R.layout.cardnumber, parent, false);
            return new AnswernumberAdapter.MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull AnswernumberAdapter.MyViewHolder holder, int position) {

            // 1-based label: position 4 shows "5".
            holder.tvtext.setText("" + (position + 1));

            // An empty given option means the question was not attempted
            if (questionBeanList.get(position).getGivenOption() != null
                    && !questionBeanList.get(position).getGivenOption().isEmpty()) {
                // Same result rule as the card status: a matching given option gives the right
                // background, a different non-empty one gives the wrong background, and null or
                // empty gives the neutral background. For example, given "2" with correct "2" is
                // right, and given "1" with correct "2" is wrong.
                if (questionBeanList.get(position).getGivenOption().equals(questionBeanList.get(position).getCorrectOption())) {
                    holder.tvtext.setBackground(getResources().getDrawable(R.drawable.background_right));
                } else {
                    holder.tvtext.setBackground(getResources().getDrawable(R.drawable.background_wrong));
                }
            } else {
                holder.tvtext.setBackground(getResources().getDrawable(R.drawable.background_answer));
            }

            // The click uses the position captured at bind time. It scrolls the card list to that
            // question and then toggles the sheet the same way the header icon does.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("qwerty", position + "____");
                    // scrollToPosition only brings the card into view; it does not animate or
                    // align it to the top.
                    recycler_view_Currectanser.getLayoutManager().scrollToPosition(position);
                    if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });

        }


        @Override
        public int getItemCount() {

            // Same count as the card adapter, so tile n always matches card n.
            return questionBeanList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the tile's label view; only tvtext is looked up here.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvtext;
            MathView formula_two;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvtext = itemView.findViewById(R.id.tvtext);
            }
        }
    }

    /**
     * Shows a long snackbar on the activity's content root. Every error path in both request
     * callbacks uses it.
     */
    public void showmessage(String data) {
        final Snackbar snackbar = Snackbar.make(this.findViewById(android.R.id.content), data,
                Snackbar.LENGTH_LONG);

        // The CLOSE action has an empty handler; a Snackbar dismisses itself when its action is
        // tapped, so the button only closes the message.
        snackbar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Colors the CLOSE action text with the platform's light red.
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }
}
