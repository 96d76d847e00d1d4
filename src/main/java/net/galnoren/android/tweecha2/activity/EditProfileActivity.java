/*
 * Edits the current account's profile: name, bio, location, website, avatar and header banner.
 * loadProfile fills the form from the account and wires the listeners. Tapping an image either
 * opens a picker or drops a picked image, which setIcon and setHeader track through iconPath and
 * headerPath. A confirmed save runs ProfileUpdateTask, which sends the text fields, then any
 * picked images, then refreshes the stored account. On success the activity finishes with
 * RESULT_OK.
 */
package net.galnoren.android.tweecha2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import net.galnoren.android.media.AvatarLoader;
import net.galnoren.android.media.MediaUris;
import net.galnoren.android.task.BaseTask;
import net.galnoren.android.twitter.AccountInfo;
import net.galnoren.android.twitter.TwitterUtils;
import net.galnoren.android.util.DeviceInfo;
import net.galnoren.android.util.DialogHelper;
import net.galnoren.android.util.ImageLoader;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.helper.ActivityHelper;
import net.galnoren.android.tweecha2.helper.TwitterAccounts;
import net.galnoren.util.StringUtils;

import twitter4j.Twitter;
import twitter4j.TwitterException;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {
  /**
   * Null means no new image was picked and the account's current image is shown. The same holds
   * for headerPath.
   */
  private String iconPath = null;
  private String headerPath = null;
  /**
   * Posted by setHeader so the picked header is drawn after layout, once the view's width is
   * known.
   */
  private final Runnable headerRefresher = new Runnable() {
    public void run() {
      refreshHeaderLayout();
    }
  };

  @Override
  public void onResume() {
    ActivityHelper.prepareResume(this);
    super.onResume();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ActivityHelper.applyTheme(this);
    super.onCreate(savedInstanceState);
    ActivityHelper.setContentView(this, R.layout.activity_edit_profile,
        R.string.title_activity_edit_profile);
    loadProfile();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  public void loadProfile() {
    ImageView iconImageView = (ImageView) findViewById(R.id.iconImageView);
    TextView usernameTextView = (TextView) findViewById(R.id.usernameTextView);
    EditText nameEditText = (EditText) findViewById(R.id.nameEditText);
    EditText bioEditText = (EditText) findViewById(R.id.bioEditText);
    EditText locationEditText = (EditText) findViewById(R.id.locationEditText);
    EditText websiteEditText = (EditText) findViewById(R.id.websiteEditText);
    View headerImageLayout = findViewById(R.id.headerImageLayout);
    Button saveChangesButton = (Button) findViewById(R.id.saveChangesButton);
    AccountInfo account = getCurrentUser();
    // getCurrentUser has already shown the error. The form stays empty and no listeners are
    // attached.
    if (account == null)
      return;
    nameEditText.setText(account.getName());
    usernameTextView.setText(TwitterUtils.toMention(account.getScreenName()));
    bioEditText.setText(account.getDescription());
    locationEditText.setText(account.getLocation());
    websiteEditText.setText(StringUtils.nullToEmpty(account.getUrl()));
    // Sets the remaining-character counter for the loaded bio before any typing.
    validateBio(account.getDescription());

    iconImageView.setOnClickListener(this);
    headerImageLayout.setOnClickListener(this);

    bioEditText.addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        validateBio(s);
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // NOOP
      }

      public void afterTextChanged(Editable s) {
        // NOOP
      }
    });

    saveChangesButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        EditText bioEditText = (EditText) findViewById(R.id.bioEditText);
        // Checked again at press time, so a bio over the limit never reaches the confirm dialog.
        if (validateBio(bioEditText.getText())) {
          DialogHelper.showOkCancelDialog(EditProfileActivity.this,
              getString(R.string.dialog_confirm_update),
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  if (DialogInterface.BUTTON_POSITIVE == which)
                    saveProfile();
                }
              });
        }
      }
    });

    // Null arguments show the account's existing avatar and banner and clear both picked paths.
    setIcon(null);
    setHeader(null);
  }

  public AccountInfo getCurrentUser() {
    AccountInfo account = null;
    try {
      account = TwitterAccounts.getCurrentAccount(this);
    } catch (Exception e) {
      DialogHelper.showError(this, e, null);
      e.printStackTrace();
      return null;
    }
    return account;
  }

  public void setIcon(String filePath) {
    ImageView iconImageView = (ImageView) findViewById(R.id.iconImageView);
    if (filePath == null) {
      AccountInfo account = getCurrentUser();
      if (account == null)
        return;
      AvatarLoader.load(this, account.profileImageUrl,
          iconImageView, false, iconImageView);
    } else
      iconImageView.setImageBitmap(MediaUris.decodeBitmap(filePath,
          320, 320, false));
    // Recorded here so the next tap on the icon drops this pick instead of opening the picker
    // again.
    iconPath = filePath;
  }

  public void setHeader(String filePath) {
    ImageView headerImageView = (ImageView) findViewById(R.id.headerImageView);
    // Set before the null check, so a pending pick is dropped even when the account lookup fails.
    headerPath = filePath;
    if (filePath == null) {
      AccountInfo account = getCurrentUser();
      if (account == null)
        return;
      String url = StringUtils.nullToEmpty(account.getProfileBannerUrl());
      if (StringUtils.isEmpty(url))
        headerImageView.setImageDrawable(null);
      else {
        // Removes a trailing "/web" from the banner URL; for example, ".../banner/web" becomes
        // ".../banner".
        url = url.replaceAll("/web$", "");
        try {
          ImageLoader.displayImage(new URL(url).toString(), headerImageView,
              ImageLoader.createOptions(true), null);
        } catch (MalformedURLException e) {
          DialogHelper
              .showError(this, e, null);
          e.printStackTrace();
        }
      }
    } else
      // delayed so that the view has been measured and its width is known
      new Handler().postDelayed(headerRefresher, 10);
  }

  public void refreshHeaderLayout() {
    ImageView headerImageView = (ImageView) findViewById(R.id.headerImageView);
    // Decoded using the view's current width for both bounds. This is why refreshHeaderLayout runs
    // after layout.
    if (headerPath != null)
      headerImageView.setImageBitmap(MediaUris.decodeBitmap(headerPath,
          headerImageView.getWidth(), headerImageView.getWidth(), false));
    // Gives a 3:1 header. A width of 1080 pixels sets the height to 360, and CENTER_CROP fills
    // that box.
    headerImageView.getLayoutParams().height = headerImageView.getWidth() / 3;
    headerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    String filePath = null;
    // Request code 1 is the icon and 2 is the header, matching the codes onClick passes to
    // startActivityForResult.
    switch (requestCode) {
      case 1:
        if (RESULT_OK == resultCode) {
          // If the path cannot be resolved, the current image and iconPath stay as they were.
          filePath = MediaUris.getPath(this, data.getData());
          if (filePath != null)
            setIcon(filePath);
        }
        break;
      case 2:
        if (RESULT_OK == resultCode) {
          filePath = MediaUris.getPath(this, data.getData());
          if (filePath != null)
            setHeader(filePath);
        }
        break;
    }
  }

  public boolean validateBio(CharSequence bio) {
    boolean validated = false;
    TextView countTextView = (TextView) findViewById(R.id.countTextView);
    int length = StringUtils.nullToEmpty(bio).length();
    // Uses a 160-character limit. A 155-character bio leaves 5, which is valid but red. A
    // 165-character bio leaves -5, which is invalid and red. The normal text color is used only
    // while more than 10 remain.
    int remaining = 160 - length;
    int color = R.color.red;
    if (0 <= remaining && 160 >= remaining) {
      validated = true;
      color = (10 < remaining)
          ? (DeviceInfo.isLightTheme(this) ? android.R.color.primary_text_light
          : android.R.color.primary_text_dark) : R.color.red;
    }
    countTextView.setText(String.format("[%s]", String.valueOf(remaining)));
    countTextView.setTextColor(getResources().getColor(color));
    return validated;
  }

  public void saveProfile() {
    String name = ((EditText) findViewById(R.id.nameEditText)).getText().toString();
    String bio = ((EditText) findViewById(R.id.bioEditText)).getText().toString();
    String location = ((EditText) findViewById(R.id.locationEditText)).getText().toString();
    String web = ((EditText) findViewById(R.id.websiteEditText)).getText().toString();
    // The icon path is passed in. The header path is read by the task from this activity's field
    // when it runs.
    new ProfileUpdateTask(this, TwitterAccounts.getSession(this).getTwitter(),
            name, bio, location, web, iconPath).executeTask(new Void[0]);
  }

  public void onClick(View view) {
    Intent intent = null;
    switch (view.getId()) {
      case R.id.iconImageView:
        // Each tap toggles: with no pick it opens the image picker, and with a pick it goes back
        // to the account's image.
        if (iconPath == null) {
          intent = new Intent(
              Intent.ACTION_PICK);
          intent.setType("image/*");
          startActivityForResult(intent, 1);
        } else
          setIcon(null);
        break;
      case R.id.headerImageLayout:
        if (headerPath == null) {
          intent = new Intent(
              Intent.ACTION_PICK);
          intent.setType("image/*");
          startActivityForResult(intent, 2);
        } else
          setHeader(null);
        break;
      default:
        DialogHelper.showUnknownAction(this);
    }
  }

  /**
   * Inner, not static, so it reads headerPath and calls setResult on the enclosing activity.
   */
  public class ProfileUpdateTask extends BaseTask {
    private Context context;
    private Twitter twitterApi;
    private String name;
    private String description;
    private String location;
    private String website;
    private String iconFilePath;
    private Exception error;
    private ProgressDialog progressDialog;
    private String message;

    public ProfileUpdateTask(Context context, Twitter twitterApi, String name,
        String description, String location, String website, String iconFilePath) {
      this.context = context;
      this.twitterApi = twitterApi;
      this.name = name;
      this.description = description;
      this.location = location;
      this.website = website;
      this.iconFilePath = iconFilePath;
    }

    @Override
    protected void onPreExecute() {
      progressDialog = DialogHelper.showProgress(
          this.context, this.context.getString(R.string.info_connecting));
    }

    /**
     * Text fields go first, then the avatar, then the banner. The first TwitterException or
     * IOException stops the sequence, stores the error and returns false, so fields already sent
     * stay changed.
     */
    protected Boolean performUpdate(Void... params) {
      try {
        twitterApi.updateProfile(name, website, location,
            description);
        if (!StringUtils.isEmpty(iconFilePath)) {
          // The avatar is compressed within 2048 by 2048 at quality 95. The banner below uses 1500
          // by 1500.
          InputStream avatar = MediaUris.openCompressed(iconFilePath,
              2048, 2048, 95);
          twitterApi.updateProfileImage(avatar);
          avatar.close();
        }
        if (!StringUtils.isEmpty(headerPath)) {
          InputStream header = MediaUris.openCompressed(headerPath,
              1500, 1500, 95);
          twitterApi.updateProfileBanner(header);
          header.close();
        }
        // verifyCredentials fetches the updated user, and refresh stores it so later account
        // lookups see the new profile.
        TwitterAccounts.refresh(context, twitterApi.verifyCredentials());
      } catch (TwitterException e) {
        e.printStackTrace();
        error = e;
        return false;
      } catch (IOException e) {
        e.printStackTrace();
        error = e;
        return false;
      }
      return true;
    }

    @Override
    protected Object doInBackground(Object[] params) {
      return performUpdate((Void[])params);
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
      showMessage(false);
    }

    @Override
    protected void onPostExecute(Object result) {
      showResult((Boolean) result);
    }

    protected void showResult(Boolean updated) {
      DialogHelper.dismiss(progressDialog);
      // On failure the error dialog is shown and the activity stays open with the form intact.
      if (error != null)
        DialogHelper.showError(context, error, null);
      if (updated) {
        Intent data = new Intent();
        // Sets the result on the enclosing activity and finishes it. The toast is then shown
        // through the same context.
        setResult(RESULT_OK, data);
        ((Activity) context).finish();
        showMessage(updated);
      }
    }

    protected void showMessage(Boolean updated) {
      // The cancelled message is chosen only when nothing was updated and the task was cancelled;
      // every other call reports an update.
      if (!updated && isCancelled())
        message = context.getString(R.string.info_cancelled);
      else
        message = context.getString(R.string.info_profile_updated);
      DialogHelper.showToast(context,
          message);
    }
  }
}
