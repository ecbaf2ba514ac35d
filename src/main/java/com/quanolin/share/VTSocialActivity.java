/*
 * Runs a short-lived activity that starts a login or share flow chosen by a string extra, hands
 * the outcome to LoginManager or ShareManager, then finishes. createIntent builds the launch
 * intent, onCreate starts the flow, and onActivityResult, onNewIntent or a later onResume each end
 * it. The skipNextResume flag set in onCreate lets the first onResume pass.
 */
package com.quanolin.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.quanolin.vtsocial.LoginManager;
import com.quanolin.vtsocial.ShareManager;

public class VTSocialActivity extends Activity {

  private boolean skipNextResume;
  private static final String SHARE_ACTIVITY_TYPE_KEY = "share_activity_type";
  private String activityType;

  public static Intent createIntent(Context context, String type) {
    Intent intent = new Intent(context, VTSocialActivity.class);
    // An Application context has no task of its own, so starting an activity from it needs the
    // new-task flag.
    if (context instanceof Application) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra(SHARE_ACTIVITY_TYPE_KEY, type);
    return intent;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // activityType comes from the launch intent in onCreate; with any other type nothing is
    // forwarded, but the activity still finishes.
    if ("VT_LOGIN".equals(activityType)) {
      LoginManager.onResult(requestCode, resultCode, data);
    } else if ("VT_SHARE".equals(activityType)) {
      ShareManager.onResult(requestCode, resultCode, data);
    }

    finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    skipNextResume = true;
    activityType = getIntent().getStringExtra(SHARE_ACTIVITY_TYPE_KEY);

    // A recreated activity already has its share or login flow under way.
    if (savedInstanceState != null) {
      return;
    }

    if ("VT_SHARE".equals(activityType)) {
      ShareManager.start(this);
    } else if ("VT_LOGIN".equals(activityType)) {
      LoginManager.start(this);
    } else {
      // A type other than the two known ones is passed to ShareManager with the launch intent and
      // -1 for both codes, and the activity closes at once.
      ShareManager.onResult(-1, -1, getIntent());
      finish();
    }
  }

  @Override
  protected void onNewIntent(Intent data) {
    super.onNewIntent(data);
    // A new intent arriving here is forwarded with both codes set to RESULT_CANCELED.
    if ("VT_LOGIN".equals(activityType)) {
      LoginManager.onResult(RESULT_CANCELED, RESULT_CANCELED, data);
    } else if ("VT_SHARE".equals(activityType)) {
      ShareManager.onResult(RESULT_CANCELED, RESULT_CANCELED, data);
    }

    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The first resume follows onCreate; any later one means the user came back without a result.
    if (skipNextResume) {
      skipNextResume = false;
    } else {
      finish();
    }
  }
}
