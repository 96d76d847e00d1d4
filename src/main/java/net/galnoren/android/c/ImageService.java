/*
 * Turns links to photo and video hosting pages into direct image URLs. Each constant pairs a host
 * label and a regex that recognizes a page link with three URL templates, for the original, medium
 * and small sizes. The templates use $1, $2 and so on, the java.util.regex replacement syntax for
 * capture groups of the same constant's regex. The enum does no matching itself: its five public
 * final strings are set once by the constructor and read directly by callers.
 */
package net.galnoren.android.c;

/**
 * 画像系APIの種類
 *
 */
public enum ImageService {

	Twitter("pic.twitter.com", "https?://pic\\.twitter\\.com/([\\w\\-]+)", "http://pic.twitter.com/$1:orig", "http://pic.twitter.com/$1:medium",
			"http://pic.twitter.com/$1:small"),
	/**
	 * The Instagram patterns need a slash after the ID. Twimg captures two groups, the subdomain
	 * and a path that may hold dots and slashes, so $2 can be a whole path. The Flickr templates
	 * are a bare $1, so expanding them gives only the captured segment, not a URL.
	 */
	InstagramCom("instagr.am", "https?://(?:www.)?instagram\\.com/p/([\\w\\-\\_]+)/", "https://instagram.com/p/$1/media/?size=l",
			"https://instagram.com/p/$1/media/?size=m", "https://instagram.com/p/$1/media/?size=t"), InstagrAm("instagram.com",
			"https?://(?:www.)?instagr\\.am/p/([\\w\\-\\_]+)/", "https://instagram.com/p/$1/media/?size=l", "https://instagram.com/p/$1/media/?size=m",
			"https://instagram.com/p/$1/media/?size=t"), Twimg("twimg.com", "https?://([\\w\\-]+)\\.twimg\\.com/([\\w\\-\\./]+)",
			"http://$1.twimg.com/$2:large", "http://$1.twimg.com/$2:medium",
			"http://$1.twimg.com/$2:small"), Twitpic("twitpic.com", "https?://twitpic\\.com/([\\w\\-]+)", "http://twitpic.com/show/full/$1",
			"http://twitpic.com/show/large/$1", "http://twitpic.com/show/thumb/$1"), FlickrCom("flickr.com",
			"https?:\\/\\/www\\.flickr\\.com\\/photos\\/[\\w-_@]+\\/(\\d+)", "$1", "$1", "$1"), FlicKr("flic.kr",
			"https?:\\/\\/flic\\.kr\\/p\\/(\\w+)", "$1", "$1", "$1"),
	/**
	 * Hatena traced: f.hatena.ne.jp/user/20150101123 gives $1=user, $2=u (the first character),
	 * $3=20150101123 and $4=20150101 (the first eight digits). The original URL is then
	 * img.f.hatena.ne.jp/images/fotolife/u/user/20150101/20150101123.jpg. The Imgur pattern needs
	 * a trailing .jpg.
	 */
	Mobypicture("moby.to", "https?://moby\\.to/([\\w\\-]+)", "http://moby.to/$1:full", "http://moby.to/$1:view", "http://moby.to/$1:small"), Yfrog(
			"yfrog.com", "https?://yfrog\\.com/([\\w\\-]+)", "http://yfrog.com/$1:medium", "http://yfrog.com/$1:medium", "http://yfrog.com/$1:iphone"), Movapic(
			"movapic.com", "https?://movapic\\.com/pic/([\\w\\-]+)", "http://image.movapic.com/pic/m_$1.jpeg", "http://image.movapic.com/pic/m_$1.jpeg",
			"http://image.movapic.com/pic/s_$1.jpeg"), HatenaPhotoLife("f.hatena.ne.jp",
			"https?://f\\.hatena\\.ne\\.jp/(([\\w\\-])[\\w\\-]+)/((\\d{8})\\d+)", "http://img.f.hatena.ne.jp/images/fotolife/$2/$1/$4/$3.jpg",
			"http://img.f.hatena.ne.jp/images/fotolife/$2/$1/$4/$3.jpg", "http://img.f.hatena.ne.jp/images/fotolife/$2/$1/$4/$3_m.jpg"), ImgLy(
			"img.ly", "https?://img\\.ly/([\\w\\-]+)", "http://img.ly/show/full/$1", "http://img.ly/show/large/$1", "http://img.ly/show/thumb/$1"), Twitgoo(
			"twitgoo.com", "https?://twitgoo\\.com/([\\w\\-]+)", "http://twitgoo.com/$1/img", "http://twitgoo.com/$1/img", "http://twitgoo.com/$1/mini"), ImgurGallery(
			"imgur.com/gallery", "https?://imgur\\.com/gallery/([\\w\\-]+)", "http://i.imgur.com/$1.jpg", "http://i.imgur.com/$1l.jpg",
			"http://i.imgur.com/$1m.jpg"), Imgur("imgur.com", "https?://(?:i.)?imgur\\.com/([\\w\\-]+)\\.jpg", "http://i.imgur.com/$1.jpg",
			"http://i.imgur.com/$1l.jpg", "http://i.imgur.com/$1m.jpg"),
	YouTube("yotube.com", "https?://(?:www\\.youtube\\.com/watch(?:\\?|#!)v=|youtu\\.be/)([\\w\\-]+)(?:[-_.!~*'()a-zA-Z0-9;/?:@&=+$,%#]*)",
			"http://i.ytimg.com/vi/$1/hqdefault.jpg", "http://i.ytimg.com/vi/$1/hqdefault.jpg", "http://i.ytimg.com/vi/$1/hqdefault.jpg"),
	/**
	 * The OwLy alternation with an empty branch makes the ln.is/ prefix optional. Photozou skips
	 * the first numeric path segment and captures the second. The Vine and GifAnimation patterns
	 * have no capture group for a template to reference.
	 */
	OwLy("ln.is/ow.ly", "https?://(?:ln.is/|)ow\\.ly/i/([\\w\\-]+)", "http://static.ow.ly/photos/original/$1.jpg", "http://static.ow.ly/photos/normal/$1.jpg",
			"http://static.ow.ly/photos/thumb/$1.jpg"), Photozou("photozou.jp",
			"https?://photozou\\.jp/photo/show/\\d+/([\\d]+)", "http://kura3.photozou.jp/bin/photo/$1/org.bin?size=",
			"http://kura3.photozou.jp/bin/photo/$1/org.bin?size=800", "http://kura3.photozou.jp/bin/photo/$1"), Twipple("p.twipple.jp",
			"https?://p\\.twipple\\.jp/([\\w\\-]+)", "http://p.twpl.jp/show/orig/$1", "http://p.twipple.jp/show/large/$1",
			"http://p.twipple.jp/show/thumb/$1"), Vine("vine.co", "https?://vine.co/v/.*", "", "", ""), GifAnimation("twitter.com",
			"https?://twitter.com/.*/photo/", "", "", "");

	/** ホスト名 */
	public final String host;

	/** 正規表現 */
	public final String regex;

	/** 原寸画像URI */
	public final String originalUrl;

	/** 中サイズ画像URI */
	public final String mediumUrl;

	/** 小サイズ画像URI */
	public final String smallUrl;

	/**
	 * Only stores the strings: no regex is compiled here, so a malformed pattern does not fail
	 * when the enum loads, only when some caller compiles it.
	 */
	private ImageService(String host, String regex, String originalUrl, String mediumUrl, String smallUrl) {
		this.host = host;
		this.regex = regex;
		this.originalUrl = originalUrl;
		this.mediumUrl = mediumUrl;
		this.smallUrl = smallUrl;
	}

}
