/*
 * Declares the feedback view, which also shows and hides loading, and the model that submits a
 * feedback body together with the chosen media URIs.
 */
package app.contract;

import com.quanolin.masterkegel.bean.FeedbackBody;

import java.util.List;

/**
 * 反馈
 */
public class FeedbackContract {

    public interface FeedbackView extends LoadingView{
        void showError(String message);
        void resetForm();
    }

    public interface FeedbackModel {
        void submitFeedback(FeedbackBody feedbackBody, List<String> selectedMultiMediaUris);
    }
}
