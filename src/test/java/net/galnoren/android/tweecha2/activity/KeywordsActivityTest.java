/*
 * Tests that the keyword picker lists only the keywords of the category named in the intent and
 * hands the tapped one back as its result. Two keywords in different categories are saved straight
 * into the app database, so a single row shows the filter at work.
 */
package net.galnoren.android.tweecha2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.db.AppDatabase;
import net.galnoren.android.tweecha2.model.Keyword;

@RunWith(RobolectricTestRunner.class)
public class KeywordsActivityTest {

	@Test
	public void listsTheCategoryAndReturnsTheTappedKeyword() throws Exception {
		AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
		db.saveKeyword(new Keyword("hashtags", "#android"));
		db.saveKeyword(new Keyword("other", "#elsewhere"));
		Intent intent = new Intent().putExtra("category", "hashtags");
		KeywordsActivity activity = Robolectric.buildActivity(KeywordsActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.keywordListView);
		assertEquals(1, list.getCount());
		assertEquals("#android", list.getItemAtPosition(0).toString());

		// Tapping position 0 sets RESULT_OK, puts the keyword's text in the "keyword" extra and
		// finishes the picker.
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("#android", shadowOf(activity).getResultIntent().getStringExtra("keyword"));
		assertTrue(activity.isFinishing());
	}
}
