/*
 * Lists the chapters of the first subject in the model passed in the fragment arguments as
 * expandable rows, and each row opens a nested list of that chapter's topics. Each topic row
 * offers video, audio and PDF actions. A topic whose category is "Free", or any topic once
 * buy_status is "1", is opened through the SubjectDetails host activity or PdfViewer; otherwise
 * PaymentSecreen opens with the course id. Before playback, video and audio taps report the view
 * through Topicview. The download icon starts DownloadService for a chosen quality, or on long
 * press deletes the offline copy, and both keep a shared download counter in Utility up to date.
 */
package com.renrivex.lalsacademy.SubjectDetails.Fragement;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.SeeTopicModel;
import com.renrivex.lalsacademy.Model.SubjectDetailModel;
import com.renrivex.lalsacademy.PaymentSecreen;
import com.renrivex.lalsacademy.PdfViewr.PdfViewer;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.SubjectDetails.SubjectDetails;
import com.renrivex.lalsacademy.videoDownload.DownloadReceiver;
import com.renrivex.lalsacademy.videoDownload.DownloadService;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose fields are filled once in onCreateView and init, then read by both inner
 * adapters, which are non-static so they can use these fields and the fragment's context.
 */
public class Info extends Fragment {
    private RecyclerView recyclerinfo;
    /**
     * Model read from the "question" argument; only the first entry of its subjects list is shown.
     */
    SubjectDetailModel.DataBean subjectsBean;

    /**
     * Backs InfoAdapter: each adapter position is an index into this list.
     */
    List<SubjectDetailModel.DataBean.SubjectsBean.ChaptersBean> chaptersBeanList;
    /**
     * buy_status "1" unlocks non-free topics, and courseId is passed to the payment screen
     * otherwise; the click handlers read their own device id instead of this android_id field.
     */
    String android_id="",buy_status="0",courseId="0";


    /**
     * Requires arguments holding a Serializable under "question" and strings under "buy_status"
     * and "courseId"; getString returns null for a missing key, which then replaces the field
     * defaults.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        subjectsBean = (SubjectDetailModel.DataBean) getArguments().getSerializable("question");
        buy_status = getArguments().getString("buy_status");
        courseId = getArguments().getString("courseId");

        init(view);
        return view;
    }

    /**
     * Must run after the arguments are read, since it reads subjectsBean.
     */
    private void init(View v) {
        android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        chaptersBeanList=new ArrayList<>();
        // The new list is replaced at once by the model's own chapter list, so the adapter reads
        // the model's list directly rather than a copy.
        chaptersBeanList=subjectsBean.getSubjects().get(0).getChapters();
        recyclerinfo=v.findViewById(R.id.recyclerinfo);
        // With zero chapters no adapter is attached and the list stays blank; otherwise one
        // adapter serves all chapters.
        if(chaptersBeanList.size()>0) {
            InfoAdapter infoAdapter = new InfoAdapter();
            recyclerinfo.setAdapter(infoAdapter);
        }
    }



    /**
     * Shows a blocking progress dialog, sends the params (userId, deviceId, topicId and a type of
     * "video" or "audio") through the API and closes the dialog when the call completes.
     */
    public void Topicview(Map<String,String> params ) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user cannot dismiss it; only the two callbacks below close it.
        dialog.setCancelable(false);
        dialog.show();
        Call<SeeTopicModel> call = Apis.getAPIService().Topicview(params);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so touching the dialog here is allowed.
        call.enqueue(new Callback<SeeTopicModel>() {
            @Override
            public void onResponse(@NonNull Call<SeeTopicModel> call, @NonNull Response<SeeTopicModel> response) {
                // Dismissed before the body is checked, so the dialog closes whatever the server
                // returns.
                dialog.dismiss();
                // Retrofit gives a null body for non-2xx responses, hence the null check before
                // reading the status code.
                SeeTopicModel model = response.body();
                if(model!=null){
                    if(model.getStatusCode().equals("200")){

                    }
                }

            }
            @Override
            public void onFailure(@NonNull Call<SeeTopicModel> call, @NonNull Throwable t) {
                // Network or parsing failures also close the dialog, so the screen is not left
                // blocked.
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    /**
     * One row per chapter: a header with the chapter name and a collapsible area that holds that
     * chapter's topic list.
     */
    public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.MyViewHolder> {
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tvtitile;
            private LinearLayout lltakequiz;
            private RecyclerView recyclerinflist;
            private LinearLayout llbottom;
            private RelativeLayout rlupper;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                llbottom=itemView.findViewById(R.id.llbottom);
                rlupper=itemView.findViewById(R.id.rlupper);
                recyclerinflist=itemView.findViewById(R.id.recyclerinflist);
                tvtitile=itemView.findViewById(R.id.tvtitile);
                lltakequiz=itemView.findViewById(R.id.lltakequiz);

            }
        }

        public InfoAdapter() {

        }

        /**
         * Ids equal positions, so they are not stable across data changes; they only matter if
         * stable ids are enabled, which this code does not do.
         */
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return chaptersBeanList.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the activity as context so the row picks up the activity's theme.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cardview_info, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            // Only the name is bound eagerly; the topic list is built lazily on the first tap of
            // the header.
            holder.tvtitile.setText(chaptersBeanList.get(position).getName());
            holder.lltakequiz.setVisibility(View.GONE);
            // A reused row starts closed, without the topics or background of its last chapter.
            holder.llbottom.setVisibility(View.GONE);
            holder.llbottom.setBackground(null);
            holder.recyclerinflist.setAdapter(null);

            // Each tap builds a fresh InfoInnerList for the chapter and toggles the bottom area.
            // Example: first tap shows the topics, a second tap hides them again. A chapter with
            // zero topics gets the no-data drawable as background and keeps the null adapter set
            // during bind.
            holder.rlupper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time, not a fresh lookup of the
                    // holder's current position.
                    List<SubjectDetailModel.DataBean.SubjectsBean.ChaptersBean.TopicsBean> topicsBeans = chaptersBeanList.get(position).getTopics();
                    InfoInnerList infoInnerList = new InfoInnerList(topicsBeans);
                    if (topicsBeans.size() > 0) {
                        holder.recyclerinflist.setAdapter(infoInnerList);
                    } else {
                        holder.llbottom.setBackground(getResources().getDrawable(R.drawable.nodatafound));
                    }
                    // The visibility check runs after the adapter is set, so opening always shows
                    // current topics; the quiz area stays hidden in both branches.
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
    }

    /**
     * Adapter for one chapter's topics: each row shows a 1-based number, the name, the video
     * duration, icons for the media that exist, and click handlers for playing, downloading and
     * opening the PDF.
     */
    public class InfoInnerList extends RecyclerView.Adapter<InfoInnerList.MyViewHolder> {
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private ImageView ivvideo;
            private TextView tvdtstus;
            private ImageView ivpdf;
            private ImageView ivmusic;
            private CircularProgressBar pbprogress;
            private TextView tvtopic_name;
            private ImageView ivdownload;
            private TextView tvvideo_time;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                tvdtstus = itemView.findViewById(R.id.tvdtstus);
                tvtopic_name = itemView.findViewById(R.id.tvtopic_name);
                tvvideo_time = itemView.findViewById(R.id.tvvideo_time);
                ivpdf = itemView.findViewById(R.id.ivpdf);
                ivmusic = itemView.findViewById(R.id.ivmusic);
                ivvideo=itemView.findViewById(R.id.ivvideo);
                ivdownload=itemView.findViewById(R.id.ivdownload);
                pbprogress=itemView.findViewById(R.id.circularProgressBar);
            }
        }

        /**
         * The chapter's own topics list, kept by reference as passed in.
         */
        List<SubjectDetailModel.DataBean.SubjectsBean.ChaptersBean.TopicsBean> topicsBeanList;

        public InfoInnerList(List<SubjectDetailModel.DataBean.SubjectsBean.ChaptersBean.TopicsBean> topicsBeans) {
            this.topicsBeanList = topicsBeans;
        }




        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_quiz_number, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return topicsBeanList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // Reset on every bind so a recycled row does not show another topic's progress; only a
            // chosen download makes it visible.
            holder.pbprogress.setVisibility(View.GONE);
            // Numbers start at 1: position 0 shows "1", position 4 shows "5".
            holder.tvdtstus.setText("" + (position + 1));
            holder.tvtopic_name.setText(topicsBeanList.get(position).getName());
            holder.tvvideo_time.setText(topicsBeanList.get(position).getVideoDuration());

            // The PDF icon shows only when the URL is non-null and non-empty.
            if(topicsBeanList.get(position).getPdf()==null||topicsBeanList.get(position).getPdf().isEmpty()){
                holder.ivpdf.setVisibility(View.GONE);
            }else{
                holder.ivpdf.setVisibility(View.VISIBLE);
            }
            // The duration, play and download views depend only on the main video URL, so a topic
            // without it offers no download even if lower-quality URLs exist.
            if(topicsBeanList.get(position).getVideo()==null||topicsBeanList.get(position).getVideo().isEmpty()){
                holder.tvvideo_time.setVisibility(View.GONE);
                holder.ivvideo.setVisibility(View.GONE);
                holder.ivdownload.setVisibility(View.GONE);
            }else{
                holder.tvvideo_time.setVisibility(View.VISIBLE);
                holder.ivvideo.setVisibility(View.VISIBLE);
                holder.ivdownload.setVisibility(View.VISIBLE);
            }

            if(topicsBeanList.get(position).getAudio()==null||topicsBeanList.get(position).getAudio().isEmpty()){
                holder.ivmusic.setVisibility(View.GONE);

            }else{
                holder.ivmusic.setVisibility(View.VISIBLE);
            }
            // Utility.getVideo returns "0" for a topic with no stored download; any other value is
            // used below as the local file path, so the icon shows downloaded or not.
            if(Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()).equals("0")){
                holder.ivdownload.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_download));

            }else{
                holder.ivdownload.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_correct));

            }
            // A view flag of "1" tints the icon green and anything else tints it black; MULTIPLY
            // blends the tint with the icon's own colors. The PDF and audio icons follow the same
            // rule below.
            if(topicsBeanList.get(position).getVideoView().equals("1")){
                holder.ivvideo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorunGreen), android.graphics.PorterDuff.Mode.MULTIPLY);
            }else{
                holder.ivvideo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorBlack), android.graphics.PorterDuff.Mode.MULTIPLY);
            }
            if(topicsBeanList.get(position).getPdfView().equals("1")){
                holder.ivpdf.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorunGreen), android.graphics.PorterDuff.Mode.MULTIPLY);
            }else{
                holder.ivpdf.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorBlack), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            if(topicsBeanList.get(position).getAudioView().equals("1")){
                holder.ivmusic.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorunGreen), android.graphics.PorterDuff.Mode.MULTIPLY);
            }else{
                holder.ivmusic.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorBlack), android.graphics.PorterDuff.Mode.MULTIPLY);
            }
            // Video tap: free topics and bought courses report the view and hand the URLs to the
            // host activity, which must be SubjectDetails for the cast to work; other topics open
            // the payment screen. Any exception in here, such as a failed cast or a null field, is
            // caught and printed.
            holder.ivvideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(topicsBeanList.get(position).getCategory().equals("Free")){

                            String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", Utility.getLoginId(getActivity()));
                            params.put("deviceId", android_id);
                            params.put("topicId", topicsBeanList.get(position).getTopic_id());
                            params.put("type", "video");
                            // The view is reported before playback starts; playback does not wait
                            // for the response.
                            Topicview(params);

                            Log.d("jkdshfkl", topicsBeanList.get(position).getResumetime());
                            // Without a download, the six network URLs go in the order low,
                            // medium, main, 120, 144, 240. With one, the stored local path fills
                            // all six quality slots, so the player uses the offline file whatever
                            // quality it picks. Resume time, topic id and name follow in both
                            // cases.
                            if(Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()).equals("0")) {
                                ((SubjectDetails) getActivity()).setVideoUrl(topicsBeanList.get(position).getVideolow(), topicsBeanList.get(position).getVideomedium(), topicsBeanList.get(position).getVideo(), topicsBeanList.get(position).getVideo120(),
                                        topicsBeanList.get(position).getVideo144(), topicsBeanList.get(position).getVideo240(), topicsBeanList.get(position).getResumetime(),topicsBeanList.get(position).getTopic_id(),topicsBeanList.get(position).getName());

                            }
                            else{
                                ((SubjectDetails) getActivity()).setVideoUrl(Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()), Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()),Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()),
                                        Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()), Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()),
                                        Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()), topicsBeanList.get(position).getResumetime(),topicsBeanList.get(position).getTopic_id(),topicsBeanList.get(position).getName());

                            }
                        }
                        else {
                            // Paid topics follow the same path only when the course has been
                            // bought ("1").
                            if(buy_status.equals("1")){
                                String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                Map<String, String> params = new HashMap<>();
                                params.put("userId", Utility.getLoginId(getActivity()));
                                params.put("deviceId", android_id);
                                params.put("topicId", topicsBeanList.get(position).getTopic_id());
                                params.put("type", "video");
                                Topicview(params);
                                if(Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()).equals("0")) {
                                    ((SubjectDetails) getActivity()).setVideoUrl(topicsBeanList.get(position).getVideolow(), topicsBeanList.get(position).getVideomedium(), topicsBeanList.get(position).getVideo(), topicsBeanList.get(position).getVideo120(),
                                            topicsBeanList.get(position).getVideo144(), topicsBeanList.get(position).getVideo240(), topicsBeanList.get(position).getResumetime(),topicsBeanList.get(position).getTopic_id(),topicsBeanList.get(position).getName());

                                }
                                else{
                                    ((SubjectDetails) getActivity()).setVideoUrl(Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()), Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()),Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()),
                                            Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()), Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()),
                                            Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()), topicsBeanList.get(position).getResumetime(),topicsBeanList.get(position).getTopic_id(),topicsBeanList.get(position).getName());

                                }
                            }
                            else {
                                // Anything other than "1" sends the user to the payment screen for
                                // this course.
                                startActivity(new Intent(getActivity(), PaymentSecreen.class).putExtra("courseId",courseId));
                            }

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            // Long press offers to delete the offline copy. Returning true consumes the long
            // press, so Android does not also deliver the click that would open the download menu.
            holder.ivdownload.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(getActivity(),SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.app_name));
                    sweetAlertDialog.setContentText("Do you want to delete from offline downloads ");
                    sweetAlertDialog.setConfirmText("OK!");
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.showCancelButton(true);
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            Log.d("ajyhs","dgkusf");
                            // The path is read before the stored value is reset, so the file can
                            // still be located.
                            String path= Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id());

                            File file=new File(path);
                            file.delete();
                            // The stored value for the topic goes back to "0", which the bind and
                            // play code read as not downloaded.
                            Utility.setVideo(getActivity(),topicsBeanList.get(position).getTopic_id(),"0",topicsBeanList.get(position).getName());
                            // The counter drops only when a download existed. Example: a stored
                            // counter of "37" becomes 36; a topic still at "0" leaves it
                            // unchanged.
                            if(!path.equals("0")){
                                int counter=Integer.parseInt(Utility.getCounter(getActivity()));
                                counter=counter-1;
                                Utility.setcounter(getActivity(),counter);
                            }
                            // The icon is reset at once, without rebinding the row.
                            holder.ivdownload.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_download));
                        }
                    });
                    sweetAlertDialog.setCancelable(true);
                    sweetAlertDialog.show();
                    return true;
                }
            });
            // Download tap: checks the counter limit first, then free space, then offers the
            // quality menu.
            holder.ivdownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // String equality, so only the exact value "100" blocks; for example "99"
                    // passes and opens the menu.
                    if (Utility.getCounter(getActivity()).equals("100")) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity());
                        sweetAlertDialog.setTitleText(getString(R.string.app_name));
                        sweetAlertDialog.setContentText("You have already download 100 videos");
                        sweetAlertDialog.setConfirmText("OK!");
                        sweetAlertDialog.showCancelButton(true);
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        });
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.show();
                    }
                    else{
                        // Free space in whole megabytes, computed by getAvailableSpaceInMB below.
                        Long availableMb=getAvailableSpaceInMB();
                        Log.d("sdf",""+availableMb);

                        // Strictly more than 1024 MB is required. Example: exactly 1024 MB free
                        // shows the toast, 1025 MB shows the menu.
                        if(availableMb>1024){
                            // Anchored to the tapped icon; item titles are compared as strings
                            // below, so labels and checks must match.
                            PopupMenu popup = new PopupMenu(getActivity(), v);
                            popup.getMenu().add("1080P");
                            popup.getMenu().add("720P");
                            popup.getMenu().add("480P");
                            popup.getMenu().add("360P");
                            popup.getMenu().add("240P");
                            popup.getMenu().add("144P");

                            popup.setOnMenuItemClickListener (new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Labels map to URLs as: 1080P main video, 720P medium, 480P
                                    // low, 360P the 240 field, 240P the 144 field and 144P the 120
                                    // field. Each branch shows the row's progress bar and starts
                                    // DownloadService with the URL, topic id and name.
                                    if(item.getTitle().equals("1080P")){
                                        holder.pbprogress.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", topicsBeanList.get(position).getVideo());
                                        intent.putExtra("id", topicsBeanList.get(position).getTopic_id());
                                        intent.putExtra("video_name", topicsBeanList.get(position).getName());
                                        // The receiver gets a Handler created here on the main
                                        // thread, plus this row's progress bar and icon, so the
                                        // service's progress can update this row on the UI thread.
                                        intent.putExtra("receiver", new DownloadReceiver(new Handler(), holder.pbprogress,getActivity(),
                                                topicsBeanList.get(position).getTopic_id(),holder.ivdownload,topicsBeanList.get(position).getName()));
                                        getActivity().startService(intent);
                                    }
                                    else       if(item.getTitle().equals("720P")){
                                        holder.pbprogress.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", topicsBeanList.get(position).getVideomedium());
                                        intent.putExtra("id", topicsBeanList.get(position).getTopic_id());
                                        intent.putExtra("video_name", topicsBeanList.get(position).getName());
                                        intent.putExtra("receiver", new DownloadReceiver(new Handler(), holder.pbprogress,getActivity(),
                                                topicsBeanList.get(position).getTopic_id(),holder.ivdownload,topicsBeanList.get(position).getName()));
                                        getActivity().startService(intent);
                                    }
                                    else         if(item.getTitle().equals("480P")){
                                        holder.pbprogress.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", topicsBeanList.get(position).getVideolow());
                                        intent.putExtra("id", topicsBeanList.get(position).getTopic_id());
                                        intent.putExtra("video_name", topicsBeanList.get(position).getName());
                                        intent.putExtra("receiver", new DownloadReceiver(new Handler(), holder.pbprogress,getActivity(),
                                                topicsBeanList.get(position).getTopic_id(),holder.ivdownload,topicsBeanList.get(position).getName()));
                                        getActivity().startService(intent);
                                    }
                                    else     if(item.getTitle().equals("360P")){
                                        holder.pbprogress.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", topicsBeanList.get(position).getVideo240());
                                        intent.putExtra("id", topicsBeanList.get(position).getTopic_id());
                                        intent.putExtra("video_name", topicsBeanList.get(position).getName());
                                        intent.putExtra("receiver", new DownloadReceiver(new Handler(), holder.pbprogress,getActivity(),
                                                topicsBeanList.get(position).getTopic_id(),holder.ivdownload,topicsBeanList.get(position).getName()));
                                        getActivity().startService(intent);
                                    }
                                    else         if(item.getTitle().equals("240P")){
                                        holder.pbprogress.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", topicsBeanList.get(position).getVideo144());
                                        intent.putExtra("id", topicsBeanList.get(position).getTopic_id());
                                        intent.putExtra("video_name", topicsBeanList.get(position).getName());
                                        intent.putExtra("receiver", new DownloadReceiver(new Handler(), holder.pbprogress,getActivity(),
                                                topicsBeanList.get(position).getTopic_id(),holder.ivdownload,topicsBeanList.get(position).getName()));
                                        getActivity().startService(intent);
                                    }
                                    else         if(item.getTitle().equals("144P")){
                                        holder.pbprogress.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", topicsBeanList.get(position).getVideo120());
                                        intent.putExtra("id", topicsBeanList.get(position).getTopic_id());
                                        intent.putExtra("video_name", topicsBeanList.get(position).getName());
                                        intent.putExtra("receiver", new DownloadReceiver(new Handler(), holder.pbprogress,getActivity(),
                                                topicsBeanList.get(position).getTopic_id(),holder.ivdownload,topicsBeanList.get(position).getName()));
                                        getActivity().startService(intent);
                                    }
                                    // Returns false for every item, having already started any
                                    // download itself.
                                    return false;
                                }
                            });

                            popup.show();

                        }
                        else{
                            Toast.makeText(getActivity(),"You don't have enough storage space",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            // Audio tap: same gating as video, with type "audio" in the report and the audio URL,
            // resume time, topic id and name passed to the host activity; unlike the video
            // handler, it has no try/catch.
            holder.ivmusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(topicsBeanList.get(position).getCategory().equals("Free")){
                        String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", Utility.getLoginId(getActivity()));
                        params.put("deviceId", android_id);
                        params.put("topicId", topicsBeanList.get(position).getTopic_id());
                        params.put("type", "audio");
                        Topicview(params);
                        ((SubjectDetails)getActivity()).setAudioUrl(topicsBeanList.get(position).getAudio(),topicsBeanList.get(position).getResumetime(),topicsBeanList.get(position).getTopic_id(),topicsBeanList.get(position).getName());

                    }
                    else {
                        if(buy_status.equals("1")){
                            String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            Map<String, String> params = new HashMap<>();
                            params.put("userId", Utility.getLoginId(getActivity()));
                            params.put("deviceId", android_id);
                            params.put("topicId", topicsBeanList.get(position).getTopic_id());
                            params.put("type", "audio");
                            Topicview(params);
                            ((SubjectDetails)getActivity()).setAudioUrl(topicsBeanList.get(position).getAudio(),topicsBeanList.get(position).getResumetime(),topicsBeanList.get(position).getTopic_id(),topicsBeanList.get(position).getName());
                        }
                        else {
                            startActivity(new Intent(getActivity(), PaymentSecreen.class) .putExtra("courseId",courseId));
                        }
                    }

                }
            });
            // PDF tap: same gating, but no view report; PdfViewer gets the topic id, name and PDF
            // URL as extras.
            holder.ivpdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(topicsBeanList.get(position).getCategory().equals("Free")){
                        startActivity(new Intent(getActivity(), PdfViewer.class).putExtra("topicId", topicsBeanList.get(position).getTopic_id()).putExtra("topicname", topicsBeanList.get(position).getName()).
                                putExtra("pdfurl", topicsBeanList.get(position).getPdf()));
                    }
                    else {
                        if(buy_status.equals("1")){
                            startActivity(new Intent(getActivity(), PdfViewer.class).putExtra("topicId", topicsBeanList.get(position).getTopic_id()).putExtra("topicname", topicsBeanList.get(position).getName()).
                                    putExtra("pdfurl", topicsBeanList.get(position).getPdf()));
                        }
                        else {
                            startActivity(new Intent(getActivity(), PaymentSecreen.class) .putExtra("courseId",courseId));
                        }

                    }

                }
            });

        }
    }
    /**
     * Static helper that reports the space available on external storage in whole megabytes,
     * rounding down.
     */
    public static long getAvailableSpaceInMB() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are cast to long before multiplying. Example: 1,000,000 blocks of 4096
        // bytes gives 4,096,000,000 bytes, beyond the int maximum of 2,147,483,647.
        long availableSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
         // Integer division by 1,048,576. Example: 262,144 blocks of 4096 bytes is 1,073,741,824
         // bytes, which is 1024 MB, not enough for the download check.
         return availableSpace/(1024*1024);
    }
}
