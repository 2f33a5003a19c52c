/* Part of the backend stand-in for the app's server (see Backend.java). */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A chapter's quizzes: quizDetail (questions and time), addQuizAns (scores an attempt's answers,
 * sent all at once, and keeps them under the attempt id the app makes) and quizresult (each
 * question with the correct and the given option of that attempt). Also the review and score-band
 * helpers the exams share.
 */
class Quizzes {

    private final Backend backend;
    /** Attempts by the quizresultid the app makes. */
    private final Map<String, Attempt> attempts = new HashMap<>();

    /** One quiz attempt: the option given ("1" to "4") by question id. */
    private static class Attempt {
        String id;
        String userId;
        String quizId;
        Map<String, String> answers = new LinkedHashMap<>();
    }

    private Quizzes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        Quizzes quizzes = new Quizzes(backend);
        backend.postSignedIn("quizDetail", quizzes::quizDetail);
        backend.postSignedIn("addQuizAns", quizzes::addQuizAns);
        backend.postSignedIn("quizresult", quizzes::quizResult);
    }

    private Map<String, Object> quizDetail(Backend.Request request) {
        Data.Quiz quiz = quiz(request.get("quizId"));
        if (quiz == null) {
            return Backend.refuse("Quiz not found");
        }
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Data.Question question : quiz.questions) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("questionId", question.id);
            item.put("question", question.question);
            for (int i = 0; i < 4; i++) {
                item.put("option" + (i + 1), option(question.options, i));
            }
            item.put("correct", question.correct);
            questions.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("quizTime", quiz.quizTime);
        data.put("questions", questions);
        return Backend.ok("Quiz questions", data);
    }

    /**
     * questionId and ansId are comma-joined lists in the same order, as the quiz screens collect
     * them; a question answered twice counts with its last answer.
     */
    private synchronized Map<String, Object> addQuizAns(Backend.Request request) {
        State.User user = request.user();
        Data.Quiz quiz = quiz(request.get("quizId"));
        if (quiz == null) {
            return Backend.refuse("Quiz not found");
        }
        String attemptId = request.get("quizresultid");
        if (attemptId.isEmpty()) {
            return Backend.refuse("Quiz attempt not given");
        }
        Attempt attempt = attempts.get(attemptId);
        if (attempt != null && !(attempt.userId.equals(user.id) && attempt.quizId.equals(quiz.id))) {
            return Backend.refuse("Quiz attempt not found");
        }
        if (request.get("questionId").isEmpty() || request.get("ansId").isEmpty()) {
            return Backend.refuse("No answers given");
        }
        String[] questionIds = request.get("questionId").split(",");
        String[] ansIds = request.get("ansId").split(",");
        if (questionIds.length != ansIds.length) {
            return Backend.refuse("Each answer needs its question");
        }
        Map<String, String> answers = new LinkedHashMap<>();
        for (int i = 0; i < questionIds.length; i++) {
            String questionId = questionIds[i].trim();
            String ansId = ansIds[i].trim();
            if (question(quiz.questions, questionId) == null) {
                return Backend.refuse("Question not found in this quiz");
            }
            if (!ansId.matches("[1-4]")) {
                return Backend.refuse("Answer must be option 1 to 4");
            }
            answers.put(questionId, ansId);
        }
        attempt = new Attempt();
        attempt.id = attemptId;
        attempt.userId = user.id;
        attempt.quizId = quiz.id;
        attempt.answers = answers;
        attempts.put(attemptId, attempt);

        int correct = correct(quiz.questions, answers);
        Map<String, Object> quizAns = new LinkedHashMap<>();
        quizAns.put("correntExamId", attempt.id);
        quizAns.put("totalQuestion", String.valueOf(quiz.questions.size()));
        quizAns.put("totalCorrect", String.valueOf(correct));
        quizAns.put("examStatus", status(backend.data.scoreBands, correct, quiz.questions.size()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("quizId", quiz.id);
        data.put("quizAns", quizAns);
        return Backend.ok("Quiz submitted", data);
    }

    private synchronized Map<String, Object> quizResult(Backend.Request request) {
        State.User user = request.user();
        Data.Quiz quiz = quiz(request.get("quizId"));
        if (quiz == null) {
            return Backend.refuse("Quiz not found");
        }
        Attempt attempt = attempts.get(request.get("quizresultid"));
        if (attempt == null || !attempt.userId.equals(user.id) || !attempt.quizId.equals(quiz.id)) {
            return Backend.refuse("Quiz attempt not found");
        }
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Data.Question question : quiz.questions) {
            questions.add(reviewed(backend, question, attempt.answers.get(question.id)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("question", questions);
        return Backend.ok("Quiz answers", data);
    }

    /**
     * A question as CorrectAnswer reads it: options and their images ("" where none), correct as
     * the correct option's text with correct_images its image, correctOption its number, and
     * givenOption the option given, null where none was.
     */
    static Map<String, Object> reviewed(Backend backend, Data.Question question, String given) {
        int correct = Integer.parseInt(question.correct) - 1;
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("question", question.question);
        item.put("description", question.description == null ? "" : question.description);
        for (int i = 0; i < 4; i++) {
            item.put("option" + (i + 1), option(question.options, i));
        }
        for (int i = 0; i < 4; i++) {
            item.put("option" + (i + 1) + "_image", backend.url(option(question.optionImages, i)));
        }
        item.put("correct", option(question.options, correct));
        item.put("correct_images", backend.url(option(question.optionImages, correct)));
        item.put("correctOption", question.correct);
        item.put("givenOption", given);
        return item;
    }

    /** How many of the given options (by question id) are the questions' correct ones. */
    static int correct(List<Data.Question> questions, Map<String, String> answers) {
        int correct = 0;
        for (Data.Question question : questions) {
            if (question.correct.equals(answers.get(question.id))) {
                correct++;
            }
        }
        return correct;
    }

    /** "3" top, "2" doing great or "1" needs improvement, by the percentage correct. */
    static String status(Data.ScoreBands bands, int correct, int total) {
        if (total > 0 && correct * 100 >= bands.top * total) {
            return "3";
        }
        if (total > 0 && correct * 100 >= bands.doingGreat * total) {
            return "2";
        }
        return "1";
    }

    static Data.Question question(List<Data.Question> questions, String questionId) {
        for (Data.Question question : questions) {
            if (question.id.equals(questionId)) {
                return question;
            }
        }
        return null;
    }

    /** The list's i-th entry, "" when absent. */
    static String option(List<String> options, int i) {
        return i >= 0 && i < options.size() && options.get(i) != null ? options.get(i) : "";
    }

    private Data.Quiz quiz(String quizId) {
        for (Data.Course course : backend.data.courses) {
            for (Data.Subject subject : course.subjects) {
                for (Data.Chapter chapter : subject.chapters) {
                    for (Data.Quiz quiz : chapter.quizzes) {
                        if (quiz.id.equals(quizId)) {
                            return quiz;
                        }
                    }
                }
            }
        }
        return null;
    }
}
