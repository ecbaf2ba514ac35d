/*
 * Sets up PictureSelector flows for images: a multi-pick system gallery, a single-pick gallery
 * with square cropping, the camera, and a full-screen preview. Gallery and camera models get the
 * same helpers: Luban compression through CompressEngine, a sandbox copy through SandboxEngine,
 * and uCrop cropping through CropEngine only when single is true. Each open call builds fresh
 * engine objects. The singleton holds one selectorStyle, shared by openPreview and
 * buildCropOptions, so the crop screen's colors can follow that style. The open methods return the
 * configured model unlaunched, except openPreview, which starts its activity itself.
 */
package com.quanolin.masterkegel.pictureselecter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionSystemModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnSelectFilterListener;
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.luck.picture.lib.utils.StyleUtils;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.AppContextUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnRenameListener;
import top.zibin.luban.OnNewCompressListener;

public class PictureSelectorHelper {

    public static int defaultSelectCount = 3;

    private static PictureSelectorHelper instance;

    /**
     * Only openPreview installs this engine; the system gallery and camera models are built
     * without one.
     */
    private final GlideImageEngine imageEngine = GlideImageEngine.getInstance();

    private final PictureSelectorStyle selectorStyle = new PictureSelectorStyle();


    /**
     * Created on first call and then reused, so every flow shares one selectorStyle and
     * imageEngine.
     */
    public static PictureSelectorHelper getInstance() {
        if (instance == null) {
            instance = new PictureSelectorHelper();
        }
        return instance;
    }

    /**
     * Crop output paths and fallback colors are resolved against this application context, not the
     * caller's.
     */
    public Context getAppContext() {
        return AppContextUtil.getContext();
    }

    /**
     * 从系统相册里选择图片
     * @param activity 上下文对象
     * @param selectorNum 每次最多选项图片的张数
     * @return  PictureSelectionSystemModel
     */
    public PictureSelectionSystemModel openGallery(Context activity, int selectorNum){
        // Multiple mode without cropping. selectorNum becomes the MaxCountFilter limit, so with 3
        // the first three picks pass and later ones are filtered.
        PictureSelector selector = PictureSelector.create(activity);
        return buildSystemModel(selector,false, SelectModeConfig.MULTIPLE,selectorNum);
    }

    /**
     * 直接打开系统相机拍照
     * @param activity 上下文对象
     * @param single 是否裁剪
     * @param localMedia 显示已选择的数据
     * @return  PictureSelectionCameraModel
     */
    public PictureSelectionCameraModel openCamera(Context activity, boolean single, List<LocalMedia> localMedia){
        // Unlike the gallery models, this one also sets the picker language and turns off the
        // original-image control. localMedia is handed over as already-selected data, and a
        // CropEngine is attached only when single is true.
        return PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new CompressEngine())
                .setLanguage(LanguageUtils.getLanguageIndex())
                .setCropEngine(single ? new CropEngine() : null)
                .setSandboxFileEngine(new SandboxEngine())
                .isOriginalControl(false)
                .setSelectedData(localMedia);
    }

    /**
     * 外部预览界面（查看大图）
     * @param context 上下文
     * @param position 查看大图的position
     * @param localMediaList 需要预览的数据
     * @param eventListener 外部事件
     */
    public void openPreview(Context context, int position, ArrayList<LocalMedia> localMediaList, OnExternalPreviewEventListener eventListener) {
        // The only flow given the Glide image engine and the shared style. Download is hidden, and
        // the preview opens at index position of localMediaList.
        PictureSelector.create(context)
                .openPreview()
                .setImageEngine(imageEngine)
                .setSelectorUIStyle(selectorStyle)
                .setLanguage(LanguageUtils.getLanguageIndex())
                .isPreviewFullScreenMode(true)
                .isHidePreviewDownload(true)
                .setExternalPreviewEventListener(eventListener)
                .startActivityPreview(position, true, localMediaList);
    }

    /**
     * 直接打开系统相册（只能选择一张用作后续头像剪切）
     * @param activity 上下文对象
     * @return  PictureSelectionSystemModel
     */
    public PictureSelectionSystemModel openCropGallery(Activity activity){
        // Single mode, crop on, and a filter limit of 1, so only one picture is kept for the
        // square crop.
        PictureSelector selector = PictureSelector.create(activity);
        return buildSystemModel(selector,true, SelectModeConfig.SINGLE,1);
    }

    /**
     * Shared by both gallery entry points: single decides whether a CropEngine is attached,
     * selectionMode goes to the picker, and selectCount reaches only MaxCountFilter. Each call
     * creates new engine and filter instances, so counts never carry over between models.
     */
    private PictureSelectionSystemModel buildSystemModel(PictureSelector selector,boolean single, int selectionMode ,int selectCount){
        return selector.openSystemGallery(SelectMimeType.ofImage())
                .setSelectionMode(selectionMode)
                .setCompressEngine(new CompressEngine())
                .setCropEngine(single ? new CropEngine() : null)
                .setSelectFilterListener(new MaxCountFilter(selectCount))
                .setSandboxFileEngine(new SandboxEngine());

    }

    /**
     * Caps the system gallery's result at maxCount pictures: the gallery itself takes any number,
     * so the picks after the first maxCount are filtered out.
     */
    private static class MaxCountFilter implements OnSelectFilterListener {
        private final int maxCount;
        /**
         * Counts every media offered, kept or filtered, and is never reset within this instance.
         */
        private int accepted;

        MaxCountFilter(int maxCount) {
            this.maxCount = maxCount;
        }

        @Override
        public boolean onSelectFilter(LocalMedia media) {
            // Pre-increment counts this media first, so for maxCount 2 successive calls return
            // false, false, true, true.
            return ++accepted > maxCount;
        }
    }

    /**
     * Compresses the picked URIs with Luban and reports each result to the picker, keyed by its
     * source string.
     */
    private class CompressEngine implements CompressFileEngine {

        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            Luban.with(context)
                    .load(source)
                    .ignoreBy(100)
                    .setRenameListener(new OnRenameListener() {
                        @Override
                        public String rename(String source) {
                            // The extension runs from the last dot onward, so photo.png keeps
                            // .png, and a source with no dot gets .jpg.
                            int indexOf = source.lastIndexOf(".");
                            String ext = indexOf != -1 ? source.substring(indexOf) : ".jpg";
                            // The new name is DateUtils.getCreateFileName with the CMP_ prefix,
                            // followed by that extension.
                            return DateUtils.getCreateFileName("CMP_") + ext;
                        }
                    }).setCompressListener(new OnNewCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String source, File compressFile) {
                            if (call != null) {
                                // Maps the source key to the compressed file's absolute path.
                                call.onCallback(source, compressFile.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onError(String source, Throwable e) {
                            if (call != null) {
                                // A null value reports that this source produced no compressed
                                // file.
                                call.onCallback(source, null);
                            }
                        }
                    }).launch();
        }

    }


    /**
     * Opens uCrop for one source with fresh square options from buildCropOptions and a
     * Glide-backed loader.
     */
    private class CropEngine implements CropFileEngine {

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = buildCropOptions();
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Skips the load when the context's activity is finishing or destroyed, since
                    // Glide.with on a destroyed activity throws.
                    if (!ContextAliveChecker.isContextAlive(context)) {
                        return;
                    }
                    Glide.with(context)
                            .load(url)
                            .override(180, 180)
                            .into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                    // On a dead context the method returns before call is invoked, so the callback
                    // gets neither a bitmap nor null.
                    if (!ContextAliveChecker.isContextAlive(context)) {
                        return;
                    }
                    // uCrop takes this bitmap through call rather than an ImageView, so a
                    // CustomTarget receives it, bounded by maxWidth and maxHeight.
                    Glide.with(context)
                            .asBitmap()
                            .override(maxWidth, maxHeight)
                            .load(url)
                            .into(new CustomTarget<Bitmap>() {
                                // Nothing to clear: the bitmap is passed on in onResourceReady, not
                                // held by this target.
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (call != null) {
                                        call.onCall(resource);
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }
                            });
                }

            });
            // Launches from the fragment's activity with fragment as the result receiver, so the
            // crop result comes back to fragment under requestCode.
            uCrop.start(fragment.getActivity(), fragment, requestCode);
        }
    }

    /**
     * 将源文件复制到沙盒目录后回调其路径
     */

    private class SandboxEngine implements UriToFileTransformEngine {

        @Override
        public void onUriToFileAsyncTransform(Context context, String srcPath, String mimeType, OnKeyValueResultCallbackListener call) {
            // The copy runs inside this call, before the callback, and is skipped entirely when
            // call is null.
            if (call != null) {
                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mimeType));
            }
        }
    }

    /**
     * 超过选择限制时的回调
     */
    private class SelectLimitTipsListener implements OnSelectLimitTipsListener {

        @Override
        public boolean onSelectLimitTips(Context context, @Nullable LocalMedia media, SelectorConfig config, int limitType) {
            return false;
        }
    }

    /**
     * GIF and WEBP are listed so uCrop passes them through uncropped, matching isForbidCropGifWebp
     * in buildCropOptions.
     */
    private String[] getSkipCropMimeTypes() {
        return new String[]{PictureMimeType.ofGIF(), PictureMimeType.ofWEBP()};
    }

    /**
     * Builds a Sandbox folder inside the directory getExternalFilesDir returns for an empty type,
     * creating it when missing. The trailing separator lets a file name be appended directly, as
     * in .../Sandbox/name.jpg.
     */
    private String getCropOutputPath() {
        String directory = "";
        File externalFilesDir = getAppContext().getExternalFilesDir(directory);
        File customFile = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        if (!customFile.exists()) {
            customFile.mkdirs();
        }
        return customFile.getAbsolutePath() + File.separator;
    }

    /**
     * 构建图片裁剪样式
     */
    private UCrop.Options buildCropOptions() {
        UCrop.Options options = new UCrop.Options();
        // Bottom controls are hidden and free-style cropping is off, so the user cannot change the
        // fixed 1:1 ratio set below.
        options.setHideBottomControls(true);

        options.setFreeStyleCropEnabled(false);
        options.setShowCropFrame(true);
        options.setShowCropGrid(true);
        options.setCircleDimmedLayer(false);


        // 1:1 gives a square crop, matching the single-picture flow of openCropGallery.
        options.withAspectRatio(1, 1);

        options.setCropOutputPathDir(getCropOutputPath());
        options.isCropDragSmoothToCenter(false);
        // Turns on the custom bitmap loader that CropEngine supplies through setImageEngine.
        options.isUseCustomLoaderBitmap(true);
        options.setSkipCropMimeType(getSkipCropMimeTypes());
        options.isForbidCropGifWebp(true);
        options.isForbidSkipMultipleCrop(false);
        options.setMaxScaleMultiplier(100);
        // selectorStyle is final, so the branch depends only on whether its main style carries a
        // non-zero status bar color; if not, app color resources are used.
        if (selectorStyle != null && selectorStyle.getSelectMainStyle().getStatusBarColor() != 0) {
            SelectMainStyle mainStyle = selectorStyle.getSelectMainStyle();
            boolean isDarkStatusBarBlack = mainStyle.isDarkStatusBarBlack();
            int statusBarColor = mainStyle.getStatusBarColor();
            options.isDarkStatusBarBlack(isDarkStatusBarBlack);
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor);
                options.setToolbarColor(statusBarColor);
            }
            TitleBarStyle titleBarStyle = selectorStyle.getTitleBarStyle();
            if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleTextColor())) {
                options.setToolbarWidgetColor(titleBarStyle.getTitleTextColor());
            }
        } else {
            // Fallback: status bar and toolbar take toolbar_color, while toolbar text and icons
            // take base_color.
            options.setStatusBarColor(ContextCompat.getColor(getAppContext(), R.color.toolbar_color));
            options.setToolbarColor(ContextCompat.getColor(getAppContext(), R.color.toolbar_color));
            options.setToolbarWidgetColor(ContextCompat.getColor(getAppContext(), R.color.base_color));
        }
        return options;
    }
}
