package com.renrivex.lalsacademy.MySubject;

import android.widget.TextView;

import com.renrivex.lalsacademy.Model.SubjectDetailModel;
import com.renrivex.lalsacademy.MySubject.Fragement.Info;
import com.renrivex.lalsacademy.R;
import com.renrivex.lalsacademy.SubjectDetails.SubjectDetails;

import java.util.Collections;

/**
 * A bought subject (extra subject_id): its topics with downloads under the same player as
 * SubjectDetails, headed by the subject's name from the loaded detail.
 */
public class MySubjectDetail extends SubjectDetails {

    @Override
    protected void showTabs(SubjectDetailModel.DataBean data) {
        ((TextView) findViewById(R.id.tvtitle)).setText(data.getSubjects().get(0).getName());
        Info info = new Info();
        info.setArguments(arguments(data));
        showPages(Collections.singletonList(info), Collections.singletonList("Info"));
    }
}
