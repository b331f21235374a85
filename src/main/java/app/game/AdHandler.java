/*
 * Manages consent and interstitial ads. The constructor starts a consent update, and its outcome
 * either shows a consent form or goes to initAds; GameSketch later calls showAd and
 * showConsentForm. A showAd call with nothing loaded clears the game's adShowing flag at once and
 * requests a load, so an ad appears only on a later call. lastShownTime is shared by loading and
 * showing, and it throttles load requests against the ad_load_interval config value.
 */
package app.game;

import android.app.Activity;
import android.util.Log;

import l1.n_2;

import q1.b_2;

import t2.c_2;
import t2.e_2;
import t2.f_2;

import u1.a_2;

class AdHandler {

  private final Activity activity;
  private c_2 consentInfo;
  private a_2 interstitialAd = null;
  private GameSketch game;
  private int lastShownTime = 0;
  private boolean canRequestAds = false;

  AdHandler(Activity activity, GameSketch sketch) {
    this.game = sketch;
    this.activity = activity;
    init();
  }

  private void init() {
    t2.d_2 params = new t2.d_2.a_2()
        .b(false)
        .a();

    consentInfo = f_2.a(activity);
    // The success path reads consentInfo.a() into canRequestAds and then offers the form unforced.
    // The failure path only logs and goes straight to initAds.
    consentInfo.b(activity, params,
        () -> onConsentObtained(),
        error -> onConsentFailed(error));
  }

  private void initAds() {
    n_2.c(n_2.a().e().a());
    n_2.b(activity,
        initStatus -> onAdsInitialized(initStatus));
    Log.d("AdHandler", "Ads initialized");
  }

  private void onConsentObtained() {
    canRequestAds = consentInfo.a();
    showConsentForm(false);
  }

  private void onConsentFailed(e_2 error) {
    Log.i("AdHandler", "could not update consent information:");
    Log.i("AdHandler", error.a());
    initAds();
  }

  private static void onAdsInitialized(b_2 initStatus) {

  }

  /**
   * Returns early until game.W0() has moved ad_load_interval times 1000 past lastShownTime; an
   * interval of 30 gives 30000. Because lastShownTime starts at 0, the first load also waits until
   * W0() itself reaches that value.
   */
  private void loadAd() {
    // load at most once per remotely configured interval (seconds)
    if( game.W0() - lastShownTime < game.remoteConfig.h("ad_load_interval") * 1000L){
      return;
    }

    // Set before the request completes, so a failed load also blocks retries for a full interval.
    lastShownTime = game.W0();
    Log.d("AdHandler", "Loading ad");
    l1.e_2 adRequest = new l1.e_2.a_2().c();

    a_2.a(activity,
        "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
        adRequest,
        new u1.b_2() {
          @Override
          public void a(l1.k_2 loadAdError) {
            Log.i("AdHandler", "Ad load failed");
            Log.i("AdHandler", loadAdError.c());
            interstitialAd = null;
          }

          @Override
          public void b(a_2 ad) {
            Log.d("AdHandler", "Ad loaded");
            interstitialAd = ad;
          }
        }
    );
  }

  public void showConsentForm(boolean forced) {
    // Forced calls do nothing until the consent update has set canRequestAds.
    if (forced && !canRequestAds) {
      return;
    }
    f_2.b(
        activity,
        new f_2.b_2() {
          @Override
          public void a(t2.b_2 consentForm) {
            // The form is presented when consentInfo.c() returns 2 or the call is forced. Its
            // callback re-enters unforced, which repeats until c() returns something else and then
            // reaches initAds.
            if (consentInfo.c() == 2 || forced) {
              consentForm.a(activity,
                  new t2.b_2.a_2() {
                    @Override
                    public void a(e_2 formError) {
                      showConsentForm(false);
                    }
                  });
            }
            else {
              initAds();
            }
          }
        },
        new f_2.a_2() {
          @Override
          public void b(e_2 formError) {
            initAds();
          }
        });
  }

  public boolean isCanRequestAds() {
    return canRequestAds;
  }

  public void showAd() {
    if (interstitialAd != null) {
      // Both the a and b overrides clear adShowing through game.onAdClosed; only a restarts the
      // throttle.
      interstitialAd.b(new l1.j_2() {
        @Override
        public void a() {
          lastShownTime = game.W0();
          game.onAdClosed();
          Log.d("AdHandler", "The ad was dismissed.");
        }

        @Override
        public void b(l1.a_2 adError) {
          // Called when fullscreen content failed to show.
          game.onAdClosed();
          Log.i("AdHandler", "The ad failed to show.");
        }

        @Override
        public void d() {
          // Called when fullscreen content is shown.
          // Make sure to set your reference to null so you don't
          // show it a second time.
          interstitialAd = null;
          Log.d("AdHandler", "The ad was shown.");
        }
      });
      interstitialAd.d(activity);
      // Showing also restarts the throttle, so the next load waits a full interval from now.
      lastShownTime = game.W0();
    }
    else {
      game.onAdClosed();
      loadAd();
    }
  }
}
