/*
 * Background loop that, while its AdView stays attached, fetches one ad description per round from
 * the server (or a canned test creative), parses its flat JSON by string splitting, renders a
 * bitmap for ad types 1, 2 or 5 and posts it to the view's handler. Rendering reads and fills the
 * owner's shared fields (backgroundBitmap, textPaint, linkUrl) and the shared image cache through
 * loadBitmap, while AdFlipUpdater, AdShownNotifier and AdFailedNotifier do the UI-side work on the
 * handler. A round that completes posts one shown or failed notification when a listener is set,
 * then sleeps refreshInterval seconds in one-second steps.
 */
package com.bribefen.adsta;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

final class AdFetchTask implements Runnable {
    final AdView owner;

    AdFetchTask(final AdView adView) {
            owner = adView;
    }

    @Override
    public final void run() {
            // Records whether this round handed a bitmap to the handler; it picks which notifier
            // is posted after the round.
            boolean adPosted = false;
            // isRunning turns false once the view is detached, or reattached so that a new thread
            // replaces this one, which ends this loop instead of letting it run alongside the new
            // one.
            while (owner.isRunning()) {
                    if (owner.isNetworkAvailable()) {
                            adPosted = false;
                            // An OutOfMemoryError while decoding, copying or drawing is swallowed
                            // by the outer catch, leaving adPosted false so the round reports
                            // failure.
                            try {
                                    String imageUrl = "";
                                    String cardUrl = "";
                                    String fulltext = "";
                                    // These defaults survive a failed download or parse: adType 0
                                    // matches no case in the switch below, so bitmap stays null
                                    // and the round reports failure.
                                    int adType = 0;
                                    int extype = 0;
                                    String exid = "";
                                    try {
                                            // Rebuilt each round from the owner's current fields,
                                            // so a setAdConfig call takes effect on the next
                                            // request; userAgent and ipAddress were URL-encoded in
                                            // AdView.init, the other values go in as they stand.
                                            final String apiUrl = String.format(AdView.serverUrl + "/s/l/?id=%s&ua=%s&url=%s&ip=%s&enc=utf8&slot=%s&uid=%s",
                                                            owner.mediaId, owner.userAgent, owner.carrierCode, owner.ipAddress, owner.slotId, owner.userId);
                                            String creativeJson = null;
                                            if (owner.testMode) {
                                                    final String[] TEST_CREATIVES = new String[] { 
                                                                    "{\"type\": 2, \"image_url\": \"\", \"link_url\": \"https://admin.banner.example/\", \"text\": \"[TEST]ここに広告が表示されます\"}",
                                                                    "{\"type\": 2, \"image_url\": \"\", \"link_url\": \"https://admin.banner.example/\", \"text\": \"[TEST]クリックするとブラウザーが\n開きます\"}",
                                                };
                                                // Post-increment alternates the two canned
                                                // creatives: testIndex 0 picks the first, 1 the
                                                // second, 2 the first again. Test mode makes no
                                                // request to the server.
                                                creativeJson = TEST_CREATIVES[owner.testIndex++ % TEST_CREATIVES.length];
                                            } else {
                                            	// downloadText returns null on any failure; the
                                            	// split below then throws a NullPointerException,
                                            	// which the catch turns into a failed round with
                                            	// adType 0.
                                            	creativeJson = owner.downloadText(apiUrl);
                                                // The download can block for up to its connect and
                                                // read timeouts, so detachment during it is checked
                                                // before going on.
                                                if (!owner.isRunning()) {
                                                	return;
                                                }
                                            }
                                            owner.debugLog(apiUrl);
                                            owner.debugLog(creativeJson);
                                            // simple key/value split of the flat JSON response
                                            final String[] keyValues = creativeJson.split(", \"", 10);
                                            // Splitting on comma, space, quote with a limit of 10
                                            // gives one piece per field: {"type": 2, "image_url":
                                            // ""} becomes {"type": 2 and image_url": ""}. Pieces
                                            // beyond the tenth stay joined in the last one.
                                            for (final String keyValue : keyValues) {
                                            	// Braces and quotes are stripped and the piece
                                            	// trimmed, then the value starts two characters
                                            	// after the first colon, skipping colon and space:
                                            	// in type: 2 the colon is at 4, pos is 5 and
                                            	// substring(6) is 2. An empty value such as
                                            	// image_url: has length 10, fails the pos + 1 <
                                            	// length test and yields an empty string.
                                            	final String strippedKeyValue = keyValue.replaceAll("[{}\"]", "").trim();
                                            	final int pos = strippedKeyValue.indexOf(':') + 1;
                                            	final String valueString = (pos + 1 < strippedKeyValue.length()) ? strippedKeyValue.substring(pos + 1) : "";
                                            	owner.debugLog(valueString);
                                            	// Keys are matched by prefix and unmatched keys are
                                            	// ignored; parseInt on a non-numeric value throws
                                            	// into the catch below.
                                            	if (strippedKeyValue.startsWith("type")) {
                                                    adType = Integer.parseInt(valueString);
                                            	} else if (strippedKeyValue.startsWith("image_url")) {
                                                    imageUrl = valueString;
                                            	} else if (strippedKeyValue.startsWith("link_url")) {
                                                    cardUrl = valueString;
                                            	} else if (strippedKeyValue.startsWith("text")) {
                                                    // Turns two-character escape sequences into text:
                                                    // backslash-n becomes a real newline, which later
                                                    // splits the text into drawn lines, backslash-b, -f,
                                                    // -r and -t are dropped, backslash-quote becomes a
                                                    // quote and a doubled backslash becomes one.
                                                    fulltext = valueString.replaceAll("\\\\b", "").replaceAll("\\\\f", "")
                                                                    .replaceAll("\\\\n", "\n").replaceAll("\\\\r", "")
                                                                    .replaceAll("\\\\t", "").replaceAll("\\\\\"", "\"").replaceAll("\\\\\\\\", "\\\\");
                                            	} else if (strippedKeyValue.startsWith("adex_type")) {
                                                    extype = Integer.parseInt(valueString);
                                            	} else if (strippedKeyValue.startsWith("adex_id")) {
                                                    exid = valueString;
                                            	}
                                            }
                                            owner.debugLog(String.format("type=[%d], image_url=[%s], link_url=[%s], fulltext=[%s], extype=[%d], exid=[%s]", adType, imageUrl, owner.linkUrl, fulltext, extype, exid));
                                    } catch (final Exception e) {
                                            // Fields assigned before the exception keep their
                                            // values, so a failure late in the response can still
                                            // render an ad from what was read.
                                            Log.w("BANNER", "invalid JSON error.");
                                            owner.debugLog("JSON parse error!!");
                                            owner.logError(e);
                                    }
                                    
                                    Bitmap bitmap = null;
                                    // Type 2 draws text on the server's background image, type 1
                                    // shows a downloaded image, type 5 draws an image plus text on
                                    // the background; any other type leaves bitmap null.
                                    switch (adType) {
                                            case 2:
                                                    {
                                                            // The background is fetched once and kept in the
                                                            // owner for later rounds; a failed load leaves the
                                                            // field null, so it is tried again in a later round.
                                                            if (owner.backgroundBitmap == null) {
                                                                    owner.backgroundBitmap = owner.loadBitmap(AdView.serverUrl + "/htdocs/image/txt_bg.gif");
                                                            }
                                                            if (owner.backgroundBitmap != null) {
                                                                    // Drawing goes onto a mutable ARGB_8888 copy, so the
                                                                    // shared background, also held by the image cache,
                                                                    // stays unmarked; the copy is what AdFlipUpdater
                                                                    // later recycles.
                                                                    bitmap = owner.backgroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                                                    if (bitmap != null) {
                                                                            final Canvas canvas = new Canvas(bitmap);
                                                                            final String[] lines = fulltext.split("\n");
                                                                            // The first baseline sits one ascent below the top,
                                                                            // plus 12 pixels when there is a single line, and a
                                                                            // second line goes 17 pixels lower: with an ascent
                                                                            // of -14, one line is drawn at y 26, two lines at 14
                                                                            // and 31. Only the first two lines are drawn; empty
                                                                            // text splits to one empty string.
                                                                            canvas.drawText(lines[0], 24, -owner.textPaint.getFontMetrics().ascent + ((lines.length > 1) ? 0 : 12), owner.textPaint);
                                                                            if (lines.length > 1) {
                                                                                    canvas.drawText(lines[1], 24, 17 - owner.textPaint.getFontMetrics().ascent, owner.textPaint);
                                                                            }
                                                                    }
                                                            } else {
                                                                    bitmap = null;
                                                            }
                                                            break;
                                                    }
                                            case 1:
                                                    {
                                                            bitmap = owner.loadBitmap(imageUrl);
                                                            if (bitmap != null) {
                                                                    // loadBitmap may return the cached instance, so a
                                                                    // copy is posted instead; recycling that copy later
                                                                    // leaves the cached bitmap usable.
                                                                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                                            }
                                                            break;
                                                    }
                                            case 5:
                                                    {
                                                            if (owner.backgroundBitmap == null) {
                                                                    owner.backgroundBitmap = owner.loadBitmap(AdView.serverUrl + "/htdocs/image/txt_bg.gif");
                                                            }
                                                            if (owner.backgroundBitmap != null) {
                                                                    bitmap = owner.backgroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                                                    // Type 5 needs both the background and the image;
                                                                    // the image is drawn unscaled at (4, 4) and the text
                                                                    // starts at x 48 instead of 24, with the same
                                                                    // baselines as type 2. If either bitmap is missing,
                                                                    // nothing is posted.
                                                                    final Bitmap image = owner.loadBitmap(imageUrl);
                                                                    if (image != null && bitmap != null) {
                                                                            final Canvas canvas = new Canvas(bitmap);
                                                                            canvas.drawBitmap(image, 4, 4, null);
                                                                            final String[] lines = fulltext.split("\n");
                                                                            canvas.drawText(lines[0], 48, -owner.textPaint.getFontMetrics().ascent + ((lines.length > 1) ? 0 : 12), owner.textPaint);
                                                                            if (lines.length > 1) {
                                                                                    canvas.drawText(lines[1], 48, 17 - owner.textPaint.getFontMetrics().ascent, owner.textPaint);
                                                                            }
                                                                    } else {
                                                                            bitmap = null;
                                                                    }
                                                            } else {
                                                                    bitmap = null;
                                                            }
                                                            break;
                                                    }
                                    }
                                   
                                    // Rendering may have downloaded images, so detachment is
                                    // checked again before the owner's link and views are changed.
                                    if (!owner.isRunning()) {
                                    	return;
                                    }
                                    
                                    // Every bitmap reaching this point is a fresh copy made above,
                                    // which AdFlipUpdater takes over and later recycles. linkUrl
                                    // is set on the fetch thread before the post, so a tap already
                                    // goes to the new ad's link while the flip is still pending.
                                    if (adType != 6 && bitmap != null) {
                                            owner.linkUrl = cardUrl;
                                            owner.handler.post(new AdFlipUpdater(this, bitmap));
                                            adPosted = true;
                                    }
                            } catch (final OutOfMemoryError e) {
                            }
                    } else {
                            // Without a connection no request is made and the round counts as
                            // failed, so the listener still hears once per round.
                            owner.debugLog("inactive network!!");
                            adPosted = false;
                    }
                    
                    // A detached view gets no further notification; breaking here skips both the
                    // notifier and the sleep.
                    if (!owner.isRunning()) {
                    	break;
                    }
                    
                    // One of the two notifiers is posted per finished round; each checks the
                    // listener again when it runs on the handler.
                    if (owner.listener != null) {
                            if (adPosted) {
                            	owner.handler.post(new AdShownNotifier(this));
                            } else {
                            	owner.handler.post(new AdFailedNotifier(this));
                            }
                    }

                    // Sleeping in one-second steps lets detachment end the thread within about a
                    // second instead of after the full interval: with refreshInterval 15 the next
                    // fetch starts about 15 seconds after this point. Interruptions are ignored
                    // and the wait goes on.
                    for (int i = 0; i < owner.refreshInterval && owner.isRunning(); i++) {
                            try {
                                    Thread.sleep(1000);
                            } catch (final Exception e) {
                            }
                    }
            }
    }

}
