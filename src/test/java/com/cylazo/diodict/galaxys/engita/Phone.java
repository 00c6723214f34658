package com.cylazo.diodict.galaxys.engita;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Makes the Robolectric device the phone the app was written for: the model, free storage on
 * /data, and the fixed files path the code names, linked to the app's files dir.
 */
public final class Phone {
	public static final String MODEL = "GT-I9000";
	static final String FILES_PATH = "/data/data/com.cylazo.diodict.galaxys.engita/files";

	private Phone() {
	}

	public static void setUp(String model, int freeBlocks) throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		ShadowBuild.setModel(model);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, freeBlocks, freeBlocks);
		Path link = Paths.get(FILES_PATH);
		Files.createDirectories(link.getParent());
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, context.getFilesDir().toPath());
	}

	public static void setUp() throws IOException {
		setUp(MODEL, 1 << 18);
	}

	/**
	 * Starts DioDictActivity with the intent's extras and lets the main looper run, 100 ms at a
	 * time, until the screen it opens has started; returns that screen, or null if none opens.
	 */
	public static Activity start(Intent extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DioDictActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		Activity launcher = Robolectric.buildActivity(DioDictActivity.class, intent).setup().get();
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(launcher).getNextStartedActivity();
			if (next != null) {
				return (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
			}
			Thread.sleep(10);
		}
		return null;
	}
}
