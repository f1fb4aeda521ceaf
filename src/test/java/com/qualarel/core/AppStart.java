package com.qualarel.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.core.activities.ScreenSlidePagerActivity;
import com.qualarel.mma_v3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: starts the replacement server and points the app at it, launches the
 * launcher activity under Robolectric, prints the texts on screen and writes a PNG screenshot.
 * Run with: mvn -B test -Dtest=AppStart; with -Dstart.email=... -Dstart.password=... it signs in
 * from the welcome first, and with -Dstart.menu=ITEM_ID (e.g. action_events) it then opens that
 * item of the home's menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Replacement server: " + TestBackend.server().getBaseUrl());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(launch);
        // follow the screens the launcher hands over to (the welcome, when nobody is signed in)
        for (Intent next = shadowOf(activity).getNextStartedActivity(); activity.isFinishing() && next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            activity = launch(next);
        }

        String email = System.getProperty("start.email");
        if (email != null && activity instanceof ScreenSlidePagerActivity) {
            activity = signIn(activity, email, System.getProperty("start.password", ""));
        }
        String menuItem = System.getProperty("start.menu");
        if (menuItem != null) {
            shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(menuItem, "id", activity.getPackageName()));
            activity = launch(shadowOf(activity).getNextStartedActivity());
        }
        // let the answers, pictures and the frames after them come in, the clock moving as on a device
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.screenshot", "target/start-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /**
     * Signs in from the welcome as a person would: Log in, the e-mail and password, then the home
     * the welcome goes on to.
     */
    private static Activity signIn(Activity welcome, String email, String password) throws Exception {
        welcome.findViewById(R.id.login_button).performClick();
        Intent loginIntent = shadowOf(welcome).getNextStartedActivityForResult().intent;
        Activity login = launch(loginIntent);
        ((EditText) login.findViewById(R.id.enter_email)).setText(email);
        ((EditText) login.findViewById(R.id.enter_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        TestBackend.await(login::isFinishing);
        System.out.println("Signed in as " + email + ": " + (shadowOf(login).getResultCode() == Activity.RESULT_OK));
        shadowOf(welcome).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        return next != null ? launch(next) : welcome;
    }

    /** Lays the window out before the screen resumes and its answers come in, as a device does. */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).create().start().postCreate(null).visible().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean onScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect screen = new Rect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight());
        return view.getWidth() > 0 && screen.intersects(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && onScreen(view)) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
