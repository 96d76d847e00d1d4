/*
 * Lists the keywords saved under one category and hands the tapped one back to the caller. The
 * list is read once from AppDatabase when the screen is created.
 */
package net.galnoren.android.tweecha2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.tweecha2.db.AppDatabase;
import net.galnoren.android.tweecha2.helper.ActivityHelper;
import net.galnoren.android.tweecha2.model.Keyword;
import net.galnoren.util.StringUtils;

/**
 * Lists the saved keywords of the "category" extra, the newest first. Picking one returns its text
 * as the "keyword" extra of the activity result.
 */
public class KeywordsActivity extends AppCompatActivity {

	@Override
	public void onResume() {
		ActivityHelper.prepareResume(this);
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate, so the window and layout inflated afterwards
		// use it.
		ActivityHelper.applyTheme(this);
		super.onCreate(savedInstanceState);
		ActivityHelper.setContentView(this, R.layout.activity_keywords, R.string.title_activity_keywords);

		// A missing extra becomes an empty category, so the query always has a value to bind.
		String category = StringUtils.nullToEmpty(getIntent().getStringExtra("category"));
		ListView keywordListView = (ListView) findViewById(R.id.keywordListView);
		keywordListView.setAdapter(new ArrayAdapter<Keyword>(this, android.R.layout.simple_list_item_1,
				AppDatabase.getInstance(this).loadKeywords(category)));
		keywordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds Keyword objects, so the item is cast back and only its text
				// goes into the result before the screen closes.
				Keyword keyword = (Keyword) parent.getItemAtPosition(position);
				setResult(RESULT_OK, new Intent().putExtra("keyword", keyword.getKeyword()));
				finish();
			}
		});
	}
}
