/*
 * Shows the chapters of one subject as rows that expand into lists of topics, and starts video,
 * audio, PDF and offline-download actions for each topic. onCreateView reads the subject from the
 * fragment arguments and then calls init, which fills chaptersBeanList for InfoAdapter. Each
 * expanded row gets its own InfoInnerList, whose click handlers report the view through Topicview
 * and then hand off to the host MySubjectDetail activity, PdfViewer or DownloadService. Per-topic
 * download state and a shared download counter are read and written through Utility. Two
 * DownloadManager completion receivers are registered in init and released in onDestroy, and
 * onComplete drains the ids that file_download collects.
 */
package com.renrivex.lalsacademy.MySubject.Fragement;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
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
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrivex.lalsacademy.Api.Apis;
import com.renrivex.lalsacademy.Extra.Utility;
import com.renrivex.lalsacademy.Model.SeeTopicModel;
import com.renrivex.lalsacademy.Model.SubjectDetailModel;
import com.renrivex.lalsacademy.MySubject.MySubjectDetail;
import com.renrivex.lalsacademy.PdfViewr.PdfViewer;
import com.renrivex.lalsacademy.R;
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

public class Info extends Fragment {
    private RecyclerView recyclerinfo;
    /**
     * Subject read from the "question" argument in onCreateView; init only uses its first subject.
     */
    SubjectDetailModel.DataBean subjectsBean;
    /**
     * Chapters shown by InfoAdapter; the outer adapter reads it by position on every bind and
     * click.
     */
    List<SubjectDetailModel.DataBean.SubjectsBean.ChaptersBean> chaptersBeanList;
    String android_id = "";
    /**
     * Ids of requests that file_download enqueues; onComplete removes each finished id and posts
     * one notification once the list is empty.
     */
    ArrayList<Long> downloadIds = new ArrayList<>();
    /**
     * Id that onDownloadComplete compares each finished download against before it shows its
     * toast; nothing shown here assigns it, so it stays at the default 0.
     */
    private long refid;
    private Uri Download_Uri;
    private DownloadManager downloadManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        // The arguments must carry a serializable SubjectDetailModel.DataBean under "question";
        // init dereferences it right away.
        subjectsBean = (SubjectDetailModel.DataBean) getArguments().getSerializable("question");

        // init must run after subjectsBean is set, because it reads the chapters from it.
        init(view);
        return view;
    }

    private void init(View view) {
        // The registration is paired with the unregister call in onDestroy; both receivers listen
        // for the same action, so every completion broadcast reaches both.
        getActivity().registerReceiver(onDownloadComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        chaptersBeanList = new ArrayList<>();
        // Only the chapters of subject index 0 are used, so the subjects list must hold at least
        // one entry or get(0) throws.
        chaptersBeanList = subjectsBean.getSubjects().get(0).getChapters();

        recyclerinfo = view.findViewById(R.id.recyclerinfo);

        // With no chapters no adapter is attached, so the list stays blank rather than showing
        // empty rows.
        if (chaptersBeanList.size() > 0) {
            InfoAdapter infoAdapter = new InfoAdapter();
            recyclerinfo.setAdapter(infoAdapter);
        }
        downloadManager =(DownloadManager)getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // The boolean result is ignored; the call only triggers the permission prompt on API 23
        // and later when write access is missing.
        isStoragePermissionGranted();
        getActivity().registerReceiver(onComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Outer list adapter: one row per chapter, and tapping the header toggles a panel that holds
     * that chapter's topics.
     */
    public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.MyViewHolder> {
        @Override
        public InfoAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cardview_info, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.tvtitile.setText(chaptersBeanList.get(position).getName());
            holder.lltakequiz.setVisibility(View.GONE);
            // A reused row starts closed, without the topics or background of its last chapter.
            holder.llbottom.setVisibility(View.GONE);
            // A cleared background removes the no-data image that an empty chapter may have set on
            // this recycled view.
            holder.llbottom.setBackground(null);
            holder.recyclerinflist.setAdapter(null);
            holder.rlupper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // if something visible and click hide the inner view
                    List<SubjectDetailModel.DataBean.SubjectsBean.ChaptersBean.TopicsBean> topicsBeanList = chaptersBeanList.get(position).getTopics();
                    InfoInnerList infoInnerList = new InfoInnerList(topicsBeanList);
                    if (topicsBeanList.size() > 0) {
                        holder.recyclerinflist.setAdapter(infoInnerList);
                    } else {
                        // An empty chapter gets the no-data drawable as its panel background
                        // instead of an inner adapter.
                        holder.llbottom.setBackground(getResources().getDrawable(R.drawable.nodatafound));
                    }
                    // Toggles the panel: visible becomes GONE and anything else becomes VISIBLE;
                    // the quiz section stays GONE in both branches.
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
            // Uses the position as the id; this matters only if stable ids are enabled, which this
            // adapter does not do.
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvtitile;
            private LinearLayout llbottom;
            private RecyclerView recyclerinflist;
            private RelativeLayout rlupper;
            private LinearLayout lltakequiz;

            public MyViewHolder(View itemView) {
                super(itemView);
                llbottom = itemView.findViewById(R.id.llbottom);
                rlupper = itemView.findViewById(R.id.rlupper);
                recyclerinflist = itemView.findViewById(R.id.recyclerinflist);
                tvtitile = itemView.findViewById(R.id.tvtitile);
                lltakequiz = itemView.findViewById(R.id.lltakequiz);
            }
        }
    }

    /**
     * Inner list adapter for one chapter's topics; each row shows icons for the media a topic has
     * and wires their click actions.
     */
    public class InfoInnerList extends RecyclerView.Adapter<InfoInnerList.MyViewHolder> {
        List<SubjectDetailModel.DataBean.SubjectsBean.ChaptersBean.TopicsBean> topicsBeanList;

        public InfoInnerList(List<SubjectDetailModel.DataBean.SubjectsBean.ChaptersBean.TopicsBean> topicsBeanList) {
            this.topicsBeanList = topicsBeanList;
        }

        @Override
        public InfoInnerList.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_quiz_number, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // Topic numbers start at 1: position 0 displays "1".
            holder.tvdtstus.setText("" + (position + 1));
            holder.tvtopic_name.setText(topicsBeanList.get(position).getName());
            // The progress ring is hidden on bind; a download click shows it, and the
            // DownloadReceiver built for that click gets the ring.
            holder.pbprogress.setVisibility(View.GONE);

            // Each media icon is shown only when its URL string is non-empty; the download icon
            // follows the video URL because only video can be saved offline.
            if (topicsBeanList.get(position).getPdf().isEmpty()) {
                holder.ivpdf.setVisibility(View.GONE);
            } else {
                holder.ivpdf.setVisibility(View.VISIBLE);
            }

            if (topicsBeanList.get(position).getVideo().isEmpty()) {
                holder.ivvideo.setVisibility(View.GONE);
                holder.ivdownload.setVisibility(View.GONE);
            } else {
                holder.ivvideo.setVisibility(View.VISIBLE);
                holder.ivdownload.setVisibility(View.VISIBLE);
            }

            if (topicsBeanList.get(position).getAudio().isEmpty()) {
                holder.ivmusic.setVisibility(View.GONE);
            } else {
                holder.ivmusic.setVisibility(View.VISIBLE);
            }

            // Utility.getVideo returns "0" for a topic with no offline copy; any other value is
            // used later as the saved file path, and then the icon switches to the check mark.
            if(Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()).equals("0")) {
                holder.ivdownload.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_download));

            }
            else
            {
                holder.ivdownload.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_correct));
            }

            // A view flag of "1" tints the icon green through a MULTIPLY filter; any other value
            // tints it black.
            if (topicsBeanList.get(position).getVideoView().equals("1")) {
                holder.ivvideo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorunGreen), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
                holder.ivvideo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorBlack), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            if (topicsBeanList.get(position).getPdfView().equals("1")) {
                holder.ivpdf.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorunGreen), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
                holder.ivpdf.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorBlack), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            if (topicsBeanList.get(position).getAudioView().equals("1")) {
                holder.ivmusic.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorunGreen), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
                holder.ivmusic.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorBlack), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            holder.ivvideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("sdf",Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()));
                    String androidID = Settings.Secure.getString(getActivity().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    Map<String, String> data = new HashMap<>();
                    data.put("userId", Utility.getLoginId(getActivity()));
                    data.put("deviceId", androidID);
                    data.put("topicId", topicsBeanList.get(position).getTopic_id());
                    data.put("type", "video");

                    // The view is reported before the player opens; Topicview runs asynchronously
                    // and shows a blocking dialog until the server replies.
                    Topicview(data);

                    // The getActivity() cast below requires the host activity to be a
                    // MySubjectDetail; any other host throws ClassCastException on click.
                    if(Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()).equals("0"))
                    {
                        ((MySubjectDetail) getActivity()).setVideoUrl(topicsBeanList.get(position).getVideolow(),topicsBeanList.get(position).getVideomedium(),topicsBeanList.get(position).getVideo(),topicsBeanList.get(position).getVideo120(),topicsBeanList.get(position).getVideo144(),topicsBeanList.get(position).getVideo240(), topicsBeanList.get(position).getResumetime(),topicsBeanList.get(position).getTopic_id(),topicsBeanList.get(position).getName());

                    }
                    else
                    {
                        // A saved copy exists, so its stored path fills all six quality slots and
                        // every quality choice in the player plays the same local file.
                        Log.d("iiiireult",Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()));
                        ((MySubjectDetail) getActivity()).setVideoUrl(Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()),Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()),Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()),Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()), Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()),Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id()), topicsBeanList.get(position).getResumetime(),topicsBeanList.get(position).getTopic_id(),topicsBeanList.get(position).getName());
                    }

                }
            });

            // A long press offers to remove the offline copy; returning true consumes the press so
            // the click listener does not also fire.
            holder.ivdownload.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText(getString(R.string.app_name));
                    pDialog.setContentText("Do you want to delete from offline downloads ");
                    pDialog.setConfirmText("OK!");
                    pDialog.setCancelable(true);
                    pDialog.showCancelButton(false);
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            Log.d("ajyhs","dgkusf");
                            // Reads the stored path before it is reset to "0", since the reset
                            // would lose it.
                            String filelocation = Utility.getVideo(getActivity(),topicsBeanList.get(position).getTopic_id());
                            File fdelete = new File(filelocation);
                            fdelete.delete();

                            Utility.setVideo(getActivity(),topicsBeanList.get(position).getTopic_id(),"0",topicsBeanList.get(position).getName());
                            // The counter is decremented only when a path was stored. Example:
                            // with counter "5" and a saved file, it becomes 4, and a topic that
                            // was never downloaded leaves it unchanged.
                            if (!filelocation.equals("0")) {
                                // The counter is stored as a string and parsed here; a value that
                                // is not numeric makes parseInt throw NumberFormatException.
                                int intcounter = Integer.parseInt(Utility.getCounter(getActivity()));
                                Utility.setcounter(getActivity(),intcounter-1);
                            }

                            holder.ivdownload.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_download));
                        }
                    });
                    pDialog.setCancelable(true);
                    pDialog.show();

                    return true;
                }
            });

            holder.ivdownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks a new download only when the stored counter string is exactly "100";
                    // otherwise the storage check runs.
                    if (Utility.getCounter(getActivity()).equals("100")) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                        pDialog.setTitleText(getString(R.string.app_name));
                        pDialog.setContentText("You have already download 100 videos");
                        pDialog.setConfirmText("OK!");
                        pDialog.showCancelButton(true);
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        });
                        pDialog.setCancelable(false);
                        pDialog.show();
                    } else {
                        Long availableMb = getAvailableSpaceInMB();
                        Log.d("sdf", "" + availableMb);

                        // Needs strictly more than 1024 MB free. Example: 262144 free blocks of
                        // 4096 bytes is exactly 1024 MB, so that case shows the storage toast.
                        if (availableMb > 1024) {
                            PopupMenu popup = new PopupMenu(getActivity(), v);
                            popup.getMenu().add("1080P");
                            popup.getMenu().add("720P");
                            popup.getMenu().add("480P");
                            popup.getMenu().add("360P");
                            popup.getMenu().add("240P");
                            popup.getMenu().add("144P");

                            // Each menu title picks a different URL getter on the topic: 1080P
                            // uses getVideo, 720P getVideomedium, 480P getVideolow, 360P
                            // getVideo240, 240P getVideo144 and 144P getVideo120.
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.getTitle().equals("1080P")) {

                                        // The ring is made visible before the service starts so
                                        // progress from the DownloadReceiver has a visible target;
                                        // the receiver also holds the icon and topic id so it can
                                        // update this row.
                                        holder.pbprogress.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", topicsBeanList.get(position).getVideo());
                                        intent.putExtra("id", topicsBeanList.get(position).getTopic_id());
                                        intent.putExtra("video_name", topicsBeanList.get(position).getName());
                                        intent.putExtra("receiver", new DownloadReceiver(new Handler(), holder.pbprogress, getActivity(), topicsBeanList.get(position).getTopic_id(), holder.ivdownload, topicsBeanList.get(position).getName()));

                                        // The service gets the URL, topic id and video name as
                                        // extras, and the receiver extra lets it report back to
                                        // this row.
                                        getActivity().startService(intent);

                                    } else if (item.getTitle().equals("720P")) {

                                        holder.pbprogress.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", topicsBeanList.get(position).getVideomedium());
                                        intent.putExtra("id", topicsBeanList.get(position).getTopic_id());
                                        intent.putExtra("video_name", topicsBeanList.get(position).getName());
                                        intent.putExtra("receiver", new DownloadReceiver(new Handler(), holder.pbprogress, getActivity(), topicsBeanList.get(position).getTopic_id(), holder.ivdownload, topicsBeanList.get(position).getName()));

                                        getActivity().startService(intent);
                                    } else if (item.getTitle().equals("480P")) {

                                        holder.pbprogress.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", topicsBeanList.get(position).getVideolow());
                                        intent.putExtra("id", topicsBeanList.get(position).getTopic_id());
                                        intent.putExtra("video_name", topicsBeanList.get(position).getName());
                                        intent.putExtra("receiver", new DownloadReceiver(new Handler(), holder.pbprogress, getActivity(), topicsBeanList.get(position).getTopic_id(), holder.ivdownload, topicsBeanList.get(position).getName()));

                                        getActivity().startService(intent);

                                    } else if (item.getTitle().equals("360P")) {

                                        holder.pbprogress.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", topicsBeanList.get(position).getVideo240());
                                        intent.putExtra("id", topicsBeanList.get(position).getTopic_id());
                                        intent.putExtra("video_name", topicsBeanList.get(position).getName());

                                        intent.putExtra("receiver", new DownloadReceiver(new Handler(), holder.pbprogress, getActivity(), topicsBeanList.get(position).getTopic_id(), holder.ivdownload, topicsBeanList.get(position).getName()));

                                        getActivity().startService(intent);

                                    } else if (item.getTitle().equals("240P")) {

                                        holder.pbprogress.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", topicsBeanList.get(position).getVideo144());
                                        intent.putExtra("id", topicsBeanList.get(position).getTopic_id());
                                        intent.putExtra("video_name", topicsBeanList.get(position).getName());
                                        intent.putExtra("receiver", new DownloadReceiver(new Handler(), holder.pbprogress, getActivity(), topicsBeanList.get(position).getTopic_id(), holder.ivdownload, topicsBeanList.get(position).getName()));

                                        getActivity().startService(intent);
                                    } else if (item.getTitle().equals("144P")) {

                                        holder.pbprogress.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent(getActivity(), DownloadService.class);
                                        intent.putExtra("url", topicsBeanList.get(position).getVideo120());
                                        intent.putExtra("id", topicsBeanList.get(position).getTopic_id());
                                        intent.putExtra("video_name", topicsBeanList.get(position).getName());
                                        intent.putExtra("receiver", new DownloadReceiver(new Handler(), holder.pbprogress, getActivity(), topicsBeanList.get(position).getTopic_id(), holder.ivdownload, topicsBeanList.get(position).getName()));
                                        getActivity().startService(intent);
                                    }

                                    // Returning false leaves the menu click as not fully handled,
                                    // so PopupMenu's default handling still applies.
                                    return false;
                                }
                            });

                            popup.show();
                        } else {
                            // Shown when free space is 1024 MB or less; no download starts.
                            Toast.makeText(getActivity(), "You don't have enough storage space", Toast.LENGTH_LONG).show();
                        }

                    }


                }
            });

            holder.ivmusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> data = new HashMap<>();
                    data.put("userId", Utility.getLoginId(getActivity()));
                    // Uses the android_id field that init filled; the video handler reads the same
                    // ANDROID_ID value fresh instead.
                    data.put("deviceId", android_id);
                    data.put("topicId", topicsBeanList.get(position).getTopic_id());
                    data.put("type", "audio");
                    Topicview(data);

                    ((MySubjectDetail) getActivity()).setAudioUrl(topicsBeanList.get(position).getAudio(), topicsBeanList.get(position).getResumetime(), topicsBeanList.get(position).getTopic_id(), topicsBeanList.get(position).getName());
                }
            });

            holder.ivpdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The PDF opens in PdfViewer with the topic id, name and PDF URL as extras; no
                    // view is reported for PDFs here.
                    startActivity(new Intent(getActivity(), PdfViewer.class).
                            putExtra("topicId", topicsBeanList.get(position).getTopic_id()).putExtra("topicname", topicsBeanList.get(position).getName()).putExtra("pdfurl", topicsBeanList.get(position).getPdf()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return topicsBeanList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tvdtstus;
            private TextView tvtopic_name;
            private TextView tvvideo_time;
            private ImageView ivpdf;
            private ImageView ivvideo;
            private ImageView ivmusic;
            private ImageView ivdownload;
            private CircularProgressBar pbprogress;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvdtstus = itemView.findViewById(R.id.tvdtstus);
                tvtopic_name = itemView.findViewById(R.id.tvtopic_name);
                tvvideo_time = itemView.findViewById(R.id.tvvideo_time);
                ivpdf = itemView.findViewById(R.id.ivpdf);
                ivmusic = itemView.findViewById(R.id.ivmusic);
                ivvideo = itemView.findViewById(R.id.ivvideo);
                ivdownload = itemView.findViewById(R.id.ivdownload);
                pbprogress = itemView.findViewById(R.id.circularProgressBar);
            }
        }
    }

    /**
     * Posts a view event (userId, deviceId, topicId and type "video" or "audio") to the server
     * while a non-cancelable dialog blocks the screen.
     */
    public void Topicview(Map<String, String> data) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be dismissed by the user, so each of the two callbacks below must
        // dismiss it, whatever the outcome.
        dialog.setCancelable(false);
        dialog.show();

        // Retrofit's enqueue runs the request off the main thread; on Android its callbacks arrive
        // on the main thread, so the dialog can be dismissed there directly.
        Apis.getAPIService().Topicview(data).enqueue(new Callback<SeeTopicModel>() {
            @Override
            public void onResponse(Call<SeeTopicModel> call, Response<SeeTopicModel> response) {
                dialog.dismiss();
                // body() is null for a non-2xx response, hence the null check before the status
                // code is read.
                SeeTopicModel item = response.body();

                if (item != null) {
                    if (item.getStatusCode().equals("200")) {
                    }
                }
            }

            @Override
            public void onFailure(Call<SeeTopicModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    /**
     * Returns true when write access to external storage is already held; otherwise it asks for it
     * with request code 1 and returns false at once, before the user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases both receivers registered in init; each unregister must match one earlier
        // registration on the same activity.
        getActivity().unregisterReceiver(onComplete);
        getActivity().unregisterReceiver(onDownloadComplete);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults[0]== PackageManager.PERMISSION_GRANTED){

        }
    }

    /**
     * Runs on every DownloadManager completion broadcast and removes that id from downloadIds.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // -1 is the default when the broadcast carries no id, and then nothing is removed.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            Log.e("IN", "" + downloadId);
            // The primitive long is boxed to Long, so ArrayList.remove(Object) runs and removes
            // the matching id, not the element at an index.
            downloadIds.remove(downloadId);
            // Fires whenever the list is empty after removal, which includes completions that
            // file_download never enqueued while the list was already empty.
            if (downloadIds.isEmpty()) {
                Log.e("INSIDE", "" + downloadId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("GadgetSaint")
                        .setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed notification id 455 makes each later post replace the earlier one
                // rather than stack.
                notificationManager.notify(455, mBuilder.build());
            }
        }
    };
    /**
     * Shows a short toast only for the completion whose id equals refid; other completions are
     * ignored here.
     */
    private BroadcastReceiver onDownloadComplete=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if(refid==id){
                Log.d("iiistatus","Download Completed");
                Toast.makeText(getActivity(), "Download Completed", Toast.LENGTH_SHORT).show();
            }

        }
    };
    /**
     * Queues one DownloadManager request for the given URL and records its id in downloadIds so
     * onComplete can tell when all queued downloads have finished.
     */
    public void file_download(String uRl) {
        File direct = new File(Environment.getExternalStorageDirectory()
                + "/SampleAcademy");

        // Creates the SampleAcademy folder under external storage if it is missing; the request
        // below saves to a different public folder.
        if (!direct.exists()) {
            direct.mkdirs();
        }

        DownloadManager mgr = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);


        Uri downloadUri = Uri.parse(uRl);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);

        // Allows Wi-Fi or mobile data but not roaming, and saves as test.jpg in the public
        // sample_files folder, whatever the URL points to.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("Demo")
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir("/sample_files", "test.jpg");

        // enqueue returns the id that later arrives as EXTRA_DOWNLOAD_ID in the completion
        // broadcast.
        downloadIds.add(mgr.enqueue(request));

    }

    /**
     * Returns the free space on the external storage volume in whole megabytes, rounded down.
     */
    public static long getAvailableSpaceInMB(){
        final long SIZE_KB = 1024L;
        final long SIZE_MB = SIZE_KB * SIZE_KB;
        long availableSpace = -1L;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // Both int results are cast to long before multiplying; 1,000,000 blocks of 4096 bytes is
        // 4,096,000,000 bytes, above the int maximum of 2,147,483,647.
        availableSpace = (long) stat.getAvailableBlocks()
                * (long) stat.getBlockSize();
        // Integer division by 1,048,576 drops any remainder: 1,610,612,736 bytes gives 1536 MB.
        return availableSpace/SIZE_MB;
    }

}
