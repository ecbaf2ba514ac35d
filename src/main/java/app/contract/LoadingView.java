/*
 * Loading-indicator pair extended by the feedback, login, password, profile and update views.
 */
package app.contract;

public interface LoadingView {
    void showLoading();

    void hideLoading();
}
