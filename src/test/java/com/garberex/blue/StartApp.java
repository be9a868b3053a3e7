package com.garberex.blue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberex.blue.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example, kept out of the normal test run: Robolectric plays the phone. It starts the
 * app, prints the visible texts and draws the window to target/start.png; then the phone reports
 * a speaker, which is tapped in the settings list, and the connected app is printed and drawn to
 * target/connected.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void startAndConnect() throws Exception {
		speaker.addTrack("A13010001小星星.mp3", "小星星", "儿童合唱团", 180000, "[00:01]一闪一闪亮晶晶");
		speaker.addTrack("A13010002两只老虎.mp3", "两只老虎", "儿童合唱团", 150000, null);
		speaker.select(1);

		MainActivity activity = start();
		show(activity, "start");

		connect(activity);
		show(activity, "connected");
	}

	private static void show(MainActivity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name);
		print(root);
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
