/*
 * Stand-in for Android's media store (the system provider com.android.providers.media.MediaProvider,
 * authority "media"), which does not exist under Robolectric. It answers the audio queries the app
 * makes (songs, albums, artists on external storage) from the MP3 files found under external
 * storage, reading their ID3 tags (v2 text frames, else v1) and taking the duration from the first
 * frame's bit rate. Selections of the form "column = ?" (joined by AND) are applied; sort orders
 * are not. Read-only.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaProvider extends ContentProvider {

	public static final String AUTHORITY = "media";

	private static final int MEDIA = 1, ALBUMS = 2, ARTISTS = 3;
	private static final String[] MEDIA_COLUMNS = { "_data", "mime_type", "title", "artist", "album", "album_key",
			"duration" };
	private static final String[] ALBUM_COLUMNS = { "album", "album_key", "artist", "album_art" };
	private static final String[] ARTIST_COLUMNS = { "artist" };
	private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");
	private static final int[] BITRATES_V1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	private static final int[] BITRATES_V2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };

	private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	@Override
	public boolean onCreate() {
		matcher.addURI(AUTHORITY, "external/audio/media", MEDIA);
		matcher.addURI(AUTHORITY, "external/audio/albums", ALBUMS);
		matcher.addURI(AUTHORITY, "external/audio/artists", ARTISTS);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = matcher.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			return null;
		}
		List<Map<String, Object>> songs = new ArrayList<Map<String, Object>>();
		// Unlike the system provider, which answers from its database, every query walks all of
		// external storage again, so a new file shows at once without a media scan.
		scan(Environment.getExternalStorageDirectory(), songs);
		List<Map<String, Object>> rows = songs;
		String[] columns = MEDIA_COLUMNS;
		if (match == ALBUMS) {
			rows = group(songs, "album");
			columns = ALBUM_COLUMNS;
		} else if (match == ARTISTS) {
			rows = group(songs, "artist");
			columns = ARTIST_COLUMNS;
		}
		// A null projection gets only the columns listed here, with no _id, which the system
		// provider returns; a requested column that is missing yields null here instead of an SQL
		// error.
		String[] out = projection != null ? projection : columns;
		MatrixCursor cursor = new MatrixCursor(out);
		for (Map<String, Object> row : rows) {
			if (matches(row, selection, selectionArgs)) {
				Object[] values = new Object[out.length];
				for (int i = 0; i < out.length; i++) {
					values[i] = row.get(out[i]);
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	/** One row per distinct value of {@code key}, in the order first met. */
	private static List<Map<String, Object>> group(List<Map<String, Object>> songs, String key) {
		Map<Object, Map<String, Object>> groups = new LinkedHashMap<Object, Map<String, Object>>();
		for (Map<String, Object> song : songs) {
			Map<String, Object> g = groups.get(song.get(key));
			if (g == null) {
				g = new LinkedHashMap<String, Object>();
				g.put("album", song.get("album"));
				g.put("album_key", song.get("album_key"));
				g.put("artist", song.get("artist"));
				// album_art is always null, whereas the system provider gives a cached art path
				// for albums that have one.
				g.put("album_art", null);
				groups.put(song.get(key), g);
			}
		}
		return new ArrayList<Map<String, Object>>(groups.values());
	}

	private static boolean matches(Map<String, Object> row, String selection, String[] args) {
		if (selection == null || selection.trim().length() == 0) {
			return true;
		}
		String[] terms = selection.split("(?i)\\s+and\\s+");
		for (int i = 0; i < terms.length; i++) {
			Matcher m = TERM.matcher(terms[i]);
			if (!m.matches()) {
				// Any selection other than column = ? terms joined by AND throws here, whereas the
				// system provider accepts any SQL WHERE clause, including OR and LIKE.
				throw new IllegalArgumentException("unsupported selection: " + selection);
			}
			Object value = row.get(m.group(1));
			String arg = args != null && i < args.length ? args[i] : null;
			if (value == null ? arg != null : !String.valueOf(value).equals(arg)) {
				return false;
			}
		}
		return true;
	}

	private static void scan(File dir, List<Map<String, Object>> songs) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				scan(f, songs);
			} else if (f.getName().toLowerCase(Locale.ROOT).endsWith(".mp3")) {
				songs.add(describe(f));
			}
		}
	}

	private static Map<String, Object> describe(File f) {
		String name = f.getName();
		String[] tags = { null, null, null };
		long duration = 0;
		try {
			RandomAccessFile in = new RandomAccessFile(f, "r");
			try {
				long audioStart = readId3v2(in, tags);
				long audioEnd = readId3v1(in, tags);
				duration = duration(in, audioStart, audioEnd);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// unreadable: names from the file only
		}
		String title = tags[0] != null ? tags[0] : name.substring(0, name.lastIndexOf('.'));
		String artist = tags[1] != null ? tags[1] : "<unknown>";
		String album = tags[2] != null ? tags[2] : f.getParentFile().getName();
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("_data", f.getAbsolutePath());
		row.put("mime_type", "audio/mpeg");
		row.put("title", title);
		row.put("artist", artist);
		row.put("album", album);
		row.put("album_key", album.toLowerCase(Locale.ROOT));
		row.put("duration", duration);
		return row;
	}

	/** Reads TIT2/TPE1/TALB (TT2/TP1/TAL in v2.2); returns where the audio starts. */
	private static long readId3v2(RandomAccessFile in, String[] tags) throws IOException {
		byte[] head = new byte[10];
		in.seek(0);
		if (in.read(head) < 10 || head[0] != 'I' || head[1] != 'D' || head[2] != '3') {
			return 0;
		}
		int version = head[3];
		int size = syncsafe(head, 6);
		byte[] body = new byte[size];
		in.readFully(body);
		int idLen = version == 2 ? 3 : 4;
		int headLen = version == 2 ? 6 : 10;
		int p = 0;
		while (p + headLen <= size && body[p] != 0) {
			String id = new String(body, p, idLen, "ISO-8859-1");
			int len;
			if (version == 2) {
				len = ((body[p + 3] & 0xff) << 16) | ((body[p + 4] & 0xff) << 8) | (body[p + 5] & 0xff);
			} else if (version == 4) {
				len = syncsafe(body, p + 4);
			} else {
				len = ((body[p + 4] & 0xff) << 24) | ((body[p + 5] & 0xff) << 16) | ((body[p + 6] & 0xff) << 8)
						| (body[p + 7] & 0xff);
			}
			int start = p + headLen;
			if (len <= 0 || start + len > size) {
				break;
			}
			int slot = id.startsWith("TIT2") || id.equals("TT2") ? 0
					: id.startsWith("TPE1") || id.equals("TP1") ? 1 : id.startsWith("TALB") || id.equals("TAL") ? 2 : -1;
			if (slot >= 0 && tags[slot] == null) {
				tags[slot] = text(body, start, len);
			}
			p = start + len;
		}
		return 10 + size;
	}

	private static String text(byte[] b, int start, int len) {
		String[] charsets = { "ISO-8859-1", "UTF-16", "UTF-16BE", "UTF-8" };
		int enc = b[start] & 0xff;
		String s = new String(b, start + 1, len - 1, Charset.forName(charsets[enc < 4 ? enc : 0]));
		int end = s.indexOf('\0');
		s = (end >= 0 ? s.substring(0, end) : s).trim();
		return s.length() > 0 ? s : null;
	}

	/** Reads an ID3v1 tag at the end; returns where the audio ends. */
	private static long readId3v1(RandomAccessFile in, String[] tags) throws IOException {
		long len = in.length();
		if (len < 128) {
			return len;
		}
		byte[] tag = new byte[128];
		in.seek(len - 128);
		in.readFully(tag);
		if (tag[0] != 'T' || tag[1] != 'A' || tag[2] != 'G') {
			return len;
		}
		int[] offsets = { 3, 33, 63 };
		for (int i = 0; i < 3; i++) {
			if (tags[i] == null) {
				String s = new String(tag, offsets[i], 30, "ISO-8859-1");
				int end = s.indexOf('\0');
				s = (end >= 0 ? s.substring(0, end) : s).trim();
				tags[i] = s.length() > 0 ? s : null;
			}
		}
		return len - 128;
	}

	/** Milliseconds, from the first frame header's bit rate (constant bit rate assumed). */
	private static long duration(RandomAccessFile in, long start, long end) throws IOException {
		in.seek(start);
		int prev = in.read();
		for (long pos = start + 1; pos < end && prev >= 0; pos++) {
			int b = in.read();
			if (b < 0) {
				break;
			}
			if (prev == 0xff && (b & 0xe0) == 0xe0) {
				int b2 = in.read();
				int index = (b2 >> 4) & 0x0f;
				boolean v1 = (b & 0x18) == 0x18;
				int kbps = index < 15 ? (v1 ? BITRATES_V1 : BITRATES_V2)[index] : 0;
				return kbps > 0 ? (end - pos + 1) * 8 / kbps : 0;
			}
			prev = b;
		}
		return 0;
	}

	private static int syncsafe(byte[] b, int off) {
		return ((b[off] & 0x7f) << 21) | ((b[off + 1] & 0x7f) << 14) | ((b[off + 2] & 0x7f) << 7) | (b[off + 3] & 0x7f);
	}

	@Override
	public String getType(Uri uri) {
		// Album and artist URIs give null here, whereas the system provider returns the album and
		// artist directory types.
		return matcher.match(uri) == MEDIA ? "vnd.android.cursor.dir/audio" : null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("the media store stand-in is read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the media store stand-in is read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the media store stand-in is read-only");
	}
}
