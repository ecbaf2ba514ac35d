// Stand-in for uCrop's UCropActivity: crops the input image to the requested aspect ratio into the output Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

public class UCropActivity extends Activity {
    private static final int MAX_SIZE = 2048;
    private Uri inputUri;
    private Uri outputUri;
    private Bitmap cropped;
    private int offsetX, offsetY;
    private float aspectRatio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (inputUri == null) {
            finishWithError(new IllegalArgumentException("no input Uri"));
            return;
        }
        if (outputUri == null) {
            String dir = intent.getStringExtra(UCrop.Options.EXTRA_CROP_OUTPUT_DIR);
            File base = dir != null ? new File(dir) : getCacheDir();
            outputUri = Uri.fromFile(new File(base, "CROP_" + System.currentTimeMillis() + ".jpg"));
        }
        if (isSkipped(intent)) {
            copyInputToOutput();
            return;
        }
        int statusBarColor = intent.getIntExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, 0);
        if (statusBarColor != 0) getWindow().setStatusBarColor(statusBarColor);
        int widgetColor = intent.getIntExtra(UCrop.Options.EXTRA_UCROP_WIDGET_COLOR_TOOLBAR, Color.WHITE);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(intent.getIntExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR, Color.DKGRAY));
        TextView cancel = button(android.R.string.cancel, widgetColor);
        TextView done = button(android.R.string.ok, widgetColor);
        cancel.setOnClickListener(v -> onBackPressed());
        done.setOnClickListener(v -> saveAndFinish());
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setBackgroundColor(Color.BLACK);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        float x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        aspectRatio = x > 0 && y > 0 ? x / y : 0;
        UCropImageEngine.OnCallbackListener<Bitmap> loaded = bitmap -> {
            bitmap = decode(); // cut from the picture's own pixels, as the loader may enlarge its copy to the maximum
            if (bitmap == null) {
                finishWithError(new IOException("cannot decode " + inputUri));
                return;
            }
            // The preview shows an already finished crop, always the largest centred region at the
            // requested ratio; unlike uCrop's own screen, the user cannot move, zoom or rotate the
            // crop area.
            cropped = crop(bitmap);
            preview.setImageBitmap(cropped);
        };
        if (UCrop.imageEngine != null && intent.getBooleanExtra(UCrop.Options.EXTRA_CROP_CUSTOM_LOADER_BITMAP, false)) {
            UCrop.imageEngine.loadImage(this, inputUri, MAX_SIZE, MAX_SIZE, loaded);
        } else {
            loaded.onCall(null);
        }
    }

    private TextView button(int text, int color) {
        TextView b = new TextView(this);
        b.setText(text);
        b.setTextColor(color);
        b.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    private boolean isSkipped(Intent intent) {
        String type = getContentResolver().getType(inputUri);
        if (type == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(inputUri.toString());
            type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        }
        if (type == null) return false;
        String[] skip = intent.getStringArrayExtra(UCrop.Options.EXTRA_SKIP_CROP_MIME_TYPE);
        boolean gifWebp = type.equals("image/gif") || type.equals("image/webp");
        return (skip != null && Arrays.asList(skip).contains(type))
                || (gifWebp && intent.getBooleanExtra(UCrop.Options.EXTRA_CROP_FORBID_GIF_WEBP, false));
    }

    /** Decodes the input, scaled down by powers of two to at most MAX_SIZE on each side. */
    private Bitmap decode() {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = openInput()) {
                BitmapFactory.decodeStream(in, null, o);
            }
            o.inSampleSize = 1;
            while (o.outWidth / o.inSampleSize > MAX_SIZE || o.outHeight / o.inSampleSize > MAX_SIZE) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            try (InputStream in = openInput()) {
                return BitmapFactory.decodeStream(in, null, o);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** The largest centred part of the bitmap with the requested ratio (the whole bitmap without one). */
    private Bitmap crop(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        if (aspectRatio > 0) {
            if (w > h * aspectRatio) w = Math.round(h * aspectRatio);
            else h = Math.round(w / aspectRatio);
        }
        offsetX = (src.getWidth() - w) / 2;
        offsetY = (src.getHeight() - h) / 2;
        return Bitmap.createBitmap(src, offsetX, offsetY, Math.max(1, w), Math.max(1, h));
    }

    private void saveAndFinish() {
        if (cropped == null) return;
        String path = outputUri.toString().toLowerCase(Locale.US);
        // The format comes from the output file's extension and the quality is fixed at 90,
        // whereas uCrop takes both from its compression options, defaulting to JPEG at quality 90.
        Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : path.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = openOutput()) {
            cropped.compress(format, 90, out);
        } catch (IOException | SecurityException e) {
            finishWithError(e);
            return;
        }
        finishWithResult(cropped.getWidth(), cropped.getHeight());
    }

    private void copyInputToOutput() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = openInput(); OutputStream out = openOutput()) {
            byte[] buf = new byte[8192];
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            for (int n; (n = in.read(buf)) > 0; ) all.write(buf, 0, n);
            out.write(all.toByteArray());
            BitmapFactory.decodeByteArray(all.toByteArray(), 0, all.size(), o);
        } catch (IOException | SecurityException e) {
            finishWithError(e);
            return;
        }
        finishWithResult(o.outWidth, o.outHeight);
    }

    private InputStream openInput() throws IOException {
        if ("file".equals(inputUri.getScheme())) return new FileInputStream(inputUri.getPath());
        InputStream in = getContentResolver().openInputStream(inputUri);
        if (in == null) throw new IOException("cannot read " + inputUri);
        return in;
    }

    private OutputStream openOutput() throws IOException {
        if ("file".equals(outputUri.getScheme())) {
            File f = new File(outputUri.getPath());
            File dir = f.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            return new FileOutputStream(f);
        }
        OutputStream out = getContentResolver().openOutputStream(outputUri);
        if (out == null) throw new IOException("cannot write " + outputUri);
        return out;
    }

    private void finishWithResult(int width, int height) {
        setResult(RESULT_OK, new Intent()
                .putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri)
                .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, height > 0 ? (float) width / height : 0f)
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, width)
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, height)
                .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_X, offsetX)
                .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_Y, offsetY));
        finish();
    }

    private void finishWithError(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }
}
