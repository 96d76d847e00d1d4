package net.galnoren.android.twitter;

import java.io.Serializable;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.conf.ConfigurationBuilder;

/**
 * A signed-in account: its access token and what the profile said when it was last read.
 */
public class AccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * twitter4j reads its API address and consumer key from its own settings; it has none for the
	 * upload address, which this system property gives.
	 */
	public static final String UPLOAD_BASE_URL = "twitter4j.uploadBaseURL";

	private final String accessToken;
	private final String accessTokenSecret;
	private long userId;
	private String screenName;
	private String name;
	private String description;
	private String location;
	private String url;
	private String profileBannerUrl;
	public String profileImageUrl;
	public boolean isProtected;

	public AccountInfo(String accessToken, String accessTokenSecret) {
		this.accessToken = accessToken;
		this.accessTokenSecret = accessTokenSecret;
	}

	/** Takes the profile as the server gave it. */
	public void setUser(User user) {
		userId = user.getId();
		screenName = user.getScreenName();
		name = user.getName();
		description = user.getDescription();
		location = user.getLocation();
		url = user.getURL();
		profileBannerUrl = user.getProfileBannerURL();
		profileImageUrl = user.getProfileImageURL();
		isProtected = user.isProtected();
	}

	public Twitter getTwitter() {
		ConfigurationBuilder builder = new ConfigurationBuilder().setOAuthAccessToken(accessToken)
				.setOAuthAccessTokenSecret(accessTokenSecret);
		String uploadBaseUrl = System.getProperty(UPLOAD_BASE_URL);
		if (uploadBaseUrl != null)
			builder.setUploadBaseURL(uploadBaseUrl);
		return new TwitterFactory(builder.build()).getInstance();
	}

	public long getUserId() {
		return userId;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getLocation() {
		return location;
	}

	public String getUrl() {
		return url;
	}

	public String getProfileBannerUrl() {
		return profileBannerUrl;
	}

	public boolean isProtected() {
		return isProtected;
	}
}
