/*
 * Boots the app the way a device would and ends with a picture of the screen it settles on. The
 * contacts provider is registered under the "com.android.contacts" authority and given one contact
 * first, so screens that query contacts find data. Each pass of the loop builds the activity named
 * by the last started intent. It then lets three seconds of main-looper time pass for delayed
 * navigation and takes the next intent that activity started. The loop ends at the first activity
 * that starts nothing.
 */
package com.calriza.l22callsip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.calriza.l22callsip.service.I22CallMiniService;
import com.calriza.standin.PhoneContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: does the host's part under Robolectric and no more. It registers the phone's contacts,
 * creates the service that the app starts, launches the manifest's launcher activity, follows the
 * screens it opens and saves a PNG of the screen reached. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(PhoneContactsProvider.class).create("com.android.contacts");
        PhoneContactsProvider.addContact(app.getContentResolver(), "Alice", "+8613800000000");

        // Robolectric only records startService calls, so the recorded intent is used to create
        // the service by hand.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(I22CallMiniService.class, service).create();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Three seconds cover screens that move on after a delay before the next started
            // intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(activity).getNextStartedActivity();
        }

        View view = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw() render real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The output path can be changed with the startScreen system property, and mkdirs()
        // creates its folders first.
        File png = new File(System.getProperty("startScreen", "target/start-screen.png"));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " shown, saved " + png.getAbsolutePath());
    }
}
