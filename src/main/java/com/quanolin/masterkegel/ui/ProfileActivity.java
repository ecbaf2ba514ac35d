/*
 * Shows and edits the signed-in user's profile: avatar, nickname and birth date, plus logout.
 * onCreate finds the views, fills them from the locally stored default Account and UserInfo, then
 * asks AccountInfoPresenter for fresh account info, whose success callback reloads the avatar.
 * Logout is two chained requests: a sync through VersionPresenter, then, from its success
 * callback, a logout through SecurityPresenter, with one shared ProgressDialog covering both. An
 * avatar change runs from a camera-or-gallery choice, through permission checks and the picture
 * selector, into pickImageLauncher and on to FilePresenter for upload; the upload callback stores
 * the returned URL locally and sends it to the server.
 */
package com.quanolin.masterkegel.ui;

import app.contract.AccountInfoContract;
import app.contract.FileContract;
import app.contract.SecurityContract;
import app.contract.VersionContract;

import app.presenter.AccountInfoPresenter;
import app.presenter.FilePresenter;
import app.presenter.SecurityPresenter;
import app.presenter.VersionPresenter;

import dialog.PermissionDialogBuilder;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.Account;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.http.RetrofitManager;
import com.quanolin.masterkegel.permission.VTPermission;
import com.quanolin.masterkegel.pictureselecter.PictureSelectorHelper;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.AppUtils;
import com.quanolin.masterkegel.utils.ToastUtils2;
import com.quanolin.masterkegel.utils.LogUtils;
import com.quanolin.masterkegel.widget.DatePickerPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProfileActivity extends BaseActivity implements View.OnClickListener,
        VersionContract.VersionView, SecurityContract.SecurityView, FileContract.FileView, AccountInfoContract.AccountInfoView {
    /**
     * Passed as the fragment tag when the permission explanation dialogs are shown.
     */
    private static String tag = "com.quanolin.masterkegel.ui.ProfileActivity";
    private ImageView avatarView;

    private EditText nickInput;
    private TextView birthView;
    private TextView saveView;
    private TextView logoutView;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Shared by the logout and avatar upload flows; it is created in initViews, so every method
     * that shows or dismisses it relies on initViews having run first.
     */
    private ProgressDialog progressDialog;

    /**
     * The four presenters are created in onCreate after the views are ready, and each gets this
     * activity as the view that receives its callbacks.
     */
    private VersionPresenter syncPresenter;
    private SecurityPresenter logoutPresenter;
    private FilePresenter avatarUploader;
    private AccountInfoPresenter accountInfoPresenter;
    private RxPermissions permissions;
    /**
     * Registered in a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED; registering later throws
     * IllegalStateException. Both the camera and the gallery flows deliver their result here.
     */
    ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        onPickResult(result);
    });

    /**
     * Fills the views from local storage only: avatar from the default Account, birth and nickname
     * from the default UserInfo. It dereferences both records without a null check, so it expects
     * them to exist.
     */
    private void loadProfile() {
        Account account = AccountManager.getInstance().getDefaultAccount();
        // avatar
        String imgUrl = account.getAvatarUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, avatarView);
        } else {
            // With no stored URL, the default picture is set as the view background rather than as
            // its image content.
            avatarView.setBackgroundResource(R.mipmap.default_avatar);
        }
        UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
        if (TextUtils.isEmpty(userInfo.getBirth())) {
            birthView.setText(getString(R.string.birth_not_set));
        } else {
            birthView.setText(userInfo.getBirth());
        }
        String nickStr = userInfo.getNick();
        if (!TextUtils.isEmpty(nickStr)) {
            nickInput.setText(nickStr);
            // Puts the cursor after the prefilled nickname so that typing appends to it;
            // Selection.setSelection needs a Spannable, which the instanceof check guarantees.
            Editable text = nickInput.getText();
            if (text instanceof Spannable) {
                Selection.setSelection(text, text.length());
            }
        }
        if (!TextUtils.isEmpty(account.getType() + "")) {
            // Only type 0 accounts may edit the nickname; the same rule hides the save button in
            // initViews and ignores avatar taps in onClick.
            if (account.getType() != 0) {
                nickInput.setEnabled(false);
            }
        }
    }

    public void initViews() {
        // RxPermissions is used here only for its isGranted checks in showPhotoSourceDialog.
        permissions = new RxPermissions(this);
        avatarView = findViewById(R.id.avatar);
        nickInput = findViewById(R.id.nick_input);
        birthView = findViewById(R.id.birth);
        saveView = findViewById(R.id.save);
        logoutView = findViewById(R.id.logout);
        Account account = AccountManager.getInstance().getDefaultAccount();
        // Accounts of any type other than 0 get no save button, so the nickname cannot be saved
        // from this screen.
        if (account.getType() != 0) {
            saveView.setVisibility(View.GONE);
        } else {
            saveView.setVisibility(View.VISIBLE);
        }

        nickInput.setOnClickListener(this);
        birthView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        findViewById(R.id.avatar_layout).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        // The loading message set here is replaced with the upload message while an avatar
        // uploads, which is why the logout flow sets it again before showing.
        progressDialog.setMessage(getResources().getText(R.string.loading));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initViews();
        loadProfile();
        syncPresenter = new VersionPresenter(this);
        logoutPresenter = new SecurityPresenter(this);
        avatarUploader = new FilePresenter(this);
        accountInfoPresenter = new AccountInfoPresenter(this);
        // The answer comes back through showAccountInfoLoaded or showAccountInfoError.
        accountInfoPresenter.getAccountInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        boolean isInitialize = (progressDialog != null);
        // Dismisses a dialog still showing when the activity is destroyed mid-request, so its
        // window is not left attached to a finished activity.
        if (isInitialize & progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id with no branch here, such as the nickname
        // field, does nothing.
        int viewId = view.getId();
        if (viewId == R.id.logout) {
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(getString(R.string.logout_confirm));
            dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // The progress dialog stays up until showLogoutSuccess, showLogoutError or
                    // showSyncError dismisses it.
                    syncPresenter.requestSync();
                    // Reset because an earlier avatar upload may have left the message set to
                    // avatar_uploading.
                    progressDialog.setMessage(getString(R.string.loading));
                    progressDialog.show();
                }
            });
            dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialogBuilder.create().show();
        } else if (viewId == R.id.avatar_layout) {
            Account account = AccountManager.getInstance().getDefaultAccount();
            // Avatar taps are ignored for accounts whose type is not 0.
            if (account.getType() == 0) {
                showPhotoSourceDialog();
            }
        } else if (viewId == R.id.birth) {
            // A picked date is written to UserInfo at once, independently of the save button, so
            // leaving with back still keeps it.
            new DatePickerPopup(this, new DatePickerPopup.OnTimeSelectListener() {
                @Override
                public void onTimeSelected(String time) {
                    birthView.setText(time);
                    UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
                    userInfo.setBirth(time);
                    userInfo.saveOrUpdate(true, true);
                }
            }).showAtLocation(birthView, Gravity.BOTTOM, 0, 10);
        } else if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.save) {
            UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
            Account account = AccountManager.getInstance().getDefaultAccount();
            String nick = nickInput.getText().toString();
            // An empty nickname is rejected with a toast and nothing is stored or sent.
            if (TextUtils.isEmpty(nick)) {
                Toast.makeText(this, R.string.nick_empty, Toast.LENGTH_SHORT).show();
            } else {
                // Stores when the nickname differs from the saved one or the birth field shows any
                // text. The nickname goes to both the Account and the UserInfo record, then to the
                // server under the key "nick"; the success toast and finish follow straight after
                // that call, with no server result checked.
                if (!nick.equals(userInfo.getNick()) || !TextUtils.isEmpty(birthView.getText().toString())) {
                    account.setNickname(nick);
                    account.saveOrUpdate();
                    userInfo.setNick(nick);
                    userInfo.saveOrUpdate(true, true);
                    Map<String, String> map = new HashMap<>();
                    map.put("nick", nick);
                    RetrofitManager.builder().setAccountInfo(map);
                    Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    @Override
    public void showLogoutSuccess() {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.logout_success, Toast.LENGTH_SHORT).show();
        // After logout the user is sent to RegisterActivity and this screen is closed.
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    @Override
    public void showLogoutError(String description) {
        progressDialog.dismiss();
        ToastUtils2.showTitledToast(getString(R.string.logout_failed), description);
    }

    /**
     * The sync before logout succeeded, so this callback starts the logout. A sync failure comes
     * back through showSyncError.
     */
    @Override
    public void showSyncSuccess() {
        logoutPresenter.logout();
    }

    @Override
    public void showSyncError(String result) {
        // A failed sync stops the chain here, so the logout request is never made.
        ToastUtils2.showTitledToast("sync error", result);
        progressDialog.dismiss();
    }

    @Override
    public void showAccountInfoError(String description) {
        // Only a toast; the views keep the locally loaded values.
        ToastUtils2.showTitledToast("get account info error", description);
    }

    @Override
    public void showAccountInfoLoaded() {
        // Reads the URL back from the local default Account rather than from the callback, and
        // leaves the current image when that URL is empty.
        Account account = AccountManager.getInstance().getDefaultAccount();
        String imgUrl = account.getAvatarUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, avatarView);
        }
    }

    @Override
    public void showFileSaved(String result) {
        // result is used as the avatar URL: it is shown, saved on the local Account and sent to
        // the server under the key "avatar".
        progressDialog.dismiss();
        ImageLoader.getInstance().displayImage(result, avatarView);
        Account account = AccountManager.getInstance().getDefaultAccount();
        account.setAvatarUrl(result);
        account.saveOrUpdate();
        Map<String, String> map = new HashMap<>();
        map.put("avatar", result);
        RetrofitManager.builder().setAccountInfo(map);
        Toast.makeText(this, R.string.avatar_upload_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFileFailed(String errorMessage) {
        progressDialog.dismiss();
        ToastUtils2.showTitledToast(getString(R.string.avatar_upload_failed), errorMessage);
    }

    public void openGallery() {
        // Opens the gallery with cropping, so the chosen picture comes back with a crop path for
        // handleCutPhoto.
        PictureSelectorHelper.getInstance().openCropGallery(this).forSystemResultActivity(pickImageLauncher);
    }

    private void launchCamera() {
        PictureSelectorHelper.getInstance().openCamera(this, true, null).forResultActivity(pickImageLauncher);
    }

    private void onPickResult(ActivityResult result) {
        // A result with no data Intent, such as a cancelled pick, is ignored.
        Intent data = result.getData();
        if (data != null) {
            ArrayList<LocalMedia> picList = PictureSelector.obtainSelectorList(data);
            // The list is handled on the UI thread because handleCutPhoto ends up showing the
            // progress dialog.
            PictureThreadUtils.runOnUiThread(() -> handleCutPhoto(picList));
        }
    }

    /**
     * Uses only the first selected item and its cropped file. For example, a one-item list whose
     * getCutPath is empty is logged and nothing is uploaded.
     */
    private void handleCutPhoto(ArrayList<LocalMedia> picList) {
        if (picList != null && !picList.isEmpty()) {
            LocalMedia selectFile = picList.get(0);
            String photoPath = selectFile.getCutPath();
            if (!TextUtils.isEmpty(photoPath)) {
                Logger.e("头像 100 %s", photoPath);
                uploadAvatar(new File(photoPath));
            } else {
                LogUtils.log("TAG", "photoPath is null ");
            }
        }
    }

    private void uploadAvatar(File file) {
        // The dialog stays up until showFileSaved or showFileFailed dismisses it.
        progressDialog.show();
        progressDialog.setMessage(getString(R.string.avatar_uploading));
        avatarUploader.onFileReady(file);
    }

    private void showPhotoSourceDialog() {
        // Item 0 is the camera and item 1 the gallery; onClick below relies on that order.
        String[] options = {getString(R.string.camera_option), getString(R.string.gallery_option)};
        new AlertDialog.Builder(this)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            String[] requestedPermissions = new String[]{Manifest.permission.CAMERA};
                            // With camera permission already held the camera opens directly;
                            // otherwise a dialog explains the need, requests it, and opens the
                            // camera only if it is granted.
                            if (permissions.isGranted(Manifest.permission.CAMERA)) {
                                launchCamera();
                            } else {
                                String title;
                                // This title is also shown as the toast when the user denies the
                                // permission.
                                title = String.format(getString(R.string.permission_title), getString(R.string.camera_permission_name));
                                new PermissionDialogBuilder()
                                        .setPermission(new VTPermission(String.format(getString(R.string.permission_message), getString(R.string.app_name), getString(R.string.camera_permission_name)),
                                                getString(R.string.permission_button), title, requestedPermissions))
                                        .setOnResultListener(permission -> {
                                            if (permission.granted) {
                                                launchCamera();
                                            } else {
                                                ToastUtils2.showShortTextAsync(title);
                                            }
                                        })
                                        .show(getSupportFragmentManager(), tag);
                            }
                        } else {
                            String[] requestedPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                            // The storage permission is checked only when
                            // AppUtils.isAndroidQOrLater() returns false; otherwise, or when the
                            // permission is already held, the gallery opens directly.
                            if (!AppUtils.isAndroidQOrLater() && !permissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                String title;
                                title = String.format(getString(R.string.permission_title), getString(R.string.storage_permission_name));
                                new PermissionDialogBuilder()
                                        .setPermission(new VTPermission(String.format(getString(R.string.permission_message), getString(R.string.app_name), getString(R.string.storage_permission_name)),
                                                getString(R.string.permission_button), title, requestedPermissions))
                                        .setOnResultListener(permission -> {
                                            if (permission.granted) {
                                                openGallery();
                                            } else {
                                                ToastUtils2.showShortTextAsync(title);
                                            }
                                        })
                                        .show(getSupportFragmentManager(), tag);

                            } else {
                                openGallery();
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
