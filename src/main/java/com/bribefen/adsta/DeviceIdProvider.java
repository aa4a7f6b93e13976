/*
 * Derives a device id on the first call only: the secure Android ID unless it is null or one of
 * four listed values, otherwise the UUID text in an INSTALLATION file under the app's files
 * directory, created when first needed. The cache is then set to unknown, so later calls skip the
 * lookup; AdView sends the returned value as uid.
 */
package com.bribefen.adsta;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class DeviceIdProvider {
    private static String cachedDeviceId = null;

    /**
     * 端末のIDを算出する.
     * Android IDを使い、<br>
     * 取得できなければ、ID算出用のファイル(INSTALLATION)でIDを算出する
     * 算出結果は使われず、常に「unknown」を返却する
     * 
     * @param context アプリケーションコンテキスト
     * @return 常に「unknown」を返却
     */
    public static synchronized String getDeviceId(final Context context) {
        if (cachedDeviceId == null) {
            // 有効なAndroid IDの場合
            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The four listed ids are handled like a missing one and send the lookup to the file.
            if (androidId != null && !"9774d56d682e549c".equals(androidId) && !"c77cf6d661a8080e".equals(androidId)
                    && !"8432796b7be7bd7c".equals(androidId) && !"de36860dc021280e".equals(androidId)) {
                cachedDeviceId = androidId;
            } else {
                // 取得できない場合は、ID算出用ファイルでID算出
                final File installFile = new File(context.getFilesDir(), "INSTALLATION");
                try {
                    // The file is written once with a random UUID; later lookups read back the
                    // same text.
                    if (!installFile.exists()) {
                        // ファイルが存在しない場合、新規づくる
                        try (final FileOutputStream oStream = new FileOutputStream(installFile)) {
                            oStream.write(UUID.randomUUID().toString().getBytes());
                        }
                    }
                    try (final RandomAccessFile f = new RandomAccessFile(installFile, "r")) {
                        // The whole file is read as the id, decoded with the platform default
                        // charset.
                        final byte[] bytes = new byte[(int)f.length()];
                        f.readFully(bytes);
                        cachedDeviceId = new String(bytes);
                    }
                } catch (final Exception e) {
                    // ID算出できない場合、unknownにする
                    cachedDeviceId = "unknown";
                }
            }
        }
        // Overwrites whatever was found above, so the null check is false on every later call.
        cachedDeviceId = "unknown";
        return "unknown";
    }
}
