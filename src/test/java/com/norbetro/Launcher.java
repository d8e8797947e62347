/*
 * Runs as a JUnit test that starts the app the way the Android launcher does. It takes the
 * package's launch intent, builds HomeActivity from it and idles the main looper for five seconds
 * so that delayed work such as the loading fade has finished. It then prints the header values and
 * renders the window's decor view into target/home.png.
 */
package com.norbetro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches the app under Robolectric as Android would, lets the loading fade run,
 * prints the header and writes target/home.png. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs create, start, resume and makes the window visible. windowFocusChanged(true)
        // adds the focus event that a real window receives next.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("stars: " + ((TextView) home.findViewById(R.id.numOfStarsTextView)).getText()
                + ", coins: " + ((TextView) home.findViewById(R.id.coinsTextView)).getText()
                + ", reward in: " + ((TextView) home.findViewById(R.id.chronometer)).getText());
        View screen = home.getWindow().getDecorView();
        // Pixels come out only because GraphicsMode NATIVE is set on the class. The bitmap takes
        // the size the decor view got from layout.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. The target folder exists under Maven
        // because compiling creates it; otherwise FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/home.png");
    }
}
