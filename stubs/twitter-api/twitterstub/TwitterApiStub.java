/*
 * Serves Twitter-style JSON over a local HttpServer. Each exchange goes through the synchronized
 * handle, so only one request runs at a time. handle passes it to parse, which builds a Req from
 * the query, form or multipart body and the OAuth token. route dispatches it by method and path to
 * builders that nest obj and arr fragments. Any thrown ApiError, or other RuntimeException as a
 * 500, becomes an "errors" body. Users, statuses, lists, media, direct messages and long posts all
 * draw their ids from the one seq counter, so ids never collide across kinds.
 */
package twitterstub;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the Twitter REST API 1.1 (the part twitter4j-core 4.0.7 uses) and for a long-text posting
 * service (POST /2/posts, GET /l/&lt;id&gt;), used by manual runs and tests. State lives in memory: users,
 * statuses, lists, uploaded images (served at /media/&lt;n&gt;), direct messages and long posts.
 * OAuth headers must carry CONSUMER_KEY and a registered token; signatures are not checked.
 * Run: java stubs/twitter-api/twitterstub/TwitterApiStub.java [port] [screen_name ...]
 */
public final class TwitterApiStub {
    public static final String CONSUMER_KEY = "stand-in-consumer-key";
    public static final String CONSUMER_SECRET = "stand-in-consumer-secret";

    private static final Pattern URL = Pattern.compile("https?://\\S+"), TAG = Pattern.compile("(?<![\\w&])#(\\w+)"),
            MENTION = Pattern.compile("(?<!\\w)@(\\w{1,15})"), TOKENS = Pattern.compile("(?s)https?://\\S+|.");
    /** 1x1 PNG: every user's default profile image. */
    private static final byte[] DEFAULT_IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private static final class User {
        long id, image, created = System.currentTimeMillis(); int statuses;
        String screenName, name, location = "", description = "", url = "", banner, token, secret;
    }
    private static final class Status { long id, created = System.currentTimeMillis(); Long replyTo; User user, replyUser; String text; List<Long> media; }
    private static final class UList {
        long id, created = System.currentTimeMillis(); User owner; String name, description = "", mode = "public";
        final LinkedHashMap<Long, Long> members = new LinkedHashMap<>(); // user id -> cursor position, in add order
    }
    private record Dm(long id, long created, long sender, long recipient, String text) {}
    private record J(String s) { public String toString() { return s; } } // a JSON fragment
    @SuppressWarnings("serial")
    private static final class ApiError extends RuntimeException {
        final int status, code;
        ApiError(int status, int code, String message) { super(message); this.status = status; this.code = code; }
    }
    private static final class Req { String method, path, body; User user; final Map<String, String> p = new HashMap<>(); final Map<String, byte[]> files = new HashMap<>(); }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
    private long seq = 1000; // one id sequence for everything
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final TreeMap<Long, Status> statuses = new TreeMap<>();
    private final Map<Long, UList> lists = new HashMap<>();
    private final Map<Long, byte[]> media = new HashMap<>();
    private final List<Dm> dms = new ArrayList<>();
    private final Map<Long, String> posts = new HashMap<>();
    private final long defaultImage;

    private TwitterApiStub(int port) throws IOException {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        defaultImage = store(DEFAULT_IMAGE);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static TwitterApiStub start(int port) throws IOException { return new TwitterApiStub(port); }
    public int getPort() { return server.getAddress().getPort(); }
    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }
    public void stop() { server.stop(0); }

    /** Registers a user, as a sign-in would: returns the new user's id. */
    public synchronized long addUser(String screenName, String name) {
        if (byName(screenName) != null) throw new IllegalArgumentException("screen name taken: " + screenName);
        User u = new User();
        u.id = ++seq; u.screenName = screenName; u.name = name; u.image = defaultImage;
        u.token = u.id + "-" + hex(20); u.secret = hex(22);
        users.put(u.id, u);
        return u.id;
    }
    public synchronized String getAccessToken(long userId) { return known(userId).token; }
    public synchronized String getAccessTokenSecret(long userId) { return known(userId).secret; }
    private User known(long id) { return Optional.ofNullable(users.get(id)).orElseThrow(() -> new IllegalArgumentException("no user " + id)); }

    public static void main(String[] args) throws IOException {
        TwitterApiStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Twitter API stand-in at " + stub.getBaseUrl() + " (REST base " + stub.getBaseUrl() + "1.1/)");
        for (int i = 1; i < args.length; i++) {
            long id = stub.addUser(args[i], args[i]);
            System.out.println(id + " " + args[i] + " " + stub.getAccessToken(id) + " " + stub.getAccessTokenSecret(id));
        }
    }

    // ---- HTTP plumbing ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            Object res = route(parse(ex));
            if (res instanceof byte[] b) { out = b; type = sniff(b); }
            else if (res instanceof String s) { out = s.getBytes(UTF_8); type = "text/plain;charset=UTF-8"; }
            else out = res.toString().getBytes(UTF_8);
        } catch (RuntimeException e) {
            ApiError a = e instanceof ApiError ae ? ae : new ApiError(500, 131, "Internal error: " + e);
            status = a.status;
            out = obj("errors", arr(List.of(obj("code", a.code, "message", a.getMessage())))).s.getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Content-Type"), "");
        r.body = new String(body, UTF_8);
        if (ct.startsWith("multipart/form-data")) multipart(body, ct.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"), r);
        else if (ct.startsWith("application/x-www-form-urlencoded")) form(r.body, r.p);
        for (String h : List.of("Authorization", "X-Verify-Credentials-Authorization")) { // the token may come in either
            String v = ex.getRequestHeaders().getFirst(h), token = v == null ? null : oauth(v, "oauth_token");
            if (r.user == null && v != null && CONSUMER_KEY.equals(oauth(v, "oauth_consumer_key")))
                r.user = users.values().stream().filter(u -> u.token.equals(token)).findFirst().orElse(null);
        }
        return r;
    }

    private static String oauth(String header, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? URLDecoder.decode(m.group(1), UTF_8) : null;
    }

    private static void form(String s, Map<String, String> into) {
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** Splits a multipart body, binary-safe: parts with a filename go to files, the others to params. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        for (int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0), next; pos >= 0; pos = next + 2) {
            int start = pos + delim.length - 2, headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (headEnd < 0 || (next = indexOf(body, delim, headEnd + 4)) < 0) break;
            String head = new String(body, start, headEnd - start, UTF_8);
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            if (!name.find()) continue;
            if (head.toLowerCase(Locale.ROOT).contains("filename=")) r.files.put(name.group(1), data);
            else r.p.put(name.group(1), new String(data, UTF_8));
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- routing ----

    private Object route(Req r) {
        String path = r.path, ep = r.method + " " + (path.startsWith("/1.1/") ? path.substring(5) : path);
        if (ep.matches("GET /(media|l)/\\d+.*")) { // stored bytes or a long post's full text
            long id = num(path.substring(path.indexOf('/', 1) + 1));
            return Optional.ofNullable(path.startsWith("/l/") ? posts.get(id) : media.get(id)).orElseThrow(TwitterApiStub::notFound);
        }
        if (!path.startsWith("/1.1/") && !path.equals("/2/posts")) throw notFound();
        if (r.user == null) throw new ApiError(401, 89, "Invalid or expired token.");
        if (ep.matches("GET statuses/show/\\d+\\.json")) return statusJson(status(num(ep.substring(18))));
        switch (ep) {
            case "GET account/verify_credentials.json": return userJson(r.user);
            case "GET users/show.json": return userJson(target(r, true));
            case "POST account/update_profile.json": return updateProfile(r);
            case "POST account/update_profile_image.json": r.user.image = store(file(r, "image")); return userJson(r.user);
            case "POST account/update_profile_banner.json": r.user.banner = getBaseUrl() + "media/" + store(file(r, "banner")); return obj();
            case "POST lists/create.json": {
                UList l = new UList();
                l.owner = r.user; editList(l, r); l.id = ++seq; lists.put(l.id, l);
                return listJson(l);
            }
            case "POST lists/update.json": { UList l = list(r, true); editList(l, r); return listJson(l); }
            case "GET lists/show.json": return listJson(list(r, false));
            case "POST lists/members/create_all.json": return addMembers(r);
            case "GET lists/members.json": return members(r);
            case "POST lists/members/destroy.json": {
                UList l = list(r, true);
                if (l.members.remove(target(r, true).id) == null) throw new ApiError(404, 110, "The user you are trying to remove from the list is not a member.");
                return listJson(l);
            }
            case "POST statuses/update.json": return update(r);
            case "GET statuses/user_timeline.json": { User u = target(r, false); return timeline(r, s -> s.user == u); }
            // Every user's statuses pass this filter, unlike Twitter, whose home timeline holds
            // only the caller's statuses and those of accounts the caller follows.
            case "GET statuses/home_timeline.json": return timeline(r, s -> true);
            case "GET statuses/mentions_timeline.json":
                return timeline(r, s -> MENTION.matcher(s.text).results().anyMatch(m -> m.group(1).equalsIgnoreCase(r.user.screenName)));
            case "GET statuses/show.json": return statusJson(status(num(need(r, "id"))));
            case "POST media/upload.json": return upload(r);
            case "POST direct_messages/events/new.json": return sendDm(r);
            case "GET direct_messages/events/list.json": {
                List<J> events = new ArrayList<>();
                for (int i = dms.size() - 1; i >= 0 && events.size() < count(r, 20, 50); i--)
                    if (dms.get(i).sender == r.user.id || dms.get(i).recipient == r.user.id) events.add(dmJson(dms.get(i)));
                return obj("events", arr(events));
            }
            case "POST /2/posts": return longPost(r);
            default: throw notFound();
        }
    }

    private static ApiError notFound() { return new ApiError(404, 34, "Sorry, that page does not exist."); }
    private static String need(Req r, String name) {
        String v = r.p.get(name);
        if (v == null || v.isBlank()) throw new ApiError(400, 38, name + " parameter is missing.");
        return v;
    }
    /** The leading number of s ("1001_normal.png" gives 1001). */
    private static long num(String s) {
        Matcher m = Pattern.compile("^-?\\d+").matcher(s.trim());
        if (!m.find()) throw new ApiError(400, 44, "Invalid parameter: " + s);
        return Long.parseLong(m.group());
    }
    private static int count(Req r, int def, int max) { return (int) Math.max(1, Math.min(max, r.p.containsKey("count") ? num(r.p.get("count")) : def)); }
    private static byte[] file(Req r, String name) {
        byte[] b = r.files.get(name);
        if (b == null || b.length == 0) throw new ApiError(400, 38, name + " parameter is missing.");
        return b;
    }
    private long store(byte[] bytes) { media.put(++seq, bytes); return seq; }
    private User byName(String screenName) { return users.values().stream().filter(u -> u.screenName.equalsIgnoreCase(screenName)).findFirst().orElse(null); }
    /** The user named by user_id or screen_name; the caller when neither is given and that is allowed. */
    private User target(Req r, boolean required) {
        User u = r.p.containsKey("user_id") ? users.get(num(r.p.get("user_id"))) : r.p.containsKey("screen_name") ? byName(r.p.get("screen_name")) : required ? null : r.user;
        if (u == null) throw new ApiError(404, 50, "User not found.");
        return u;
    }
    private Status status(long id) { return Optional.ofNullable(statuses.get(id)).orElseThrow(() -> new ApiError(404, 144, "No status found with that ID.")); }

    // ---- users and lists ----

    private J updateProfile(Req r) {
        for (String[] l : new String[][]{{"name", "50", "Name"}, {"url", "100", "Url"}, {"location", "30", "Location"}, {"description", "160", "Description"}}) {
            String v = r.p.get(l[0]);
            if (v != null && v.codePointCount(0, v.length()) > Integer.parseInt(l[1]))
                throw new ApiError(403, 120, "Account update failed: " + l[2] + " is too long (maximum is " + l[1] + " characters).");
        }
        User u = r.user;
        u.name = r.p.getOrDefault("name", u.name); u.url = r.p.getOrDefault("url", u.url);
        u.location = r.p.getOrDefault("location", u.location); u.description = r.p.getOrDefault("description", u.description);
        return userJson(u);
    }

    private J userJson(User u) {
        String image = mediaUrl(u.image, "_normal"); // twitter4j derives _bigger, _400x400 and original URLs from "_normal"
        J urls = arr(u.url.isEmpty() ? List.of() : List.of(urlEntity(u.url, idx(u.url, 0, u.url.length()))));
        // followers_count, friends_count and favourites_count are always 0, and protected and
        // verified always false, unlike Twitter, which reports the account's actual values.
        return obj("id", u.id, "id_str", "" + u.id, "name", u.name, "screen_name", u.screenName, "location", u.location,
                "description", u.description, "url", u.url.isEmpty() ? null : u.url, "entities", obj("url", obj("urls", urls), "description", obj("urls", arr(List.of()))),
                "protected", false, "followers_count", 0, "friends_count", 0, "statuses_count", u.statuses, "favourites_count", 0,
                "listed_count", lists.values().stream().filter(l -> l.members.containsKey(u.id)).count(), "created_at", date(u.created),
                "verified", false, "lang", "en", "profile_image_url", image, "profile_image_url_https", image,
                "default_profile_image", u.image == defaultImage, "profile_banner_url", u.banner);
    }

    private UList list(Req r, boolean asOwner) {
        UList l = lists.get(num(need(r, "list_id")));
        if (l == null || (l.owner != r.user && l.mode.equals("private"))) throw notFound();
        if (asOwner && l.owner != r.user) throw new ApiError(403, 220, "Your credentials do not allow access to this resource.");
        return l;
    }

    private void editList(UList l, Req r) {
        String name = r.p.getOrDefault("name", l.name), desc = r.p.getOrDefault("description", l.description), mode = r.p.getOrDefault("mode", l.mode);
        if (name == null || name.isBlank() || name.length() > 25) throw new ApiError(403, 33, "List name must be between 1 and 25 characters.");
        if (desc.length() > 100) throw new ApiError(403, 33, "List description is too long (maximum is 100 characters).");
        l.name = name.trim(); l.description = desc; l.mode = mode.equals("private") ? mode : "public";
    }

    private J addMembers(Req r) {
        UList l = list(r, true);
        for (String key : List.of("user_id", "screen_name"))
            for (String v : r.p.getOrDefault(key, "").split(",")) {
                User u = v.isBlank() ? null : key.equals("user_id") ? users.get(num(v)) : byName(v.trim());
                if (u != null) l.members.putIfAbsent(u.id, ++seq); // unknown users are skipped, as Twitter does
            }
        return listJson(l);
    }

    /** Members in add order; a cursor is the position of a page's first member, negated for previous_cursor. */
    private J members(Req r) {
        UList l = list(r, false);
        long cursor = r.p.containsKey("cursor") ? num(r.p.get("cursor")) : -1, from = cursor == -1 ? 0 : Math.abs(cursor);
        List<Map.Entry<Long, Long>> all = new ArrayList<>(l.members.entrySet());
        int n = count(r, 20, 5000), start = 0;
        while (start < all.size() && all.get(start).getValue() < from) start++;
        List<J> page = new ArrayList<>();
        for (int i = start; i < Math.min(all.size(), start + n); i++) page.add(userJson(users.get(all.get(i).getKey())));
        long next = start + n < all.size() ? all.get(start + n).getValue() : 0, prev = start > 0 ? -all.get(Math.max(0, start - n)).getValue() : 0;
        return obj("users", arr(page), "next_cursor", next, "next_cursor_str", "" + next, "previous_cursor", prev, "previous_cursor_str", "" + prev);
    }

    private J listJson(UList l) {
        String slug = l.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]+", "-");
        return obj("id", l.id, "id_str", "" + l.id, "name", l.name, "full_name", "@" + l.owner.screenName + "/" + slug, "slug", slug,
                "description", l.description, "mode", l.mode, "member_count", l.members.size(), "subscriber_count", 0,
                "uri", "/" + l.owner.screenName + "/lists/" + slug, "created_at", date(l.created), "following", false, "user", userJson(l.owner));
    }

    // ---- statuses and media ----

    private J update(Req r) {
        String text = r.p.getOrDefault("status", "");
        List<Long> ids = new ArrayList<>();
        for (String id : r.p.getOrDefault("media_ids", "").split(",")) if (!id.isBlank()) ids.add(num(id));
        if (ids.size() > 4 || ids.stream().anyMatch(id -> !media.containsKey(id) || id == defaultImage)) throw new ApiError(400, 324, "The validation of media ids failed.");
        if (text.isBlank() && ids.isEmpty() && !r.p.containsKey("attachment_url")) throw new ApiError(403, 170, "Missing required parameter: status.");
        if (weight(text) > 280) throw new ApiError(403, 186, "Tweet needs to be a bit shorter.");
        Status s = new Status();
        if (r.p.containsKey("in_reply_to_status_id")) {
            Status to = statuses.get(num(r.p.get("in_reply_to_status_id")));
            if (to == null) throw new ApiError(403, 385, "You attempted to reply to a Tweet that is deleted or not visible to you.");
            s.replyTo = to.id; s.replyUser = to.user;
        }
        s.id = ++seq; s.user = r.user; s.media = ids;
        s.text = r.p.containsKey("attachment_url") ? (text + " " + r.p.get("attachment_url")).trim() : text;
        statuses.put(s.id, s);
        r.user.statuses++;
        return statusJson(s);
    }

    private J statusJson(Status s) {
        String text = html(s.text);
        List<J> media = s.media.stream().map(id -> mediaJson(id, text)).toList();
        User to = s.replyUser;
        // retweet_count and favorite_count are always 0 and lang always "en", where Twitter
        // reports real counts and a detected language.
        return obj("id", s.id, "id_str", "" + s.id, "created_at", date(s.created), "text", text, "truncated", false,
                "source", "<a href=\"" + getBaseUrl() + "\" rel=\"nofollow\">Stand-in client</a>",
                "in_reply_to_status_id", s.replyTo, "in_reply_to_status_id_str", s.replyTo == null ? null : "" + s.replyTo,
                "in_reply_to_user_id", to == null ? null : to.id, "in_reply_to_user_id_str", to == null ? null : "" + to.id,
                "in_reply_to_screen_name", to == null ? null : to.screenName, "user", userJson(s.user),
                "retweet_count", 0, "favorite_count", 0, "favorited", false, "retweeted", false, "lang", "en",
                "entities", entities(text, media), "extended_entities", media.isEmpty() ? null : obj("media", arr(media)));
    }

    /** A photo entity; no t.co link is appended to the text, so its indices are [length, length]. */
    private J mediaJson(long id, String text) {
        int[] d = dims(media.get(id));
        String url = mediaUrl(id, "");
        // The same full width and height go into all four sizes, unlike Twitter, which gives
        // scaled dimensions for thumb, small and medium.
        J size = obj("w", d[0], "h", d[1], "resize", "fit");
        return obj("id", id, "id_str", "" + id, "indices", idx(text, text.length(), text.length()), "media_url", url, "media_url_https", url,
                "url", url, "display_url", url.replaceFirst("^https?://", ""), "expanded_url", url, "type", "photo",
                "sizes", obj("thumb", size, "small", size, "medium", size, "large", size));
    }

    /** Entities of an HTML-escaped text; indices count code points of that text, as twitter4j expects. */
    private J entities(String text, List<J> media) {
        List<J> urls = new ArrayList<>(), tags = new ArrayList<>(), mentions = new ArrayList<>();
        List<int[]> spans = new ArrayList<>();
        for (Matcher m = URL.matcher(text); m.find(); spans.add(new int[]{m.start(), m.end()}))
            urls.add(urlEntity(m.group().replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"), idx(text, m.start(), m.end())));
        for (Matcher m = TAG.matcher(text); m.find(); )
            if (spans.stream().noneMatch(sp -> m.start() < sp[1] && m.end() > sp[0])) tags.add(obj("text", m.group(1), "indices", idx(text, m.start(), m.end())));
        for (Matcher m = MENTION.matcher(text); m.find(); ) {
            User u = byName(m.group(1));
            if (u != null && spans.stream().noneMatch(sp -> m.start() < sp[1] && m.end() > sp[0]))
                mentions.add(obj("screen_name", u.screenName, "name", u.name, "id", u.id, "id_str", "" + u.id, "indices", idx(text, m.start(), m.end())));
        }
        return obj("hashtags", arr(tags), "symbols", arr(List.of()), "user_mentions", arr(mentions), "urls", arr(urls), "media", media.isEmpty() ? null : arr(media));
    }
    /**
     * The link is given back unchanged as url, expanded_url and display_url base, unlike Twitter,
     * which wraps each link in a t.co URL and puts that in the text and in "url".
     */
    private static J urlEntity(String url, J indices) { return obj("url", url, "expanded_url", url, "display_url", url.replaceFirst("^https?://", ""), "indices", indices); }

    /** The statuses that pass the filter, newest first, paged by count, max_id and since_id. */
    private J timeline(Req r, java.util.function.Predicate<Status> filter) {
        long max = r.p.containsKey("max_id") ? num(r.p.get("max_id")) : Long.MAX_VALUE, since = r.p.containsKey("since_id") ? num(r.p.get("since_id")) : 0;
        return arr(statuses.descendingMap().values().stream().filter(s -> filter.test(s) && s.id <= max && s.id > since)
                .limit(count(r, 20, 200)).map(this::statusJson).toList());
    }

    private J upload(Req r) {
        byte[] b = file(r, "media");
        long id = store(b);
        int[] d = dims(b);
        String type = sniff(b);
        return obj("media_id", id, "media_id_string", "" + id, "size", b.length,
                "image", type.startsWith("image/") ? obj("image_type", type, "w", d[0], "h", d[1]) : null);
    }

    /** URL of stored bytes; anything after the number (_normal, .png, :large, /web) is ignored when served. */
    private String mediaUrl(long id, String suffix) {
        String t = sniff(media.get(id));
        return getBaseUrl() + "media/" + id + suffix + (t.startsWith("image/") ? "." + t.substring(6).replace("jpeg", "jpg") : "");
    }

    private static String sniff(byte[] b) {
        String head = new String(b, 0, Math.min(b.length, 4), ISO_8859_1);
        return head.startsWith("\u0089PNG") ? "image/png" : head.startsWith("\u00ff\u00d8\u00ff") ? "image/jpeg"
                : head.startsWith("GIF8") ? "image/gif" : "application/octet-stream";
    }

    /** Width and height from a PNG, GIF or JPEG header; 0x0 otherwise. */
    private static int[] dims(byte[] b) {
        String t = sniff(b);
        if (t.equals("image/png") && b.length >= 24) return new int[]{u16(b, 18), u16(b, 22)};
        if (t.equals("image/gif") && b.length >= 10) return new int[]{(b[6] & 255) | (b[7] & 255) << 8, (b[8] & 255) | (b[9] & 255) << 8};
        for (int i = 2; t.equals("image/jpeg") && i + 9 < b.length && (b[i] & 255) == 0xFF; i += 2 + u16(b, i + 2)) {
            int marker = b[i + 1] & 255; // SOFn frame header: height, then width
            if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) return new int[]{u16(b, i + 7), u16(b, i + 5)};
        }
        return new int[]{0, 0};
    }
    private static int u16(byte[] b, int i) { return (b[i] & 255) << 8 | (b[i + 1] & 255); }

    // ---- direct messages ----

    private J sendDm(Req r) {
        String to = jsonField(r.body, "recipient_id"), text = jsonField(r.body, "text");
        if (to == null) throw new ApiError(400, 38, "recipient_id parameter is missing.");
        User u = users.get(num(to));
        if (u == null) throw new ApiError(404, 50, "User not found.");
        if (text == null || text.isBlank()) throw new ApiError(403, 151, "There was an error sending your message: Message text is empty.");
        Dm dm = new Dm(++seq, System.currentTimeMillis(), r.user.id, u.id, text);
        dms.add(dm);
        return obj("event", dmJson(dm));
    }

    private J dmJson(Dm d) {
        String text = html(d.text());
        return obj("type", "message_create", "id", "" + d.id(), "created_timestamp", "" + d.created(), "message_create",
                obj("target", obj("recipient_id", "" + d.recipient()), "sender_id", "" + d.sender(), "message_data", obj("text", text, "entities", entities(text, List.of()))));
    }

    /** The first string or number value of key in a JSON text (enough for the DM event body). */
    private static String jsonField(String s, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?\\d+|\")").matcher(s);
        if (!m.find()) return null;
        if (!m.group(1).equals("\"")) return m.group(1);
        StringBuilder b = new StringBuilder();
        for (int i = m.end(); i < s.length() && s.charAt(i) != '"'; i++) {
            char c = s.charAt(i);
            if (c == '\\' && ++i < s.length()) {
                int k = "nrtbf".indexOf(c = s.charAt(i));
                if (k >= 0) c = "\n\r\t\b\f".charAt(k);
                else if (c == 'u') { c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16); i += 4; }
            }
            b.append(c);
        }
        return b.toString();
    }

    // ---- long-text service ----

    /** Stores the full text; tweet_content is the text shortened so that it, " … " and the link fit 140. */
    private J longPost(Req r) {
        String content = need(r, "content"), link = getBaseUrl() + "l/" + (++seq);
        posts.put(seq, content);
        return obj("post", obj("id", "" + seq, "link", link, "tweet_content", shorten(content, 140 - 3 - 23) + " … " + link,
                "reply_to_id", r.p.get("reply_to_id"), "reply_to_screen_name", r.p.get("reply_to_screen_name")));
    }

    /** Tweet length: code points, each http(s) URL counting 23. */
    private static int weight(String text) { return TOKENS.matcher(text).results().mapToInt(m -> m.group().length() > 2 ? 23 : 1).sum(); }

    /** The longest prefix of whole tokens (URLs are never cut) weighing at most limit. */
    private static String shorten(String text, int limit) {
        int w = 0, end = 0;
        for (Matcher m = TOKENS.matcher(text); m.find() && (w += m.group().length() > 2 ? 23 : 1) <= limit; ) end = m.end();
        return text.substring(0, end).stripTrailing();
    }

    // ---- JSON helpers ----

    private String date(long millis) { return dateFormat.format(new Date(millis)); }
    private static String html(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
    private static J idx(String text, int start, int end) { return new J("[" + text.codePointCount(0, start) + "," + text.codePointCount(0, end) + "]"); }
    private static J arr(List<J> items) { return new J(items.stream().map(J::s).collect(Collectors.joining(",", "[", "]"))); }

    /** A JSON object from alternating keys and values (String, Number, Boolean, J or null). */
    private static J obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2)
            b.append(i > 0 ? "," : "").append(quote((String) kv[i])).append(':').append(kv[i + 1] instanceof String s ? quote(s) : String.valueOf(kv[i + 1]));
        return new J(b.append('}').toString());
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c == 0x2028 || c == 0x2029) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        return b.append('"').toString();
    }

    private String hex(int n) { return random.ints(n, 0, 16).mapToObj(Integer::toHexString).collect(Collectors.joining()); }
}
