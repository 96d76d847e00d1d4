/*
 * Creates or edits a Twitter user list. The list passed in the "user_list" extra fills the form,
 * and a confirmed save builds a new UserList from the form. That list goes in a bundle to a
 * loader, which calls createUserList or updateUserList on a worker thread. On success the saved
 * list is returned to the caller under the same "user_list" key and the activity finishes; on
 * failure an error dialog is shown and the form stays open.
 */
package net.galnoren.android.tweecha2.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import net.galnoren.android.twitter.UserList;
import net.galnoren.android.util.DialogHelper;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.data.LoaderResult;
import net.galnoren.android.tweecha2.helper.ActivityHelper;
import net.galnoren.android.tweecha2.helper.TwitterAccounts;

import twitter4j.TwitterException;

public class EditListActivity extends AppCompatActivity implements
    LoaderManager.LoaderCallbacks<LoaderResult<Void>>, View.OnClickListener {
  /**
   * Static, so the dialog is shared across instances. It is set in onCreateLoader and dismissed in
   * onLoadFinished.
   */
  private static ProgressDialog progressDialog = null;
  /**
   * Stays 0 when no extras arrive, and the loader treats an id of 0 or less as a new list.
   */
  private long listId = 0;
  private UserList userList = new UserList();
  private EditText nameEditText = null;
  private EditText descriptionEditText = null;
  private Spinner privacySpinner = null;

  public void loadUserList() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // Replaces the empty default list, so the form shows the list being edited.
      userList = (UserList) extras.getSerializable("user_list");
      listId = userList.id;
    }
  }

  public void initViews() {
    nameEditText = (EditText) findViewById(R.id.nameEditText);
    descriptionEditText = (EditText) findViewById(R.id.descriptionEditText);
    privacySpinner = (Spinner) findViewById(R.id.privacySpinner);
    Button saveButton = (Button) findViewById(R.id.saveButton);
    Button cancelButton = (Button) findViewById(R.id.cancelButton);
    saveButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    ArrayAdapter<String> privacySpinnerAdapter = new ArrayAdapter<String>(
        EditListActivity.this, android.R.layout.simple_spinner_item);
    privacySpinnerAdapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    privacySpinnerAdapter.add(getString(R.string.label_public));
    privacySpinnerAdapter.add(getString(R.string.label_private));
    privacySpinner.setAdapter(privacySpinnerAdapter);
    // Must run before the fields are filled. Without extras the empty default UserList supplies
    // the values.
    loadUserList();
    nameEditText.setText(userList.name);
    descriptionEditText.setText(userList.description);
    // Position 1 means private and position 0 means public. saveUserList reads the spinner with
    // the same mapping.
    privacySpinner
        .setSelection(userList.isPrivate ? 1 : 0);
  }

  @Override
  public void onResume() {
    ActivityHelper.prepareResume(this);
    super.onResume();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ActivityHelper.applyTheme(this);
    super.onCreate(savedInstanceState);
    ActivityHelper.setContentView(this, R.layout.activity_edit_list,
        R.string.label_edit_list);
    initViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  public void saveUserList() {
    // Built fresh from the form, so only id, name, description and privacy are sent.
    UserList modUserList = new UserList();
    modUserList.id = listId;
    modUserList.name = nameEditText.getText().toString();
    modUserList.description = descriptionEditText.getText()
        .toString();
    modUserList.isPrivate = privacySpinner.getSelectedItemPosition() == 1;
    Bundle bundle = new Bundle();
    bundle.putSerializable("user_list", modUserList);
    // restartLoader with id 0 drops any earlier loader with that id and calls onCreateLoader with
    // this bundle. Each save therefore sends the current form values.
    getSupportLoaderManager().restartLoader(0, bundle, this);
  }

  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.saveButton:
      DialogHelper
          .showOkCancelDialog(this,
              getString(R.string.confirm_save),
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  if (DialogInterface.BUTTON_POSITIVE == which)
                    saveUserList();
                }
              });
      break;
    case R.id.cancelButton:
      finish();
      break;
    default:
      DialogHelper.showUnknownAction(this);
    }
  }

  public static class UserListLoader extends
      android.support.v4.content.AsyncTaskLoader {
    private final UserList userList;

    public UserListLoader(Context context, Bundle args) {
      super(context);
      userList = (UserList) args
          .getSerializable("user_list");
    }

    @Override
    public Object loadInBackground() {
      // Runs on the loader's worker thread, so the network calls stay off the UI thread.
      return submitUserList();
    }

    public LoaderResult<Void> submitUserList() {
      LoaderResult<Void> ret = new LoaderResult<Void>();
      twitter4j.UserList result;
      // The API takes a public flag, so isPrivate is negated in both calls below.
      try {
        // a list without an id does not exist yet
        if (0 >= userList.id)
          result = TwitterAccounts
              .getSession(getContext()).getTwitter()
              .createUserList(userList.name,
                  !userList.isPrivate, userList.description);
        else
          result = TwitterAccounts
              .getSession(getContext()).getTwitter()
              .updateUserList(userList.id,
                  userList.name, !userList.isPrivate,
                  userList.description);
      } catch (TwitterException e) {
        // Returned with no data; onLoadFinished sees hasError and shows the exception.
        ret.error = e;
        return ret;
      }
      // Holds the list as the server returned it, including the id a newly created list receives.
      UserList userList = new UserList(result);
      ret.data.putSerializable("user_list", userList);
      return ret;
    }
  }

  public Loader<LoaderResult<Void>> onCreateLoader(int id, Bundle args) {
    progressDialog = DialogHelper.showProgress(this,
        getString(R.string.info_connecting));
    UserListLoader loader = new UserListLoader(this,
        args);
    // forceLoad starts the work right away, since an AsyncTaskLoader does not start a load on its
    // own.
    loader.forceLoad();
    return loader;
  }

  public void onLoadFinished(Loader<LoaderResult<Void>> loader,
      LoaderResult<Void> result) {
    DialogHelper.dismiss(progressDialog);
    if (result.hasError())
      DialogHelper
          .showError(this, result.error, null);
    else {
      DialogHelper.showToast(this,
          getString(R.string.info_saved));
      // Reuses the starting intent, so its other extras go back too, with "user_list" replaced by
      // the saved list.
      Intent data = getIntent();
      data.putExtra(
          "user_list",
          result.data
              .getSerializable("user_list"));
      setResult(RESULT_OK, data);
      finish();
    }
  }

  public void onLoaderReset(
      Loader<LoaderResult<Void>> loader) {
  }
}
