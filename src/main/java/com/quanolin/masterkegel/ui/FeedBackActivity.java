/*
 * Feedback screen that gathers a contact email, one or more feedback categories, a description and
 * photo attachments up to PictureSelectorHelper.defaultSelectCount, then hands them to
 * FeedbackPresenter. onCreate parses the category id from the launching Intent before initViews
 * builds the category grid, because the grid reads it to decide which item starts selected. The
 * attachments live in the list returned by photoAdapter.getPhotos(): camera and gallery results
 * are added to it, and deletions in the preview remove from it. On submit, onClick checks the
 * fields in a fixed order and builds a FeedbackBody with device details and image paths. The
 * presenter then reports back through resetForm, showError and the loading callbacks.
 */
package com.quanolin.masterkegel.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.bean.FeedbackBody;
import com.quanolin.masterkegel.feedback.OptionAdapter;
import com.quanolin.masterkegel.feedback.PhotoGridAdapter;
import com.quanolin.masterkegel.feedback.SelectItem;
import com.quanolin.masterkegel.permission.VTPermission;
import com.quanolin.masterkegel.pictureselecter.PictureSelectorHelper;
import com.quanolin.masterkegel.settings.DeviceDisplayUtils;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.AppUtils;
import com.quanolin.masterkegel.utils.InputValidator;
import com.quanolin.masterkegel.utils.SharedPrefUtils;
import com.quanolin.masterkegel.utils.ToastUtils2;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import app.contract.FeedbackContract;
import dialog.PermissionDialogBuilder;
import app.presenter.FeedbackPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈页
 * <p>
 * 收集反馈分类、联系邮箱、问题描述及图片附件，交由 {@link FeedbackPresenter} 提交。
 */
public class FeedBackActivity extends BaseActivity implements FeedbackContract.FeedbackView, View.OnClickListener {

     /**
      * Used as the fragment tag when the permission dialogs are shown.
      */
     private static final String TAG = "FeedBackActivity";

    /** 入口携带的预选反馈分类 ID 的 Intent 键 */
    private static final String CAT_ID_KEY = "CAT_ID";
    /**
     * Preselected category parsed from the Intent. initViews compares it with the index of each of
     * the first three items and with the id of every later item. The default "0" therefore selects
     * the first item.
     */
    private int catId;

    private TextView titleView;
    private ImageView backButton;
    private EditText emailInput;
    private RecyclerView typeList;
    private EditText contentInput;
    private RecyclerView photoList;
    private TextView submitButton;
    /**
     * Built once in initViews and reused by showLoading and hideLoading, so repeated requests
     * never stack dialogs.
     */
    private ProgressDialog progressDialog;

    private OptionAdapter typeAdapter;
    /**
     * The list from its getPhotos() is the only store of attachments. This activity changes that
     * list directly and then calls notifyDataSetChanged itself.
     */
    private PhotoGridAdapter photoAdapter;

    /**
     * Only used to check whether a permission is already granted. Asking the user is left to
     * PermissionDialogBuilder.
     */
    private RxPermissions permissionRequester;

    private FeedbackPresenter presenter;

    /** 各反馈分类的文字资源 ID */
    private int[] typeLabelIds = new int[]{
            R.string.S4, R.string.V4, R.string.W4,
            R.string.a5, R.string.Z4, R.string.X4,
            R.string.b5, R.string.Y4, R.string.U4,
            R.string.T4
    };

    /**
     * 无参快捷入口，以分类 "0" 启动
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // "0" matches index 0 in initViews, so the first category starts selected.
        startWithCatId(context, "0");
    }

    /**
     * Forwards the caller's category id unchanged. The string must parse as an int in onCreate.
     */
    public static void start(Context context, String catId) {
        startWithCatId(context, catId);
    }

    /**
     * 以指定分类 ID 启动反馈页
     *
     * @param context 上下文
     * @param catId   反馈分类字符串 ID
     */
    public static void startWithCatId(Context context, String catId) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(CAT_ID_KEY, catId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.E);
        presenter = new FeedbackPresenter(this);
        String catId = getIntent().getStringExtra(CAT_ID_KEY);
        // Must run before initViews, which reads catId. For example, "3002" selects the item at
        // index 4, because 4 + 2998 = 3002.
        this.catId = Integer.valueOf(catId);
        initViews();
        bindListeners();
    }

    private void initViews(){
        titleView = findViewById(R.id.uj);
        backButton = findViewById(R.id.d8);
        emailInput = findViewById(R.id.U5);
        typeList = findViewById(R.id.xe);
        contentInput = findViewById(R.id. T5);
        photoList = findViewById(R.id. we);
        submitButton = findViewById(R.id.Ki);

        // 标题栏固定文字
        titleView.setText(R.string.H);
        //init type list
        List<SelectItem> typeItems = new ArrayList<>();
        // Gives indices 0–2 the ids 1, 2 and 3, and indices 3–9 the ids 3001 to 3007.
        for (int i = 0; i < typeLabelIds.length; i++) {
            if (i < 3) {
                //前三个，分类 ID 为 i+1，catId 与索引 i 一致时选中
                typeItems.add(new SelectItem(typeLabelIds[i], i == catId, i + 1));
            } else {
                //从索引3开始，分类 ID 为 2998+i
                int id = i + 2998;
                // For example, index 5 gets id 3003 and starts selected only when catId is 3003.
                typeItems.add(new SelectItem(typeLabelIds[i], id == catId, id));
            }
        }
        RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen. Z1)
                .colorResId(R.color.cf)
                .build();
        // Ten categories in three columns give four rows, the last holding a single item.
        typeList.setLayoutManager(new GridLayoutManager(this, 3));
        typeList.addItemDecoration(divider);
        typeAdapter = new OptionAdapter(typeItems);
        typeList.setAdapter(typeAdapter);

        // init pic list
        RecyclerView.ItemDecoration divider2 = new VerticalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.S1)
                .colorResId(R.color.cf)
                .build();

        // Attachments use the same three-column grid, with vertical dividers instead of horizontal
        // ones.
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotoGridAdapter(this );
        photoList.addItemDecoration(divider2);
        photoList.setAdapter(photoAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string. Z5));

        permissionRequester = new RxPermissions(this);
        }

    /**
     * 绑定返回、提交按钮及图片附件操作：点击预览、删除、点击添加
     */
    protected void bindListeners(){
            backButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
        photoAdapter.setListener(new PhotoGridAdapter.OnPhotoActionListener() {
        @Override
        public void onPhotoClick(int position) {
            // The preview receives the live list and the tapped position. When the list is empty,
            // nothing opens.
            ArrayList<LocalMedia> selectList = photoAdapter.getPhotos();
            if (!selectList.isEmpty()) {
                PictureSelectorHelper.getInstance().openPreview(activity, position, selectList, new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {
                        // A deletion made inside the preview removes the same index from the
                        // adapter, keeping both views in step.
                        photoAdapter.removePhoto(position);
                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                        return false;
                    }
                });
            }
        }

        @Override
        public void onAddClick() {
            // The add tile only opens the source chooser. Permission checks and the cap are
            // handled further along.
            showImageSourceDialog();
        }
    });
            }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are used. A cancelled pick leaves the current attachments
        // untouched.
        if (resultCode == RESULT_OK) {
            ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            // Code 909 comes from openPictureSelector, which passes the current photos to the
            // camera selector. For it, the list is cleared and refilled from the result. Any other
            // code, such as the gallery's 188, adds to what is already there.
            if (requestCode == 909) {
                photoAdapter.getPhotos().clear();
            }
            addSelectedMedia(selectList);
        }
    }

    private void openPictureSelector() {
        // The camera opens only while there is room under the cap. At the cap, a toast shows the
        // cap value instead.
        if (photoAdapter.getPhotos().size() < PictureSelectorHelper.defaultSelectCount) {
            PictureSelectorHelper.getInstance().openCamera(activity, false, photoAdapter.getPhotos()).forResultActivity(909);
        } else {
            ToastUtils2.showShortTextAsync(getString(R.string.ka, String.valueOf(PictureSelectorHelper.defaultSelectCount)));
        }
    }

    /**
     * 弹出图片来源选择对话框；选择第一项时先检查 CAMERA 权限，选择第二项时除非 AppUtils.isAndroidQOrLater() 成立，否则先检查 READ_EXTERNAL_STORAGE 后打开系统图库
     */
    private void showImageSourceDialog() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.t5), getString(R.string.s5)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first dialog entry and leads to the camera. Any other
                        // index leads to the gallery.
                        if (which == 0) {
                            String permission = Manifest.permission.CAMERA;
                            String[] permissionArray = new String[]{permission};
                            if (permissionRequester.isGranted(permission)) {
                                openPictureSelector();
                            } else {
                                // The same text is shown inside the permission dialog and again as
                                // a toast if the user refuses.
                                String content = String.format(getString(R.string.T8), getString(R.string.S8));
                                PermissionDialogBuilder permissionDialog = new PermissionDialogBuilder();
                                String source = String.format(getString(R.string.l9), getString(R.string.d3), getString(R.string.S8));
                                String noPromptPermConfirm = getString(R.string.h9);
                                permissionDialog.setPermission(new VTPermission(source, noPromptPermConfirm, content, permissionArray))
                                        .setOnResultListener(result -> {
                                            if (result.granted) {
                                                openPictureSelector();
                                            } else {
                                                ToastUtils2.showShortTextAsync(content);
                                            }
                                        })
                                        .show(getSupportFragmentManager(), TAG);
                            }
                        } else {
                            String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                            String[] permissionArray = new String[]{permission};
                            // On Android Q or later the storage check is skipped and the picker
                            // opens at once.
                            if (AppUtils.isAndroidQOrLater() || permissionRequester.isGranted(permission)) {
                                openSystemPicker();
                            } else {
                                String content = String.format(getString(R.string.T8), getString(R.string.U8));
                                PermissionDialogBuilder permissionDialog = new PermissionDialogBuilder();
                                String source = String.format(getString(R.string.l9), getString(R.string.d3), getString(R.string.U8));
                                String noPromptPermConfirm = getString(R.string.h9);
                                permissionDialog.setPermission(new VTPermission(source, noPromptPermConfirm, content, permissionArray))
                                        .setOnResultListener(result -> {
                                            if (result.granted) {
                                                openSystemPicker();
                                            } else {
                                                ToastUtils2.showShortTextAsync(content);
                                            }
                                        })
                                        .show(getSupportFragmentManager(), TAG);
                            }

                        }
                    }
                }).setNegativeButton(R.string.E3, null)
                .show();
    }

    private void addSelectedMedia(ArrayList<LocalMedia> selectList) {
        // Posts the append to the UI thread, because it ends by notifying the adapter.
        runOnUiThread(() -> appendMedia(selectList));
    }

    private void appendMedia(ArrayList<LocalMedia> selectList) {
        // Adds items in order while the count is below the cap and silently drops the rest. For
        // example, with two free slots and five picks, only the first two are kept.
        for (int i = 0; i < selectList.size(); i++) {
            if (photoAdapter.getPhotos().size() < PictureSelectorHelper.defaultSelectCount) {
                photoAdapter.getPhotos().add(selectList.get(i));
            }
        }
        // Redraws the whole grid, since any number of items may have been added.
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 拼接设备、手机型号、App 及固件版本信息，作为反馈的 device 字段
     *
     * @return 设备信息字符串（换行分隔的键值对）
     */
    private String buildDeviceInfo() {
        String deviceName = DeviceDisplayUtils.getDeviceName();
        StringBuilder deviceInfo = new StringBuilder();
        // For an empty name the ternary yields a null String, which StringBuilder appends as the
        // text "null", giving "Device: null".
        deviceInfo.append("Device: ").append(TextUtils.isEmpty(deviceName) ? null : deviceName).append("\n");
        deviceInfo.append("Phone: ").append(getPhoneModel()).append("\n");
        // The app version is a fixed literal, not read from package info.
        deviceInfo.append("App: ").append("3.6.9").append("\n");
        // Firmware comes from the shared preference "device_fm" and is empty when that key was
        // never stored.
        deviceInfo.append("FW: ").append(SharedPrefUtils.getPref("device_fm", ""));
        return deviceInfo.toString();
    }

    private String getPhoneModel() {
        String model = Build.MODEL;
        // Strips all whitespace, so " Pixel 7 Pro " becomes "Pixel7Pro". A null model gives "".
        return model != null ? model.trim().replaceAll("\\s*", "") : "";
    }

    // ---- FeedbackContract.FeedbackView implementation ----

    @Override
    public void resetForm() {
        // On success the screen shows a toast and closes, discarding the form.
        ToastUtils2.showShortRes(R.string. d5);
        finish();
    }

    @Override
    public void showError(String errMsg) {
        // The error message is shown under a fixed title.
        ToastUtils2.showTitledToast(getString(R.string. Q4), errMsg);
    }

    @Override
    public void showLoading() {
        // The isShowing guard keeps a second showLoading from calling show again on a visible
        // dialog.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void openSystemPicker() {
        // Request code 188 reaches onActivityResult, where the result is added to the existing
        // attachments.
        PictureSelectorHelper.getInstance().openGallery(activity, PictureSelectorHelper.defaultSelectCount).forSystemResultActivity(188);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.d8) {
            finish();
        } else if (id == R.id.Ki) {
            // Both fields are trimmed, so input made only of spaces counts as empty below.
            String email = emailInput.getText().toString().trim();
            String content = contentInput.getText().toString().trim();

            List<String> imgList = new ArrayList<>();
            StringBuffer typeBuffer = new StringBuffer();

            List<?> selectedFeedbackTypes = typeAdapter.getSelectedValues();
            // Joins the selected values with commas and no trailing comma. For example, [1, 3001]
            // becomes "1,3001", and a single value stays unchanged.
            for (int i = 0; i < selectedFeedbackTypes.size(); i++) {
                if (i == selectedFeedbackTypes.size() - 1) {
                    typeBuffer.append(selectedFeedbackTypes.get(i));
                } else {
                    typeBuffer.append(selectedFeedbackTypes.get(i) + ",");
                }

            }
            // Attachment paths are collected before validation but used only if every check
            // passes.
            List<LocalMedia> photoList = photoAdapter.getPhotos();
            for (LocalMedia localMedia : photoList) {
                imgList.add(localMedia.getAvailablePath());
            }
            // Checks run in order: empty email, invalid email, no category, empty description. The
            // first failure shows a toast and stops; the email and description checks also move
            // focus to the field.
            if (TextUtils.isEmpty(email)) {
                ToastUtils2.showShortResAsync(R.string.O4);
                emailInput.requestFocus();
            } else if (!InputValidator.isValidEmail(email)) {
                ToastUtils2.showShortResAsync(R.string.N4);
                emailInput.requestFocus();
            } else if (selectedFeedbackTypes.isEmpty()) {
                ToastUtils2.showShortResAsync(R.string.R4);
            } else if (TextUtils.isEmpty(content)) {
                ToastUtils2.showShortResAsync(R.string.I4);
                contentInput.requestFocus();
            } else {
                FeedbackBody feedbackBody = new FeedbackBody();
                feedbackBody.setEmail(email);
                feedbackBody.setContent(content);
                feedbackBody.setfTypes(typeBuffer.toString());
                feedbackBody.setDevice(buildDeviceInfo());
                // The source is always the fixed value "3" for this screen.
                feedbackBody.setSource("3");

                // The body and the image paths are passed to the presenter separately.
                presenter.submitFeedback(feedbackBody, imgList);

            }
        }
    }
}
