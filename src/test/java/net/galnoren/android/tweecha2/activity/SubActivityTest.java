package net.galnoren.android.tweecha2.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.galnoren.android.StandIn;
import net.galnoren.android.tweecha.prime.R;
import net.galnoren.android.twitter.AccountInfo;

import twitter4j.Twitter;

@RunWith(RobolectricTestRunner.class)
public class SubActivityTest {

	private ListView listView;

	private String line(int position, int id) {
		return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheUsersTweetsAPageAtATime() throws Exception {
		StandIn.signIn("viewer" + System.nanoTime() % 100000);
		String name = "poster" + System.nanoTime() % 100000;
		long id = StandIn.server().addUser(name, "Poster");
		Twitter poster = new AccountInfo(StandIn.server().getAccessToken(id), StandIn.server().getAccessTokenSecret(id)).getTwitter();
		for (int i = 0; i < 25; i++)
			poster.updateStatus("tweet " + i);

		Intent intent = new Intent().putExtra("screen_name", name).putExtra("item_name", "sys:tweets");
		SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
		listView = (ListView) activity.findViewById(R.id.mainListView);
		StandIn.idleUntil(() -> listView.getCount() > 0);
		assertEquals("@" + name + "/Tweets", activity.getTitle().toString());
		assertEquals(21, listView.getCount());
		assertEquals("Poster @" + name, line(0, R.id.nameTextView));
		assertEquals("tweet 24", line(0, R.id.textTextView));
		assertEquals("tweet 5", line(19, R.id.textTextView));
		assertEquals(activity.getString(R.string.label_read_more), line(20, R.id.nameTextView));

		listView.performItemClick(listView.getAdapter().getView(20, null, listView), 20, 20);
		StandIn.idleUntil(() -> listView.getCount() != 21);
		assertEquals(25, listView.getCount());
		assertEquals("tweet 4", line(20, R.id.textTextView));
		assertEquals("tweet 0", line(24, R.id.textTextView));
	}
}
