/*
 * Shows one pager page as an image banner whose content depends on the fragment arguments "url",
 * "video" and "type". The banner always loads the "url" image through Glide, with a placeholder
 * and an error image, and the player view stays hidden. When "type" is "video", tapping the banner
 * opens VideoView with the "video" link. A static helper downloads and decodes a bitmap from a URL
 * in the calling thread.
 */
package com.renrivex.lalsacademy.Fragment.Adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import cn.jzvd.JzvdStd;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.VideoView.VideoView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A simple {@link Fragment} subclass.
 */
public class ImagePager extends Fragment {
    private JzvdStd jz_video;

    public ImagePager() {
        // Required empty public constructor
    }

    private ImageView ivbannerimage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_image_pager, container, false);
        ivbannerimage = view.findViewById(R.id.ivbannerimage);
        jz_video = view.findViewById(R.id.jz_video);
        // Lifts all StrictMode thread checks for the thread that runs this method.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String url = getArguments().getString("url");
   String video = getArguments().getString("video");

        // The arguments and their "type" entry must be present; a missing one throws
        // NullPointerException here.
        if (getArguments().getString("type").equals("video")){

                // This load is replaced by the "url" load below, since both target ivbannerimage.
                Glide.with(getActivity()).load(video).into(ivbannerimage);

            jz_video.setVisibility(View.GONE);
        }else {
            jz_video.setVisibility(View.GONE);
            ivbannerimage.setVisibility(View.VISIBLE);
        }
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_launcher_round)
                    .error(R.drawable.error_image);
            Glide.with(getActivity()).load(url)
                    .apply(options)
                    .into(ivbannerimage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ivbannerimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type is re-read on each tap, so only "video" pages react to clicks.
                if (getArguments().getString("type").equals("video")) {
                    startActivity(new Intent(getActivity(), VideoView.class).putExtra("url", video));
                }

            }
        });
        return view;


    }
    /**
     * Blocks until the whole stream is read, so it must not run on a thread that can't wait; any
     * IOException yields null, and BitmapFactory also returns null for data it can't decode.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
