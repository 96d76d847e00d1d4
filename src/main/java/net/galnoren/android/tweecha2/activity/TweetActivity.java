/*
 * Composes and sends either a tweet or a direct message. It builds the text in an EditText, shows
 * a reply preview, and holds up to four attached images as URI strings stored in the tags of four
 * ImageViews. onClick checks the length limit and optional confirmation settings. A direct message
 * then goes to DirectMessageSender. A tweet goes to submitTweet, which may first upload the slot
 * images one by one on a background thread and then re-enter itself to hand off to TweetPoster or
 * the official-app path. Pickers, camera, drafts, plugins and speech input report back through
 * onActivityResult by request code (1 to 11). Screen names and hashtags saved at posting time
 * later feed the @-autocomplete strip and the hashtag picker.
 */
package net.galnoren.android.tweecha2.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.galnoren.android.media.AvatarLoader;
import net.galnoren.android.media.MediaUris;
import net.galnoren.android.twitter.AccountInfo;
import net.galnoren.android.twitter.ExternalAppLauncher;
import net.galnoren.android.twitter.ListItem;
import net.galnoren.android.twitter.TwitterUtils;
import net.galnoren.android.util.DeviceInfo;
import net.galnoren.android.util.DialogHelper;
import net.galnoren.android.util.ImageLoader;
import net.galnoren.android.util.PreferenceHelper;
import net.galnoren.android.util.SpeechInput;
import net.galnoren.android.util.TextHelper;
import net.galnoren.android.receiver.NowPlayingInfo;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.InReplyToLoader;
import net.galnoren.android.tweecha2.InReplyToView;
import net.galnoren.android.tweecha2.Timelines;
import net.galnoren.android.tweecha2.db.AppDatabase;
import net.galnoren.android.tweecha2.store.StatusRepository;
import net.galnoren.android.tweecha2.model.Draft;
import net.galnoren.android.tweecha2.model.Keyword;
import net.galnoren.android.tweecha2.suggest.SuggestionStore;
import net.galnoren.android.tweecha2.task.DirectMessageSender;
import net.galnoren.android.tweecha2.task.StatusPoster;
import net.galnoren.android.tweecha2.task.TweetPoster;
import net.galnoren.android.tweecha2.helper.ActionBarHelper;
import net.galnoren.android.tweecha2.helper.ActivityHelper;
import net.galnoren.android.tweecha2.helper.AppSettings;
import net.galnoren.android.tweecha2.helper.TwitterAccounts;
import net.galnoren.util.StringUtils;

import twitter4j.TwitterException;
import twitter4j.Twitter;

/**
 * Tweetを投稿するActivityです。
 */
public class TweetActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Stays null until onPrepareOptionsMenu runs for a non-DM screen; dispatchKeyEvent hands it to
     * DeviceInfo.handleMenuKey, so before that point a null menu is what gets passed.
     */
    private Menu optionsMenu = null;
    /**
     * Cached in onCreate so the autocomplete methods can read text and cursor without repeated
     * findViewById lookups; getTweetText still looks the view up itself.
     */
    private EditText tweetEditText;
    private HorizontalScrollView autoCompleteScrollView;
    private LinearLayout autoCompleteLayout;
    /**
     * Zero means "not a reply": setTextAndPhoto shows the reply preview only for values above 0,
     * and saveAsTemplate treats a value above 0 as content worth saving.
     */
    private long inReplyToStatusId = 0;
    private String inReplyToScreenName = "";
    private String tweetText = "";
    /**
     * A single local file path, kept apart from the four image slots. It is set by the camera
     * result (request 2), sent by postTweet through StatusPoster, and required by context item
     * 1004. setPhotoPath also appends it to the slots through loadPhoto.
     */
    private String photoPath = "";
    private String senderScreenName = ""; // Direct Message用
    /**
     * Becomes true when the launch extras carry a non-empty sender_screen_name. It raises the
     * limit to 10000, hides the photo, draft and location buttons and the options menu, and makes
     * saveDraft refuse to store anything.
     */
    private Boolean directMessage = false;
    /**
     * Created in onCreate for a fresh launch or restored from the bundle. Its key decides which
     * stored draft saveDraft overwrites and which one the back key, request 8 and the discard
     * answer delete.
     */
    private Draft draftData = null;
    private boolean twitlongerEnabled = false;
    /**
     * Pre-filled text taken from the tweet_texts extra. The back key finishes without saving or
     * deleting when the editor still holds exactly this text. It is not written to the saved-state
     * bundle.
     */
    private String initialText = "";
    private AccountInfo account = null;
    /**
     * When set, photo attachment is refused by canAttachPhotos, the action bar title changes, the
     * value is appended after a space in postTweet, and it is passed to TweetPoster.
     */
    private String quotedTweetUrl = null;
    /**
     * Filled by uploadMediaAt on the upload thread, cleared at the start of uploadPendingPhotos,
     * and passed to TweetPoster. Its size reaching the number of URIs is the signal that every
     * image is uploaded.
     */
    private ArrayList<Long> uploadedMediaIds = new ArrayList<Long>();
    /**
     * Touched only inside runOnUiThread blocks or on the UI thread. Each new progress or error
     * dialog first dismisses the previous one so that at most one stays open.
     */
    private Dialog progressDialog = null;

    // Tweet末尾に付加されるハッシュタグとプロモ文字列、およびその文字数
    private String hashtagPromo = "";
    /**
     * Set by initHashtagPromo to 15 (the length of " #tweechapromo ") plus 23, so 38.
     * updateCharCount subtracts it from the remaining count; it stays 0 until the promote menu
     * item is chosen.
     */
    private int promoLength = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Refreshes the cached text from the editor first, because the field is only updated by
        // setTweetText and a few other methods, not on every keystroke.
        this.tweetText = this.getTweetText();
        this.saveDraft();

        outState.putLong("_inReplyToStatusId", this.inReplyToStatusId);
        outState.putString("_inReplyToScreenName", this.inReplyToScreenName);
        outState.putString("_text", this.tweetText);
        outState.putString("_senderScreenName", this.senderScreenName);
        outState.putString("_photoPath", this.photoPath);
        // Image slots survive recreation as the URI list read back from the view tags; photoPath
        // is saved separately.
        outState.putParcelableArrayList("photoUris", getPhotoUris());
        outState.putBoolean("_isDirectMessage", this.directMessage);
        outState.putBoolean("_isTwitlongerEnabled", this.twitlongerEnabled);
        outState.putSerializable("_draftData", this.draftData);
        outState.putString("_quotedTweetUrl", this.quotedTweetUrl);
    }

    public String getTweetText() {
        // Reads the view each time instead of the tweetText field, which can lag behind what the
        // user typed.
        return ((EditText) findViewById(R.id.tweetEditText)).getText().toString();
    }

    public void initHashtagPromo() {
        ActionBarHelper.getAppInfo(this);
        // Activating the promo appends hashtagPromo to every text built by getTweetTextWithPromo.
        // A fixed 38 is then reserved from the displayed count, whatever length the promo code
        // has.
        this.hashtagPromo = " #tweechapromo " + DeviceInfo.getPromoCode(this);
        this.promoLength = " #tweechapromo ".length() + 23;
    }

    public String getTweetTextWithPromo() {
        // Returns the plain text unchanged until initHashtagPromo has run, because hashtagPromo
        // starts empty.
        return this.getTweetText() + this.hashtagPromo;
    }

    public String getSelectedText() {
        EditText editText = (EditText) this.findViewById(R.id.tweetEditText);
        String text = editText.getText().toString();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        // A collapsed cursor gives start == end, so nothing is selected and "" is returned. A
        // selection whose start lies after its end also yields "". For example, "hello" with a
        // selection from 1 to 3 returns "el".
        if (end <= start)
            return "";
        return text.substring(start, end);
    }

    public String insertTextAtCursor(String sub) {
        EditText editText = (EditText) this.findViewById(R.id.tweetEditText);
        // Returns the combined text from TextHelper; the callers in onActivityResult then pass it
        // to setTweetText, which also moves the cursor to the end.
        return TextHelper.insertAtCursor(editText, sub);
    }

    public static boolean isProtectedAccount(Context context) {
        // Any failure while reading the current account, including a missing account, counts as
        // not protected, so the over-length flow in onClick goes on to the confirmation dialog.
        try {
            AccountInfo acc = TwitterAccounts.getCurrentAccount(context);
            return acc.isProtected();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean canUseTwitlonger() {
        // Direct messages never qualify; for tweets the app setting decides. onCreate stores the
        // answer in twitlongerEnabled on a fresh launch only, and a recreated activity restores
        // the stored value instead.
        if (this.directMessage)
            return false;
        return AppSettings.isTwitlongerEnabled(this);
    }

    public Button getTweetButton() {
        Button btn;
        // Besides returning the button, this switches which of the two button layouts is visible,
        // so the preference "left" shows tweetButton2 and any other value shows tweetButton.
        // isTweetButtonId accepts either id.
        if ("left".equals(AppSettings.getTweetButtonPosition(this))) {
            this.findViewById(R.id.tweetButtonLayout).setVisibility(View.GONE);
            this.findViewById(R.id.tweetButtonLayout2).setVisibility(View.VISIBLE);
            btn = (Button) this.findViewById(R.id.tweetButton2);
        } else {
            this.findViewById(R.id.tweetButtonLayout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.tweetButtonLayout2).setVisibility(View.GONE);
            btn = (Button) this.findViewById(R.id.tweetButton);
        }
        return btn;
    }

    @Override
    public void onResume() {
        // prepareResume runs before super.onResume, so its work is done before the framework's
        // resume handling.
        ActivityHelper.prepareResume(this);
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and before setContentView inflates the
        // layout, so the views are created with it.
        ActivityHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        ImageLoader.init(this);

        ActivityHelper.setContentView(this, R.layout.activity_tweet, R.string.title_activity_tweet);

        EditText tweetEditText = (EditText) this.findViewById(R.id.tweetEditText);
        List<Uri> sharedUris = new ArrayList<Uri>();

        this.tweetEditText = tweetEditText;
        this.autoCompleteScrollView = (HorizontalScrollView) findViewById(R.id.autoCompleteHorizontalScrollView);
        this.autoCompleteLayout = (LinearLayout) findViewById(R.id.autoCompleteLinearLayout);

        this.setPhotoClickListeners();
        // The remove button clears only the four image slots after a Yes answer; photoPath and the
        // camera icon are left as they are. The count is then recomputed because an empty text
        // with no photo turns it red.
        this.findViewById(R.id.remove_photos_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showYesNoDialog(TweetActivity.this, TweetActivity.this.getString(R.string.remove_all_attached_pictures_q), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            TweetActivity.this.clearPhotoViews();
                            TweetActivity.this.updateCharCount(TweetActivity.this.getTweetText());
                        }
                    }
                });
            }
        });

        // The font size preference is stored as a string (default "18") and parsed here, so a
        // non-numeric stored value would throw NumberFormatException during onCreate.
        long tsize = Long.parseLong(PreferenceHelper.getString(this, "tweet_size_text", "18"));
        tweetEditText.setTextSize(tsize);

        // On recreation, values come only from the bundle and the launch Intent is ignored, so
        // shared text or images are not added a second time.
        if (null != savedInstanceState) {
            // 画面回転などで Activityが再生成された場合
            this.inReplyToStatusId = savedInstanceState.getLong("_inReplyToStatusId");
            this.inReplyToScreenName = savedInstanceState.getString("_inReplyToScreenName");
            this.tweetText = savedInstanceState.getString("_text");
            this.senderScreenName = savedInstanceState.getString("_senderScreenName");
            this.photoPath = savedInstanceState.getString("_photoPath");
            ArrayList<Uri> uris = savedInstanceState.getParcelableArrayList("photoUris");
            this.directMessage = savedInstanceState.getBoolean("_isDirectMessage");
            this.twitlongerEnabled = savedInstanceState.getBoolean("_isTwitlongerEnabled");
            this.draftData = (Draft) savedInstanceState.getSerializable("_draftData");
            this.quotedTweetUrl = savedInstanceState.getString("_quotedTweetUrl");

            this.loadPhoto(this.photoPath);
            // showPhotos clears every slot before filling them from the saved list.
            this.showPhotos(uris);
        } else {
            // 新規にActivityが起動された場合
            this.draftData = new Draft("draft");

            final Intent intent = this.getIntent();
            final Bundle b = this.getIntent().getExtras();

            // When sharing, the subject goes in front of the text with a space between them. For
            // example, subject "Title" with text "body" gives "Title body", and a subject with no
            // text gives "Title " with a trailing space.
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                // 共有
                CharSequence tmp = b.getCharSequence(Intent.EXTRA_TEXT);
                if (null != tmp) this.tweetText = tmp.toString();
                tmp = b.getCharSequence(Intent.EXTRA_SUBJECT);
                if (null != tmp) this.tweetText = tmp.toString() + " " + this.tweetText;
                Object tmp2 = b.get(Intent.EXTRA_STREAM);
                // Only one EXTRA_STREAM item is taken here; its toString form is parsed back into
                // a Uri and shown in the slots further down.
                if (null != tmp2) sharedUris.add(Uri.parse(tmp2.toString()));
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                // 共有 (複数)
                CharSequence tmp = b.getCharSequence(Intent.EXTRA_TEXT);
                if (null != tmp) this.tweetText = tmp.toString();
                tmp = b.getCharSequence(Intent.EXTRA_SUBJECT);
                if (null != tmp) this.tweetText = tmp.toString() + " " + this.tweetText;
                // ACTION_SEND_MULTIPLE gives a list of URIs; all of them are collected, but
                // showPhotos later displays only the first four.
                ArrayList<Uri> shared = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (null != shared) sharedUris.addAll(shared);
            } else if (null != b) {
                // 共有以外
                this.inReplyToStatusId = b.getLong("in_reply_to_status_id");
                this.inReplyToScreenName = b.getString("in_reply_to_screen_name");

                // textパラメータ。値があればpre-filledテキストとして利用。
                String tmp = b.getString("tweet_texts");
                if (StringUtils.isNotEmpty(tmp)) this.initialText = tmp;
                // tweetText ends up as initialText either way, so with no tweet_texts extra it
                // keeps the empty initial value "".
                this.tweetText = this.initialText;

                this.senderScreenName = b.getString("sender_screen_name");
                this.quotedTweetUrl = b.getString("quoted_tweet_url");
                // Whether this screen sends a direct message depends only on a non-empty
                // sender_screen_name extra.
                this.directMessage = !StringUtils.isEmpty(this.senderScreenName);
                String key = b.getString("draft_key");
                if (!StringUtils.isEmpty(key)) {
                    // Adopting the passed key makes later saveDraft and deleteDraft calls act on
                    // that stored draft.
                    this.draftData.setKey(key);
                }
            }

            // The draft is filled from the launch values so that a save before any typing still
            // records the reply target.
            this.twitlongerEnabled = this.canUseTwitlonger();
            this.draftData.setInReplyToStatusId(this.inReplyToStatusId);
            this.draftData.setInReplyToScreenName(this.inReplyToScreenName);
            this.draftData.setText(this.tweetText);

            // 引用ツイートの場合は, アクションバーに「引用ツイート」と表示する
            if (StringUtils.isNotEmpty(this.quotedTweetUrl)) {
                ActionBarHelper.setTitle(this, this.getString(R.string.label_quote_tweet));
            }
        }

        // onTextChanged refreshes the counter on every edit, and afterTextChanged re-checks
        // whether the word at the cursor starts with "@". Programmatic setText calls also fire
        // both.
        tweetEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TweetActivity.this.updateCharCount(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing!
            }

            public void afterTextChanged(Editable s) {
                TweetActivity.this.updateAutoComplete();
            }
        });

        // getTweetButton runs once here; its layout switching is what makes the chosen button
        // position take effect.
        Button button = this.getTweetButton();

        ImageButton photoImageButton = (ImageButton) this.findViewById(R.id.photoImageButton);
        ImageButton draftImageButton = (ImageButton) this.findViewById(R.id.draftImageButton);
        ImageButton hashtagImageButton = (ImageButton) this.findViewById(R.id.hashtagsImageButton);
        ImageButton screenNameImageButton = (ImageButton) this.findViewById(R.id.screenNameImageButton);

        // Direct messages keep only the hashtag and screen-name buttons. The send button gets the
        // DM label with no compound drawables, and the subtitle names the recipient.
        if (this.directMessage) {
            ActionBarHelper.setSubtitle(this, this.getString(R.string.twitter_direct_messages_short) + " to @" + this.senderScreenName);

            photoImageButton.setVisibility(View.GONE);
            draftImageButton.setVisibility(View.GONE);

            hashtagImageButton.setOnClickListener(this);
            screenNameImageButton.setOnClickListener(this);

            this.findViewById(R.id.rocateImageButton).setVisibility(View.GONE);
            button.setText(R.string.twitter_send_direct_message);
            button.setCompoundDrawables(null, null, null, null);
        } else {
            photoImageButton.setOnClickListener(this);
            draftImageButton.setOnClickListener(this);
            hashtagImageButton.setOnClickListener(this);
            screenNameImageButton.setOnClickListener(this);

            // A long press on the photo button opens the context menu built in
            // onCreateContextMenu; a short press goes through onClick to the picker.
            this.registerForContextMenu(photoImageButton);

            this.findViewById(R.id.rocateImageButton).setOnClickListener(this);
        }

        button.setOnClickListener(this);

        // Images from a share are shown before the text is set.
        if (0 < sharedUris.size()) {
            this.showPhotos(sharedUris);
        }

        // Setting the text triggers the counter, and setting the photo path may append photoPath
        // to the slots; this call also builds the reply preview.
        this.setTextAndPhoto(this.tweetText, this.photoPath);

        // テキストが入っていたらセレクト
        if (!StringUtils.isEmpty(this.tweetText)) {
            // Text that starts with a space puts the cursor at position 0, so the user types in
            // front of it; the selectAll followed by setSelection(0) leaves a plain cursor at 0.
            // Any other text puts the cursor at the end.
            if (0 == this.tweetText.indexOf(" ")) {
                tweetEditText.setSelection(0, this.tweetText.length());
                tweetEditText.setSelection(0);
            } else {
                tweetEditText.setSelection(this.tweetText.length());
            }
        }

        // If no current account can be read, the error is shown and onCreate stops here.
        // Everything above is already set up, but the avatar is not loaded and the account field
        // stays null.
        try {
            this.account = TwitterAccounts.getCurrentAccount(this);
        } catch (Exception e) {
            DialogHelper.showError(this, e, null);
            e.printStackTrace();
            return;
        }

        String iconUrl = this.account.profileImageUrl;
        ImageView iconImageView = (ImageView) this.findViewById(R.id.senderImageView);
        // Long-pressing the avatar starts speech input through onLongClick, and the result comes
        // back as request 9.
        iconImageView.setOnLongClickListener(this);
        AvatarLoader.load(this, iconUrl, iconImageView, false, null);
    }

    public void setTweetText(String text) {
        EditText textView = (EditText) this.findViewById(R.id.tweetEditText);
        // setText fires the TextWatcher; the cursor is then moved to the end, and the field and
        // counter are updated explicitly.
        textView.setText(text);
        textView.setSelection(text.length());
        this.tweetText = text;
        this.updateCharCount(text);
    }

    public void setTextAndPhoto(String text, String photoPath) {
        this.setTweetText(text);
        this.setPhotoPath(photoPath);

        LinearLayout inReplyToLayout = (LinearLayout) this.findViewById(R.id.inReplyToLayout);
        ImageButton showInReplyToImageButton = (ImageButton) this.findViewById(R.id.showInReplyToImageButton);
        // A reply target is looked up in local storage by a key built from the account's user id,
        // the kind (message for DMs, status otherwise) and the status id.
        if (0 < this.inReplyToStatusId) {
            // In Reply To
            InReplyToView inReplyToView = new InReplyToView(this, inReplyToLayout);
            AccountInfo acc;
            try {
                acc = TwitterAccounts.getCurrentAccount(this);
            } catch (Exception e) {
                e.printStackTrace();
                DialogHelper.showError(this, e, null);
                return;
            }

            String kind = (this.directMessage) ? ListItem.ItemKind.message.name() :
                ListItem.ItemKind.status.name();
            String itemKey = ListItem.createKey(acc.getUserId(), kind, this.inReplyToStatusId);
            ListItem item = StatusRepository.findListItem(this, itemKey);
            // When the replied-to item is not stored locally, the reply layout and its toggle
            // button keep their current visibility (the layout starts the toggle gone).
            if (null != item) {
                (new InReplyToLoader(this, acc, null, inReplyToLayout, inReplyToView, item, Timelines.ListKind.Timeline, InReplyToLoader.FunctionKind.OtherFunction, R.drawable.ic_action_search)).load();

                // The preview and its toggle button share one click handler in onClick, which
                // flips the preview between VISIBLE and GONE.
                inReplyToLayout.setOnClickListener(this);
                showInReplyToImageButton.setOnClickListener(this);

                // The app setting only chooses the starting visibility of the preview; the toggle
                // button is always shown once the replied-to item is found.
                int vis = (AppSettings.isInReplyToVisible(this)) ? View.VISIBLE : View.GONE;
                inReplyToLayout.setVisibility(vis);
                showInReplyToImageButton.setVisibility(View.VISIBLE);
            }
        } else {
            inReplyToLayout.setVisibility(View.GONE);
            showInReplyToImageButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Direct Messageだと、メニュー項目も表示しない
        if (!this.directMessage) {
            // Returning true with an empty menu for direct messages still lets the system run
            // onPrepareOptionsMenu, which then returns false.
            this.getMenuInflater().inflate(R.menu.activity_tweet, menu);
        }
        return true;
    }

    private void openDraftActivity(String category) {
        Intent intent = new Intent(this, DraftActivity.class);
        intent.putExtra("draftType", category);
        // Request code 3; the chosen entry comes back through onActivityResult, where the category
        // decides whether the draft key is adopted.
        this.startActivityForResult(intent, 3);
    }

    public void appendAnalysis(String keyword) {
        final String tmpText = this.getTweetText();
        AppDatabase devdb = AppDatabase.getInstance(this);
        // Uses the account loaded at the end of onCreate. A null nickname means nobody matched the
        // keyword, and the text is left untouched.
        String nickname = devdb.findAnalysisUser(account.getScreenName(), account.getUserId(), keyword);
        if (null == nickname) {
            DialogHelper.showInfoDialog(this, this.getString(R.string.info_tweecha_analysis_nobody));
            return;
        }

        String acctext = tmpText;
        if (!StringUtils.isEmpty(acctext)) {
            // Trailing whitespace is trimmed and one space is added before the nickname. For
            // example, "hi  " plus the nickname "Bob" becomes "hi Bob", while an empty text
            // becomes just "Bob".
            acctext = StringUtils.trimRight(acctext) + " ";
        }
        acctext += nickname;
        this.setTweetText(acctext);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
        case R.id.menu_launch_mushroom:
            // The Mushroom launch gets only the selected text plus the cursor position; its answer
            // (request 7) is inserted at the cursor rather than replacing the whole text.
            TwitterUtils.TweetText tt2 = new TwitterUtils.TweetText(this.getSelectedText());
            ExternalAppLauncher.PluginParams lp2 = new ExternalAppLauncher.PluginParams(tt2, StringUtils.valueOf(this.inReplyToStatusId), tweetEditText.getSelectionStart());
            ExternalAppLauncher.launchMushroom(this, 7, this.getString(R.string.info_application_not_found_for_this_action), lp2);
            break;
        case R.id.menu_launch_twicca_plugin:
            // The account check returns early from this case only; the method still returns true
            // because ret stays true.
            if (!ActivityHelper.checkAccount(this))
                break;

            // The twicca plugin launch gets the whole text; its answer (request 5) replaces the
            // whole text when it is not empty.
            TwitterUtils.TweetText tt = new TwitterUtils.TweetText(this.getTweetText());
            ExternalAppLauncher.PluginParams lp = new ExternalAppLauncher.PluginParams(tt, StringUtils.valueOf(this.inReplyToStatusId), tweetEditText.getSelectionStart());
            ExternalAppLauncher.launchTwiccaPlugin(this, 5, this.getString(R.string.info_application_not_found_for_this_action), lp);
            break;
        case R.id.menu_tweet_timeline_analysis:
            this.appendAnalysis("sys:timeline");
            break;
        case R.id.menu_tweet_mentions_analysis:
            this.appendAnalysis("sys:mentions");
            break;
        case R.id.menu_tweet_now_playing:
            String playingInfo;
            try {
                // If the now-playing text cannot be read, an error is shown and false is returned,
                // so the text is not changed.
                playingInfo = NowPlayingInfo.getNowPlayingText(this);
            } catch (IllegalStateException e) {
                DialogHelper.showErrorMessage(this, this.getString(R.string.error_cannot_get_playing_info));
                return false;
            }
            String acctext = this.getTweetText();
            if (!StringUtils.isEmpty(acctext)) {
                acctext = StringUtils.trimRight(acctext) + " ";
            }
            acctext += playingInfo;
            this.setTweetText(acctext);

            // Album art is added only when no photoPath is set. It is added to the image slots and
            // needs the album id to be 0 or more and the album URI to resolve to a real path.
            if (!StringUtils.isEmpty(this.photoPath))
                break;

            // When photoPath is empty (plain),
            // find album image that is currently playing.
            long id = NowPlayingInfo.getAlbumId(this);
            if (0 <= id) {
                Uri contentUri = MediaUris.getAlbumUri(this, id);

                if (MediaUris.getPath(this, contentUri) != null) {
                    this.addPhoto(contentUri);
                }
            }

            break;
        case R.id.menu_save_as_template:
            if (this.saveAsTemplate()) {
                DialogHelper.showToast(this, this.getString(R.string.info_saved_template));
            }
            break;
        case R.id.menu_load_draft:
        case R.id.menu_load_template:
            // The draft and template menu items share one handler; the item id chooses the
            // category passed to DraftActivity.
            String category = (R.id.menu_load_template == item.getItemId()) ? "template" : "draft";
            this.openDraftActivity(category);
            break;
        case R.id.menu_promote_tweecha:
            // Turning on the promo also marks the title and refreshes the counter, so the 38
            // reserved characters show up at once. Choosing it again rebuilds the same promo
            // string.
            this.initHashtagPromo();
            ActionBarHelper.setTitle(this, ActionBarHelper.getTitle(this) + " (" + this.getString(R.string.promote) + ")");
            this.updateCharCount(this.getTweetText());
            DialogHelper.showInfoDialog(this, this.getString(R.string.promote_tweecha_description));
            break;
        case R.id.menu_get_system_info:
            String acctext2 = this.getTweetText();

            // System information goes on a new line below any existing text, or becomes the whole
            // text when the editor is empty.
            if (!StringUtils.isEmpty(acctext2)) {
                acctext2 += "\n";
            }

            String additional = ActionBarHelper.getAppInfo(this);
            acctext2 += DeviceInfo.getSystemInfo(this, additional);

            this.setTweetText(acctext2);
            break;
        case R.id.menu_rotate_text:
            this.setTweetText(StringUtils.rotate(this.getTweetText(), true));
            break;
        // Returning false for the overflow item leaves it to the default menu handling.
        case R.id.action_menu:
            ret = false;
            break;
        default:
            // Any unrecognized item shows the unknown-action message and returns false.
            DialogHelper.showUnknownAction(this);
            ret = false;
        }
        return ret;
    }

    public boolean saveDraft() {
        // Direct Messageの場合は保存できないようにする
        if (null == this.draftData || this.directMessage) {
            return false;
        }
        this.draftData.setInReplyToStatusId(this.inReplyToStatusId);
        this.draftData.setInReplyToScreenName(this.inReplyToScreenName);
        this.draftData.setText(this.getTweetText());
        // The reply target and the current editor text are copied into draftData right before it
        // is stored, so the stored draft always matches the screen.
        return AppDatabase.getInstance(this).saveDraft(this, this.draftData);
    }

    public boolean saveAsTemplate() {
        this.tweetText = this.getTweetText();
        // A template needs at least one of: a reply target, some text, or a photoPath; otherwise a
        // warning is shown and nothing is stored. The image slots are not counted here.
        boolean isEmpty = (0 >= this.inReplyToStatusId) && StringUtils.isEmpty(this.tweetText) && StringUtils.isEmpty(this.photoPath);
        if (isEmpty) {
            DialogHelper.showWarningDialog(this, this.getString(R.string.label_nothing_to_save));
            return false;
        }

        // Templates always get a new Draft in the "template" category, with null in place of a
        // photo; the current draft key is not used.
        Draft draft = new Draft("template", this.tweetText, this.inReplyToStatusId, this.inReplyToScreenName, null);
        return AppDatabase.getInstance(this).saveDraft(this, draft);
    }

    public void setPhotoPath(String path) {
        // A non-empty path is appended to the image slots through loadPhoto. An empty or null path
        // only resets the photo button icon and leaves the slots as they are.
        if (!StringUtils.isEmpty(path)) {
            this.loadPhoto(path);
        } else {
            ImageButton v = (ImageButton) this.findViewById(R.id.photoImageButton);
            v.setImageResource(android.R.drawable.ic_menu_camera);
        }

        this.photoPath = path;
        this.updateCharCount(this.getTweetText());
    }

    public void startImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 10 picks a single image; the result is added to the slots with addPhoto.
        this.startActivityForResult(Intent.createChooser(intent, null), 10);
    }

    public void startMultiImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 11 allows several images. Its result is read by handleSharedIntent, which
        // needs API 16, and this picker is only started when DeviceInfo.isSdkAtLeast(16) holds.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        this.startActivityForResult(Intent.createChooser(intent, null), 11);
    }

    public void openTweechaPlugin() {
        // Request code 2; onActivityResult stores the returned file as photoPath on success and
        // deletes the file on cancel.
        ActivityHelper.startCamera(this, 2, "tweecha");
    }

    public void clearPhoto() {
        this.setPhotoPath(null);
    }

    public static boolean isTweetButtonId(int id) {
        // Both button positions use the same send logic in onClick.
        return (id == R.id.tweetButton || id == R.id.tweetButton2);
    }

    public boolean hasPhoto() {
        // True when either photoPath is set or any image slot holds a URI; updateCharCount uses it
        // to avoid showing an empty tweet with a photo in red.
        return StringUtils.isNotEmpty(this.photoPath) || !this.getPhotoUris().isEmpty();
    }

    protected ImageView[] getPhotoViews() {
        // The four slots fix the attachment limit. Each view's tag holds the URI string of its
        // image, or null when the slot is empty.
        return new ImageView[] {(ImageView) this.findViewById(R.id.photo0_image_view), (ImageView) this.findViewById(R.id.photo1_image_view), (ImageView) this.findViewById(R.id.photo2_image_view), (ImageView) this.findViewById(R.id.photo3_image_view),};
    }

    protected void clearPhotoViews() {
        for (ImageView photoView : this.getPhotoViews()) {
            // Clearing the tag is what removes the image from getPhotoUris; clearing the drawable
            // alone would leave it attached.
            photoView.setTag(null);
            photoView.setImageDrawable(null);
        }
        this.findViewById(R.id.photos_layout).setVisibility(View.GONE);
    }

    protected void setPhotoClickListeners() {
        this.clearPhotoViews();

        ImageView[] photoViews = this.getPhotoViews();
        for (int i = 0; i < photoViews.length; i++) {
            final ImageView photoView = photoViews[i];
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only slots with a String tag open the viewer, which gets the tapped path
                    // plus every attached path; tapping an empty slot does nothing.
                    Object tag = photoView.getTag();
                    if (tag instanceof String) {
                        String path = tag.toString();
                        ArrayList<String> paths = new ArrayList<String>();
                        for (Uri uri : TweetActivity.this.getPhotoUris()) {
                            paths.add(uri.toString());
                        }
                        ExternalAppLauncher.launchImageViewer(TweetActivity.this, path, paths);
                    }
                }
            });
        }
    }

    public ArrayList<Uri> getPhotoUris() {
        // Reads the slots in order and skips empty ones, so the list has 0 to 4 entries and its
        // order is the upload order.
        ArrayList<Uri> photoUris = new ArrayList<Uri>();
        for (ImageView photoView : this.getPhotoViews()) {
            Object tag = photoView.getTag();
            if (null != tag) {
                photoUris.add(Uri.parse(tag.toString()));
            }
        }
        return photoUris;
    }

    protected boolean canAttachPhotos() {
        // Quoted tweets refuse attachments with an info dialog; every attach entry point checks
        // this first.
        if (StringUtils.isNotEmpty(this.quotedTweetUrl)) {
            DialogHelper.showInfoDialog(this, this.getString(R.string.cannot_attach_images_into_quoted_tweets));
            return false;
        }

        return true;
    }

    /**
     * Passes the current slot URIs in. The result, handled by request 1, goes through showPhotos,
     * which clears all slots before filling them, so the returned selection replaces the
     * attachments instead of adding to them.
     */
    protected void openPhotoPicker() {
        // JPEG/PNGを0～4枚選択する画像ピッカーを起動 (結果はrequestCode 1で返る)
        com.laevatein.a_2.a(this)
                .a(com.laevatein.b_2.a(com.laevatein.b_2.JPEG, com.laevatein.b_2.PNG))
                .a(0, 4)
                .a(getPhotoUris())
                .a(true)
                .a(1);
    }

    @Override
    public void onClick(final View view) {
        // Every handled button returns early, and unknown views show an error; only the two send
        // button ids fall through to the sending code after this chain.
        int id = view.getId();
        if (id == R.id.photoImageButton) {
            if (this.canAttachPhotos()) {
                this.openPhotoPicker();
            }
            return;
        } else if (id == R.id.draftImageButton) {
            this.openDraftActivity("draft");
            return;
        } else if (id == R.id.hashtagsImageButton) {
            Intent intent = new Intent(this, KeywordsActivity.class);
            intent.putExtra("category", "hashtags");
            this.startActivityForResult(intent, 4);
            return;
        } else if (TweetActivity.isTweetButtonId(id)) {
            // ツイートボタンは以下で処理する
        } else if (id == R.id.inReplyToLayout || id == R.id.showInReplyToImageButton) {
            // The preview and its button toggle the same layout, so either one hides it when it is
            // shown and shows it when it is hidden.
            LinearLayout inReplyToLayout = (LinearLayout) this.findViewById(R.id.inReplyToLayout);
            int visibility = (View.GONE == inReplyToLayout.getVisibility()) ? View.VISIBLE : View.GONE;
            inReplyToLayout.setVisibility(visibility);
            return;
        } else if (id == R.id.screenNameImageButton) {
            this.onClickAutoCompleteButton(view);
            return;
        } else if ("auto_complete".equals(view.getTag())) {
            this.onClickAutoCompleteText(view);
            return;
        } else {
            DialogHelper.showUnknownAction(this);
            return;
        }

        // ツイート or DM

        // メンバ変数tweetTextが未更新の可能性もあるのでカウントし直す
        final String currentTweetText = this.getTweetTextWithPromo();

        // Limits are 140 for tweets and 10000 for direct messages; the text counted includes the
        // promo suffix when it is active.
        int maxLength = (this.directMessage) ? 10000 : 140;
        int charCount = StringUtils.countLength(currentTweetText, 23);
        int remainingCount = maxLength - charCount;

        // Over the limit, sending stops silently unless twitlongerEnabled is set. Then a protected
        // account gets an info dialog, and otherwise a confirmation leads to postTweet, which
        // skips the slot uploads and sends photoPath through StatusPoster.
        if (remainingCount < 0) {
            // TWの文字数オーバー
            if (!this.twitlongerEnabled) {
                return;
            } else {
                if (TweetActivity.isProtectedAccount(this)) {
                    DialogHelper.showInfoDialog(this, this.getString(R.string.info_please_use_public_account_for_twitlonger));
                    return;
                } else {
                    // 文字数制限を無視して送信 (Twitlonger)
                    DialogHelper.showOkCancelDialog(this, this.getString(R.string.dialog_confirm_twitlonger), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                TweetActivity.this.postTweet();
                            }
                        }
                    });
                }
                return;
            }
        }

        // Remaining equal to or above the limit means the counted length is zero or less. Such a
        // send stops silently when no image slot is filled; photoPath is not checked here.
        if (remainingCount >= 0) {
            // 何もツイートしないのは不可
            if (maxLength <= remainingCount && 0 == this.getPhotoUris().size()) {
                return;
            }
        }

        EditText tweetEditText = (EditText) this.findViewById(R.id.tweetEditText);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before any confirmation dialog or send begins.
        imm.hideSoftInputFromWindow(tweetEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        if (this.directMessage) {
            // The confirmation preference defaults to true, so a dialog is shown unless the user
            // has turned it off. Both branches send the same {recipient, text} array.
            if (!PreferenceHelper.getBoolean(this, "confirmation_send_direct_message", Boolean.valueOf(true))) {
                // 確認ダイアログ不要の場合
                String[] status = {
                        this.senderScreenName, currentTweetText
                };
                (new DirectMessageSender(view.getContext(), TwitterAccounts.getSession(view.getContext()).getTwitter())).execute(status);
            } else {
                // 確認ダイアログを表示して送信の場合
                DialogHelper.showOkCancelDialog(this, this.getString(R.string.dialog_confirm_send_message), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            String[] status = {
                                    TweetActivity.this.senderScreenName, currentTweetText
                            };
                            (new DirectMessageSender(view.getContext(), TwitterAccounts.getSession(view.getContext()).getTwitter())).execute(status);
                        }
                    }
                });
            }
            // Direct messages end here and never reach submitTweet, so nothing is saved to drafts
            // or suggestions.
            return;
        }

        // Twitterの投稿
        if (!PreferenceHelper.getBoolean(this, "confirmation_tweet", Boolean.valueOf(true))) {
            // 確認ダイアログ不要の場合
            this.submitTweet(false);
        } else {
            // 確認ダイアログを表示して送信の場合
            DialogHelper.showOkCancelDialog(this, this.getString(R.string.dialog_confirm_tweet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        // Both the confirmed and the unconfirmed path call submitTweet(false), so
                        // attached images are uploaded first.
                        TweetActivity.this.submitTweet(false);
                    }
                }
            });
        }
    }

    /**
     * Always clears all four slots first and then fills them from the list, so the list given
     * becomes the full attachment set. It also refreshes the counter, because hasPhoto changes.
     */
    protected void showPhotos(List<Uri> uris) {
        ImageView[] photoViews = this.getPhotoViews();
        this.clearPhotoViews();

        if (0 < uris.size()) {
            // Extra URIs beyond four are dropped. For example, a list of 6 fills slots 0 to 3 and
            // ignores the last 2.
            int length = Math.min(uris.size(), 4);
            for (int i = 0; i < length; i++) {
                String path = uris.get(i).toString();
                ImageLoader.displayImage(path, photoViews[i], ImageLoader.createOptions(true), null);
                // The tag is written after the load starts, and this tag, not the loaded bitmap,
                // is what getPhotoUris and the sending code read.
                photoViews[i].setTag(path);
            }
            this.findViewById(R.id.photos_layout).setVisibility(View.VISIBLE);
        }
        this.updateCharCount(this.getTweetText());
    }

    protected void appendPhotos(List<Uri> uris) {
        if (null != uris) {
            ArrayList<Uri> photoUris = this.getPhotoUris();
            // Appending rebuilds the whole list and shows it again, so with 3 images attached and
            // 2 more added only the first of the new ones fits.
            photoUris.addAll(uris);
            this.showPhotos(photoUris);
        }
    }

    /**
     * A null URI is ignored; otherwise it goes through appendPhotos and the four-slot cap.
     */
    protected void addPhoto(Uri uri) {
        if (null != uri) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            uris.add(uri);
            this.appendPhotos(uris);
        }
    }

    protected void loadPhoto(String path) {
        if (StringUtils.isNotEmpty(path)) {
            // Converts a file path to a content URI through MediaUris before adding it.
            this.addPhoto(MediaUris.getUri(this, path));
        }
    }

    @TargetApi(16)
    protected void handleSharedIntent(Intent intent) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // A multi-select result arrives in ClipData; a single selection may come only through
        // getData, so both are read and an empty list changes nothing.
        ClipData clipData = intent.getClipData();
        if (null != clipData) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else {
            Uri data = intent.getData();
            if (null != data) {
                uris.add(data);
            }
        }

        this.appendPhotos(uris);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Each case matches the request code used when the activity was started; codes 2 and 8
        // also run when the result is not RESULT_OK.
        switch (requestCode) {

        case 1: // Photo Picker
            if (RESULT_OK == resultCode) {
                // Replaces all slots with the picker's selection, not appending to them.
                List<Uri> photoUris = com.laevatein.a_2.a(intent);
                this.showPhotos(photoUris);
            }
            break;
        case 2: // Take photo
            // The camera URI is read before checking the result, because a cancelled capture still
            // needs its file removed.
            Uri savePath = ActivityHelper.getCameraResultUri(this, intent);
            if (RESULT_OK == resultCode) {
                if (null != savePath) {
                    String path = MediaUris.getPath(this, savePath);
                    this.setPhotoPath(path);
                }
            } else if (null != savePath) {
                // 中止削除
                File savedFile = new File(savePath.getPath());
                // On cancel, both the file and its content-resolver row are deleted so that no
                // empty capture is left behind.
                savedFile.delete();
                this.getContentResolver().delete(savePath, null, null);
            }
            break;
        case 3: // Draft
            if (RESULT_OK == resultCode) {
                Bundle data = intent.getExtras();
                // Only a "draft" pick adopts its key, so later saves overwrite that draft; a
                // "template" pick keeps the current key and the template stays as it is.
                if ("draft".equals(data.getString("category"))) {
                    this.draftData.setKey(data.getString("draftKey"));
                }
                this.inReplyToStatusId = data.getLong("inReplyToStatusId");
                this.inReplyToScreenName = data.getString("inReplyToScreenName");
                // Passing null as the path resets the photo button icon but leaves the image slots
                // alone.
                this.setTextAndPhoto(data.getString("text"), null); // photoPath
            }
            break;
        case 4: // Keyword
            if (RESULT_OK == resultCode) {
                Bundle data = intent.getExtras();
                String keyword = data.getString("keyword");

                // The keyword goes after the trimmed text with one space. For example, " hi " plus
                // "#tag" gives "hi #tag", and an empty text gives just "#tag".
                String ctext = this.getTweetText().trim();
                String tmpText = keyword;
                if (!StringUtils.isEmpty(ctext)) {
                    tmpText = ctext + " " + tmpText;
                }

                this.setTweetText(tmpText);
            }
            break;
        case 5: // Twicca plugin
            if (RESULT_OK == resultCode) {
                // An empty text from the plugin leaves the editor unchanged.
                String resultText = intent.getExtras().getString(ExternalAppLauncher.ResultKey.text.key);
                if (!StringUtils.isEmpty(resultText)) {
                    this.setTweetText(resultText);
                }
            }
            break;
        case 6: // Photo upload plugin
            if (RESULT_OK == resultCode) {
                Uri uploadedUri = intent.getData();
                String text = uploadedUri.toString();
                // A returned URI containing the checked host string is refused with an info
                // dialog, and the text is not changed.
                if (text.contains("api.twitter.com")) {
                    DialogHelper.showInfoDialog(this, this.getString(R.string.info_sorry_this_twicca_plugin_not_be_used));
                    return;
                }
                // Builds from the tweetText field, which context item 1004 refreshed from the
                // editor just before launching the uploader.
                TwitterUtils.TweetText tt = new TwitterUtils.TweetText(this.tweetText);
                String tmpText = uploadedUri.toString();

                // A space is added only when the text does not already end in a space or newline.
                // For example, "hi" plus uri U gives "hi U", while "hi " gives "hi U" with no
                // doubled space.
                if (!StringUtils.isEmpty(tt.text)) {
                    if (!tt.text.endsWith("\n") && !tt.text.endsWith(" ")) {
                        tmpText = " " + tmpText;
                    }
                }

                tt.text += tmpText;
                this.setTweetText(tt.build());
                // The returned URI now stands in for the image, so photoPath is cleared.
                this.setPhotoPath(null);
                DialogHelper.showToast(this, this.getString(R.string.info_upload));
            }
            break;
        case 7: // Mushroom
            if (RESULT_OK == resultCode) {
                Bundle b = intent.getExtras();
                String newText = b.getString(ExternalAppLauncher.MushroomKey.replace_key.name());
                if (!StringUtils.isEmpty(newText)) {
                    // The result is inserted at the current cursor, and the combined text then
                    // replaces the editor contents.
                    this.setTweetText(this.insertTextAtCursor(newText));
                }
            }
            break;
        case 8: // Tweet via official app (complete)
            // This runs for any result code: the activity finishes and the current draft is
            // deleted.
            this.finish();
            AppDatabase.getInstance(this).deleteDraft(this.draftData.getKey());
            break;
        case 9: // ACTION_RECOGNIZE_SPEECH
            if (RESULT_OK == resultCode) {
                // The recognized text is inserted at the cursor.
                String addText = SpeechInput.getResult(intent, ActionBarHelper.getSpeechOption(this));
                this.setTweetText(this.insertTextAtCursor(addText));
            }
            break;
        case 10: {
            if (RESULT_OK == resultCode) {
                Uri imageUri = intent.getData();
                if (null != imageUri) {
                    this.addPhoto(imageUri);
                }
            }
            break;
        }
        case 11: {
            if (RESULT_OK == resultCode) {
                // Adds to the existing slots instead of replacing them.
                this.handleSharedIntent(intent);
            }
            break;
        }
        }
    }

    public void updateCharCount(CharSequence text) {
        TextView countTextView = (TextView) this.findViewById(R.id.countTextView);
        // The count comes from StringUtils.countLength with 23 as its second argument. For
        // example, if it returns 100 for a tweet, 40 remain, or 2 with the promo's 38 reserved,
        // which shows red.
        int charCount = StringUtils.countLength(text.toString(), 23);
        int maxLength = (this.directMessage) ? 10000 : 140;
        int remainingCount = maxLength - charCount;
        int countColor;
        // The promo reservation is subtracted only for display. With the promo active, an empty
        // tweet shows 102 rather than 140, so the "nothing entered" red case no longer fires.
        remainingCount -= this.promoLength;

        // Red in three cases: over the limit; nothing entered and no photo (remaining still equals
        // maxLength); or 10 or fewer left. hasPhoto sees photoPath and the four photo slots.
        if (0 > remainingCount || (maxLength <= remainingCount && !this.hasPhoto())) {
            countColor = R.color.red;
        } else if (10 >= remainingCount) {
            countColor = R.color.red;
        } else if (DeviceInfo.isLightTheme(this)) {
            // 文字色を参照
            countColor = android.R.color.primary_text_light;
        } else {
            countColor = android.R.color.primary_text_dark;
        }

        // The number shown can be negative when the text is over the limit.
        countTextView.setText(String.valueOf(remainingCount));
        countTextView.setTextColor(this.getResources().getColor(countColor));
    }

    public void postTweet() {
        // The account id is sent as a decimal string; if the current account cannot be read, an
        // error is shown and nothing is posted.
        String accountId = "";
        try {
            AccountInfo acc = TwitterAccounts.getCurrentAccount(this);
            accountId = String.valueOf(acc.getUserId());
        } catch (Exception e) {
            DialogHelper.showError(this, e, null);
            return;
        }

        // The quoted URL is appended after a space. This path is used only for over-length posts
        // confirmed in onClick.
        String status = this.getTweetTextWithPromo();
        if (StringUtils.isNotEmpty(this.quotedTweetUrl)) {
            status += " " + this.quotedTweetUrl;
        }

        // StatusPoster gets photoPath, not the slot URIs, and runs on its own AsyncTask-style
        // execute call.
        StatusPoster tp = new StatusPoster(this, accountId, status, this.inReplyToStatusId, this.inReplyToScreenName, this.photoPath);
        tp.execute(new Void[0]);
    }

    /**
     * Runs on the background thread started by uploadPendingPhotos and calls itself for index i+1
     * after each upload. With 3 images, the dialog shows image 1 of 3, then 2 of 3, then 3 of 3.
     */
    protected void uploadMediaAt(final List<Uri> uris, int i) {
        // The progress dialog is replaced on the UI thread each time, because this method runs on
        // a background thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != TweetActivity.this.progressDialog) {
                    TweetActivity.this.progressDialog.dismiss();
                }
                TweetActivity.this.progressDialog = DialogHelper.showProgress(TweetActivity.this, TweetActivity.this.getString(R.string.sending_images, i + 1, uris.size()));
            }
        });

        // The upload is blocking, which is why this work stays off the UI thread.
        Twitter twitter = TwitterAccounts.getSession(this).getTwitter();
        Uri uri = uris.get(i);
        String path = MediaUris.getPath(this, uri);
        try {
            InputStream is = TwitterUtils.openImageStream(path);
            String fileName = new File(path).getName();
            // Each media id is appended in slot order, and TweetPoster later receives the ids in
            // that order.
            long mediaId = twitter.uploadMedia(fileName, is).getMediaId();
            this.uploadedMediaIds.add(mediaId);
            // Once the number of ids equals the number of URIs, posting resumes on the UI thread
            // through submitTweet(true), which skips another upload round.
            if (uris.size() <= this.uploadedMediaIds.size()) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TweetActivity.this.submitTweet(true);
                    }
                });
            } else {
                this.uploadMediaAt(uris, i + 1);
            }
        } catch (final TwitterException e) {
            e.printStackTrace();
            // On a Twitter error the chain stops; the progress dialog is swapped for the error
            // dialog and no post is made.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != TweetActivity.this.progressDialog) {
                        TweetActivity.this.progressDialog.dismiss();
                    }
                    TweetActivity.this.progressDialog = DialogHelper.showError(TweetActivity.this, e, null);
                }
            });
        }
    }

    protected boolean uploadPendingPhotos() {
        // Clearing the ids first makes sure a retry does not count media from an earlier attempt
        // toward the total.
        this.uploadedMediaIds.clear();

        final List<Uri> photos = this.getPhotoUris();
        // Returns false with no slot images, which tells submitTweet to post right away.
        if (photos.size() <= 0)
            return false;

        // The upload runs on a plain Thread, and the method returns true at once; the post happens
        // later from uploadMediaAt.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TweetActivity.this.uploadMediaAt(photos, 0);
            }
        }).start();
        return true;
    }

    public void submitTweet(boolean skipUpload) {
        // Either images are already uploaded (skipUpload) or there were none to upload; when
        // uploads have just started, this call does nothing more and the upload chain calls back
        // in later.
        if (skipUpload || !this.uploadPendingPhotos()) {
            // プロモーションを付加したテキスト
            String tmpText = this.getTweetTextWithPromo();

            this.draftData.setText(tmpText);
            this.saveDraft();

            // ＠を取得して保存
            // SuggestionStore (screenName)
            AppDatabase devdb = AppDatabase.getInstance(this);
            // The user's own screen name is removed from the mentions before they are stored as
            // autocomplete suggestions.
            Set<String> screenNames = TwitterUtils.extractScreenNames(tmpText);
            // 自分のスクリーンネームは除く
            screenNames.remove(AppSettings.getScreenName(this));

            // The screen names saved here are what showAutoCompleteCandidates later offers after
            // an "@".
            SuggestionStore.saveScreenNames(devdb.getDatabase(), true, true, screenNames);

            // ハッシュタグがあれば保存
            for (String tag : TwitterUtils.extractHashtags(tmpText)) {
                // Hashtags go in the "hashtags" keyword category, the same one the hashtag button
                // opens in KeywordsActivity.
                Keyword keyword = new Keyword("hashtags", tag);
                AppDatabase.getInstance(this).saveKeyword(keyword);
            }

            // プログレスダイアログを閉じる
            if (null != this.progressDialog) {
                // Closes the upload progress dialog, which is still open when this was reached
                // through submitTweet(true).
                this.progressDialog.dismiss();
            }

            // 公式アプリで投稿
            if (AppSettings.TweetApp.tweecha_app_twitter_app == AppSettings.getTweetApp(this)) {
                // With the official-app setting, the text is handed over as request 8, and that
                // result finishes the activity and deletes the draft.
                TwitterUtils.tweetWithOfficialApp(this, 8, tmpText, this.inReplyToStatusId);
                return;
            }

            // TweetPoster receives the media ids from this round and the draft key.
            TweetPoster tp = new TweetPoster(this, TwitterAccounts.getSession(this).getTwitter(), null, tmpText, this.inReplyToStatusId, this.quotedTweetUrl, this.uploadedMediaIds, this.draftData.getKey());
            tp.execute(new Void[0]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key means the default finish is not used; each branch
        // finishes explicitly.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Direct Messageの場合は下書き保存しない
            if (this.directMessage) {
                this.finish();
                return true;
            }

            // Unchanged text finishes without saving or deleting; empty text deletes the stored
            // draft; anything else asks the user.
            if (this.initialText.equals(this.getTweetText())) {
                this.finish();
            } else if (StringUtils.isEmpty(this.getTweetText())) {
                AppDatabase.getInstance(this).deleteDraft(this.draftData.getKey());
                this.finish();
            } else {
                // Yes saves the draft and No deletes it, and the activity finishes after either
                // answer.
                DialogHelper.showYesNoDialog(this, this.getString(R.string.dialog_confirm_save_as_draft), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            TweetActivity.this.saveDraft();
                            DialogHelper.showToast(TweetActivity.this, TweetActivity.this.getString(R.string.info_saved_draft));
                        } else {
                            AppDatabase.getInstance(TweetActivity.this).deleteDraft(TweetActivity.this.draftData.getKey());
                        }
                        TweetActivity.this.finish();
                    }
                });
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        switch (v.getId()) {
        case R.id.photoImageButton: {
            // Items 1007, 1008, 1002 and 1006 are the only ones added, all on the photo button
            // registered in onCreate.
            menu.add(0, 1007, 0, this.getString(R.string.select_multiple_photos_internal));
            menu.add(0, 1008, 0, this.getString(R.string.select_a_photo_external));
            menu.add(0, 1002, 0, this.getString(R.string.label_take_photo));
            menu.add(0, 1006, 0, this.getString(R.string.tweet_on_official_twitter_app));
            break;
        }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Requires an account and a photoPath. The editor text is copied into tweetText here
        // because the request 6 result reads that field.
        case 1004:
            if (!ActivityHelper.checkAccount(this))
                return true;
            if (StringUtils.isEmpty(this.photoPath)) {
                DialogHelper.showInfoDialog(this, this.getString(R.string.info_first_select_from_gallery));
                return true;
            }
            Uri photoUri = MediaUris.getUri(this, this.photoPath);
            this.tweetText = this.getTweetText();
            ExternalAppLauncher.launchPhotoUploader(this, 6, this.getString(R.string.info_application_not_found_for_this_action), photoUri, this.tweetText, AppSettings.getScreenName(this), StringUtils.valueOf(this.inReplyToStatusId));
            return true;
        // Camera capture goes through openTweechaPlugin and request 2, after the quoted-tweet
        // check.
        case 1002:
            if (!this.canAttachPhotos())
                return true;
            this.openTweechaPlugin();
            return true;
        case 1003:
            this.clearPhoto();
            return true;
        case 1007:
            if (!this.canAttachPhotos())
                return true;
            this.openPhotoPicker();
            return true;
        case 1008:
            if (!this.canAttachPhotos())
                return true;
            // API 16 and above get the multi-select picker (request 11); older versions get the
            // single picker (request 10).
            if (DeviceInfo.isSdkAtLeast(16)) {
                this.startMultiImagePicker();
            } else {
                this.startImagePicker();
            }
            return true;
        case 1005:
        // Hands the plain editor text and reply id to the official app as request 8; the promo
        // suffix is not added here.
        case 1006:
            // 公式アプリ起動
            TwitterUtils.tweetWithOfficialApp(this, 8, this.getTweetText(), this.inReplyToStatusId);
            return true;
        }
        return false;
    }

    // AutoComplete
    public void setAutoCompleteVisible(boolean visible) {
        // Visibility is set only when it actually changes, so repeated calls from the TextWatcher
        // do not trigger extra layout work.
        int nowVisibility = this.autoCompleteLayout.getVisibility();
        int newVisibility = (visible) ? View.VISIBLE : View.GONE;
        if (nowVisibility != newVisibility) {
            this.autoCompleteLayout.setVisibility(newVisibility);
        }
    }

    public void onClickAutoCompleteText(View view) {
        TextView textView = (TextView) view;
        String text = this.tweetEditText.getText().toString();
        int cursor = this.tweetEditText.getSelectionStart();
        // The text is split on single spaces; Java drops trailing empty strings, so trailing
        // spaces are lost when the words are joined back.
        String[] words = text.split(" ");
        int count = 0;
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            // count is the end offset of word i in the original text, counting the space before
            // it. It stops at the first non-empty word ending at or after the cursor.
            count += ((0 < i) ? 1 : 0) + word.length();
            if (word.length() != 0) {
                if (count >= cursor) {
                    // A space is added only when the replaced word is the last one, so the user
                    // can keep typing after it.
                    words[i] = textView.getText().toString() + ((words.length - 1 == i) ? " " : "");
                    // The cursor offset shifts by the length difference between the candidate and
                    // the old word, which places it just after the inserted text.
                    count += words[i].length() - word.length();
                    break;
                }
            }
        }
        String newText = StringUtils.join(words, " ");
        this.tweetEditText.setText(newText);
        this.tweetEditText.setSelection(count);

        // Hiding runs after setText, so it wins over anything the TextWatcher did while reacting
        // to the new text.
        this.setAutoCompleteVisible(false);
    }

    public void onClickAutoCompleteButton(View view) {
        String text = this.tweetEditText.getText().toString();
        int selection = this.tweetEditText.getSelectionStart();

        // Text on both sides of the cursor is trimmed, and "@" is inserted with a space only when
        // something comes before it. For example, "hello world" with the cursor at 5 becomes
        // "hello @ world" with the cursor at 7.
        String headText = text.substring(0, selection).trim();
        String newText = headText + (headText.length() == 0 ? "@" : " @");
        int newSelection = newText.length();

        if (0 < text.substring(selection).trim().length()) {
            newText += " " + text.substring(selection).trim();
        }

        this.tweetEditText.setText(newText);
        this.tweetEditText.setSelection(newSelection);

        this.setAutoCompleteVisible(true);
        // A null criteria is passed so that the stored screen names are listed without the
        // filtering an empty criteria string might apply.
        this.showAutoCompleteCandidates(null);
    }

    public void showAutoCompleteCandidates(String criteria) {
        // The old candidates are removed first, so each call shows only the current matches.
        this.autoCompleteLayout.removeAllViews();
        List<String> candidates = SuggestionStore.findScreenNames(AppDatabase.getInstance(this).getDatabase(), criteria);

        // No matches hides the strip instead of showing it empty.
        if (0 == candidates.size()) {
            this.setAutoCompleteVisible(false);
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            // The strip scrolls back to its start so the new list is shown from the first
            // candidate.
            this.autoCompleteScrollView.scrollTo(0, 0);
            for (String candidate : candidates) {
                TextView text = (TextView) inflater.inflate(R.layout.auto_complete_text, null);
                text.setOnClickListener(this);
                // The tag is what lets onClick send taps on these views to
                // onClickAutoCompleteText.
                text.setTag("auto_complete");
                text.setText(TwitterUtils.toMention(candidate));
                this.autoCompleteLayout.addView(text);
            }
        }
    }

    public void updateAutoComplete() {
        String text = this.tweetEditText.getText().toString();
        int cursor = this.tweetEditText.getSelectionStart();
        // Finds the same word as onClickAutoCompleteText: the first non-empty word whose end
        // offset is at or after the cursor. For example, "hi @ab" with the cursor at 4 picks "@ab"
        // and searches with "ab".
        String[] words = text.split(" ");

        String lastWord = "";
        int count = 0;
        for (int i = 0; i < words.length; i++) {
            count += ((0 < i) ? 1 : 0) + words[i].length();
            if (words[i].length() != 0) {
                if (count >= cursor) {
                    lastWord = words[i];
                    break;
                }
            }
        }

        // No word at or after the cursor, as with "hi " and the cursor at 3 where the split leaves
        // only "hi", hides the strip.
        if (0 == lastWord.length()) {
            this.setAutoCompleteVisible(false);
        } else {
            // The strip opens only for a word starting with "@"; any other word closes it.
            boolean autoCompleteVisible = '@' == lastWord.charAt(0);
            this.setAutoCompleteVisible(autoCompleteVisible);
            if (autoCompleteVisible) {
                String criteria = (1 == lastWord.length()) ? "" : lastWord.substring(1); // カーソルが「@」の直後なら、最初の「@」だけを取り除いたもの
                this.showAutoCompleteCandidates(criteria);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Direct Messageの場合は生成しない
        if (this.directMessage)
            return false;

        // The menu is kept for dispatchKeyEvent. Returning false for direct messages keeps the
        // menu hidden, and optionsMenu stays null there.
        this.optionsMenu = menu;
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events that DeviceInfo.handleMenuKey reports as handled are consumed; all others go
        // on to the normal dispatch, including the back key handled in onKeyDown.
        if (DeviceInfo.handleMenuKey(this.optionsMenu, event, R.id.action_menu)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
        case R.id.senderImageView:
            // The avatar is the only long-click target, and request 9 returns the recognized
            // speech for insertion at the cursor.
            SpeechInput.startRecognizer(this, 9, this.getString(R.string.please_speech));
            return true;
        }
        return false;
    }
}
