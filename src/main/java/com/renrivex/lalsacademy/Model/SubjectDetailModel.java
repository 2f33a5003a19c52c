/*
 * Parses the subjectDetail response into a nested tree: DataBean holds subjects, each subject
 * holds chapters, and each chapter holds its topics and quizzes. Every class from DataBean down
 * implements Serializable, so the whole tree can travel in a Bundle; the outer class does not, so
 * only getData() can be passed that way. Topics carry video URLs at several qualities, audio and
 * PDF links, a viewed flag for each medium and a resume position, all as strings.
 */
package com.renrivex.lalsacademy.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the subjectDetail call: status, message and the subject's chapters, topics and quizzes.
 */
public class SubjectDetailModel {

    private String statusCode;
    private String message;
    private DataBean data;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Passed between fragments in a Bundle, so it and every nested bean are Serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * Serializing DataBean writes the whole nested tree, so every element type below it must
         * stay Serializable; a non-Serializable field added anywhere below makes writing the
         * Bundle throw NotSerializableException.
         */
        private List<SubjectsBean> subjects;

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        /**
         * One subject with its chapters.
         */
        public static class SubjectsBean implements Serializable {

            private String name;
            private List<ChaptersBean> chapters;

            public String getName() {
                return name;
            }

            public List<ChaptersBean> getChapters() {
                return chapters;
            }

            /**
             * One chapter with its topics and quizzes.
             */
            public static class ChaptersBean implements Serializable {

                private String name;
                private List<TopicsBean> topics;
                /**
                 * allQuiz sits beside topics in the same chapter, so a chapter can have quizzes
                 * without topics or the reverse; either list may be empty, or null if its key is
                 * missing.
                 */
                private List<AllQuizBean> allQuiz;

                public String getName() {
                    return name;
                }

                public List<TopicsBean> getTopics() {
                    return topics;
                }

                public List<AllQuizBean> getAllQuiz() {
                    return allQuiz;
                }

                /**
                 * One topic: its media URLs, view flags ("1" = viewed), category and resume time.
                 */
                public static class TopicsBean implements Serializable {

                    /**
                     * topic_id keeps the snake_case JSON key as written; renaming the field would
                     * leave it null after parsing.
                     */
                    private String topic_id;
                    private String name;
                    private String category;
                    private String videoDuration;
                    /**
                     * resumetime is text and must be parsed before seeking; parsing throws on
                     * empty or null text.
                     */
                    private String resumetime;
                    /**
                     * video, videomedium, videolow, video240, video144 and video120 are separate
                     * URL fields read one by one, so code choosing a quality must handle null for
                     * any one of them.
                     */
                    private String video;
                    private String videomedium;
                    private String videolow;
                    private String video240;
                    private String video144;
                    private String video120;
                    private String audio;
                    private String pdf;
                    /**
                     * videoView, audioView and pdfView are separate flags, one per medium, so
                     * viewing the video does not mark the audio or the PDF; being strings, they
                     * are compared with equals rather than ==.
                     */
                    private String videoView;
                    private String audioView;
                    private String pdfView;

                    public String getTopic_id() {
                        return topic_id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getCategory() {
                        return category;
                    }

                    public String getVideoDuration() {
                        return videoDuration;
                    }

                    public String getResumetime() {
                        return resumetime;
                    }

                    public String getVideo() {
                        return video;
                    }

                    public String getVideomedium() {
                        return videomedium;
                    }

                    public String getVideolow() {
                        return videolow;
                    }

                    public String getVideo240() {
                        return video240;
                    }

                    public String getVideo144() {
                        return video144;
                    }

                    public String getVideo120() {
                        return video120;
                    }

                    public String getAudio() {
                        return audio;
                    }

                    public String getPdf() {
                        return pdf;
                    }

                    public String getVideoView() {
                        return videoView;
                    }

                    public String getAudioView() {
                        return audioView;
                    }

                    public String getPdfView() {
                        return pdfView;
                    }
                }

                /**
                 * One quiz of a chapter.
                 */
                public static class AllQuizBean implements Serializable {

                    private String quizId;
                    private String quizName;
                    /**
                     * A quiz's category is read per item, apart from the category of the topics in
                     * the same chapter.
                     */
                    private String category;

                    public String getQuizId() {
                        return quizId;
                    }

                    public String getQuizName() {
                        return quizName;
                    }

                    public String getCategory() {
                        return category;
                    }
                }
            }
        }
    }
}
