package com.renrivex.lalsacademy.MySubject;

import android.os.Bundle;

import com.renrivex.lalsacademy.Model.SubjectDetailModel;
import com.renrivex.lalsacademy.MySubject.Fragement.Info;
import com.renrivex.lalsacademy.SubjectDetails.SubjectDetails;

import java.util.Collections;

/**
 * A bought subject (extra subject_id): its topics with downloads under the same player as
 * SubjectDetails.
 */
public class MySubjectDetail extends SubjectDetails {

    @Override
    protected void showTabs(SubjectDetailModel.DataBean data) {
        Bundle args = new Bundle();
        args.putSerializable("question", data);
        Info info = new Info();
        info.setArguments(args);
        showPages(Collections.singletonList(info), Collections.singletonList("Info"));
    }
}
