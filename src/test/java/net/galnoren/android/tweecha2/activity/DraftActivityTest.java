/*
 * Tests the drafts screen, whose pager has a draft page and a template page, against drafts saved
 * straight into the app database. setUp signs in and saves one draft and two templates. The tests
 * open the screen with a draftType extra and read rows back through the list adapters. They check
 * which page opens, the result handed back on a tap, and deletion after a confirm. savedKeys reads
 * the database's order, which shows which draft was used last.
 */
package net.galnoren.android.tweecha2.activity;

import static net.galnoren.android.tweecha2.activity.Screens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.db.AppDatabase;
import net.galnoren.android.tweecha2.model.Draft;

@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest {

	private AppDatabase db;

	@Before
	public void setUp() throws Exception {
		Screens.signIn();
		db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
		save("draft:1", "first draft", 0, "");
		save("template:1", "old template", 42, "bob");
		// The short sleep keeps the two templates' saves apart, so their order on the page and in
		// readDrafts is fixed: "new template" comes before "@bob old template".
		Thread.sleep(2);
		save("template:2", "new template", 0, "");
	}

	private void save(String key, String text, long replyId, String replyName) {
		// Every saved draft carries the same photo path, so the tap test can check that it comes
		// back in the result.
		Draft draft = new Draft("", text, replyId, replyName, "/p.jpg");
		draft.setKey(key);
		db.saveDraft(RuntimeEnvironment.getApplication(), draft);
	}

	private static DraftActivity open(String draftType) {
		Intent intent = new Intent().putExtra("draftType", draftType);
		DraftActivity activity = Robolectric.buildActivity(DraftActivity.class, intent).setup().get();
		// Runs the main looper so the pages have loaded their rows before the test reads the
		// lists.
		Screens.idle();
		return activity;
	}

	private static ListView list(DraftActivity activity, String section) {
		return (ListView) page(activity, section).getView().findViewById(R.id.draftListView);
	}

	/** Each row as shown: the reply target, if shown, and the text. */
	private static List<String> texts(DraftActivity activity, String section) {
		ListView list = list(activity, section);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are built fresh from the adapter rather than taken from the list's children, so
			// positions that are not laid out still count.
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.nameTextView);
			// A row with no reply target hides the name view and yields just the text. "old
			// template" with reply name "bob" reads as "@bob old template".
			texts.add((name.getVisibility() == View.VISIBLE ? name.getText() + " " : "")
					+ ((TextView) row.findViewById(R.id.textTextView)).getText());
		}
		return texts;
	}

	/**
	 * The LinkedHashMap keeps insertion order, so the keys come back in the order readDrafts
	 * supplies them.
	 */
	private List<String> savedKeys() {
		Map<String, Draft> drafts = new LinkedHashMap<String, Draft>();
		db.readDrafts(drafts);
		return new ArrayList<String>(drafts.keySet());
	}

	@Test
	public void templateTypeOpensTemplatesPage() {
		DraftActivity activity = open("template");
		// The "template" type opens pager item 1, the template page. deleteAsksFirst shows that a
		// null type leaves item 0.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(List.of("first draft"), texts(activity, "draft"));
		assertEquals(List.of("new template", "@bob old template"), texts(activity, "template"));
	}

	@Test
	public void tapReturnsTemplateAndMarksItUsed() {
		DraftActivity activity = open("template");
		// Position 1 on the template page is "old template" (template:1), the only draft with a
		// reply target, so each reply field in the result can be checked.
		list(activity, "template").performItemClick(null, 1, 1);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Bundle data = shadowOf(activity).getResultIntent().getExtras();
		assertEquals("template:1", data.getString("draftKey"));
		assertEquals("template", data.getString("category"));
		assertEquals(42, data.getLong("inReplyToStatusId"));
		assertEquals("bob", data.getString("inReplyToScreenName"));
		assertEquals("old template", data.getString("text"));
		assertEquals("/p.jpg", data.getString("photoPath"));
		assertTrue(activity.isFinishing());
		// Tapping moves template:1 to the front of readDrafts' order; without a tap, template:2
		// comes first, as deleteAsksFirst's last check shows.
		assertEquals("template:1", savedKeys().get(0));
	}

	@Test
	public void deleteAsksFirst() {
		DraftActivity activity = open(null);
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		// The negative button leaves the draft on the page; only the positive one removes it there
		// and from the database.
		Screens.delete(page(activity, "draft"), 0, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(List.of("first draft"), texts(activity, "draft"));
		Screens.delete(page(activity, "draft"), 0, DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of(), texts(activity, "draft"));
		assertEquals(List.of("template:2", "template:1"), savedKeys());
	}
}
