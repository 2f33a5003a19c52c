/* Part of the backend stand-in for the app's server (see Backend.java). */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Studying a subject: subjectDetail (chapters, topics with their media URLs, this user's view
 * flags and resume times, and the chapters' quizzes), topicview, videoview and resumetime. A video
 * topic is served at every quality the app offers, "/media/video/<topicId>/<quality>.mp4". Also the
 * page PdfViewer loads, "/WebserviceV2/pdfview/<topicId>": the topic's PDF.
 */
class Study {

    /** The topic's video fields and the quality each names, as the app's download menu maps them. */
    private static final String[][] QUALITIES = {
            {"video", "1080"}, {"videomedium", "720"}, {"videolow", "480"},
            {"video240", "360"}, {"video144", "240"}, {"video120", "144"}};
    private static final String[] VIEW_TYPES = {"video", "audio", "pdf"};

    private final Backend backend;
    /** The last resume time each user sent for a topic, keyed by "userId/topicId". */
    private final Map<String, String> resumeTimes = new ConcurrentHashMap<>();

    private Study(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        Study study = new Study(backend);
        backend.postSignedIn("subjectDetail", study::subjectDetail);
        backend.postSignedIn("topicview", study::topicView);
        backend.postSignedIn("videoview", study::videoView);
        backend.postSignedIn("resumetime", study::resumeTime);
        backend.page("/WebserviceV2/pdfview/", study::pdfPage);
    }

    private Map<String, Object> subjectDetail(Backend.Request request) {
        State.User user = request.user();
        Data.Subject subject = subject(request.get("subjectId"));
        if (subject == null) {
            return Backend.refuse("Subject not found");
        }
        List<Map<String, Object>> chapters = new ArrayList<>();
        for (Data.Chapter chapter : subject.chapters) {
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Data.Topic topic : chapter.topics) {
                topics.add(topic(user, topic, request.state));
            }
            List<Map<String, Object>> quizzes = new ArrayList<>();
            for (Data.Quiz quiz : chapter.quizzes) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("quizId", quiz.id);
                item.put("quizName", quiz.name);
                item.put("category", quiz.category);
                quizzes.add(item);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", chapter.name);
            item.put("topics", topics);
            item.put("allQuiz", quizzes);
            chapters.add(item);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", subject.name);
        item.put("chapters", chapters);
        List<Map<String, Object>> subjects = new ArrayList<>();
        subjects.add(item);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("subjects", subjects);
        return Backend.ok("Subject detail", data);
    }

    /** Records that the user opened the topic as a video, an audio or a PDF. */
    private Map<String, Object> topicView(Backend.Request request) {
        State.User user = request.user();
        Data.Topic topic = topic(request.get("topicId"));
        if (topic == null) {
            return Backend.refuse("Topic not found");
        }
        String type = request.get("type");
        for (String viewType : VIEW_TYPES) {
            if (viewType.equals(type)) {
                request.state.view(user.id, topic.id, type);
                return Backend.ok("Topic viewed", null);
            }
        }
        return Backend.refuse("Unknown view type");
    }

    /** Records a play of the topic's video. */
    private Map<String, Object> videoView(Backend.Request request) {
        State.User user = request.user();
        Data.Topic topic = topic(request.get("topicId"));
        if (topic == null) {
            return Backend.refuse("Topic not found");
        }
        request.state.view(user.id, topic.id, "video");
        return Backend.ok("Video viewed", null);
    }

    /** Keeps the position the user reached in the topic, as sent (a whole number). */
    private Map<String, Object> resumeTime(Backend.Request request) {
        State.User user = request.user();
        Data.Topic topic = topic(request.get("topicId"));
        if (topic == null) {
            return Backend.refuse("Topic not found");
        }
        String resumetime = request.get("resumetime");
        if (!resumetime.matches("[0-9]+")) {
            return Backend.refuse("Resume time must be a whole number");
        }
        resumeTimes.put(user.id + "/" + topic.id, resumetime);
        return Backend.ok("Resume time saved", null);
    }

    private Backend.Reply pdfPage(Backend.Request request) {
        Data.Topic topic = topic(request.pathParam);
        return topic == null || topic.pdf == null || topic.pdf.isEmpty()
                ? Backend.Reply.text(404, "text/plain", "not found") : Media.serve(topic.pdf);
    }

    private Map<String, Object> topic(State.User user, Data.Topic topic, State state) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("topic_id", topic.id);
        item.put("name", topic.name);
        item.put("category", topic.category);
        item.put("videoDuration", topic.videoDuration == null ? "" : topic.videoDuration);
        item.put("resumetime", resumeTimes.getOrDefault(user.id + "/" + topic.id, "0"));
        for (String[] quality : QUALITIES) {
            item.put(quality[0], topic.video
                    ? backend.url("/media/video/" + topic.id + "/" + quality[1] + ".mp4") : "");
        }
        item.put("audio", backend.url(topic.audio));
        item.put("pdf", backend.url(topic.pdf));
        item.put("videoView", state.viewed(user.id, topic.id, "video") ? "1" : "0");
        item.put("audioView", state.viewed(user.id, topic.id, "audio") ? "1" : "0");
        item.put("pdfView", state.viewed(user.id, topic.id, "pdf") ? "1" : "0");
        return item;
    }

    private Data.Subject subject(String subjectId) {
        for (Data.Course course : backend.data.courses) {
            for (Data.Subject subject : course.subjects) {
                if (subject.id.equals(subjectId)) {
                    return subject;
                }
            }
        }
        return null;
    }

    private Data.Topic topic(String topicId) {
        for (Data.Course course : backend.data.courses) {
            for (Data.Subject subject : course.subjects) {
                for (Data.Chapter chapter : subject.chapters) {
                    for (Data.Topic topic : chapter.topics) {
                        if (topic.id.equals(topicId)) {
                            return topic;
                        }
                    }
                }
            }
        }
        return null;
    }
}
