/*
 * Runs an air-hockey game on a 440 by 600 unit field. The player's paddle chases the touch point,
 * a computer paddle chases the puck or guards the top goal, and the first side to reach seven
 * goals ends the match. Android lifecycle callbacks are passed to the BA runtime, which raises
 * named events that are handled by the underscore methods; for example, activity_create reaches
 * _activity_create once the first layout has a width. On resume a background thread loops
 * _doprocess_1, which runs the physics in _timer_1_tick. Meanwhile the accelerated surface calls
 * _acsf_draw and touches arrive in _activity_touch, and all three take the class lock before using
 * the shared static arrays _state, _paddlestates, _puckstate and _color_cooldown.
 */
package com.zenvoza.powerhockey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.audio.SoundPoolWrapper;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.HorizontalScrollViewWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import com.AB.ABExtDrawing.ABExtDrawing;

import de.amberhome.locale.AHLocale;

import flm.b4a.accelerview.AcceleratedCanvas;
import flm.b4a.accelerview.AcceleratedSurface;
import flm.b4a.accelerview.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity {
    /**
     * Set true by WaitForLayout once the layout has a real width, so that afterFirstLayout runs
     * only once per onCreate.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * The instance currently in the foreground. It is set in onCreate and onResume and cleared in
     * onPause; every static game method reaches views and wrappers through it.
     */
    public static main mostCurrent;
    /**
     * Holds a paused, not-finishing instance so that the next onCreate can finish it instead of
     * leaving two copies alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide runtime object. It is created on the first onCreate only, and the sound
     * objects, the thread events and the event routing all go through it.
     */
    public static BA processBA;
    /**
     * True until the first activity_create has been raised; after that it selects the branch that
     * kills a previous instance.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * Palette for the glowing obstacles and puck; a color index read from _color_cooldown or
     * _puckstate[5] points into this array.
     */
    public static int[] _color_order = null;
    /**
     * Flat list with four ints per obstacle, so the drawing, background and collision loops all
     * step by 4 and stop at length.
     */
    public static int[] _obstaclerects = null;
    /**
     * Game slots: 0 and 1 are the touch point in field units, 4 and 5 are the down and up flags, 7
     * above zero means the title screen, 8 and 9 are the scores shown, and 10 and 11 are goal
     * flags that trigger a reset.
     */
    public static int[] _state = null;
    /**
     * Slots 0 and 1 hold the player paddle's top-left corner and 2 its glow timer; 3, 4 and 5 hold
     * the same for the computer paddle; 6 is the computer's heading in degrees and 7 its speed per
     * tick.
     */
    public static float[] _paddlestates = null;
    /**
     * Scratch distance between a paddle coordinate and its target, shared between the x and y
     * steps of one tick.
     */
    public static int _delta2 = 0;
    /**
     * Two slots per obstacle: the even slot is the color index that advances on each hit, and the
     * odd slot is a glow timer set to 3000 on a hit and counted down by 10 each tick.
     */
    public static int[] _color_cooldown = null;
    /**
     * Slots 0 and 1 hold the puck's top-left corner, 2 its heading in degrees, 3 its speed factor,
     * 4 its glow timer and 5 its color index.
     */
    public static float[] _puckstate = null;
    /**
     * While false, the physics loop stops calling the tick and exits; pause clears it and resume
     * sets it.
     */
    public static boolean _activitytick = false;
    /**
     * Cleared only when the user closes the activity, so the physics thread stays stopped even if
     * _activitytick is set again.
     */
    public static boolean _processrunning = false;
    public static boolean _loaded = false;
    /**
     * Chooses between drawing glowing outlines (true) and the paddle and puck bitmaps (false);
     * button 2 toggles it.
     */
    public static boolean _fancy = false;
    public static SoundPoolWrapper _soundpool = null;
    public static MediaPlayerWrapper _mysound = null;
    public static int _endsound = 0;
    public static int _actionsound = 0;
    /**
     * Sound on or off. It gates the music, the hit sounds and the goal sound, and button 1 toggles
     * it.
     */
    public static boolean _soundp = false;
    /**
     * True while the settings button strip is shown, so the menu key can toggle it and the back
     * key can close it.
     */
    public static boolean _menu = false;
    /**
     * Set on a touch-down on the title screen; the matching touch-up needs it before it starts a
     * game.
     */
    public static boolean _mousedown = false;
    public static AHLocale _m_locale = null;
    public static String _language = "";
    public static int _languageindex = 0;
    /**
     * Scratch holder for the text being drawn by _acsf_draw.
     */
    public static String _labeltext = "";
    public static String _s_title = "";
    public static String _s_instruction = "";
    public static String _s_clicktostart = "";
    public static String _s_setup = "";
    public static String _s_lost = "";
    public static String _s_win = "";
    /**
     * Background choice, kept in the range 1 to 4 by _btn3_click and mapped to an asset by
     * _build_bg.
     */
    public static int _bg_select = 0;
    /**
     * Set when a tap starts a game; while it is still set, the first tap on the next title screen
     * shows the interstitial ad instead of starting.
     */
    public static boolean _commit = false;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Caches whether an activity_keypress handler exists, so the lookup runs only on the first key
     * press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * Draws into _images4 when the background bitmap is built.
     */
    public CanvasWrapper _canvas2 = null;
    public Threading _process1 = null;
    public CanvasWrapper.BitmapWrapper _images1 = null;
    public CanvasWrapper.BitmapWrapper _images2 = null;
    public CanvasWrapper.BitmapWrapper _images3 = null;
    public CanvasWrapper.BitmapWrapper _images4 = null;
    public AdViewWrapper _ad = null;
    /**
     * The drawing surface whose draw event reaches _acsf_draw; it also holds the prebuilt
     * background.
     */
    public AcceleratedSurface _as1 = null;
    public ImageUtils _iu = null;
    /**
     * Two reusable regions used only by _intersectregions for collision tests.
     */
    public ABExtDrawing.ABRegion _abr1 = null;
    public ABExtDrawing.ABRegion _abr2 = null;
    public HorizontalScrollViewWrapper _hsv1 = null;
    public ButtonWrapper _btn1 = null;
    public ButtonWrapper _btn2 = null;
    public ButtonWrapper _btn3 = null;
    public JavaObject _um = null;
    public JavaObject _interstitialad = null;
    public JavaObject _adrequestbuilder = null;
    public JavaObject _adrequest = null;

    /**
     * Creates the process runtime on the first launch, and on later launches finishes any leftover
     * paused instance. Layout work is then deferred to WaitForLayout, because views cannot be
     * sized until the window has been measured.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "com.zenvoza.powerhockey",
                    "com.zenvoza.powerhockey.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (main).");
                activity.finish();
            }
        }
        // Window features must be requested before setContentView, so these two calls have to stay
        // above it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mostCurrent = this;
        // The activity-level runtime does not exist yet; it is rebuilt in afterFirstLayout, once
        // sizes are known.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // Polls every 5 ms until the layout has a width, then calls afterFirstLayout.
        BA.handler.postDelayed(new WaitForLayout(), 5L);
    }

    /**
     * Builds the activity runtime and raises the create and resume events once the first layout
     * pass has given the views real sizes. The guard skips everything if another instance became
     * current while the layout poll was waiting.
     */
    private void afterFirstLayout() {
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "com.zenvoza.powerhockey",
                    "com.zenvoza.powerhockey.main");
            // Kept as a weak reference so that the process object does not hold a finished
            // activity in memory.
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // In shell mode the runtime is told about the shell and the create event, and the
            // activity wrapper is rebuilt for it.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "com.zenvoza.powerhockey.main", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals run once per process and must exist before _globals and
            // activity_create, which use the arrays and wrappers they create.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Cleared only after activity_create, so that handler still sees true on the first
            // launch.
            isFirst = false;
            // Checked again because the create handler may have replaced or paused this instance.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu is called through reflection so the call still compiles
                // and runs on older API levels; any failure is only printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Collects menu items added by the runtime; onCreateOptionsMenu turns them into real menu
     * entries.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    /**
     * Turns each collected item into a menu entry with its icon, its action-bar placement and a
     * click listener. It returns false when no items were added, so Android shows no menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        boolean result;
        if (menuItems == null) {
            result = false;
        } else {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                // setShowAsAction exists only from Honeycomb, so it is called by reflection and
                // only for items marked for the bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem,
                                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The event name is lowercased, so a click raises the lowercase eventName plus
                // "_click".
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            result = true;
        }
        return result;
    }

    /**
     * Forwards focus changes only when a handler for them exists.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Used as the target class when the physics thread starts and when _getprocessba looks up
     * processBA by class name.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * Routes key presses to activity_keypress when that handler exists. On Jelly Bean MR2 and
     * later the back key is posted to the handler and reported as consumed at once; other keys are
     * handled synchronously.
     */
    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // The posted runnable later decides whether to finish the activity; returning true
            // here stops the default back action in the meantime.
            if (kc == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = kc;
                BA.handler.post(delayed);
                return true;
            }
            // Keys that the handler does not consume fall through to the default handling below.
            if (new HandleKeyDelayed().runDirectly(kc)) {
                return true;
            }
        }
        return super.onKeyDown(kc, event);
    }

    /**
     * Passes key-up events to activity_keyup; a null or true result counts as consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest launch intent.
        setIntent(intent);
    }

    /**
     * Does nothing until afterFirstLayout has created _activity. Otherwise it dismisses any
     * message box, raises activity_pause with the finishing flag and clears mostCurrent, so
     * isAnyActivityVisible reports false.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity != null) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            processBA.setActivityPaused(true);
            mostCurrent = null;
            // Only an instance paused without finishing is remembered; onCreate finishes it if a
            // new instance starts.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
    }

    /**
     * Posts the resume event instead of raising it directly, so it runs after the rest of
     * Android's resume work. Before the first layout, activityBA is null and afterFirstLayout
     * raises the resume itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Raises the globals event, which creates fresh wrapper objects for the current instance in
     * _globals.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public static boolean isAnyActivityVisible() {
        return mostCurrent != null;
    }

    /**
     * Draws one frame on the accelerated surface: obstacles, paddles, puck, scores and, on the
     * title screen, the menu texts. It runs under the class lock, so the physics tick cannot move
     * objects halfway through a frame. For example, a 1080 pixel wide surface scales x by 1080 /
     * 440, about 2.45.
     */
    public static synchronized String _acsf_draw(AcceleratedCanvas _c) throws Exception {
        CanvasWrapper.RectWrapper _rect = new CanvasWrapper.RectWrapper();
        _labeltext = "";
        // The game field is drawn in 440x600 units and scaled to the surface
        _c.ScaleCanvas((float) (Common.PerXToCurrent(100.0F, mostCurrent.activityBA) / 440.0),
                (float) ((Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(50)) / 600.0));
        // Glowing obstacles are drawn only in fancy mode; otherwise the obstacles are already part
        // of the background bitmap.
        for (int _ln = 0; _ln < _obstaclerects.length; _ln = _ln + 4) {
            if (_fancy) {
                // Wraps the hit counter back to the first palette entry; with six colors, a value
                // of 6 becomes 0.
                if (_color_cooldown[_ln / 2] >= _color_order.length) {
                    _color_cooldown[_ln / 2] = 0;
                }
                int _obstacle_color = _color_order[_color_cooldown[_ln / 2]];
                // Glow width peaks at 24 when the timer reads 1500 and falls to 14 at 0 or 3000;
                // for example, 750 gives 10 - 5 + 14 = 19.
                int _thick = (int) (10.0 - Common.Abs(1500 - _color_cooldown[_ln / 2 + 1]) / 150.0 + 14.0);
                // Draws one pair of 1-unit lines per ring; width 24 gives rings 0 to 9 and width
                // 14 gives rings 0 to 4.
                for (int _i = 0; _i <= (int) (_thick / 2.0 - 2.0 - 1.0); _i = _i + 1) {
                    int[] _argb = _colortoargb(_obstacle_color);
                    // Alpha rises toward the center line; with width 24 the step is 20, so ring 0
                    // gets 55 and ring 9 gets 235. The color is rebuilt from the previous ring's
                    // value each time, but only its red, green and blue parts are kept.
                    _obstacle_color = Colors.ARGB(
                            (int) (255.0 - (_thick / 2.0 - 2.0 - _i) * (float) (200.0 / (_thick / 2.0 - 2.0))),
                            _argb[1], _argb[2], _argb[3]);
                    // Taller-than-wide obstacles get vertical lines on both sides of their center
                    // column, and the others get horizontal lines on both sides of their center
                    // row. Each pair moves one unit inward per ring.
                    if (_obstaclerects[_ln + 2] < _obstaclerects[_ln + 3]) {
                        _rect.Initialize((int) (_obstaclerects[_ln] + _obstaclerects[_ln + 2] / 2.0 - _thick / 2.0 + _i),
                                _obstaclerects[_ln + 1],
                                (int) (_obstaclerects[_ln] + _obstaclerects[_ln + 2] / 2.0 - _thick / 2.0 + _i + 1.0),
                                _obstaclerects[_ln + 1] + _obstaclerects[_ln + 3]);
                        _c.DrawRect(_rect, _obstacle_color, true, 1.0F, true);
                        _rect.Initialize((int) (_obstaclerects[_ln] + _obstaclerects[_ln + 2] / 2.0 + _thick / 2.0 - _i),
                                _obstaclerects[_ln + 1],
                                (int) (_obstaclerects[_ln] + _obstaclerects[_ln + 2] / 2.0 + _thick / 2.0 - _i + 1.0),
                                _obstaclerects[_ln + 1] + _obstaclerects[_ln + 3]);
                        _c.DrawRect(_rect, _obstacle_color, true, 1.0F, true);
                    } else {
                        _rect.Initialize(_obstaclerects[_ln],
                                (int) (_obstaclerects[_ln + 1] + _obstaclerects[_ln + 3] / 2.0 - _thick / 2.0 + _i),
                                _obstaclerects[_ln] + _obstaclerects[_ln + 2],
                                (int) (_obstaclerects[_ln + 1] + _obstaclerects[_ln + 3] / 2.0 - _thick / 2.0 + _i + 1.0));
                        _c.DrawRect(_rect, _obstacle_color, true, 1.0F, true);
                        _rect.Initialize(_obstaclerects[_ln],
                                (int) (_obstaclerects[_ln + 1] + _obstaclerects[_ln + 3] / 2.0 + _thick / 2.0 - _i),
                                _obstaclerects[_ln] + _obstaclerects[_ln + 2],
                                (int) (_obstaclerects[_ln + 1] + _obstaclerects[_ln + 3] / 2.0 + _thick / 2.0 - _i + 1.0));
                        _c.DrawRect(_rect, _obstacle_color, true, 1.0F, true);
                    }
                }
            }
        }
        // Plain mode draws the two paddle bitmaps stretched into 60 by 60 unit squares.
        if (Common.Not(_fancy)) {
            _rect.Initialize((int) _paddlestates[0], (int) _paddlestates[1], (int) (_paddlestates[0] + 60.0F),
                    (int) (_paddlestates[1] + 60.0F));
            _c.DrawBitmap(mostCurrent._images1, (Rect) Common.Null, _rect.getObject());
            _rect.Initialize((int) _paddlestates[3], (int) _paddlestates[4], (int) (_paddlestates[3] + 60.0F),
                    (int) (_paddlestates[4] + 60.0F));
            _c.DrawBitmap(mostCurrent._images2, (Rect) Common.Null, _rect.getObject());
        } else {
            int _ball_color = Colors.Blue;
            // The loop runs for slot 0 (the player, blue) and slot 3 (the computer, red); the
            // color switches when the second paddle starts.
            for (int _ln = 0; _ln <= 5; _ln = _ln + 3) {
                if (_ln == 3) {
                    _ball_color = Colors.Red;
                }
                int _ball_thick = (int) (10.0 - Common.Abs(1500.0F - _paddlestates[_ln + 2]) / 150.0 + 14.0);
                for (int _ball_k = 0; _ball_k <= (int) (_ball_thick / 2.0 - 2.0 - 1.0); _ball_k = _ball_k + 1) {
                    int[] _argb = _colortoargb(_ball_color);
                    _ball_color = Colors.ARGB(
                            (int) (255.0 - (_ball_thick / 2.0 - 2.0 - _ball_k) * (float) (200.0 / (_ball_thick / 2.0 - 2.0))),
                            _argb[1], _argb[2], _argb[3]);
                    // Outer ring: it starts slightly outside the 60 unit circle and grows by 2
                    // units per step less than the last as it moves inward.
                    _rect.Initialize((int) (_paddlestates[_ln] - _ball_thick / 2.0 + 2.0 + _ball_k),
                            (int) (_paddlestates[_ln + 1] - _ball_thick / 2.0 + 2.0 + _ball_k),
                            (int) (_paddlestates[_ln] - _ball_thick / 2.0 + 2.0 + _ball_k + 60.0
                                    + 2.0 * (_ball_thick / 2.0 - 2.0 - _ball_k)),
                            (int) (_paddlestates[_ln + 1] - _ball_thick / 2.0 + 2.0 + _ball_k + 60.0
                                    + 2.0 * (_ball_thick / 2.0 - 2.0 - _ball_k)));
                    _c.DrawOval(_rect, _ball_color, false, 1.0F, true);
                    // Inner ring, mirrored inside the circle, so both rings converge on the
                    // paddle's edge as k grows.
                    _rect.Initialize((int) (_paddlestates[_ln] + _ball_thick / 2.0 - 2.0 - _ball_k),
                            (int) (_paddlestates[_ln + 1] + _ball_thick / 2.0 - 2.0 - _ball_k),
                            (int) (_paddlestates[_ln] + _ball_thick / 2.0 - 2.0 - _ball_k + 60.0
                                    - 2.0 * (_ball_thick / 2.0 - 2.0 - _ball_k)),
                            (int) (_paddlestates[_ln + 1] + _ball_thick / 2.0 - 2.0 - _ball_k + 60.0
                                    - 2.0 * (_ball_thick / 2.0 - 2.0 - _ball_k)));
                    _c.DrawOval(_rect, _ball_color, false, 1.0F, true);
                }
                _rect.Initialize((int) _paddlestates[_ln], (int) _paddlestates[_ln + 1],
                        (int) (_paddlestates[_ln] + 60.0F), (int) (_paddlestates[_ln + 1] + 60.0F));
                // A solid white outline marks the paddle's true 60 unit edge over the glow.
                _c.DrawOval(_rect, Colors.White, false, 3.0F, true);
            }
        }
        if (_fancy) {
            // The puck's color comes from its palette index, 3 after each reset, and its glow uses
            // the puck timer, which cycles continuously.
            int _ball_color = _color_order[(int) _puckstate[5]];
            int _ball_thick = (int) (10.0 - Common.Abs(1500.0F - _puckstate[4]) / 150.0 + 14.0);
            for (int _ball_k = 0; _ball_k <= (int) (_ball_thick / 2.0 - 2.0 - 1.0); _ball_k = _ball_k + 1) {
                int[] _argb = _colortoargb(_ball_color);
                _ball_color = Colors.ARGB(
                        (int) (255.0 - (_ball_thick / 2.0 - 2.0 - _ball_k) * (float) (200.0 / (_ball_thick / 2.0 - 2.0))),
                        _argb[1], _argb[2], _argb[3]);
                _rect.Initialize((int) (_puckstate[0] - _ball_thick / 2.0 + 2.0 + _ball_k),
                        (int) (_puckstate[1] - _ball_thick / 2.0 + 2.0 + _ball_k),
                        (int) (_puckstate[0] - _ball_thick / 2.0 + 2.0 + _ball_k + 30.0
                                + 2.0 * (_ball_thick / 2.0 - 2.0 - _ball_k)),
                        (int) (_puckstate[1] - _ball_thick / 2.0 + 2.0 + _ball_k + 30.0
                                + 2.0 * (_ball_thick / 2.0 - 2.0 - _ball_k)));
                _c.DrawOval(_rect, _ball_color, false, 1.0F, true);
                _rect.Initialize((int) (_puckstate[0] + _ball_thick / 2.0 - 2.0 - _ball_k),
                        (int) (_puckstate[1] + _ball_thick / 2.0 - 2.0 - _ball_k),
                        (int) (_puckstate[0] + _ball_thick / 2.0 - 2.0 - _ball_k + 30.0
                                - 2.0 * (_ball_thick / 2.0 - 2.0 - _ball_k)),
                        (int) (_puckstate[1] + _ball_thick / 2.0 - 2.0 - _ball_k + 30.0
                                - 2.0 * (_ball_thick / 2.0 - 2.0 - _ball_k)));
                _c.DrawOval(_rect, _ball_color, false, 1.0F, true);
            }
            _rect.Initialize((int) _puckstate[0], (int) _puckstate[1], (int) (_puckstate[0] + 30.0F),
                    (int) (_puckstate[1] + 30.0F));
            _c.DrawOval(_rect, Colors.White, false, 3.0F, true);
        } else {
            // The bitmap is drawn at its own size; the puck's collision box is taken as 30 by 30
            // units.
            _c.DrawBitmapAt(mostCurrent._images3, (int) _puckstate[0], (int) _puckstate[1]);
        }
        // Slots 8 and 9 are drawn at y 280 and 340, beside the midline near the right edge.
        for (int _i = 8; _i <= 9; _i = _i + 1) {
            _labeltext = Common.NumberFormat2(_state[_i], 1, 0, 0, false);
            _c.DrawText(_labeltext, 410.0F, (_i - 8) * 60 + 280,
                    (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT),
                    22.0F, Colors.White, BA.getEnumFromString(Paint.Align.class, "CENTER"));
        }
        // The title screen lays its texts over the field; the result line appears only after a
        // game has been played, when the scores differ.
        if (_state[7] > 0) {
            _labeltext = _s_title;
            _c.DrawText(_labeltext, 220.0F, 60.0F,
                    (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT_BOLD),
                    28.0F, Colors.Blue, BA.getEnumFromString(Paint.Align.class, "CENTER"));
            _labeltext = _s_instruction;
            _c.DrawText(_labeltext, 220.0F, 450.0F,
                    (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT),
                    18.0F, Colors.Yellow, BA.getEnumFromString(Paint.Align.class, "CENTER"));
            _labeltext = _s_clicktostart;
            _c.DrawText(_labeltext, 220.0F, 490.0F,
                    (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT),
                    18.0F, Colors.Yellow, BA.getEnumFromString(Paint.Align.class, "CENTER"));
            _labeltext = _s_setup;
            _c.DrawText(_labeltext, 220.0F, 530.0F,
                    (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT),
                    18.0F, Colors.Yellow, BA.getEnumFromString(Paint.Align.class, "CENTER"));
            // Slot 8 counts goals scored past the player's bottom edge, so a higher slot 8 means
            // the player lost.
            if (_state[8] > _state[9]) {
                _labeltext = _s_lost;
            } else {
                _labeltext = _s_win;
            }
            if (_state[8] > _state[9]) {
                _c.DrawText(_labeltext, 220.0F, 310.0F,
                        (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT),
                        18.0F, Colors.Red, BA.getEnumFromString(Paint.Align.class, "CENTER"));
            }
            if (_state[8] < _state[9]) {
                _c.DrawText(_labeltext, 220.0F, 310.0F,
                        (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT),
                        18.0F, Colors.Blue, BA.getEnumFromString(Paint.Align.class, "CENTER"));
            }
        }
        return "";
    }

    /**
     * Sets up one activity instance: the ad banner, the localized strings, the surface and its
     * background, the starting positions, the bitmaps, and the interstitial ad. It initializes the
     * physics thread but does not start it; the resume event raised right after creation starts
     * it.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        // The "Ad" prefix routes the banner's callbacks to the _ad_ methods.
        mostCurrent._ad.Initialize(mostCurrent.activityBA, "Ad", "ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID");
        _preloadstrings();
        // The "AcSf" prefix makes the surface's draw event call _acsf_draw.
        mostCurrent._as1.Initialize(mostCurrent.activityBA, "AcSf", true);
        // The background must exist before the surface is shown; it reads _bg_select, which
        // survives between instances.
        _build_bg();
        // The surface leaves a 50 dip strip at the bottom for the banner; drawing and touch
        // scaling both subtract the same 50 dip.
        mostCurrent._activity.AddView(mostCurrent._as1.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(50));
        _mousedown = false;
        for (int _i = 0; _i < _paddlestates.length; _i++) {
            _paddlestates[_i] = 0.0F;
        }
        for (int _i = 0; _i < _state.length; _i++) {
            _state[_i] = 0;
        }
        for (int _i = 0; _i < _puckstate.length; _i++) {
            _puckstate[_i] = 0.0F;
        }
        // Starts on the title screen, with the paddles at their home positions and the puck in the
        // player's half.
        _state[7] = 1;
        _paddlestates[0] = 190.0F;
        _paddlestates[3] = 190.0F;
        _paddlestates[1] = 450.0F;
        _paddlestates[4] = 90.0F;
        _puckstate[0] = 205.0F;
        _puckstate[1] = 345.0F;
        _puckstate[5] = 3.0F;
        mostCurrent._images1.Initialize(File.getDirAssets(), "me.png");
        mostCurrent._images2.Initialize(File.getDirAssets(), "mobile.png");
        mostCurrent._images3.Initialize(File.getDirAssets(), "ball.png");
        // The sound pool and media player are process globals, so the sounds are loaded only once
        // per process.
        if (_firsttime) {
            _soundpool.Initialize(10);
            _endsound = _soundpool.Load(File.getDirAssets(), "end.wav");
            _actionsound = _soundpool.Load(File.getDirAssets(), "coin.wav");
            _mysound.Initialize2(processBA, "MP");
            _mysound.Load(File.getDirAssets(), "bgm.mp3");
            _mysound.setLooping(true);
        }
        // Centers the 320 dip banner when half the width covers 160 dip. For example, at width
        // 1080 px and density 3, 540 ≥ 480, so x is 60 px; narrower screens place it at the left
        // edge.
        if (mostCurrent._activity.getWidth() * 0.5 >= Common.DipToCurrent(160)
                && mostCurrent._activity.getHeight() >= Common.DipToCurrent(50)) {
            mostCurrent._activity.AddView(mostCurrent._ad.getObject(),
                    (int) (mostCurrent._activity.getWidth() * 0.5 - Common.DipToCurrent(160)),
                    Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(50),
                    Common.DipToCurrent(320), Common.DipToCurrent(50));
        } else {
            mostCurrent._activity.AddView(mostCurrent._ad.getObject(), 0,
                    Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(50),
                    Common.DipToCurrent(320), Common.DipToCurrent(50));
        }
        mostCurrent._ad.LoadAd();
        // The analytics class is looked up by name; if it is absent, the exception is recorded and
        // the game runs without it.
        try {
            mostCurrent._um.InitializeStatic("com.umeng.analytics.MobclickAgent");
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log("No UM");
        }
        // The interstitial ad and its request are built by reflection from class names; the
        // request is reused for every later load.
        mostCurrent._interstitialad.InitializeNewInstance("com.google.android.gms.ads.InterstitialAd",
                new Object[]{_getactivityobject()});
        mostCurrent._interstitialad.RunMethod("setAdUnitId",
                new Object[]{"ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID"});
        mostCurrent._adrequestbuilder.InitializeNewInstance("com.google.android.gms.ads.AdRequest.Builder",
                (Object[]) Common.Null);
        mostCurrent._adrequest.setObject(mostCurrent._adrequestbuilder.RunMethod("build", (Object[]) Common.Null));
        mostCurrent._interstitialad.RunMethod("loadAd", new Object[]{mostCurrent._adrequest.getObject()});
        // Both flags must be true for the physics loop to keep running once resume starts the
        // thread.
        _activitytick = true;
        _processrunning = true;
        // The "Process" prefix sends the thread's end event to _process_ended.
        mostCurrent._process1.Initialise(processBA, "Process");
        return "";
    }

    /**
     * The menu key toggles the settings strip. Back closes the strip only while it is open;
     * otherwise false is returned, and HandleKeyDelayed then finishes the activity.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        boolean _handled;
        if (_keycode == KeyCodes.KEYCODE_MENU) {
            if (_menu) {
                _removescroller();
                _menu = false;
            } else {
                _setupbuttons();
                _menu = true;
            }
            _handled = true;
        } else if (_keycode == KeyCodes.KEYCODE_BACK && _menu) {
            _removescroller();
            _menu = false;
            _handled = true;
        } else {
            _handled = false;
        }
        return _handled;
    }

    /**
     * Stops the physics loop after its current pass, and stops the music, the redraw and the
     * banner. Only a user close clears _processrunning. It takes the class lock, so it cannot
     * clear the flag in the middle of a tick.
     */
    public static synchronized String _activity_pause(boolean _userclosed) throws Exception {
        _activitytick = false;
        if (_userclosed) {
            _processrunning = false;
        }
        // Lets the screen turn off again while paused; resume asks for it to stay on.
        Phone.PhoneWakeState.ReleaseKeepAlive();
        _mysound.Pause();
        mostCurrent._as1.StopRegularDraw();
        try {
            mostCurrent._um.RunMethod("onPause", new Object[]{_getcontext().getObject()});
        } catch (Exception e) {
            processBA.setLastException(e);
        }
        mostCurrent._ad.Pause();
        return "";
    }

    /**
     * Restarts the banner, the keep-awake lock, the redraw and the physics thread. Music resumes
     * only if sound is on and a game is in play.
     */
    public static String _activity_resume() throws Exception {
        mostCurrent._ad.Resume();
        Phone.PhoneWakeState.KeepAlive(processBA, true);
        if (_soundp && _state[7] <= 0) {
            _mysound.Play();
        }
        mostCurrent._as1.StartRegularDraw(mostCurrent.activityBA, 20);
        _activitytick = true;
        // Start reuses the thread object created in _activity_create and runs _doprocess_1, named
        // by its event-style name.
        if (mostCurrent._process1.IsInitialized()) {
            mostCurrent._process1.Start(getObject(), "DoProcess_1", (Object[]) Common.Null);
        }
        try {
            mostCurrent._um.RunMethod("onResume", new Object[]{_getcontext().getObject()});
        } catch (Exception e) {
            processBA.setLastException(e);
        }
        // Loads the interstitial only if none is loaded yet; any reflection failure is recorded
        // and logged.
        try {
            if (Common.Not(BA.ObjectToBoolean(mostCurrent._interstitialad.RunMethod("isLoaded",
                    (Object[]) Common.Null)))) {
                Common.Log("LoadAD");
                mostCurrent._interstitialad.RunMethod("loadAd", new Object[]{mostCurrent._adrequest.getObject()});
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.Log("No GP");
        }
        return "";
    }

    /**
     * Maps screen touches into field units and stores them as the target for the player's paddle.
     * On the title screen it also drives the start tap and the interstitial ad. It shares the
     * class lock with drawing and the physics tick.
     */
    public static synchronized String _activity_touch(int _action, float _x, float _y) throws Exception {
        // For example, x 540 on a 1080 pixel wide surface gives 540 / 1080 × 440 = 220.
        int _mx = (int) ((double) _x / Common.PerXToCurrent(100.0F, mostCurrent.activityBA) * 440.0);
        int _my = (int) ((double) _y
                / (Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(50)) * 600.0);
        // Touches on the banner strip below the surface map beyond 600, so both coordinates are
        // clamped into the field.
        if (_my < 0) {
            _my = 0;
        }
        if (_my > 600) {
            _my = 600;
        }
        if (_mx < 0) {
            _mx = 0;
        }
        if (_mx > 440) {
            _mx = 440;
        }
        _state[0] = _mx;
        _state[1] = _my;
        // During play only the target point changes; taps are interpreted only on the title
        // screen.
        if (_state[7] > 0) {
            // The first tap after a finished game shows the interstitial if one is loaded, and
            // clears _commit so the next tap starts a game.
            if (_commit) {
                _commit = false;
                try {
                    if (BA.ObjectToBoolean(mostCurrent._interstitialad.RunMethod("isLoaded", (Object[]) Common.Null))) {
                        Common.Log("ShowAD");
                        mostCurrent._interstitialad.RunMethod("show", (Object[]) Common.Null);
                    }
                } catch (Exception e) {
                    processBA.setLastException(e);
                    Common.Log("No GP");
                }
                try {
                    mostCurrent._um.RunMethod("onEvent", new Object[]{_getcontext().getObject(), "showad"});
                } catch (Exception e) {
                    processBA.setLastException(e);
                }
            } else {
                if (_action == ActivityWrapper.ACTION_DOWN) {
                    _state[4] = 1;
                    _state[5] = 0;
                    _mousedown = true;
                }
                // A release counts only after a press seen on this screen. It sets slot 5, which
                // the next tick uses to reset and start a game.
                if (_action == ActivityWrapper.ACTION_UP && _mousedown) {
                    _state[4] = 0;
                    _state[5] = 1;
                    if (_soundp) {
                        _mysound.Play();
                    }
                    _mousedown = false;
                    _commit = true;
                }
            }
        }
        return "";
    }

    /**
     * The banner's event handlers only log.
     */
    public static String _ad_adscreendismissed() throws Exception {
        Common.Log("screen dismissed");
        return "";
    }

    public static String _ad_failedtoreceivead(String _message) throws Exception {
        Common.Log("failed: " + _message);
        return "";
    }

    public static String _ad_receivead() throws Exception {
        Common.Log("received");
        return "";
    }

    /**
     * Toggles the music, playing or pausing it at once, and swaps the speaker icon to match.
     */
    public static String _btn1_click() throws Exception {
        if (_soundp) {
            _soundp = false;
        } else {
            _soundp = true;
        }
        if (_soundp) {
            _mysound.Play();
        } else {
            _mysound.Pause();
        }
        if (_soundp) {
            mostCurrent._btn1.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "btnspkon.png").getObject());
        } else {
            mostCurrent._btn1.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "btnspkoff.png").getObject());
        }
        return "";
    }

    /**
     * Switches between the glow drawing and the bitmaps; the button image shows the mode now
     * active.
     */
    public static String _btn2_click() throws Exception {
        if (_fancy) {
            _fancy = false;
        } else {
            _fancy = true;
        }
        if (Common.Not(_fancy)) {
            mostCurrent._btn2.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "btnsmooth.png").getObject());
        } else {
            mostCurrent._btn2.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "btnfine.png").getObject());
        }
        return "";
    }

    /**
     * Cycles the background through 1, 2, 3, 4 and back to 1, then rebuilds it.
     */
    public static String _btn3_click() throws Exception {
        _bg_select++;
        if (_bg_select > 4) {
            _bg_select = 1;
        }
        _build_bg();
        return "";
    }

    /**
     * Builds the static field picture once into a 440 by 600 bitmap: the chosen background, the
     * midline, the center circle, the goal arcs and the obstacles. The surface then shows it
     * behind every frame.
     */
    public static String _build_bg() throws Exception {
        CanvasWrapper.BitmapWrapper _bg = new CanvasWrapper.BitmapWrapper();
        CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
        // switchObjectToInt gives the position of _bg_select in the list 1, 2, 3, 4, so value 1
        // selects case 0.
        switch (BA.switchObjectToInt(_bg_select, 1, 2, 3, 4)) {
            case 0:
                _bg.Initialize(File.getDirAssets(), "bg1.png");
                break;
            case 1:
                _bg.Initialize(File.getDirAssets(), "bg2.png");
                break;
            case 2:
                _bg.Initialize(File.getDirAssets(), "bg3.png");
                break;
            case 3:
                _bg.Initialize(File.getDirAssets(), "bg4.png");
                break;
            default:
                break;
        }
        // A new mutable bitmap is made on each call, so the previous background is not drawn over.
        mostCurrent._images4.InitializeMutable(440, 600);
        mostCurrent._canvas2.Initialize2(mostCurrent._images4.getObject());
        // Anti-aliasing must be set before drawing, so the circles and lines get smooth edges.
        _setantialias(mostCurrent._canvas2);
        _r.Initialize(0, 0, 440, 600);
        mostCurrent._canvas2.DrawBitmap(_bg.getObject(), (Rect) Common.Null, _r.getObject());
        // Two lines at y 298 and 301 mark the midline around y 300.
        mostCurrent._canvas2.DrawLine(0.0F, 298.0F, 440.0F, 298.0F, Colors.ARGB(100, 255, 255, 255), 1.0F);
        mostCurrent._canvas2.DrawLine(0.0F, 301.0F, 440.0F, 301.0F, Colors.ARGB(100, 255, 255, 255), 1.0F);
        // Center circle rings with diameters 100 and 94 around (220, 300).
        _r.Initialize((int) (220.0 - 100 / 2.0), (int) (300.0 - 100 / 2.0), (int) (220.0 + 100 / 2.0),
                (int) (300.0 + 100 / 2.0));
        mostCurrent._canvas2.DrawOval(_r.getObject(), Colors.ARGB(100, 255, 255, 255), false, 1.0F);
        _r.Initialize((int) (220.0 - 94 / 2.0), (int) (300.0 - 94 / 2.0), (int) (220.0 + 94 / 2.0),
                (int) (300.0 + 94 / 2.0));
        mostCurrent._canvas2.DrawOval(_r.getObject(), Colors.ARGB(100, 255, 255, 255), false, 1.0F);
        // Circles of diameter 200 centered on the top and bottom edges, so only half of each shows
        // as a goal arc.
        _r.Initialize((int) (220.0 - 200 / 2.0), (int) (0.0 - 200 / 2.0), (int) (220.0 + 200 / 2.0),
                (int) (200 / 2.0));
        mostCurrent._canvas2.DrawOval(_r.getObject(), Colors.ARGB(100, 255, 255, 255), false, 1.0F);
        _r.Initialize((int) (220.0 - 200 / 2.0), (int) (600.0 - 200 / 2.0), (int) (220.0 + 200 / 2.0),
                (int) (600.0 + 200 / 2.0));
        mostCurrent._canvas2.DrawOval(_r.getObject(), Colors.ARGB(100, 255, 255, 255), false, 1.0F);
        for (int _i = 0; _i < _obstaclerects.length; _i = _i + 4) {
            _r.Initialize(_obstaclerects[_i], _obstaclerects[_i + 1], _obstaclerects[_i] + _obstaclerects[_i + 2],
                    _obstaclerects[_i + 1] + _obstaclerects[_i + 3]);
            mostCurrent._canvas2.DrawRect(_r.getObject(), Colors.White, true, 3.0F);
        }
        // The background is reduced in colors before the surface uses it.
        mostCurrent._as1.SetBackgroundImage(ImageUtils.ReduceColors(mostCurrent._images4));
        return "";
    }

    /**
     * Body of the physics thread. Each pass runs one tick under the class lock, then sleeps 10 ms,
     * so a timer that drops by 10 per tick falls 1000 per 100 passes plus tick time.
     */
    public static String _doprocess_1() throws Exception {
        while (_processrunning && _activitytick) {
            synchronized (main.class) {
                // Checked again inside the lock because pause may have cleared the flag while this
                // thread waited for it.
                if (_activitytick) {
                    _timer_1_tick();
                }
            }
            Thread.sleep(10);
        }
        return "";
    }

    /**
     * Removes the settings strip only if it has been created; a menu key press before any strip
     * exists does nothing here.
     */
    public static String _removescroller() throws Exception {
        if (mostCurrent._hsv1.IsInitialized()) {
            mostCurrent._hsv1.RemoveView();
        }
        return "";
    }

    public static Object _getactivityobject() throws Exception {
        return new Reflection().GetActivity(processBA);
    }

    // Splits a color into its alpha, red, green and blue parts
    public static int[] _colortoargb(int _color) throws Exception {
        int[] _argb = new int[4];
        // For example, 0xFF00FF00 gives {255, 0, 255, 0}. The unsigned shift keeps the alpha byte
        // from turning negative.
        _argb[0] = Bit.UnsignedShiftRight(Bit.And(_color, -16777216), 24);
        _argb[1] = Bit.UnsignedShiftRight(Bit.And(_color, 16711680), 16);
        _argb[2] = Bit.UnsignedShiftRight(Bit.And(_color, 65280), 8);
        _argb[3] = Bit.And(_color, 255);
        return _argb;
    }

    /**
     * Reads the static processBA field by reflection from this class's name; toString yields
     * "class " plus the name, so that prefix is cut off.
     */
    public static JavaObject _getprocessba() throws Exception {
        JavaObject _jo = new JavaObject();
        _jo.InitializeStatic(BA.ObjectToString(getObject()).substring("class ".length()));
        return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.GetField("processBA"));
    }

    /**
     * Gives the process context that the analytics calls expect as their first argument.
     */
    public static JavaObject _getcontext() throws Exception {
        return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getprocessba().GetField("context"));
    }

    /**
     * Runs _process_globals at most once per process, however many activity instances are created;
     * a failure is rethrown unchecked.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Creates fresh view and helper wrappers for the current instance; it runs on each activity
     * creation, before _activity_create uses them.
     */
    public static String _globals() throws Exception {
        mostCurrent._canvas2 = new CanvasWrapper();
        mostCurrent._process1 = new Threading();
        mostCurrent._images1 = new CanvasWrapper.BitmapWrapper();
        mostCurrent._images2 = new CanvasWrapper.BitmapWrapper();
        mostCurrent._images3 = new CanvasWrapper.BitmapWrapper();
        mostCurrent._images4 = new CanvasWrapper.BitmapWrapper();
        mostCurrent._ad = new AdViewWrapper();
        mostCurrent._as1 = new AcceleratedSurface();
        mostCurrent._iu = new ImageUtils();
        mostCurrent._abr1 = new ABExtDrawing.ABRegion();
        mostCurrent._abr2 = new ABExtDrawing.ABRegion();
        mostCurrent._hsv1 = new HorizontalScrollViewWrapper();
        mostCurrent._btn1 = new ButtonWrapper();
        mostCurrent._btn2 = new ButtonWrapper();
        mostCurrent._btn3 = new ButtonWrapper();
        mostCurrent._um = new JavaObject();
        mostCurrent._interstitialad = new JavaObject();
        mostCurrent._adrequestbuilder = new JavaObject();
        mostCurrent._adrequest = new JavaObject();
        return "";
    }

    /**
     * Picks the UI strings from the device language's three-letter code: "kor" selects the Korean
     * set, "jpn" the Japanese set, and any other code the English set.
     */
    public static String _preloadstrings() throws Exception {
        _m_locale.Initialize();
        _language = _m_locale.getISO3Language();
        _languageindex = 0;
        if (_language.equals("kor")) {
            _languageindex = 1;
        }
        if (_language.equals("jpn")) {
            _languageindex = 2;
        }
        switch (_languageindex) {
            case 1:
                _s_title = "\uc804\uc6d0 \ud558\ud0a4";
                _s_instruction = "\uc190\uac00\ub77d \ud130\uce58\ub85c \uc5f0\uc8fc";
                _s_clicktostart = "\uc2dc\uc791 \ud654\uba74\uc744 \ud074\ub9ad";
                _s_setup = "\uc124\uc815\uc744 \ub20c\ub7ec '\uba54\ub274'\ud0a4";
                _s_lost = "\ub2f9\uc2e0\uc740 \ubd84\uc2e4!";
                _s_win = "\ucd95\ud558, \ub2f9\uc2e0\uc740 \uc774\uae34\ub2e4!";
                break;
            case 2:
                _s_title = "\u30d1\u30ef\u30fc\u30db\u30c3\u30b1\u30fc";
                _s_instruction = "\u6307\u30bf\u30c3\u30c1\u3067\u904a\u3076";
                _s_clicktostart = "\u958b\u59cb\u3092\u30af\u30ea\u30c3\u30af\u3057\u3066";
                _s_setup = "\u30bb\u30c3\u30c8\u30a2\u30c3\u30d7\u3059\u308b'\u30e1\u30cb\u30e5\u30fc'";
                _s_lost = "\u3042\u306a\u305f\u304c\u5931\u308f\u308c\u305f\uff01";
                _s_win = "\u304a\u3081\u3067\u3068\u3046\u3001\u3042\u306a\u305f\u306f\u52dd\u3064\uff01";
                break;
            default:
                _s_title = "Power Hockey";
                _s_instruction = "Play with finger touch";
                _s_clicktostart = "Click screen to start";
                _s_setup = "Press 'menu' key to setup";
                _s_lost = "You Lost!";
                _s_win = "Congratulation, you win!";
                break;
        }
        return "";
    }

    /**
     * Rebuilds the three settings buttons on each menu open, with icons matching the current sound
     * and drawing modes. They sit 74 dip apart in a horizontal scroll panel, and the strip is
     * placed along the bottom 84 dip of the screen.
     */
    public static String _setupbuttons() throws Exception {
        mostCurrent._btn1.Initialize(mostCurrent.activityBA, "btn1");
        if (_soundp) {
            mostCurrent._btn1.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "btnspkon.png").getObject());
        } else {
            mostCurrent._btn1.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "btnspkoff.png").getObject());
        }
        mostCurrent._btn2.Initialize(mostCurrent.activityBA, "btn2");
        if (Common.Not(_fancy)) {
            mostCurrent._btn2.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "btnsmooth.png").getObject());
        } else {
            mostCurrent._btn2.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "btnfine.png").getObject());
        }
        mostCurrent._btn3.Initialize(mostCurrent.activityBA, "btn3");
        mostCurrent._btn3.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "btnbg.png").getObject());
        // The scroll panel is 3 × 74 dip wide, enough for three 64 dip buttons with 10 dip gaps.
        mostCurrent._hsv1.Initialize(mostCurrent.activityBA, Common.DipToCurrent(74) * 3, "HS");
        mostCurrent._hsv1.setColor(Colors.ARGB(20, 20, 20, 20));
        mostCurrent._hsv1.getPanel()
                .AddView(mostCurrent._btn1.getObject(), 0, Common.DipToCurrent(10), Common.DipToCurrent(64),
                        Common.DipToCurrent(64));
        mostCurrent._hsv1.getPanel()
                .AddView(mostCurrent._btn2.getObject(), Common.DipToCurrent(74), Common.DipToCurrent(10),
                        Common.DipToCurrent(64), Common.DipToCurrent(64));
        mostCurrent._hsv1.getPanel()
                .AddView(mostCurrent._btn3.getObject(), Common.DipToCurrent(74) + Common.DipToCurrent(74),
                        Common.DipToCurrent(10), Common.DipToCurrent(64), Common.DipToCurrent(64));
        mostCurrent._activity.AddView(mostCurrent._hsv1.getObject(), 0,
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(84),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(84));
        return "";
    }

    // Region operation 1 is an intersection of the two rectangles
    public static String _intersectregions(int _x1, int _y1, int _width1, int _height1,
            int _x2, int _y2, int _width2, int _height2) throws Exception {
        // Converts x, y, width and height into edges; for example, obstacle (10, 10, 6, 286)
        // becomes the region 10, 10, 16, 296. The result is returned as text, and callers turn it
        // into a boolean.
        mostCurrent._abr1.Initialize4(_x1, _y1, _x1 + _width1, _y1 + _height1);
        mostCurrent._abr2.Initialize4(_x2, _y2, _x2 + _width2, _y2 + _height2);
        return BA.ObjectToString(mostCurrent._abr1.op3(mostCurrent._abr2, 1));
    }

    /**
     * Logs the physics thread's end status and any error text.
     */
    public static String _process_ended(boolean _endedok, String _error) throws Exception {
        Common.Log(BA.ObjectToString(_endedok) + _error);
        return "";
    }

    /**
     * Sets every process-wide value to its starting state; it runs once per process, through
     * initializeProcessGlobals.
     */
    public static String _process_globals() throws Exception {
        _color_order = new int[]{Colors.Cyan, Colors.Blue, Colors.Red, Colors.Green, Colors.Yellow, Colors.Magenta};
        // Obstacles as x, y, width, height
        _obstaclerects = new int[]{10, 10, 6, 286, 10, 304, 6, 286, 424, 10, 6, 286, 424, 304, 6, 286, 17, 7, 103, 6,
                320, 7, 103, 6, 17, 587, 103, 6, 320, 587, 103, 6};
        // Twelve game slots and eight paddle slots; the tick and draw code index them directly.
        _state = new int[12];
        _paddlestates = new float[8];
        _delta2 = 0;
        // Sixteen slots cover two per obstacle for the eight obstacles above.
        _color_cooldown = new int[16];
        _puckstate = new float[6];
        _activitytick = false;
        // Starts true, so only a user close, seen in pause, stops the physics loop for good.
        _processrunning = true;
        _loaded = false;
        _fancy = false;
        _soundpool = new SoundPoolWrapper();
        _mysound = new MediaPlayerWrapper();
        _endsound = 0;
        _actionsound = 0;
        // Sound starts on, and the first background is selected.
        _soundp = true;
        _menu = false;
        _mousedown = false;
        _m_locale = new AHLocale();
        _language = "";
        _languageindex = 0;
        _labeltext = "";
        _s_title = "";
        _s_instruction = "";
        _s_clicktostart = "";
        _s_setup = "";
        _s_lost = "";
        _s_win = "";
        _bg_select = 1;
        _commit = false;
        return "";
    }

    // Turns on anti-aliasing for everything drawn on the canvas
    public static String _setantialias(CanvasWrapper _cw) throws Exception {
        // Reaches the canvas inside the wrapper through reflection and installs a draw filter that
        // adds the anti-alias flag to every paint used on it.
        Reflection _reflection = new Reflection();
        _reflection.Target = _cw;
        Object _canvas = _reflection.GetField("canvas");
        Object _filter = _reflection.CreateObject2("android.graphics.PaintFlagsDrawFilter",
                new Object[]{0, Paint.ANTI_ALIAS_FLAG}, new String[]{"java.lang.int", "java.lang.int"});
        _reflection.Target = _canvas;
        _reflection.RunMethod4("setDrawFilter", new Object[]{_filter}, new String[]{"android.graphics.DrawFilter"});
        return "";
    }

    /**
     * One physics step, which runs only during play. In order, it moves both paddles, clamps them
     * to their halves, counts the glow timers down, steers the computer, tests paddle hits, and
     * moves the puck. The puck is then checked for goals and obstacle bounces. Last, it resets
     * positions after a start tap or a goal and clears the tap flags.
     */
    public static String _timer_1_tick() throws Exception {
        // A snapshot of both paddles before they move, so a hit can take the puck's speed from how
        // far the paddle moved this tick.
        float[] _previous = new float[6];
        if (_state[7] <= 0) {
            for (int _i = 0; _i <= 5; _i++) {
                _previous[_i] = _paddlestates[_i];
            }
            // The player's paddle follows the touch point by at most 30 units per tick
            _delta2 = (int) (_paddlestates[0] - (_state[0] - 30));
            // For example, paddle x 190 and touch x 400 give the target 370 and a delta of -180,
            // so the paddle moves to 220; within 30 it snaps to the target.
            if (Common.Abs(_delta2) > 30) {
                if (_delta2 > 0) {
                    _paddlestates[0] = _paddlestates[0] - 30.0F;
                } else {
                    _paddlestates[0] = _paddlestates[0] + 30.0F;
                }
            } else {
                _paddlestates[0] = _state[0] - 30;
            }
            _delta2 = (int) (_paddlestates[1] - (_state[1] - 30));
            if (Common.Abs(_delta2) > 30) {
                if (_delta2 > 0) {
                    _paddlestates[1] = _paddlestates[1] - 30.0F;
                } else {
                    _paddlestates[1] = _paddlestates[1] + 30.0F;
                }
            } else {
                _paddlestates[1] = _state[1] - 30;
            }
            // The computer moves along its heading, using the same convention as the puck: 0° is
            // up and 90° is right.
            if (_paddlestates[7] > 0.0F) {
                _paddlestates[3] = (float) (_paddlestates[3] + _paddlestates[7] * Common.SinD(_paddlestates[6]));
                _paddlestates[4] = (float) (_paddlestates[4] - _paddlestates[7] * Common.CosD(_paddlestates[6]));
            }
            // Slots 0 and 3 are clamped to x 18 to 364, so a 60 unit paddle stays inside the side
            // walls at 16 and 424.
            for (int _i = 0; _i <= 4; _i += 3) {
                if (_paddlestates[_i] < 18.0F) {
                    _paddlestates[_i] = 18.0F;
                }
                if (_paddlestates[_i] >= 364.0F) {
                    _paddlestates[_i] = 364.0F;
                }
                // The player's y stays within 300 to 527; the -287 offset keeps the computer
                // within 13 to 240.
                int _offset = -287;
                if (_i == 0) {
                    _offset = 0;
                }
                if (_paddlestates[_i + 1] <= _offset + 300) {
                    _paddlestates[_i + 1] = _offset + 300;
                }
                if (_paddlestates[_i + 1] >= _offset + 527) {
                    _paddlestates[_i + 1] = _offset + 527;
                }
            }
            // Only the odd slots, the obstacle glow timers, count down, and they stop once they
            // are no longer positive.
            for (int _i = 1; _i < _color_cooldown.length; _i += 2) {
                if (_color_cooldown[_i] > 0) {
                    _color_cooldown[_i] = _color_cooldown[_i] - 10;
                }
            }
            // Slots 2 and 5 are the paddle glow timers; they count down and are held at zero.
            for (int _i = 2; _i <= 5; _i += 3) {
                _paddlestates[_i] = _paddlestates[_i] - 10.0F;
                if (_paddlestates[_i] < 0.0F) {
                    _paddlestates[_i] = 0.0F;
                }
            }
            // The puck timer wraps to 3000 instead of stopping, so the puck's glow pulses
            // continuously.
            _puckstate[4] = _puckstate[4] - 10.0F;
            if (_puckstate[4] < 0.0F) {
                _puckstate[4] = 3000.0F;
            }
            // Handles the player (p = 0) and then the computer (p = 3), using centers offset by 15
            // for the puck and 30 for the paddles.
            for (int _p = 0; _p <= 3; _p = _p + 3) {
                float _squaredx = (_puckstate[0] + 15.0F - (_paddlestates[_p] + 30.0F))
                        * (_puckstate[0] + 15.0F - (_paddlestates[_p] + 30.0F));
                float _squaredy = (_puckstate[1] + 15.0F - (_paddlestates[_p + 1] + 30.0F))
                        * (_puckstate[1] + 15.0F - (_paddlestates[_p + 1] + 30.0F));
                double _topuck = 0.0;
                double _togoal = 0.0;
                // The directions from the paddle to the puck and to the top goal
                for (int _q = 0; _q <= 1; _q++) {
                    double _dx = _puckstate[0] + 15.0F - (_paddlestates[_p] + 30.0F);
                    double _dy = _puckstate[1] + 15.0F - (_paddlestates[_p + 1] + 30.0F);
                    // The computer aims 20 units left of the puck's center rather than at the
                    // center itself.
                    if (_q == 0 && _p > 0) {
                        _dx = _puckstate[0] - 5.0F - (_paddlestates[_p] + 30.0F);
                    }
                    // The second direction points at (220, 50), in front of the top goal.
                    if (_q == 1) {
                        _dx = 220.0F - (_paddlestates[_p] + 30.0F);
                        _dy = 50.0F - (_paddlestates[_p + 1] + 30.0F);
                    }
                    double _angle;
                    // Axis cases are handled first so that atan never divides by zero; other
                    // quadrants get π or 2π added, which gives an angle from 0 to 2π.
                    if (_dx == 0.0) {
                        if (_dy == 0.0) {
                            _angle = 0.0;
                        } else if (_dy > 0.0) {
                            _angle = Math.PI * 0.5;
                        } else {
                            _angle = Math.PI * 1.5;
                        }
                    } else if (_dy == 0.0) {
                        if (_dx > 0.0) {
                            _angle = 0.0;
                        } else {
                            _angle = Math.PI;
                        }
                    } else if (_dx < 0.0) {
                        _angle = Common.ATan(_dy / _dx) + Math.PI;
                    } else if (_dy < 0.0) {
                        _angle = Common.ATan(_dy / _dx) + Math.PI * 2;
                    } else {
                        _angle = Common.ATan(_dy / _dx);
                    }
                    // Converts the result to degrees with 0° pointing up; for example, dx 10 and
                    // dy 10 give 45° + 90° = 135°, which points down and to the right.
                    _angle = _angle * 180.0 / Math.PI + 90.0;
                    if (_angle >= 360.0) {
                        _angle -= 360.0;
                    }
                    if (_q == 0) {
                        _topuck = _angle;
                    } else {
                        _togoal = _angle;
                    }
                }
                // The computer chases a puck resting in its half (y below 299); otherwise it heads
                // back toward its goal at 2 units per tick.
                if (_p == 3) {
                    if (_puckstate[3] <= 0.001 && _puckstate[1] < 299.0F) {
                        _paddlestates[6] = (float) _topuck;
                        _paddlestates[7] = 2.0F;
                    } else {
                        _paddlestates[6] = (float) _togoal;
                        _paddlestates[7] = 2.0F;
                        // Near the top, at y 16 to 24, it moves sideways toward the puck's x at
                        // 2.1 units per tick; at an equal x it keeps the goal heading.
                        if (_paddlestates[4] > 16.0F && _paddlestates[4] < 24.0F && _puckstate[1] > 45.0F) {
                            _paddlestates[7] = 2.1F;
                            if (_paddlestates[3] < _puckstate[0]) {
                                _paddlestates[6] = 90.0F;
                            } else if (_paddlestates[3] > _puckstate[0]) {
                                _paddlestates[6] = 270.0F;
                            }
                        }
                    }
                }
                // A hit happens when the centers are within 45 units, the sum of the radii 15 and
                // 30; 45² is 2025.
                if (_squaredx + _squaredy <= 2025.0F) {
                    _paddlestates[_p + 2] = 3000.0F;
                    _puckstate[2] = (float) _topuck;
                    // Speed comes from how far the paddle moved this tick; a move of 30 units
                    // gives 0.45, which the cap cuts to 0.022.
                    float _puck_velocity = (float) ((Common.Abs(_previous[_p] - _paddlestates[_p])
                            + Common.Abs(_previous[_p + 1] - _paddlestates[_p + 1])) * 0.015);
                    if (_puck_velocity > 0.022) {
                        _puck_velocity = 0.022F;
                    }
                    // A paddle that did not move still redirects the puck but keeps its current
                    // speed.
                    if (_puck_velocity != 0.0F) {
                        _puckstate[3] = _puck_velocity;
                    }
                    if (_soundp) {
                        _soundpool.Play(_actionsound, 1.0F, 1.0F, 1, 0, 0.0F);
                    }
                }
            }
            // The speed factor becomes units per tick; the 0.022 cap moves the puck 6.6 units.
            float _distance = _puckstate[3] * 10.0F * 30.0F;
            double _d = _puckstate[2];
            if (_d > 360.0) {
                _d = 360.0 - _d;
            } else if (_d < 0.0) {
                _d += 360.0;
            }
            // A resting puck skips the movement, the goal tests and the bounce tests.
            if (_distance > 0.001) {
                float _centerx = (float) (_puckstate[0] + 15.0F + _distance * Common.SinD(_d));
                float _centery = (float) (_puckstate[1] + 15.0F - Common.CosD(_d) * _distance);
                _puckstate[0] = _centerx - 15.0F;
                _puckstate[1] = _centery - 15.0F;
                // Friction lowers the speed by 0.00002 each tick, so a puck starting at 0.022
                // stops after about 1100 ticks.
                _puckstate[3] = _puckstate[3] - 2e-05F;
                if (_puckstate[3] < 0.0F) {
                    _puckstate[3] = 0.0F;
                }
                // Past the top edge is the player's goal, counted in slot 9; at seven the title
                // screen returns and slot 11 is cleared so that no new round starts.
                if (_puckstate[1] < -25.0F) {
                    if (_soundp) {
                        _soundpool.Play(_endsound, 1.0F, 1.0F, 1, 0, 0.0F);
                    }
                    _state[9] = _state[9] + 1;
                    _state[11] = _state[9];
                    if (_state[9] >= 7) {
                        _state[7] = 1;
                        _state[11] = 0;
                        _mysound.Pause();
                    }
                } else if (_puckstate[1] > 595.0F) {
                    if (_soundp) {
                        _soundpool.Play(_endsound, 1.0F, 1.0F, 1, 0, 0.0F);
                    }
                    _state[8] = _state[8] + 1;
                    _state[10] = _state[8];
                    if (_state[8] >= 7) {
                        _state[7] = 1;
                        _state[10] = 0;
                        _mysound.Pause();
                    }
                } else if (_puckstate[3] != 0.0F) {
                    // Every obstacle is tested against the heading from before this tick's
                    // bounces, even after an earlier obstacle has changed slot 2.
                    float _direction = _puckstate[2];
                    for (int _ln = 0; _ln < _obstaclerects.length; _ln = _ln + 4) {
                        if (BA.ObjectToBoolean(_intersectregions(_obstaclerects[_ln], _obstaclerects[_ln + 1],
                                _obstaclerects[_ln + 2], _obstaclerects[_ln + 3], (int) _puckstate[0],
                                (int) _puckstate[1], 30, 30))) {
                            // Reflect the puck off a vertical or horizontal obstacle
                            if (_obstaclerects[_ln + 2] < _obstaclerects[_ln + 3]) {
                                // Vertical obstacle: this heading is the final reflection turned
                                // by 180°. For example, 60° becomes 120°, the back-out steps move
                                // along 300°, and the +180 below leaves 300°.
                                if (_direction >= 90.0F && _direction <= 270.0F) {
                                    if (_direction < 180.0F) {
                                        _puckstate[2] = 90.0F - (_direction - 90.0F);
                                    } else {
                                        _puckstate[2] = 270.0F - _direction + 270.0F;
                                    }
                                } else if (_direction < 180.0F) {
                                    _puckstate[2] = 180.0F - _direction;
                                } else {
                                    _puckstate[2] = 270.0F - _direction + 270.0F;
                                }
                            } else if (_direction >= 180.0F) {
                                if (_direction >= 270.0F) {
                                    _puckstate[2] = 360.0F - _direction;
                                } else {
                                    _puckstate[2] = 180.0F - _direction + 180.0F;
                                }
                            } else if (_direction < 90.0F) {
                                _puckstate[2] = 360.0F - _direction;
                            } else {
                                _puckstate[2] = 180.0F - _direction + 180.0F;
                            }
                            if (_soundp) {
                                _soundpool.Play(_actionsound, 1.0F, 1.0F, 1, 0, 0.0F);
                            }
                            // Move the puck back out of the obstacle in small steps
                            for (int _step = 0; _step < 30 && BA.ObjectToBoolean(_intersectregions(
                                    _obstaclerects[_ln], _obstaclerects[_ln + 1],
                                    _obstaclerects[_ln + 2], _obstaclerects[_ln + 3],
                                    (int) _puckstate[0], (int) _puckstate[1], 30, 30)); _step++) {
                                // Each step goes half a unit against the stored heading, which is
                                // the direction of the final reflection, for at most 30 steps.
                                _puckstate[0] = (float) (_puckstate[0] - 0.5 * Common.SinD(_puckstate[2]));
                                _puckstate[1] = (float) (_puckstate[1] + 0.5 * Common.CosD(_puckstate[2]));
                            }
                            // Turns the stored heading by 180° into the actual outgoing direction
                            // and brings it back into the range 0 to 360.
                            _puckstate[2] = _puckstate[2] + 180.0F;
                            while (_puckstate[2] > 360.0F) {
                                _puckstate[2] = _puckstate[2] - 360.0F;
                            }
                            // A hit moves that obstacle to the next palette color and restarts its
                            // glow timer at 3000.
                            _color_cooldown[_ln / 2] = _color_cooldown[_ln / 2] + 1;
                            _color_cooldown[_ln / 2 + 1] = 3000;
                            // If the puck is still inside a horizontal obstacle after backing out,
                            // its heading is mirrored across the 90°–270° line; for example, 150°
                            // becomes 30°.
                            if (_obstaclerects[_ln + 2] > _obstaclerects[_ln + 3]
                                    && BA.ObjectToBoolean(_intersectregions(_obstaclerects[_ln],
                                    _obstaclerects[_ln + 1], _obstaclerects[_ln + 2],
                                    _obstaclerects[_ln + 3], (int) _puckstate[0], (int) _puckstate[1], 30,
                                    30))) {
                                if (_puckstate[2] >= 90.0F && _puckstate[2] <= 270.0F) {
                                    if (_puckstate[2] < 180.0F) {
                                        float _diff = _puckstate[2] - 90.0F;
                                        _puckstate[2] = 90.0F - _diff;
                                    } else {
                                        float _diff = 270.0F - _puckstate[2];
                                        _puckstate[2] = _diff + 270.0F;
                                    }
                                } else if (_puckstate[2] < 180.0F) {
                                    _puckstate[2] = 180.0F - _puckstate[2];
                                } else {
                                    float _diff = 270.0F - _puckstate[2];
                                    _puckstate[2] = _diff + 270.0F;
                                }
                            }
                        }
                    }
                }
                // Keeps the 30 unit puck between the side walls at 16 and 424.
                if (_puckstate[0] < 16.0F) {
                    _puckstate[0] = 16.0F;
                }
                if (_puckstate[0] > 394.0F) {
                    _puckstate[0] = 394.0F;
                }
            }
        }
        // Because && binds tighter than ||, this runs for a start tap on the title screen, or when
        // a goal flag is set in slot 10 or slot 11.
        if (_state[7] > 0 && _state[5] > 0 || _state[10] > 0 || _state[11] > 0) {
            // Only a start tap clears the scores and leaves the title screen; a goal during play
            // keeps the scores.
            if (_state[7] > 0) {
                _state[7] = 0;
                _state[8] = 0;
                _state[9] = 0;
            }
            // Each obstacle gets a random starting color from the palette.
            for (int _ln = 0; _ln < _obstaclerects.length; _ln += 4) {
                _color_cooldown[_ln / 2] = Common.Rnd(0, _color_order.length);
            }
            _paddlestates[0] = 190.0F;
            // The touch target is placed on the paddle's center, so the paddle does not jump
            // toward an old touch point; 190 + 30 = 220 maps back to 190.
            _state[0] = (int) (_paddlestates[0] + 30.0F);
            _paddlestates[3] = 190.0F;
            _paddlestates[1] = 450.0F;
            _state[1] = (int) (_paddlestates[1] + 30.0F);
            _paddlestates[4] = 90.0F;
            _puckstate[0] = 205.0F;
            _puckstate[1] = 345.0F;
            _puckstate[3] = 0.0F;
            // After the player scores, the puck restarts in the computer's half at y 225;
            // otherwise it restarts in the player's half at 345.
            if (_state[11] > 0) {
                _puckstate[1] = 225.0F;
            }
            _puckstate[5] = 3.0F;
            _state[10] = 0;
            _state[11] = 0;
        }
        // The tap flags last only one tick, so an earlier tap cannot start a later game.
        _state[4] = 0;
        _state[5] = 0;
        return "";
    }

    /**
     * Delivers the resume event after onResume returns. It holds the activity weakly, so a queued
     * message does not keep a replaced instance alive.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // The event is dropped if another instance became current, or none is, before the
            // message ran.
            if (main.mostCurrent != null && main.mostCurrent == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                main.processBA.raiseEvent(main.mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Runs the activity_keypress handler now or later and turns its answer into Android's consumed
     * flag.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false,
                    keyCode);
            boolean result;
            // Only an explicit false means not handled; the back key then finishes the activity,
            // and a null result counts as consumed.
            if (res != null && !res) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = true;
            }
            return result;
        }
    }

    /**
     * Raises the menu item's click event, with the item title as the sender; the click always
     * counts as handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            main.processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Reposts itself every 5 ms until the layout has a width, then runs afterFirstLayout once for
     * the current instance.
     */
    private static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!main.afterFirstLayout && main.mostCurrent != null) {
                if (main.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Fixes the layout parameters to the measured size, so later view placement
                    // works from stable dimensions.
                    main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                    main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                    main.afterFirstLayout = true;
                    main.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
