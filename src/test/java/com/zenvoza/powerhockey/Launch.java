package com.zenvoza.powerhockey;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

// The start: Robolectric hosts main as a device would. Run it with mvn test -Dtest=Launch; the screen lands in
// target/screen.png.
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        // What a device's decoder does: tells MediaPlayer about the music
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        main activity = Robolectric.buildActivity(main.class).setup().get();
        // Runs main-looper work for a simulated second so the first frames are drawn before the
        // capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size; if layout has not happened yet, a width or
        // height of 0 makes createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the file.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen: " + new java.io.File("target/screen.png").getAbsolutePath());
    }
}
