/*
 * Shared base for the phone-side controller screens. onCreate reads the controller config from
 * RemoteUserManager, starts an InputRelay sized to the display, and registers this activity's
 * callbacks with RemoteUserManager and NetworkStateMonitor; onDestroy removes them again. Each
 * subclass sets its layout and then calls initViews, which binds the common header and footer
 * views and styles the title by whether this phone is master. onResume checks and registers the
 * sensors the relay asks for, and onStop unregisters them. The static changeToMain and
 * changeToGame pick the activity for the default or game control type, flip the relay's touch
 * flag, then start that activity or only toggle the shift view.
 */
package com.huawei.gamesdk.phone.remote;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gamebox.model.GameInfo;
import com.huawei.gamesdk.data.PeerInfo;
import com.huawei.gamesdk.phone.ConnectivityListener;
import com.huawei.gamesdk.phone.NetworkStateMonitor;
import com.huawei.gamesdk.phone.R;
import com.huawei.gamesdk.phone.log.GameLog;
import com.huawei.gamesdk.phone.user.ConfirmCallback;
import com.huawei.gamesdk.phone.user.ConfirmDialog;
import com.huawei.gamesdk.phone.user.EmptyMarker;
import com.huawei.gamesdk.phone.user.ExitPlayDialog;
import com.huawei.gamesdk.phone.user.GameStateListener;
import com.huawei.gamesdk.phone.user.JoinSuccessListener;
import com.huawei.gamesdk.phone.user.JoinSuccessWaitDialog;
import com.huawei.gamesdk.phone.user.OneButtonDialog;
import com.huawei.gamesdk.phone.user.OneButtonListener;
import com.huawei.gamesdk.phone.user.RemoteUserManager;
import com.huawei.gamesdk.phone.user.StateChangeListener;
import com.huawei.gamesdk.phone.user.TimestampListener;

import java.util.List;

public abstract class CtrlBaseActivity extends Activity implements ConnectivityListener {
    /**
     * Game control type from GameInfo.getCtrlId. changeToGame maps it to an activity class, and
     * together with defaultControlType it decides in onResume whether a gyroscope is required.
     */
    protected int controlType;

    /**
     * Default control type from GameInfo.getMasterCtrlId. changeToMain maps it to an activity
     * class.
     */
    protected int defaultControlType;

    /**
     * Stays null when onCreate finds no controller config, so onResume, onDestroy, initViews and
     * the change methods test it before use.
     */
    protected InputRelay controlSetting;

    protected TextView titleView;

    protected ImageView touchPointView;

    protected ImageView touchGuideView;

    protected ImageButton exitButton;

    protected ImageButton pauseButton;

    protected ImageButton vibrationButton;

    protected ImageView shiftView;

    protected Vibrator vibrator;

    LinearLayout footerLayout;

    protected boolean enabled = true;

    /**
     * Set true in onResume only when the relay asks for at least one sensor type; cleared in
     * onStop.
     */
    boolean sensorRegistered = false;

    /**
     * True after initViews has found this phone to be master and built the main-control title.
     */
    boolean mainControlShown = false;

    boolean gameControlShown = false;

    boolean touchActive = false;

    /**
     * Mirrors the last NetworkStateMonitor callback; starts true until the first change arrives.
     */
    boolean available = true;

    /**
     * Game name set in onCreate, with "" used if the name is null. It prefixes the title and the
     * wait-dialog text, and the span offsets there are computed from its length.
     */
    private String deviceTitle = "";

    /**
     * Each callback below is built around this activity. The master, game-state, vibrate and
     * connection ones are registered in onCreate and removed in onDestroy.
     */
    private JoinSuccessListener waitDialogCallback = new MainControlListener(this);

    private TimestampListener vibrateCallback = new VibrateCallback(this);

    private GameStateListener gameCallback = new GameStateCallback(this);

    private OneButtonListener sensorDialogCallback = new ControlDialogCallback(this);

    private ConfirmCallback connectDialogCallback = new ReconnectCallback(this);

    /**
     * Bound to the main looper, so messages posted from poll threads or sensor callbacks are
     * handled on the UI thread.
     */
    protected Handler handler = new ControlMessageHandler(this, Looper.getMainLooper());

    protected SensorManager sensorManager = null;

    protected EmptyMarker connectionListener = new ControlSettingListener(this);

    Context activityContext;

    protected StateChangeListener masterListener = new MasterChangeCallback(this);

    protected SensorEventListener sensorListener = new BaseSensorListener(this);

    protected View.OnClickListener clickListener = new ControlButtonListener(this);

    /**
     * Kept within 20..255 by adjustBrightness, starting at full value.
     */
    int brightness = 255;

    private int brightnessStep = 50;

    /**
     * touchDown and touchUp are set by handleTouch. adjustBrightness clears one of them when
     * brightness reaches the matching bound.
     */
    boolean touchDown = false;

    boolean touchUp = false;

    /**
     * Static, so the vibration toggle is shared by every controller activity in the process;
     * initViews copies it into the button's selected state.
     */
    protected static boolean vibrationEnabled;

    /**
     * Receives one empty message after every adjustBrightness step.
     */
    private Handler brightnessHandler = new ControlRefreshHandler(this);

    /**
     * Needs the layout to be set already. deviceTitle stays empty unless onCreate found a current
     * game.
     */
    protected final void initViews() {
        titleView = (TextView) findViewById(R.id.control_header_title);
        touchPointView = (ImageView) findViewById(R.id.touch_point);
        touchGuideView = (ImageView) findViewById(R.id.touch_guide);
        vibrationButton = (ImageButton) findViewById(R.id.control_vibration);
        vibrationButton.setSelected(vibrationEnabled);
        vibrationButton.setOnClickListener(clickListener);
        footerLayout = (LinearLayout) findViewById(R.id.control_foot);
        exitButton = (ImageButton) findViewById(R.id.control_exit);
        pauseButton = (ImageButton) findViewById(R.id.control_pause);
        // Exit and pause buttons are wired only when both are present in the layout.
        if (exitButton != null && pauseButton != null) {
            exitButton.setOnClickListener(clickListener);
            pauseButton.setOnClickListener(clickListener);
            if (controlSetting != null)
            {
                // The pause button's selected state mirrors the relay's mouse flag.
                pauseButton.setSelected(controlSetting.isMouseEnabled());
            }
            
        }

        shiftView = (ImageView) findViewById(R.id.control_shift);
        if (shiftView != null) {
            shiftView.setOnClickListener(clickListener);
        }
        GameLog.log(this, "UserManager.getCurrentPhoneDevice() = " + RemoteUserManager.getPhone(),
                2);
        // For a master phone the title is the game name followed by the main-control label. Only
        // the label part, from deviceTitle.length() to the end, is grayed and resized. For
        // example, with "Chess" the spans cover index 5 to the end.
        if (RemoteUserManager.getPhone().isMaster()) {
            mainControlShown = true;
            SpannableString headString =
                    new SpannableString(deviceTitle + getString(R.string.control_main));
            headString.setSpan(new ForegroundColorSpan(Color.GRAY), deviceTitle.length(),
                    headString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            headString.setSpan(
                    new AbsoluteSizeSpan(getResources().getInteger(R.integer.control_main_size),
                            true), deviceTitle.length(), headString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(headString);
            // The shift view is selected while the relay has touch enabled, which is the state
            // that changeToMain sets.
            if (controlSetting != null && controlSetting.isTouchEnabled()) {
                GameLog.log(this, "-------------main control", 2);
                shiftView.setSelected(true);
            } else {
                GameLog.log(this, "-------------game control", 2);
                shiftView.setSelected(false);
            }
        } else {
            titleView.setText(deviceTitle);
            mainControlShown = false;
        }
        // Posts message 0 with View.VISIBLE for a master phone and View.GONE otherwise; the
        // handler applies it on the main thread.
        int visibility = RemoteUserManager.getPhone().isMaster() ? View.VISIBLE : View.GONE;
        handler.sendMessage(handler.obtainMessage(0, visibility));
    }

    /**
     * ACTION_DOWN lowers brightness by 50 and any other action raises it by 50, clamped to
     * 20..255. Going down from 255 gives 205, 155, 105, 55, then 5, which clamps to 20 and clears
     * touchDown. Going up from 20 gives 70, 120, 170, 220, then 270, which clamps to 255 and
     * clears touchUp.
     */
    public final void adjustBrightness(int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            if (brightness >= 20) {
                brightness -= brightnessStep;
            }

            if (brightness <= 20) {
                brightness = 20;
                touchDown = false;
            }
        } else {
            if (brightness <= 255)
                brightness += brightnessStep;
            if (brightness >= 255) {
                brightness = 255;
                touchUp = false;
            }
        }
        brightnessHandler.sendMessage(brightnessHandler.obtainMessage());
    }

    protected final void handleTouch(MotionEvent event) {
        // 由于多点触碰只处理第一个点，所以引用event.getX()也是正确的。
        int locationX = (int) event.getX(0);
        int locationY = (int) event.getY(0);

        // Centres the touch marker on the first pointer. A touch at (300, 400) with a 40x40 marker
        // places its top-left corner at (280, 380). Move events only reposition the marker.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, locationX
                        - touchPointView.getWidth() / 2, locationY - touchPointView.getHeight() / 2);
        touchPointView.setLayoutParams(layoutParams);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down shows the marker, vibrates and sets touchDown before starting a new
                // PrimaryPollTask thread. Up or cancel hides it and sets touchUp before starting a
                // SecondaryPollTask. Each press or release starts a fresh thread.
                touchPointView.setVisibility(View.VISIBLE);
                vibrate();
                touchUp = false;
                touchDown = true;
                new Thread(new PrimaryPollTask(this)).start();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchPointView.setVisibility(View.GONE);
                touchDown = false;
                touchUp = true;
                new Thread(new SecondaryPollTask(this)).start();
                break;
            default:
                break;
        }
    }

    protected final void logMessage(String message) {
        GameLog.log(this, message, 2);
    }

    @Override
    public final void onConnectivityChanged(boolean connected) {
        available = connected;
    }

    /**
     * Does nothing unless the static toggle is on and onCreate obtained a vibrator, which happens
     * only when a current game exists.
     */
    protected final void vibrate() {
        if (vibrationEnabled && vibrator != null) {
            vibrator.vibrate(getResources().getInteger(R.integer.dpad_vibrate_time));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any setContentView, which each subclass calls only
        // after super.onCreate returns.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Stored so the change methods can compare this activity's runtime class with the target
        // class.
        activityContext = this;
        GameInfo gameInfo = RemoteUserManager.getInstance().getCtrlConfig();
        // Returning here leaves controlSetting null. onResume, onDestroy and the change methods
        // check for that.
        if (gameInfo == null) {
            GameLog.log(this, "game info is null", 2);
            return;
        }
        controlType = gameInfo.getCtrlId();
        defaultControlType = gameInfo.getMasterCtrlId();
        GameLog.log(this, "default control type:" + controlType, 2);
        // The input thread is sized to the display's width and height in pixels, and it takes
        // controlType as its touch type.
        controlSetting = new InputRelay();
        Display display = getWindowManager().getDefaultDisplay();
        if (controlSetting != null) {
            int width = display.getWidth();
            int height = display.getHeight();
            controlSetting.startInputThread(width, height);
            controlSetting.setTouchType(controlType);
        }
        // Each registration here has a matching removal in onDestroy.
        RemoteUserManager.getInstance().addMasterListener(masterListener);
        RemoteUserManager.getInstance().addStateListener(gameCallback);
        RemoteUserManager.getInstance().addVibrateListener(vibrateCallback);
        RemoteUserManager.getInstance().addEventListener(connectionListener);
        NetworkStateMonitor.getInstance(this).addListener(this);

        PeerInfo currentGame = RemoteUserManager.getCurrentGame();
        // With no current game the activity finishes. The sensor manager and vibrator are fetched
        // only when a game is found.
        if (currentGame != null && currentGame.getGameInfo() != null) {
            deviceTitle = currentGame.getGameInfo().getGameName();
            if (deviceTitle == null) {
                deviceTitle = "";
            }

            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        } else {
            finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        GameLog.log(this, "----------onCreateDialog", 2);
        Dialog dialog = null;
        // Dialog ids 0 to 3 each build one dialog. Id 3 is the exit dialog opened from onKeyUp,
        // and any other id goes to the default handling.
        if (id == 0) {
            dialog = new ConfirmDialog(this, connectDialogCallback,
                    getString(R.string.control_connect_alert));
        } else if (id == 1) {
            // Colours the first deviceTitle.length() characters of the formatted wait message with
            // the fixed ARGB colour.
            ForegroundColorSpan deviceNameSpan = new ForegroundColorSpan(0xff86c611);
            SpannableString deviceNameStr =
                    new SpannableString(getString(R.string.control_wait_msg, deviceTitle));
            deviceNameStr.setSpan(deviceNameSpan, 0, deviceTitle == null ? 0 : deviceTitle.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog = new JoinSuccessWaitDialog(this, deviceNameStr, waitDialogCallback);
        } else if (id == 2) {
            dialog = new OneButtonDialog(this, sensorDialogCallback,
                    getString(R.string.control_sensor_alert));
        } else if (id == 3) {
            dialog = new ExitPlayDialog(this, new ExitDialogListener(this));
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        RemoteUserManager.getInstance().removeMasterListener(masterListener);
        RemoteUserManager.getInstance().removeStateListener(gameCallback);
        RemoteUserManager.getInstance().removeVibrateListener(vibrateCallback);
        RemoteUserManager.getInstance().removeEventListener(connectionListener);
        NetworkStateMonitor.getInstance(this).removeListener(this);
        // Stops the relay's input thread only if onCreate created the relay.
        if (controlSetting != null)
            controlSetting.stop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        // Releasing Back opens exit dialog 3 and consumes the key, so the activity is not finished
        // by default. Other keys keep default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showDialog(3);
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands the current context to RemoteUserManager on every resume, before the null check.
        RemoteUserManager.getInstance().setContext(this);
        if (controlSetting == null) {
            GameLog.log(this, "mControlSetting is null", 2);
            return;
        }
        int[] types = controlSetting.getSensorTypes();
        // 空中鼠标模式需要陀螺仪
        if (controlType != 5 && defaultControlType != 5
                || sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE).contains(
                        sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE))) {
            if (types != null) {
                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                for (int i = 0; i < types.length; i++) {
                    if (!sensors.contains(sensorManager.getDefaultSensor(types[i]))) {
                        handler.sendEmptyMessage(3);
                        break;
                    }
                }
            }
        } else {
            handler.sendEmptyMessage(3);
        }
        // Registers sensorListener at game rate for every requested type, whether or not the check
        // above found one missing.
        if (types != null && types.length > 0) {
            sensorRegistered = true;
            for (int type : types) {
                GameLog.log(this, "sensor---------type:   " + type, 2);
                sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(type),
                        SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameLog.log(this, "state:" + RemoteUserManager.getGameState(), 2);
        // A non-master phone whose game state is not 1 posts message 2 at each start.
        if (!RemoteUserManager.getPhone().isMaster() &&
                RemoteUserManager.getGameState() != 1) {
            GameLog.log(this, "--show waiting dialog--", 2);
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onStop() {
        // Unregistering with only the listener removes it from all sensors it was registered for.
        if (sensorManager != null)
            sensorManager.unregisterListener(sensorListener);
        sensorRegistered = false;
        super.onStop();
    }

    public static void playClickSound(View v) {
        v.playSoundEffect(SoundEffectConstants.CLICK);
    }

    static void changeToMain(CtrlBaseActivity activity) {
        if (activity.controlSetting == null) {
            GameLog.log(activity, "mControlSetting is null", 2);
            return;
        }
        // Returns early if the relay already has touch enabled, or if the default type has no
        // mapping; in both cases nothing is changed.
        if (activity.controlSetting.isTouchEnabled()) {
            GameLog.log(activity, "already in main control type", 2);
            return;
        }
        Class<?> targetClass;
        // Types 2 and 6 both map to the touch pad activity.
        switch (activity.defaultControlType) {
            case 1:
                targetClass = CtrlMainPadActivity.class;
                break;
            case 2:
                targetClass = CtrlTouchPadActivity.class;
                break;
            case 4:
                targetClass = CtrlHandlePadActivity.class;
                break;
            case 5:
                targetClass = CtrlSensorPadActivity.class;
                break;
            case 6:
                targetClass = CtrlTouchPadActivity.class;
                break;
            default:
                GameLog.log(activity, "else:" + activity.defaultControlType, 2);
                return;
        }
        activity.controlSetting.setTouchEnabled(true);
        // An exact class comparison. When this activity already has the target class, only the
        // shift view's selection is toggled and nothing is restarted; otherwise the target is
        // started and this activity finishes.
        if (activity.activityContext.getClass() != targetClass) {
            Intent intent = new Intent(activity, targetClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(intent);
            activity.finish();
        } else {
            GameLog.log(activity, "changeToMain---the same control type", 2);
            activity.shiftView.setSelected(!activity.shiftView.isSelected());
        }
    }

    static void changeToGame(CtrlBaseActivity activity) {
        if (activity.controlSetting == null) {
            GameLog.log(activity, "mControlSetting is null", 2);
            return;
        }
        // Mirror of changeToMain: it requires touch enabled and clears it. Types 3 and 5 both map
        // to the sensor pad activity.
        if (!activity.controlSetting.isTouchEnabled()) {
            GameLog.log(activity, "already in game control type", 2);
            return;
        }
        Class<?> targetClass;
        switch (activity.controlType) {
            case 1:
                targetClass = CtrlMainPadActivity.class;
                break;
            case 2:
                targetClass = CtrlTouchPadActivity.class;
                break;
            case 3:
                targetClass = CtrlSensorPadActivity.class;
                break;
            case 4:
                targetClass = CtrlHandlePadActivity.class;
                break;
            case 5:
                GameLog.log(activity, "change to airmouse", 2);
                targetClass = CtrlSensorPadActivity.class;
                break;
            case 6:
                targetClass = CtrlTouchPadActivity.class;
                break;
            // Type 99 launches GameMainActivity in the config's package, passing the current
            // game's device IP and the config port as "ip" and "port". It launches only when a
            // current game is known and finishes this activity only when there is no config. In
            // every case it clears the touch flag and returns.
            case 99: {
                // 启动游戏插件
                GameInfo gameInfo = RemoteUserManager.getInstance().getCtrlConfig();
                if (gameInfo != null) {
                    GameLog.log(activity, "--go to game plugin-- = " + gameInfo.getPackageName(), 2);
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName(gameInfo.getPackageName(),
                            gameInfo.getPackageName() + ".GameMainActivity"));
                    PeerInfo currentGame = RemoteUserManager.getInstance().getCurrentGame();
                    GameLog.log(activity, "intent = " + intent, 2);
                    if (currentGame != null) {
                        GameLog.log(activity, "tv.getDevice() = " + currentGame.getDevice(), 2);
                        intent.putExtra("ip", currentGame.getDevice().getIp());
                        intent.putExtra("port", gameInfo.getPort());
                        activity.startActivity(intent);
                    }
                } else {
                    GameLog.log(activity, "--gameInfo is null--", 2);
                    activity.finish();
                }
                activity.controlSetting.setTouchEnabled(false);
                return;
            }
            default:
                GameLog.log(activity, "else:" + activity.controlType, 2);
                return;
        }
        activity.controlSetting.setTouchEnabled(false);
        if (activity.activityContext.getClass() != targetClass) {
            Intent intent = new Intent(activity, targetClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(intent);
            activity.finish();
        } else {
            GameLog.log(activity, "changeToGame---the same control type", 2);
            activity.shiftView.setSelected(!activity.shiftView.isSelected());
        }
    }

}
