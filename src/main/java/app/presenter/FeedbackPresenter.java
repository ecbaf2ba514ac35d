/*
 * Sits between the feedback view and a FeedbackModel. submitFeedback shows loading and hands the
 * body and media URIs on. The model's callback then either resets the form or shows an error, and
 * loading is hidden in both cases.
 */
package app.presenter;

import app.contract.FeedbackContract;

import com.quanolin.masterkegel.bean.FeedbackBody;
import com.quanolin.masterkegel.mvp.model.FeedbackModel;

import java.util.List;

/**
 * 反馈
 */
public class FeedbackPresenter implements
        FeedbackModel.FeedbackCallback,
        FeedbackContract.FeedbackModel{

    private FeedbackContract.FeedbackView view;//声明View接口引用view
    private FeedbackContract.FeedbackModel model;//声明Model接口引用model

    public FeedbackPresenter(FeedbackContract.FeedbackView view) {
        this.view = view;
        this.model = new FeedbackModel(this);//构造方法中创建Model
    }

    @Override
    public void onError(String message) {
        view.hideLoading();
        view.showError(message);
    }

    @Override
    public void onSuccess() {
        // The form is reset before loading is hidden, which is the reverse of the order on the
        // error path.
        view.resetForm();
        view.hideLoading();
    }

    @Override
    public void submitFeedback(FeedbackBody feedbackBody, List<String> selectedMultiMediaUris) {
        // The presenter itself satisfies the model interface, so a view calls this as it would
        // call the model, with the loading step added.
        view.showLoading();
        model.submitFeedback(feedbackBody, selectedMultiMediaUris);
    }

}
