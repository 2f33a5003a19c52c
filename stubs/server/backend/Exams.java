/* Part of the backend stand-in for the app's server (see Backend.java). */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A course's mock-up exams: examList, examRules, examDetail, addExamAns (one answer of an attempt
 * at a time, under the attempt id the app makes), examResult (an attempt's figures beside this
 * user's best attempt), correctAnsList (an attempt's answers reviewed) and myPerformance (the
 * exams this user has attempted). An attempt exists once it has an answer.
 */
class Exams {

    private final Backend backend;
    /** Attempts by the examresultId the app makes, oldest first. */
    private final Map<String, Attempt> attempts = new LinkedHashMap<>();

    /** One exam attempt: the option given ("1" to "4") by question id. */
    private static class Attempt {
        String id;
        String userId;
        String examId;
        Map<String, String> answers = new LinkedHashMap<>();
    }

    private Exams(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        Exams exams = new Exams(backend);
        backend.postSignedIn("examList", exams::examList);
        backend.postSignedIn("examRules", exams::examRules);
        backend.postSignedIn("examDetail", exams::examDetail);
        backend.postSignedIn("addExamAns", exams::addExamAns);
        backend.postSignedIn("examResult", exams::examResult);
        backend.postSignedIn("correctAnsList", exams::correctAnsList);
        backend.postSignedIn("myPerformance", exams::myPerformance);
    }

    private synchronized Map<String, Object> examList(Backend.Request request) {
        State.User user = request.user();
        Data.Course course = Courses.course(backend.data, request.get("courseId"));
        if (course == null) {
            return Backend.refuse("Course not found");
        }
        List<Map<String, Object>> exams = new ArrayList<>();
        for (Data.Exam exam : course.exams) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", exam.id);
            item.put("name", exam.name);
            item.put("time", exam.examTime);
            item.put("totalQuestion", String.valueOf(exam.questions.size()));
            item.put("category", exam.category);
            item.put("given", attempts(user.id, exam.id).isEmpty() ? "0" : "1");
            exams.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("examList", exams);
        return Backend.ok("Exam list", data);
    }

    private Map<String, Object> examRules(Backend.Request request) {
        Data.Exam exam = exam(request.get("examId"));
        if (exam == null) {
            return Backend.refuse("Exam not found");
        }
        int count = exam.questions.size();
        List<Map<String, Object>> rules = new ArrayList<>();
        for (String rule : exam.rules) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("points", rule);
            rules.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("description", "<p><b>" + exam.name + "</b> has " + count + " questions to answer in "
                + exam.examTime + " minutes. Choose one of the four options for each question; "
                + "questions left unanswered count as not attempted.</p>");
        data.put("shortDescription", "<p>" + count + " Questions | " + exam.examTime + " Minutes</p>");
        data.put("examRules", rules);
        return Backend.ok("Exam rules", data);
    }

    private Map<String, Object> examDetail(Backend.Request request) {
        Data.Exam exam = exam(request.get("examId"));
        if (exam == null) {
            return Backend.refuse("Exam not found");
        }
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Data.Question question : exam.questions) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("questionId", question.id);
            item.put("question", question.question);
            item.put("question_image", backend.url(question.questionImage));
            for (int i = 0; i < 4; i++) {
                item.put("option" + (i + 1), Quizzes.option(question.options, i));
            }
            for (int i = 0; i < 4; i++) {
                item.put("option" + (i + 1) + "_image", backend.url(Quizzes.option(question.optionImages, i)));
            }
            questions.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("examTime", exam.examTime);
        data.put("questions", questions);
        return Backend.ok("Exam questions", data);
    }

    /** Stores one answer of an attempt; answering a question again replaces its answer. */
    private synchronized Map<String, Object> addExamAns(Backend.Request request) {
        State.User user = request.user();
        Data.Exam exam = exam(request.get("examId"));
        if (exam == null) {
            return Backend.refuse("Exam not found");
        }
        String attemptId = request.get("examresultId");
        if (attemptId.isEmpty()) {
            return Backend.refuse("Exam attempt not given");
        }
        Data.Question question = Quizzes.question(exam.questions, request.get("questionId"));
        if (question == null) {
            return Backend.refuse("Question not found in this exam");
        }
        String ansId = request.get("ansId");
        if (!ansId.matches("[1-4]")) {
            return Backend.refuse("Answer must be option 1 to 4");
        }
        Attempt attempt = attempts.get(attemptId);
        if (attempt == null) {
            attempt = new Attempt();
            attempt.id = attemptId;
            attempt.userId = user.id;
            attempt.examId = exam.id;
            attempts.put(attemptId, attempt);
        } else if (!attempt.userId.equals(user.id) || !attempt.examId.equals(exam.id)) {
            return Backend.refuse("Exam attempt not found");
        }
        attempt.answers.put(question.id, ansId);
        return Backend.ok("Answer saved", null);
    }

    /**
     * The attempt examResultId names, or this user's latest attempt of the exam, in the plain
     * fields, and this user's best attempt (most correct, the earliest of equals) in the
     * "height" fields.
     */
    private synchronized Map<String, Object> examResult(Backend.Request request) {
        State.User user = request.user();
        Data.Exam exam = exam(request.get("examId"));
        if (exam == null) {
            return Backend.refuse("Exam not found");
        }
        List<Attempt> mine = attempts(user.id, exam.id);
        if (mine.isEmpty()) {
            return Backend.refuse("You have not attempted this exam yet");
        }
        Attempt shown = mine.get(mine.size() - 1);
        String attemptId = request.get("examResultId");
        if (!attemptId.isEmpty()) {
            shown = attempts.get(attemptId);
            if (shown == null || !shown.userId.equals(user.id) || !shown.examId.equals(exam.id)) {
                return Backend.refuse("No answers were recorded for this attempt");
            }
        }
        Attempt best = mine.get(0);
        for (Attempt attempt : mine) {
            if (Quizzes.correct(exam.questions, attempt.answers) > Quizzes.correct(exam.questions, best.answers)) {
                best = attempt;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        figures(result, "", exam, shown);
        figures(result, "height", exam, best);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.id);
        data.put("examId", exam.id);
        data.put("result", result);
        return Backend.ok("Exam result", data);
    }

    private synchronized Map<String, Object> correctAnsList(Backend.Request request) {
        State.User user = request.user();
        Data.Exam exam = exam(request.get("examId"));
        if (exam == null) {
            return Backend.refuse("Exam not found");
        }
        Attempt attempt = attempts.get(request.get("examResultId"));
        if (attempt == null || !attempt.userId.equals(user.id) || !attempt.examId.equals(exam.id)) {
            return Backend.refuse("No answers were recorded for this attempt");
        }
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Data.Question question : exam.questions) {
            questions.add(Quizzes.reviewed(backend, question, attempt.answers.get(question.id)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("question", questions);
        return Backend.ok("Exam answers", data);
    }

    /** The exams this user has attempted, the most recently attempted first. */
    private synchronized Map<String, Object> myPerformance(Backend.Request request) {
        State.User user = request.user();
        List<String> examIds = new ArrayList<>();
        for (Attempt attempt : attempts.values()) {
            if (attempt.userId.equals(user.id)) {
                examIds.remove(attempt.examId);
                examIds.add(0, attempt.examId);
            }
        }
        List<Map<String, Object>> exams = new ArrayList<>();
        for (String examId : examIds) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("exam_id", examId);
            item.put("examName", exam(examId).name);
            exams.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("myPerformance", exams);
        return Backend.ok("My performance", data);
    }

    /** An attempt's counts, percentage correct (whole number) and status, under prefix + name. */
    private void figures(Map<String, Object> result, String prefix, Data.Exam exam, Attempt attempt) {
        int total = exam.questions.size();
        int answered = 0;
        for (Data.Question question : exam.questions) {
            if (attempt.answers.containsKey(question.id)) {
                answered++;
            }
        }
        int correct = Quizzes.correct(exam.questions, attempt.answers);
        result.put(prefix + "examresultId", attempt.id);
        result.put(prefix + "percentage", String.valueOf(total == 0 ? 0 : correct * 100 / total));
        result.put(prefix + "totalQuestion", String.valueOf(total));
        result.put(prefix + "totalAns", String.valueOf(answered));
        result.put(prefix + "totalCorrect", String.valueOf(correct));
        result.put(prefix + "totalWrong", String.valueOf(answered - correct));
        result.put(prefix + "totalNotans", String.valueOf(total - answered));
        result.put(prefix + "examStatus", Quizzes.status(backend.data.scoreBands, correct, total));
    }

    /** This user's attempts of the exam, oldest first. */
    private List<Attempt> attempts(String userId, String examId) {
        List<Attempt> list = new ArrayList<>();
        for (Attempt attempt : attempts.values()) {
            if (attempt.userId.equals(userId) && attempt.examId.equals(examId)) {
                list.add(attempt);
            }
        }
        return list;
    }

    private Data.Exam exam(String examId) {
        for (Data.Course course : backend.data.courses) {
            for (Data.Exam exam : course.exams) {
                if (exam.id.equals(examId)) {
                    return exam;
                }
            }
        }
        return null;
    }
}
