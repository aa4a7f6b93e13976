package com.dalterel.speedpod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.dalterel.speedpod.callback.ChannelsLoader;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;
import com.evtetro.simplegae.util.SetupConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.LocalServer;

/**
 * The start (not a test: run it with -Dtest=AppStart). Launches the manifest's launcher activity, or
 * -Dactivity=<class> with -Dextra.<name>=<value> extras, the way Android does; lets it load; prints
 * the visible texts with their view ids and writes a PNG of the window (-Dpng=<file>, default
 * start.png in the build folder). -Dchannel=<n> hands the catalogue's n-th channel (from 0) on as the
 * extra com.dalterel.speedpod.Channel, and -Ditem=<n> the n-th episode of its feed as
 * com.dalterel.speedpod.ChannelItem.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the host's part: bound services are created for real, the media store answers, and the
		// app's servers are the local stand-in
		System.setProperty("robolectric.bindRealServices", "true");
		// native graphics start on this thread, before loader threads decode covers (at the same time
		// they would race to set it up)
		NativeGraphics.start();
		Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
		// the device has the push service's framework package
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		shadowOf(app.getPackageManager()).installPackage(gsf);
		SetupConfig.forceDebug = true;
		SetupConfig.serverUrl = LocalServer.ensureStarted();

		String name = System.getProperty("activity");
		Intent intent = name == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name);
		for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
			String key = e.getKey().toString();
			if (key.startsWith("extra.")) {
				String value = e.getValue().toString();
				if (value.equals("true") || value.equals("false")) {
					intent.putExtra(key.substring(6), Boolean.parseBoolean(value));
				} else {
					intent.putExtra(key.substring(6), value);
				}
			}
		}
		if (System.getProperty("channel") != null) {
			Channel channel = (Channel) new ChannelsLoader(app).loadChannels().get(Integer.getInteger("channel"));
			intent.putExtra("com.dalterel.speedpod.Channel", channel);
			if (System.getProperty("item") != null) {
				List items = channel.createHandler().loadItems(app, channel, true);
				intent.putExtra("com.dalterel.speedpod.ChannelItem", (ChannelItem) items.get(Integer.getInteger("item")));
			}
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();

		// let background tasks and the main looper settle
		long end = System.currentTimeMillis() + Long.getLong("wait", 3000);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + type.getName() + " (title: " + activity.getTitle() + ")");
		printTexts(decor);

		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File build = new File(AppStart.class.getClassLoader().getResource("robolectric.properties").toURI()).getParentFile().getParentFile();
		File png = new File(System.getProperty("png", new File(build, "start.png").getPath()));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== PNG: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}

	private static void printTexts(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String id = "-";
			if (view.getId() != View.NO_ID) {
				try {
					id = view.getResources().getResourceEntryName(view.getId());
				} catch (RuntimeException e) {
					// an id made at run time
				}
			}
			System.out.println(id + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
