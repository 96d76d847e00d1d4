package net.galnoren.android.tweecha2.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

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
		Twitter poster = poster("Poster");
		String name = poster.getScreenName();
		for (int i = 0; i < 25; i++)
			poster.updateStatus("tweet " + i);

		Intent intent = new Intent().putExtra("screen_name", name).putExtra("item_name", "sys:tweets");
		SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
		listView = (ListView) activity.findViewById(R.id.mainListView);
		StandIn.idleUntil(() -> listView.getCount() > 0);
		assertEquals("@" + name + "/Tweets", activity.getTitle().toString());
		// The 25 tweets are shown newest first. The first page holds tweets 24 down to 5 in rows
		// 0–19, and row 20 is read-more. After the tap there are 25 rows, with tweet 4 at row 20
		// and tweet 0 at row 24.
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

	@Test
	public void loadedHomeTimelineAndMentionsNameTheUserSeenMostInTheAnalysis() throws Exception {
		String viewer = StandIn.signIn("viewer" + System.nanoTime() % 100000).getScreenName();
		Twitter carol = poster("carol"), dave = poster("dave");
		for (int i = 0; i < 12; i++)
			carol.updateStatus("tea " + i);
		for (int i = 0; i < 8; i++)
			dave.updateStatus("@" + viewer + " hi " + i);
		// Each screen is opened and waited on, so its loaded tweets are there for the analyses
		// below.
		for (String timeline : new String[] { "sys:timeline", "sys:mentions" }) {
			SubActivity activity = Robolectric.buildActivity(SubActivity.class, new Intent().putExtra("item_name", timeline)).setup().get();
			listView = (ListView) activity.findViewById(R.id.mainListView);
			StandIn.idleUntil(() -> listView.getCount() > 0);
		}
		// listView now holds the last screen opened, the mentions, whose 8 rows are dave's 8
		// replies to the viewer.
		assertEquals(8, listView.getCount());
		TweetActivity compose = Robolectric.buildActivity(TweetActivity.class).setup().get();
		compose.onOptionsItemSelected(new RoboMenuItem(R.id.menu_tweet_timeline_analysis));
		compose.onOptionsItemSelected(new RoboMenuItem(R.id.menu_tweet_mentions_analysis));
		// The two analyses put carol, with 12 tweets, and then dave, with 8 mentions, into the
		// text, separated by a space.
		assertEquals("@" + carol.getScreenName() + " @" + dave.getScreenName(), compose.getTweetText());
	}

	private static Twitter poster(String name) throws Exception {
		long id = StandIn.server().addUser(name + System.nanoTime() % 100000, name);
		return new AccountInfo(StandIn.server().getAccessToken(id), StandIn.server().getAccessTokenSecret(id)).getTwitter();
	}
}
