package app.game;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.menu.AppearanceScreen;
import app.menu.ControlsScreen;
import app.menu.GameplayScene;
import app.menu.LevelSelectScene;
import app.menu.MenuScene;
import app.menu.Scene;
import app.menu.SplashScene;
import app.menu.TutorialScreen;

import app.input.TouchHandler;
import app.input.TouchListener;

import p3.a_2;
import p3.b_2;
import p3.d_2;

public class GameSketch extends a_2 {

  /**
   * Selected by the progress colour index; getPaletteColor falls back to entry 0 for an index
   * outside these seven.
   */
  private static final int[] palette = {
      0xff6464c8,
      0xffd70060,
      0xffe54028,
      0xff00a1cb,
      0xff61ae24,
      0xffd0d102,
      0xfff18d05,
  };

  private Localizer localizer;
  public LevelManager levels;
  public int unitSize;
  public int dotSize;
  public b_2 matrixFont;
  public b_2 matrixFontBig;
  public b_2 lcdFont;
  private GameProgress progress;
  public LevelRatings ratings;
  public TouchHandler touchHandler;
  /**
   * Null until the delayed initAdHandler runs; showAd and showConsentForm check for this.
   */
  public AdHandler adHandler = null;
  public FirebaseAnalytics analytics = null;
  public FirebaseRemoteConfig remoteConfig = null;
  public SensorManager sensorManager = null;
  /**
   * Set by showAd and cleared by onAdClosed, which AdHandler calls from its ad callbacks and when
   * no ad is loaded.
   */
  public boolean adShowing = false;
  private d_2 star0Icon;
  private d_2 star1Icon;
  private d_2 star1IconLight;
  private d_2 star1IconGrey;

  private void initAnalytics() {
    analytics = FirebaseAnalytics.getInstance(d0());
  }

  /**
   * AdHandler.loadAd reads ad_load_interval from the config set up here.
   */
  private void initRemoteConfig() {
    remoteConfig = FirebaseRemoteConfig.getInstance();
    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
        .d(3600)
        .build();
    remoteConfig.p(configSettings);
    remoteConfig.q(R.xml.remote_config_defaults);

    remoteConfig.d();
  }



  private void showAdNow() {
    adHandler.showAd();
  }


  private void showConsentFormNow() {
    adHandler.showConsentForm(true);
  }

  private void initAdHandler() {
    adHandler = new AdHandler(d0(), this);
  }

  public void drawBurst(int cx, int cy, int delta) {
    // stepSize is delta/25, so 4 for delta 100. It goes to G2 before the loop and pushes the
    // segments 5 steps, here 20, beyond delta.
    float stepSize = delta / 25f;
    int baseColor = this.p(this.getPaletteColor());
    this.s1();
    this.E2(baseColor);
    this.G2(1.f);
    this.J(cx, cy, delta * 0.2f, delta * 0.2f);
    this.J(cx, cy, delta, delta);
    this.G2(stepSize);
    // p steps by π/30 over the first quarter turn. Each pass hands e the span from p to p+π/60 and
    // the same span turned by π, so spans and gaps are both π/60 wide on two opposite quarters.
    for (float p = 0; p < ((float) Math.PI / 2); p += ((float) Math.PI / 30)) {
      this.e(cx, cy, delta + stepSize * 5, delta + stepSize * 5, p, p + ((float) Math.PI / 60));
      this.e(cx, cy, delta + stepSize * 5, delta + stepSize * 5, p + (float) Math.PI,
          p + (float) Math.PI + ((float) Math.PI / 60));
    }
  }

  public void drawScore(int score) {
    W(0xff888888);
    S2(22, 101);
    T2(this.matrixFont);
    Q2(score + " ", h - getStar1IconGrey().e * 1.5f - 10, unitSize / 5);
    u0(getStar1IconGrey(), h - getStar1IconGrey().e - 10,
        unitSize / 5 + getStar1IconGrey().f / 2);
  }

  public int getPaletteColor() {
    if (progress.getColourIndex() < 0 || progress.getColourIndex() >= palette.length) {
      return palette[0];
    }
    return palette[progress.getColourIndex()];
  }

  public boolean hasRotationSensor() {
    if (sensorManager == null) {
      return false;
    }
    // TYPE_GAME_ROTATION_VECTOR exists only from API 18 (JELLY_BEAN_MR2), so older devices report
    // no sensor.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      return sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) != null;
    }
    return false;
  }

  @Override
  public void G1() {
    // touchHandler stays null until l2 creates it, so G1 and I1 have no effect if called before
    // then.
    if (touchHandler != null) {
      touchHandler.setActive(false);
    }
  }

  @Override
  public void I() {
    // Committing first means a scene requested during the previous update, draw or touch becomes
    // current here, before anything runs on it.
    levels.commitNextState();
    touchHandler.update();
    // The joystick layer applies only when the aim method is not 1 and the current scene reports
    // aiming. In that case, touchHandler.draw runs after the scene update and before the scene
    // draw.
    boolean showJS = progress.getAimMethod() != 1 && levels.isAiming();
    R2(3);

    if (showJS) {
      k(50);
      W1();
      e3(touchHandler.getJoystickX(), touchHandler.getJoystickY());
      v1();
      W(0x0000);
      Y1(0, 0, h, i);
    }
    else {
      k(0);
    }
    levels.updateState();
    Y();
    if (showJS) {
      Q1();
      touchHandler.draw();
    }
    S2(3, 101);
    levels.drawState();
  }

  @Override
  public void I1() {
    if (touchHandler != null) {
      touchHandler.setActive(true);
    }
  }

  public d_2 scaleImage(d_2 input, int scale, int tint) {
    d_2 output = z(input.e * scale, input.f * scale, 2);
    input.p();
    output.p();
    for (int y = 0; y < output.f; y++) {
      for (int x = 0; x < output.e; x++) {

        // Nearest-neighbour lookup: output pixel (x, y) reads input pixel (x/scale, y/scale) from
        // the row-major d array. With scale 3, output (7, 4) reads input index 2 + 1 * input.e.
        int index = x / scale + y / scale * input.e;
        // color output = input
        if (tint == 0x0000) {
          output.d[x + y * output.e] = input.d[index];
        }
        else {
          output.d[x + y * output.e] = input.d[index] != 0x00000000 ? tint : 0x00000000;
        }
      }
    }
    output.u();
    return output;
  }

  public boolean showAd() {
    if (d0() != null && adHandler != null) {
      // The flag is set before the posted showAdNow runs. The method returns false until the
      // delayed initAdHandler has created adHandler.
      adShowing = true;
      d0().runOnUiThread(() -> showAdNow());
      return true;
    }
    return false;
  }

  public void setSensorManager(SensorManager manager) {
    sensorManager = manager;
  }

  public void showConsentForm() {
    if (d0() != null && adHandler != null) {
      d0().runOnUiThread(() -> showConsentFormNow());
    }
  }

  @Override
  public void k2() {
    c0("processing.opengl.PGraphics3D");
    u1();
  }

  public class LevelManager implements TouchListener {

    /**
     * state is what draw, update and touch use. nextState, together with hasNextState, holds a
     * pending replacement until commitNextState runs.
     */
    private Scene state;

    private Scene nextState;
    private int level = 0;
    private boolean hasNextState = false;
    private GameSketch sketch;

    LevelManager(GameSketch sketch) {
      this.sketch = sketch;
    }

    /**
     * Only records the request, so a scene can replace itself from inside its own update or touch
     * handling without a mid-call swap. A null scene is allowed and leaves nothing current after
     * the commit.
     */
    private void setState(Scene scene) {
      nextState = scene;
      if (scene != null) {
        scene.setListener(this);
      }
      hasNextState = true;
    }

    @Override
    public boolean handleTouch(int screenX, int screenY, int x, int y) {
      // onRelease is tried only when onTouch returns false; with no current scene, the touch is
      // reported as unhandled.
      return state != null && (state.onTouch(x, y) || state.onRelease(screenX, screenY));
    }

    public boolean isAiming() {
      return state.isAiming();
    }

    void drawState() {
      if (state != null) {
        state.draw(sketch);
      }
    }

    void updateState() {
      if (state != null) {
        state.update(sketch);
      }
    }

    public void replaceState(Scene scene) {
      setState(scene);
    }

    void commitNextState() {
      if (hasNextState) {
        hasNextState = false;
        state = nextState;
        nextState = null;
      }
    }

    public void endLevel(Scene successScreen) {
      setState(successScreen);
      logLevelEnd(level);
    }

    /**
     * Levels run ten per world: level 23 is world 2, stage 3, named 24.
     */
    public int getStage() {
      return level % 10;
    }

    public int getLevel() {
      return level;
    }

    public String getLevelName() {
      // level = 0 = world 0, level 0.
      return Integer.toString(level + 1);
    }

    public int getWorld() {
      // level = 9 = world 0, level 9.
      return level / 10;
    }

    public void nextLevel() {
      // The level counter is increased before logging, so the event carries the new level.
      setState(new GameplayScene(sketch, progress));
      logLevelUp(++level);
    }

    public void retryLevel() {
      setState(new GameplayScene(sketch, progress));
      logLevelUp(level);
    }

    public void restartLevel() {
      setLevel(level);
    }

    public void setLevel(int value) {
      level = value;
      // Until the current aim method's tutorial is seen, the tutorial scene is used instead and no
      // level start is logged.
      setState(progress.isTutorialSeen() ? new GameplayScene(sketch, progress) :
          new TutorialScreen(sketch, progress));
      if(progress.isTutorialSeen())
        logLevelStart(level);
    }

    public void showTitle() {
      setState(new MenuScene(sketch));
    }

    public void showSplash() {
      setState(new SplashScene(sketch));
    }

    public void showLevelSelect() {
      setState(new LevelSelectScene(sketch, progress, sketch.ratings));
    }

    public void showControls() {
      setState(new ControlsScreen(sketch, progress, adHandler != null && adHandler.isCanRequestAds()));
    }

    public void showAppearance() {
      setState(new AppearanceScreen(sketch, progress, sketch.ratings, palette));
    }
  }

  @Override
  public void l2() {
    b0(60);

    dotSize = b2(x2(h * i) / 5.f);
    // unitSize is the smaller of i and h divided by 15; 1080 gives 72, which makes the star icons
    // scale by 72/15 = 4.
    unitSize = Math.min(i, h) / 15;
    t0(2);
    t0(-3);
    F2(1);
    R2(3);
    w0(3);
    matrixFont = x("matrix.ttf", unitSize);
    matrixFontBig = x("matrix.ttf", unitSize * 2);
    lcdFont = x("LCD.ttf", unitSize * 2);
    localizer = new Localizer(this);
    levels = new LevelManager(this);
    // GameProgress must exist before LevelRatings and TouchHandler, which take it, and before any
    // LevelManager method that reads progress is called.
    progress = new GameProgress(this);
    ratings = new LevelRatings(this, progress);
    touchHandler = new TouchHandler(this, levels, progress);

    levels.showSplash();
    Handler handler = new Handler(Looper.getMainLooper());

    initRemoteConfig();
    // Ad and analytics setup are posted at 500 and 1500 ms. Until then, adHandler and analytics
    // stay null, and the log methods return early.
    handler.postDelayed(() -> initAdHandler(), 500);

    handler.postDelayed(() -> initAnalytics(), 1500);

    // Set last, so N2 forwards no touches before touchHandler exists.
    initialized = true;
  }

  public d_2 getStar0Icon() {
    if (star0Icon == null) {
      // Each icon is built on first request and cached, which relies on unitSize already being set
      // by l2.
      star0Icon = scaleImage(K0("star0Icon.png"), unitSize / 15, 0x0000);
    }
    return star0Icon;
  }

  public d_2 getStar1Icon() {
    if (star1Icon == null) {
      star1Icon = scaleImage(K0("star1Icon.png"), unitSize / 15, 0x0000);
    }
    return star1Icon;
  }

  public d_2 getStar1IconLight() {
    if (star1IconLight == null) {
      star1IconLight = scaleImage(K0("star1Icon.png"), unitSize / 15, 0xffffffff);
    }
    return star1IconLight;
  }

  public d_2 getStar1IconGrey() {
    if (star1IconGrey == null) {
      star1IconGrey = scaleImage(K0("star1Icon.png"), unitSize / 15, 0xff888888);
    }
    return star1IconGrey;
  }

  public String getString(String key) {
    return localizer.get(key);
  }

  @Override
  public boolean N2(MotionEvent event) {
    if (initialized) {
      // Extra pointers use the same down and up handlers as the first pointer, and other actions
      // are not forwarded. The event always continues to super.N2.
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          touchHandler.onTouchDown(event);
          break;
        case MotionEvent.ACTION_MOVE:
          touchHandler.onTouchMove(event);
          break;
        case MotionEvent.ACTION_UP:
          touchHandler.onTouchUp(event);
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          touchHandler.onTouchDown(event);
          break;
        case MotionEvent.ACTION_POINTER_UP:
          touchHandler.onTouchUp(event);
          break;
      }
    }
    return super.N2(event);
  }

  public void vibrate2(int duration) {
    if (d0() == null) {
      return;
    }
    if (!progress.isVibrationEnabled()) {
      return;
    }
    Vibrator v = (Vibrator) d0().getSystemService(Context.VIBRATOR_SERVICE);
    v.vibrate(duration);
  }

  private boolean initialized = false;

  public void onAdClosed() {
    adShowing = false;
  }

  void logLevelEnd(int level) {
    if (analytics == null) {
      return;
    }
    Bundle bundle = new Bundle();
    // The level name joins the aim method and the level; aim method 2 and level 5 give 2.5.
    bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, progress.getAimMethod() + "." + level);
    analytics.logEvent(FirebaseAnalytics.Event.LEVEL_END, bundle);
  }

  void logLevelStart(int level) {
    if (analytics == null) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, progress.getAimMethod() + "." + level);
    analytics.logEvent(FirebaseAnalytics.Event.LEVEL_START, bundle);
  }

  void logLevelUp(int level) {
    if (analytics == null) {
      return;
    }

    Bundle bundle = new Bundle();

    bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, progress.getAimMethod() + "." + level);
    analytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
  }

  public void logRateQuestion(boolean success) {
    if (analytics == null) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("answer", success + "");
    analytics.logEvent("rate_question", bundle);
  }

  void logEarnStars(int delta) {
    if (analytics == null) {
      return;
    }
    V1("stars earned: "+delta);
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "stars");
    bundle.putString(FirebaseAnalytics.Param.VALUE, delta + "");
    analytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, bundle);
  }

  void logSpendStars(int delta) {
    if (analytics == null) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "stars");
    bundle.putString(FirebaseAnalytics.Param.VALUE, delta + "");
    analytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle);
  }

}
