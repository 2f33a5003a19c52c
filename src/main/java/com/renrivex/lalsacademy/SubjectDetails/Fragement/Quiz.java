/*
 * Shows the chapters of a subject's first entry, each with a nested list of that chapter's
 * quizzes, and sends each quiz tap either to a quiz screen or to a payment screen. The fragment
 * reads a serialized subject detail, a purchase flag and a course id from its arguments. The outer
 * adapter builds one card per chapter and gives each card its own inner adapter. The inner
 * adapters are non-static inner classes, so they read the fragment's buy_status and courseId
 * fields directly when they bind and when they are clicked.
 */
package com.renrivex.lalsacademy.SubjectDetails.Fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrivex.lalsacademy.Exam.QuizStart;
import com.renrivex.lalsacademy.Model.SubjectDetailModel;
import com.renrivex.lalsacademy.PaymentSecreen;
import com.renrivex.lalsacademy.R;

import java.util.ArrayList;
import java.util.List;

public class Quiz extends Fragment {
    SubjectDetailModel.DataBean subjectsBean;
    List<SubjectDetailModel.DataBean.SubjectsBean.ChaptersBean> chaptersBeanList;
    private RecyclerView recyclerquiz;
    String buy_status="0";
    String courseId="0";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz, container, false);
        // The arguments must carry "question", "buy_status" and "courseId", and they are read
        // before init because both adapters use these fields.
        subjectsBean = (SubjectDetailModel.DataBean) getArguments().getSerializable("question");
        buy_status=getArguments().getString("buy_status");
        courseId=getArguments().getString("courseId");
        init(view);
        return view;
    }

    private void init(View view) {
        chaptersBeanList = new ArrayList<>();
        // The empty list made on the line above is replaced at once, and only the first subject's
        // chapters are listed.
        chaptersBeanList = subjectsBean.getSubjects().get(0).getChapters();
        recyclerquiz = view.findViewById(R.id.recyclerquiz);
        // With zero chapters no adapter is attached, so the list stays blank.
        if (chaptersBeanList.size() > 0) {
            QuizAdapter quizAdapter = new QuizAdapter();
            recyclerquiz.setAdapter(quizAdapter);
        }
    }

    public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.MyViewHolder> {

        @NonNull
        @Override
        public QuizAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.cardview_info, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            holder.tvtitile.setText(chaptersBeanList.get(position).getName());
            // The take-quiz strip on a chapter card is hidden here, and both branches of the
            // header click keep it hidden.
            holder.lltakequiz.setVisibility(View.GONE);
            List<SubjectDetailModel.DataBean.SubjectsBean.ChaptersBean.AllQuizBean> allQuizBeans = chaptersBeanList.get(position).getAllQuiz();
            QuizInnerList quizInnerList = new QuizInnerList(allQuizBeans);
            // Cards are recycled, so both branches reset the adapter and the background: a card
            // that showed an empty chapter must drop the nodatafound image, and one that showed
            // quizzes must drop its old adapter.
            if (allQuizBeans.size() > 0) {
                holder.llbottom.setBackground(null);
                holder.recyclerinflist.setAdapter(quizInnerList);
            } else {
                holder.recyclerinflist.setAdapter(null);
                holder.llbottom.setBackground(getResources().getDrawable(R.drawable.nodatafound));
            }
            holder.rlupper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the header toggles the quiz area: if it is visible it is hidden,
                    // otherwise it is shown. The first state comes from the card layout.
                    if (holder.llbottom.getVisibility() == View.VISIBLE) {
                        holder.llbottom.setVisibility(View.GONE);
                        holder.lltakequiz.setVisibility(View.GONE);
                    } else {
                        holder.llbottom.setVisibility(View.VISIBLE);
                        holder.lltakequiz.setVisibility(View.GONE);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return chaptersBeanList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private RecyclerView recyclerinflist;
            private LinearLayout lltakequiz, llbottom;
            private TextView tvtitile;
            private RelativeLayout rlupper;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                llbottom = itemView.findViewById(R.id.llbottom);
                lltakequiz = itemView.findViewById(R.id.lltakequiz);
                rlupper = itemView.findViewById(R.id.rlupper);
                tvtitile = itemView.findViewById(R.id.tvtitile);
                recyclerinflist = itemView.findViewById(R.id.recyclerinflist);
            }
        }
    }

    /**
     * Lists the quizzes of one chapter, using the list reference passed in at construction.
     */
    public class QuizInnerList extends RecyclerView.Adapter<QuizInnerList.MyViewHolder> {

        List<SubjectDetailModel.DataBean.SubjectsBean.ChaptersBean.AllQuizBean> quizList;

        public QuizInnerList(List<SubjectDetailModel.DataBean.SubjectsBean.ChaptersBean.AllQuizBean> allQuizBeans) {
            this.quizList = allQuizBeans;
        }

        @NonNull
        @Override
        public QuizInnerList.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.card_quiz_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull QuizInnerList.MyViewHolder holder, final int position) {
            holder.tvquizid.setText(quizList.get(position).getQuizName());
            // The category must equal "Free" exactly, case included. For example, "Free" gives
            // TAKE QUIZ, "Paid" with buy_status "1" gives TAKE QUIZ, and "Paid" with buy_status
            // "0" gives BUY.
            if (quizList.get(position).getCategory().equals("Free")) {
                holder.tvtakequiz.setText("TAKE QUIZ");
            } else {
                if (buy_status.equals("1")) {
                    holder.tvtakequiz.setText("TAKE QUIZ");
                } else {
                    holder.tvtakequiz.setText("BUY");
                }
            }

            holder.lltakequiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This repeats the label rule above, so a row labelled TAKE QUIZ opens
                    // QuizStart with its quizId and a row labelled BUY opens payment. The row is
                    // found by the position captured when the row was bound.
                    if (quizList.get(position).getCategory().equals("Free")) {
                        startActivity(new Intent(getActivity(), QuizStart.class).putExtra("quizId", quizList.get(position).getQuizId()));
                    } else {
                        if (buy_status.equals("1")) {
                            startActivity(new Intent(getActivity(), QuizStart.class).putExtra("quizId", quizList.get(position).getQuizId()));
                        } else {
                            // Payment is keyed by the course id, not by the quiz.
                            startActivity(new Intent(getActivity(), PaymentSecreen.class).putExtra("courseId",courseId));
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return quizList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvquizid, tvtakequiz;
            private LinearLayout lltakequiz;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tvquizid = itemView.findViewById(R.id.tvquizid);
                lltakequiz = itemView.findViewById(R.id.lltakequiz);
                tvtakequiz = itemView.findViewById(R.id.tvtakequiz);
            }
        }


    }

}
