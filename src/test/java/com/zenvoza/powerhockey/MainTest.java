/*
 * Drives the main activity under Robolectric as a player would, with touches, keys and button
 * clicks, and then checks main's static game arrays and the drawn screen. Before each test, the
 * static state is reset and a fresh activity is built. After each test, the activity is taken
 * through to destroy. Some tests let main's game thread run and poll with await. Others first call
 * stopTicking and then step the game with _timer_1_tick, so that every tick is theirs. Touches and
 * pixel checks share one mapping: 440 field units across the layout's width, and 600 down its
 * height less 50 pixels.
 */
package com.zenvoza.powerhockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

// main launched as the start launches it; touches and keys in field units (440 x 600)
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    // The colours of the stand-in assets
    private static final int BG1 = Color.rgb(90, 130, 132);
    private static final int BG2 = Color.rgb(99, 134, 90);
    private static final int BG3 = Color.rgb(123, 125, 123);
    private static final int BG4 = Color.rgb(140, 117, 90);
    /**
     * ME, MOBILE and BALL are looked for inside the areas of the two paddles and the puck. shows
     * accepts any pixel within 39 of the colour on each channel.
     */
    private static final int ME = Color.rgb(0, 120, 255);
    private static final int MOBILE = Color.rgb(255, 60, 60);
    private static final int BALL = Color.rgb(255, 200, 0);
    /**
     * The speaker and style colours are read from pixel (32, 6) of a button's background bitmap to
     * tell which state the button shows.
     */
    private static final int SPEAKER_ON = Color.rgb(0, 200, 0);
    private static final int SPEAKER_OFF = Color.rgb(200, 0, 0);
    private static final int SMOOTH = Color.rgb(0, 0, 200);
    private static final int FINE = Color.rgb(200, 200, 0);

    /**
     * Kept across the test so that close() takes this same activity through pause, stop and
     * destroy, and so that touch() and screen() reach its layout.
     */
    private ActivityController<main> controller;

    @Before
    public void launch() throws Exception {
        // Gives every data source a default MediaInfo, so that main's MediaPlayer can prepare its
        // music under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // main keeps its game state in static fields, which outlive an activity. Resetting the
        // process globals and isFirst keeps one test from inheriting another's scores or
        // positions.
        main._process_globals();
        main.isFirst = true;
        controller = Robolectric.buildActivity(main.class).setup();
        // Runs the work posted to the main looper during startup, such as the ad stub's
        // failedtoreceivead event, before any test looks.
        idle(100);
    }

    @After
    public void close() throws Exception {
        controller.get().finish();
        controller.pause().stop().destroy();
        // Gives the game thread time to see the pause and end before the next test resets the
        // globals under it.
        Thread.sleep(30);
    }

    @Test
    public void launchShowsTheTitleScreenAndDrawsEvery20ms() throws Exception {
        Bitmap screen = screen();
        // The field background at field rectangle (100,140)-(110,150). The checks that follow look
        // for the white, paddle, puck, blue title and yellow text areas of the title screen.
        assertTrue(shows(screen, BG1, 100, 140, 110, 150));
        assertTrue(shows(screen, Color.WHITE, 12, 100, 14, 102));
        assertTrue(shows(screen, ME, 215, 475, 225, 485));
        assertTrue(shows(screen, MOBILE, 215, 115, 225, 125));
        assertTrue(shows(screen, BALL, 215, 355, 225, 365));
        assertTrue(shows(screen, Color.WHITE, 400, 262, 420, 281));
        assertTrue(shows(screen, Color.WHITE, 400, 322, 420, 341));
        assertTrue(shows(screen, Color.BLUE, 120, 38, 320, 61));
        // The three yellow lines at y 450, 490 and 530, each checked over a band from 14 units
        // above to 1 unit below.
        for (int y = 450; y <= 530; y += 40) {
            assertTrue(shows(screen, Color.YELLOW, 100, y - 14, 340, y + 1));
        }
        View surface = main.mostCurrent._as1.getObject();
        // The flag is cleared first, so that only a draw made during the next 20 ms can set it
        // again.
        shadowOf(surface).clearWasInvalidated();
        idle(20);
        assertTrue(shadowOf(surface).wasInvalidated());
        // the game thread ticks: each tick clears the touch flags
        main._state[4] = 1;
        await(() -> main._state[4] == 0);
        // await returns quietly when its second runs out, so this assert is what fails if the
        // thread never ticked.
        assertEquals(0, main._state[4]);
    }

    @Test
    public void titleTextsFollowTheDeviceLanguage() {
        // fr has no title of its own in this table; its expected text is the English one.
        String[][] titles = {{"ko", "\uc804\uc6d0 \ud558\ud0a4"}, {"ja", "\u30d1\u30ef\u30fc\u30db\u30c3\u30b1\u30fc"},
                {"fr", "Power Hockey"}};
        for (String[] title : titles) {
            Locale.setDefault(new Locale(title[0]));
            // Recreating the activity makes main read the newly set default locale again.
            controller.recreate();
            idle(100);
            assertEquals(title[1], main._s_title);
        }
        // Puts the locale back so that later tests see US text.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void touchDownThenUpStartsAMatch() throws Exception {
        // The puck is moved away first, so that the check on x 205 proves startMatch placed it.
        main._puckstate[0] = 0;
        assertFalse(main._mysound.getObject().isPlaying());
        startMatch();
        assertEquals(0, main._state[7]);
        // Start positions: the player's paddle at (190, 450) and the puck at (205, 345).
        assertEquals(190, main._paddlestates[0], 0);
        assertEquals(450, main._paddlestates[1], 0);
        assertEquals(205, main._puckstate[0], 0);
        assertEquals(345, main._puckstate[1], 0);
        assertTrue(main._mysound.getObject().isPlaying());
    }

    @Test
    public void thePlayersPaddleFollowsTheTouchAndSendsThePuckOff() throws Exception {
        startMatch();
        // The touch is at field y 200, in the computer's half. The paddle stops at y 300, the
        // lowest y it can take (see the step test), and hits the puck on its way there.
        touch(MotionEvent.ACTION_DOWN, 220, 200);
        await(() -> main._paddlestates[1] == 300);
        assertTrue(main._puckstate[3] > 0);
        assertTrue(plays() > 0);
        assertEquals(300, main._paddlestates[1], 0);
    }

    @Test
    public void aGoalAtTheTopScoresForThePlayerAndAMatchIsWonAtSeven() throws Exception {
        startMatch();
        // From here the test's own ticks are the only ones.
        stopTicking();
        scoreAtTheTop();
        assertEquals(1, main._state[9]);
        assertEquals(0, main._state[8]);
        // After the player scores, the puck is placed at y 225. After the computer scores, it is
        // placed at y 345 (see the goal test at the bottom).
        assertEquals(225, main._puckstate[1], 0);
        // With 6 points already, the next goal is the seventh. It sets _state[7] to 1, stops the
        // music and shows the blue result text.
        main._state[9] = 6;
        scoreAtTheTop();
        assertEquals(1, main._state[7]);
        assertFalse(main._mysound.getObject().isPlaying());
        assertTrue(shows(screen(), Color.BLUE, 120, 296, 320, 311));
    }

    @Test
    public void afterAMatchOnlyTheSecondTouchStartsANewOne() throws Exception {
        startMatch();
        stopTicking();
        main._state[9] = 6;
        scoreAtTheTop();
        // The first tap after a match ends only leaves the score at 7; the second tap resets it
        // and sets _state[7] back to 0.
        tap();
        main._timer_1_tick();
        assertEquals(1, main._state[7]);
        assertEquals(7, main._state[9]);
        tap();
        main._timer_1_tick();
        assertEquals(0, main._state[7]);
        assertEquals(0, main._state[9]);
    }

    @Test
    public void menuOpensTheSetupBarAndMenuOrBackClosesIt() {
        View bar = openSetupBar();
        // An open bar is a child of the activity's layout, and a closed one has no parent.
        assertSame(controller.get().layout, bar.getParent());
        key(KeyEvent.KEYCODE_MENU);
        assertNull(bar.getParent());
        bar = openSetupBar();
        // Back closes an open bar without finishing the activity. Only the second Back finishes
        // it.
        key(KeyEvent.KEYCODE_BACK);
        assertNull(bar.getParent());
        assertFalse(controller.get().isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theSoundButtonTurnsMusicAndSoundsOffAndOn() throws Exception {
        startMatch();
        openSetupBar();
        main.mostCurrent._btn1.getObject().performClick();
        assertFalse(main._mysound.getObject().isPlaying());
        // The button's picture turns to the speaker-off colour.
        assertEquals(SPEAKER_OFF, background(main.mostCurrent._btn1.getObject()).getPixel(32, 6));
        stopTicking();
        hitTheRightWall();
        // plays() counts every play since launch, so 0 here means that the bounce with sound off
        // played nothing. The later 1 means that exactly one bounce sound was played.
        assertEquals(0, plays());
        main.mostCurrent._btn1.getObject().performClick();
        assertTrue(main._mysound.getObject().isPlaying());
        assertEquals(SPEAKER_ON, background(main.mostCurrent._btn1.getObject()).getPixel(32, 6));
        hitTheRightWall();
        assertEquals(1, plays());
    }

    @Test
    public void theStyleButtonSwitchesBetweenSpritesAndFineDrawing() throws Exception {
        openSetupBar();
        assertEquals(SMOOTH, background(main.mostCurrent._btn2.getObject()).getPixel(32, 6));
        main.mostCurrent._btn2.getObject().performClick();
        assertEquals(FINE, background(main.mostCurrent._btn2.getObject()).getPixel(32, 6));
        Bitmap screen = screen();
        // With fine drawing, the player's sprite colour is gone, and white shows at x 188 to 192
        // on the paddle's row instead.
        assertFalse(shows(screen, ME, 215, 475, 225, 485));
        assertTrue(shows(screen, Color.WHITE, 188, 475, 192, 485));
        main.mostCurrent._btn2.getObject().performClick();
        assertEquals(SMOOTH, background(main.mostCurrent._btn2.getObject()).getPixel(32, 6));
        assertTrue(shows(screen(), ME, 215, 475, 225, 485));
    }

    @Test
    public void theBackgroundButtonCyclesTheFieldPictures() {
        openSetupBar();
        // Four clicks step through BG2, BG3 and BG4 and then wrap back to BG1.
        for (int color : new int[]{BG2, BG3, BG4, BG1}) {
            main.mostCurrent._btn3.getObject().performClick();
            // These coordinates are pixels of the background bitmap itself, not field units.
            Bitmap field = background(main.mostCurrent._as1.getObject());
            assertEquals(color, field.getPixel(100, 150));
            assertEquals(Color.WHITE, field.getPixel(13, 100));
        }
    }

    @Test
    public void pauseStopsTheGameAndResumeStartsItAgain() throws Exception {
        startMatch();
        View surface = main.mostCurrent._as1.getObject();
        controller.pause();
        Thread.sleep(30);
        // After the pause, the wake lock is released and the music stops.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(main._mysound.getObject().isPlaying());
        main._state[4] = 1;
        shadowOf(surface).clearWasInvalidated();
        idle(50);
        // No redraw in 50 ms, and _state[4] stays 1: the thread ticks no more.
        assertFalse(shadowOf(surface).wasInvalidated());
        assertEquals(1, main._state[4]);
        // the game thread ended with the pause, and ended well
        assertTrue(logged("true"));
        controller.resume();
        idle(50);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(main._mysound.getObject().isPlaying());
        assertTrue(shadowOf(surface).wasInvalidated());
        await(() -> main._state[4] == 0);
        assertEquals(0, main._state[4]);
    }

    @Test
    @Config(qualifiers = "w480dp-h470dp")
    public void theBannerIsCentredAndTheAdEventsAreLogged() {
        View banner = main.mostCurrent._ad.getObject();
        // In a 480 x 470 dp window, the 320-wide banner is centred at (480 - 320) / 2 = 80, and
        // its top is 470 - 50 = 420. These are the same bottom 50 pixels that touch() and shows()
        // leave out of the field.
        assertEquals(80, banner.getLeft());
        assertEquals(420, banner.getTop());
        assertEquals(320, banner.getWidth());
        // The AdViewWrapper stub's LoadAd posts this failure event; 99's idle lets it run.
        assertTrue(logged("failed: no ad service here"));
        assertTrue(logged("LoadAD"));
        assertTrue(logged("No UM"));
    }

    // The game's rules

    @Test
    public void thePlayersPaddleStepsAtMost30AndStaysInItsHalf() throws Exception {
        startMatch();
        stopTicking();
        // The target lies 90 units to the left of the paddle at x 190, but one tick moves x by 30
        // at most: 190 - 30 = 160.
        main._state[0] = 100;
        main._state[1] = 470;
        main._timer_1_tick();
        assertEquals(160, main._paddlestates[0], 0);
        assertEquals(440, main._paddlestates[1], 0);
        main._state[0] = 0;
        main._state[1] = 0;
        // Twenty ticks toward (0, 0) stop the paddle at (18, 300). Twenty ticks toward (440, 600)
        // stop it at (364, 527). These are the bounds of the player's paddle.
        ticks(20);
        assertEquals(18, main._paddlestates[0], 0);
        assertEquals(300, main._paddlestates[1], 0);
        main._state[0] = 440;
        main._state[1] = 600;
        ticks(20);
        assertEquals(364, main._paddlestates[0], 0);
        assertEquals(527, main._paddlestates[1], 0);
    }

    @Test
    public void theComputersPaddleChasesAStillPuckInItsHalfElseGuardsItsGoal() throws Exception {
        startMatch();
        stopTicking();
        // With the computer's paddle at (200, 150) and a still puck at (40, 250) in the top half,
        // ten ticks move the paddle left and down toward the puck.
        main._paddlestates[3] = 200;
        main._paddlestates[4] = 150;
        main._puckstate[0] = 40;
        main._puckstate[1] = 250;
        ticks(10);
        assertTrue(main._paddlestates[3] < 200 && main._paddlestates[4] > 150);
        main._paddlestates[4] = 150;
        // With the puck in the player's half at y 400, the computer's paddle moves back up, above
        // y 140, toward its goal.
        main._puckstate[1] = 400;
        ticks(10);
        assertTrue(main._paddlestates[4] < 140);
    }

    @Test
    public void thePuckBouncesOffAVerticalAndAHorizontalBar() throws Exception {
        startMatch();
        stopTicking();
        hitTheRightWall();
        // The puck thrown at direction 60 into the right wall comes off at 360 - 60 = 300. Its x
        // is held at 394 or less, and its speed falls below the 0.02 that puck() set.
        assertEquals(300, main._puckstate[2], 0.01);
        assertEquals(1, main._color_cooldown[4]);
        assertEquals(3000, main._color_cooldown[5]);
        assertTrue(main._puckstate[0] <= 394);
        assertTrue(main._puckstate[3] < 0.02F);
        assertEquals(1, plays());
        int color = main._color_cooldown[8];
        // At y 14 near the top bar, direction 30 comes off at 180 - 30 = 150, and
        // _color_cooldown[8] goes up by one.
        puck(50, 14, 30);
        main._timer_1_tick();
        assertEquals(150, main._puckstate[2], 0.01);
        assertEquals(color + 1, main._color_cooldown[8]);
    }

    @Test
    public void aGoalAtTheBottomScoresForTheComputerAndAMatchIsLostAtSeven() throws Exception {
        startMatch();
        stopTicking();
        // y 590 at direction 180 runs into the bottom goal. That scores for the computer
        // (_state[8]) and places the puck at y 345.
        puck(205, 590, 180);
        main._timer_1_tick();
        assertEquals(1, main._state[8]);
        assertEquals(345, main._puckstate[1], 0);
        main._state[8] = 6;
        puck(205, 590, 180);
        main._timer_1_tick();
        assertEquals(1, main._state[7]);
        assertTrue(shows(screen(), Color.RED, 120, 296, 320, 311));
    }

    /**
     * The tap at the half line starts the match. The game thread sets _state[7] to 0, which await
     * waits for.
     */
    private void startMatch() throws InterruptedException {
        tap();
        await(() -> main._state[7] == 0);
    }

    // Waits up to a second for the game thread to get there
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 100 polls of 10 ms each give about a second. Time out, and the loop just ends.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    // Stops the game thread's ticking as main's Activity_Pause does, so that a test can tick
    private void stopTicking() throws InterruptedException {
        main._activitytick = false;
        // 20 ms lets a tick that was under way finish, so that no thread tick overlaps the test's
        // own.
        Thread.sleep(20);
    }

    private void ticks(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            main._timer_1_tick();
        }
    }

    /**
     * Every placed puck gets speed 0.02 in _puckstate[3]. The direction is in degrees, as the
     * bounce results 60 to 300 and 30 to 150 show.
     */
    private void puck(float x, float y, float direction) {
        main._puckstate[0] = x;
        main._puckstate[1] = y;
        main._puckstate[2] = direction;
        main._puckstate[3] = 0.02F;
    }

    private void scoreAtTheTop() throws Exception {
        // y -20 is already past the top edge, so a single tick counts the goal.
        puck(205, -20, 0);
        main._timer_1_tick();
    }

    private void hitTheRightWall() throws Exception {
        // A wall hit sets _color_cooldown[4] to 1 (see the bounce test). Clearing it first makes
        // each call start from the same state.
        main._color_cooldown[4] = 0;
        puck(392, 150, 60);
        main._timer_1_tick();
    }

    // Sounds loaded from an AssetFileDescriptor have no id under Robolectric: all their plays are counted
    private int plays() {
        // The list grows with every play and is never reset here, so callers compare it with
        // earlier counts.
        return ((List<?>) ReflectionHelpers.getField(shadowOf(main._soundpool.getObject()), "playedSounds")).size();
    }

    private void tap() {
        // A down and an up at field (220, 300), the middle line of the field.
        touch(MotionEvent.ACTION_DOWN, 220, 300);
        touch(MotionEvent.ACTION_UP, 220, 300);
    }

    private void touch(int action, float x, float y) {
        View layout = controller.get().layout;
        // Converts field units to layout pixels: x * width / 440 and y * (height - 50) / 600. For
        // a 420-pixel field height, y 300 becomes 300 * 420 / 600 = 210. The bottom 50 pixels,
        // under the field, are never touched.
        controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * layout.getWidth() / 440,
                y * (layout.getHeight() - 50) / 600, 0));
    }

    private void key(int keyCode) {
        // Only the down event is sent. The short idle runs any work the key posted.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle(10);
    }

    private View openSetupBar() {
        // Menu toggles the bar, so this opens it only when it is closed.
        key(KeyEvent.KEYCODE_MENU);
        return main.mostCurrent._hsv1.getObject();
    }

    private static Bitmap background(View view) {
        // Fails with a ClassCastException if the view's background is not a BitmapDrawable.
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    private static void idle(int milliseconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    private static boolean logged(String message) {
        // Matches the whole message exactly, under tag B4A, which is the tag that BA.LogInfo
        // writes with.
        return ShadowLog.getLogsForTag("B4A").stream().anyMatch(item -> item.msg.equals(message));
    }

    private Bitmap screen() {
        View window = controller.get().getWindow().getDecorView();
        // The whole decor view is drawn at its current size, so pixel positions are screen pixels
        // that shows() must scale.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        return screen;
    }

    // Whether a pixel close to the colour shows in the field's rectangle
    private boolean shows(Bitmap screen, int color, int left, int top, int right, int bottom) {
        // The same scale as touch(). For example, 440 pixels across gives scaleX 1, so field x 215
        // is pixel 215.
        View layout = controller.get().layout;
        float scaleX = layout.getWidth() / 440F;
        float scaleY = (layout.getHeight() - 50) / 600F;
        // Corners are scaled to pixels, and both ends are included. The first pixel close enough
        // returns true.
        for (int x = (int) (left * scaleX); x <= right * scaleX; x++) {
            for (int y = (int) (top * scaleY); y <= bottom * scaleY; y++) {
                int pixel = screen.getPixel(x, y);
                // Each channel may differ by up to 39. For example, pixel (100, 140, 120) counts
                // as BG1 (90, 130, 132).
                if (Math.abs(Color.red(pixel) - Color.red(color)) < 40
                        && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                        && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40) {
                    return true;
                }
            }
        }
        return false;
    }
}
