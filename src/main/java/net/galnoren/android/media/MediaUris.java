package net.galnoren.android.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picked media: from URIs to files, and files to bitmaps and upload streams.
 */
public final class MediaUris {

	private MediaUris() {
	}

	/** The file behind a file or media-store URI, or null. */
	public static String getPath(Context context, Uri uri) {
		if (uri == null)
			return null;
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
			return uri.getPath();
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
			return null;
		Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (c == null)
			return null;
		try {
			int data = c.getColumnIndex(MediaStore.MediaColumns.DATA);
			return c.moveToFirst() && 0 <= data ? c.getString(data) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * The image in the file, made smaller by halves until it fits in the bounds, and then, when
	 * exact, scaled to fit them.
	 */
	public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight, boolean exact) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (maxWidth > 0 && maxHeight > 0
				&& (options.outWidth / (options.inSampleSize * 2) >= maxWidth || options.outHeight / (options.inSampleSize * 2) >= maxHeight))
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (!exact || bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0)
			return bitmap;
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/** The image in the file, fitted in the bounds and compressed as JPEG, ready to upload. */
	public static InputStream openCompressed(String path, int maxWidth, int maxHeight, int quality) throws IOException {
		Bitmap bitmap = decodeBitmap(path, maxWidth, maxHeight, false);
		if (bitmap == null)
			throw new IOException("Not an image: " + path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/** The media-store URI of the file, or else its file URI. */
	public static Uri getUri(Context context, String path) {
		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + " = ?", new String[] { path }, null);
		try {
			if (c != null && c.moveToFirst())
				return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
		} finally {
			if (c != null)
				c.close();
		}
		return Uri.fromFile(new File(path));
	}

	/** The album art of the album in the media store. */
	public static Uri getAlbumUri(Context context, long albumId) {
		return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
	}
}
