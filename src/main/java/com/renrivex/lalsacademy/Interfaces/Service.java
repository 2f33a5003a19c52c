/*
 * Declares the app's HTTP calls to one backend, all under the WebserviceV4 path, as a Retrofit
 * interface that Retrofit turns into a working client. Most methods are form-encoded POSTs whose
 * request body is built from a string map the caller fills in, one form field per entry. The two
 * GET methods instead take their input from a URL path segment or take none at all. Each method
 * returns an unsent Call, so no request happens until the caller runs it with execute or enqueue.
 * Several endpoints share a response type, so the same model class parses their replies.
 */
package com.renrivex.lalsacademy.Interfaces;

import com.renrivex.lalsacademy.Model.AllSubjectModel;
import com.renrivex.lalsacademy.Model.BlogModel;
import com.renrivex.lalsacademy.Model.CorrectAnsListModel;
import com.renrivex.lalsacademy.Model.CouponModel;
import com.renrivex.lalsacademy.Model.CourseDetailModel;
import com.renrivex.lalsacademy.Model.CourseListModel;
import com.renrivex.lalsacademy.Model.ExamAnsPostModel;
import com.renrivex.lalsacademy.Model.ExamAnswerModel;
import com.renrivex.lalsacademy.Model.ExamModel;
import com.renrivex.lalsacademy.Model.ExamRuleModel;
import com.renrivex.lalsacademy.Model.GetPackageModel;
import com.renrivex.lalsacademy.Model.HomeDataModel;
import com.renrivex.lalsacademy.Model.MainExamModel;
import com.renrivex.lalsacademy.Model.MyActivityModel;
import com.renrivex.lalsacademy.Model.MyPerfortmanceMode;
import com.renrivex.lalsacademy.Model.OtpModel;
import com.renrivex.lalsacademy.Model.ProfileModel;
import com.renrivex.lalsacademy.Model.QuizAnswerModel;
import com.renrivex.lalsacademy.Model.QuizQuestionModel;
import com.renrivex.lalsacademy.Model.RegisterModel;
import com.renrivex.lalsacademy.Model.ReportVideoModel;
import com.renrivex.lalsacademy.Model.ReviewSubmitModel;
import com.renrivex.lalsacademy.Model.SearchModel;
import com.renrivex.lalsacademy.Model.SeeTopicModel;
import com.renrivex.lalsacademy.Model.SubjectDetailModel;
import com.renrivex.lalsacademy.Model.myActivityDetailModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit builds the implementation of this interface at runtime when Retrofit.create is given
 * it. Because every path here begins with a slash, Retrofit resolves it against the host of the
 * base URL, so any path segment in the base URL is dropped rather than prefixed. With FieldMap,
 * Retrofit rejects a null map, a null key or a null value with an IllegalArgumentException while
 * building the request. A returned Call runs only once; to retry, the caller clones it or calls
 * the method again. For the form POSTs, the map's keys and values are URL-encoded by Retrofit,
 * since no encoded flag is set on FieldMap.
 */
public interface Service {


    //  Register
    @FormUrlEncoded
    @POST("/WebserviceV4/auth")
    Call<RegisterModel> LoginOtp(@FieldMap Map<String, String> fields);

    //   OTP
    @FormUrlEncoded
    @POST("/WebserviceV4/otpverify")
    Call<OtpModel> OtpMatch(@FieldMap Map<String, String> fields);

    //   Resend OTP
    @FormUrlEncoded
    @POST("/WebserviceV4/resendotp")
    Call<RegisterModel> ResendOtp(@FieldMap Map<String, String> fields);

    //  banner
    @FormUrlEncoded
    @POST("/WebserviceV4/banner")
    Call<HomeDataModel> HomeData(@FieldMap Map<String, String> fields);

    //   blog
    @FormUrlEncoded
    @POST("/WebserviceV4/blogList")
    Call<BlogModel> BlogList(@FieldMap Map<String, String> fields);

    //    CourseList
    @FormUrlEncoded
    @POST("/WebserviceV4/courseList")
    Call<CourseListModel> CourseList(@FieldMap Map<String, String> fields);

    /**
     * Replies here parse into the same CourseListModel as courseList, so one list screen or
     * adapter can display either the full catalogue or the user's own courses. Any change to that
     * model's fields affects both endpoints at once.
     */
    @FormUrlEncoded
    @POST("/WebserviceV4/myCourse")
    Call<CourseListModel> myCourseList(@FieldMap Map<String, String> fields);

    /**
     * The search term and any filters travel as entries in the field map, so the form keys must
     * match what the server expects. Retrofit does not check their names or values before sending.
     */
    @FormUrlEncoded
    @POST("/WebserviceV4/search")
    Call<SearchModel> searchList(@FieldMap Map<String, String> fields);

    //    CourseDetail
    @FormUrlEncoded
    @POST("/WebserviceV4/courseDetail")
    Call<CourseDetailModel> Course_Detail(@FieldMap Map<String, String> fields);

    //    All Subject
    @FormUrlEncoded
    @POST("/WebserviceV4/allSubjects")
    Call<AllSubjectModel> AllSubject(@FieldMap Map<String, String> fields);

    //   Apply coupon
    @FormUrlEncoded
    @POST("/WebserviceV4/coupon")
    Call<CouponModel> Aplycoupon(@FieldMap Map<String, String> fields);

    //  Subject Detail
    @FormUrlEncoded
    @POST("/WebserviceV4/subjectDetail")
    Call<SubjectDetailModel> SubjectDetail(@FieldMap Map<String, String> fields);
    //  Quiz Result
    @FormUrlEncoded
    @POST("/WebserviceV4/quizresult")
    Call<CorrectAnsListModel> CorrectquizAnsList(@FieldMap Map<String, String> fields);

    //  Resume Time
    @FormUrlEncoded
    @POST("/WebserviceV4/resumetime")
    Call<ReviewSubmitModel> resumetime(@FieldMap Map<String, String> fields);

    //  Video View
    @FormUrlEncoded
    @POST("/WebserviceV4/videoview")
    Call<ReportVideoModel> videoview(@FieldMap Map<String, String> fields);

    //  Correct Ans List
    @FormUrlEncoded
    @POST("/WebserviceV4/correctAnsList")
    Call<CorrectAnsListModel> CorrectAnsList(@FieldMap Map<String, String> fields);

    //Review Submit
    @FormUrlEncoded
    @POST("/WebserviceV4/reviewsubmit")
    Call<ReviewSubmitModel> ReviewSubmit(@FieldMap Map<String, String> fields);

    //See Topic
    @FormUrlEncoded
    @POST("/WebserviceV4/topicview")
    Call<SeeTopicModel> Topicview(@FieldMap Map<String, String> fields);

    //Profile Update
    @FormUrlEncoded
    @POST("/WebserviceV4/profile")
    Call<ProfileModel> ProfileUpdate(@FieldMap Map<String, String> fields);

    //Profile Info
    @GET("/WebserviceV4/profile/{userId}") // This is the service endpoint
    Call<ProfileModel> ProfileInfo(@Path("userId") String userId);

    //Quiz Question List
    @FormUrlEncoded
    @POST("/WebserviceV4/quizDetail")
    Call<QuizQuestionModel> QuizDetailQuestion(@FieldMap Map<String, String> fields);

    //Add Ans Quiz
    @FormUrlEncoded
    @POST("/WebserviceV4/addQuizAns")
    Call<QuizAnswerModel> AddQuizAns(@FieldMap Map<String, String> fields);

    //Exam Rule
    @FormUrlEncoded
    @POST("/WebserviceV4/examRules")
    Call<ExamRuleModel> ExamRules(@FieldMap Map<String, String> fields);


    //myPerformance
    @FormUrlEncoded
    @POST("/WebserviceV4/myPerformance")
    Call<MyPerfortmanceMode> myPerformanceList(@FieldMap Map<String, String> fields);

    //Exam Question List
    @FormUrlEncoded
    @POST("/WebserviceV4/examDetail")
    Call<MainExamModel> ExamDetailQuestion(@FieldMap Map<String, String> fields);

    //Exam List
    @FormUrlEncoded
    @POST("/WebserviceV4/examList")
    Call<ExamModel> ExamList(@FieldMap Map<String, String> fields);

    //Exam Answer
    @FormUrlEncoded
    @POST("/WebserviceV4/addExamAns")
    Call<ExamAnsPostModel> AddExamAns(@FieldMap Map<String, String> fields);

    //  Get Package
    @FormUrlEncoded
    @POST("/WebserviceV4/getPackage")
    Call<GetPackageModel> getPackage(@FieldMap Map<String, String> fields);

    //exam Result
    @FormUrlEncoded
    @POST("/WebserviceV4/examResult")
    Call<ExamAnswerModel> ExamResult(@FieldMap Map<String, String> fields);

    //myActivity
    @FormUrlEncoded
    @POST("/WebserviceV4/activityList")
    Call<MyActivityModel> MyactivityList(@FieldMap Map<String, String> fields);

    //Activity Detail
    @FormUrlEncoded
    @POST("/WebserviceV4/activityDetail")
    Call<myActivityDetailModel> ActivityDetail(@FieldMap Map<String, String> fields);

    /**
     * This endpoint takes no arguments, so its GET request has no query or body and can be sent
     * before any user data exists. Its reply is parsed as GetPackageModel, the same type the
     * getPackage POST uses, so the server status arrives in that model's shape. Changing that
     * model therefore affects both the status check and the package reply.
     */
    @GET("/WebserviceV4/checkserver") // This is the service endpoint
    Call<GetPackageModel> getServerstatus();

}
