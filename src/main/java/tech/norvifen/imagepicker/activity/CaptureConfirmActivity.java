/*
 * Shows a captured image full-screen and reports the user's choice back to the activity that
 * opened it. launch starts it for result with REQUEST_CODE and the image Uri in EXTRA_URI.
 * onCreate reads that Uri and builds the views, adding an image view from the shared picker's
 * image loader into the preview container. Each of the three buttons sets one result code
 * (RESULT_RETAKE, RESULT_CANCELED or RESULT_OK) and finishes, so the caller has to handle all
 * three in its result callback.
 */
package tech.norvifen.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tech.norvifen.imagepicker.SImagePicker;
import tech.norvifen.imagepicker.ImagePickerRes;

public class CaptureConfirmActivity extends BaseImagePickerActivity
{
   public static final String EXTRA_URI = "uri";
   public static final int REQUEST_CODE = 123;
   /**
    * A custom result code, distinct from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so the
    * caller can tell a retake apart from a cancel.
    */
   public static final int RESULT_RETAKE = 5;
   private Uri imageUri;
   RelativeLayout previewContainer;
   ImageView cancelView;
   ImageView confirmView;
   ImageView retakeView;

   @Override
   protected int getLayoutId()
   {
      return ImagePickerRes.LayoutRes.activity_capture_confirm;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // This is read before initViews because displayImage uses imageUri; it is null if the extra
      // was not supplied.
      imageUri = getIntent().getParcelableExtra(EXTRA_URI);
      initViews();
   }

   private void initViews()
   {
      previewContainer = findViewById(ImagePickerRes.IdRes.preview_container);
      cancelView = findViewById(ImagePickerRes.IdRes.iv_cancel);
      confirmView = findViewById(ImagePickerRes.IdRes.iv_confirm);
      retakeView = findViewById(ImagePickerRes.IdRes.iv_retake);
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      // preview sits above the bottom bar
      lp.addRule(RelativeLayout.ABOVE, ImagePickerRes.IdRes.bottom_bar);
      // The loader supplies both the view and the image loading, so the preview follows whatever
      // loader the shared picker instance holds.
      ImageView imageView = SImagePicker.getInstance().getImageLoader().createImageView(this);
      previewContainer.addView(imageView, lp);
      SImagePicker.getInstance().getImageLoader().displayImage(imageView, imageUri);
      retakeView.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            CaptureConfirmActivity.this.setResult(RESULT_RETAKE);
            CaptureConfirmActivity.this.finish();
         }
      });
      cancelView.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            CaptureConfirmActivity.this.setResult(Activity.RESULT_CANCELED);
            CaptureConfirmActivity.this.finish();
         }
      });
      confirmView.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            CaptureConfirmActivity.this.setResult(Activity.RESULT_OK);
            CaptureConfirmActivity.this.finish();
         }
      });
   }

   /**
    * The result arrives in the caller's onActivityResult under REQUEST_CODE.
    */
   public static void launch(Activity activity, Uri uri)
   {
      Intent intent = new Intent();
      intent.setClass(activity, CaptureConfirmActivity.class);
      intent.putExtra(EXTRA_URI, uri);
      activity.startActivityForResult(intent, REQUEST_CODE);
   }
}
