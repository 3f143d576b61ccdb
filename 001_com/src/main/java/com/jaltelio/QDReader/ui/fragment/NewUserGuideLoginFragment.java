/*
 * Handles the login step of a guidance flow. The login buttons hand off to iLoginEventListener,
 * and the login result comes back as a BasicParam on the event bus, which this fragment joins in
 * onCreate and leaves in onDestroy. handleLoginEvent either acts on that result directly or, for
 * user source 0 or 5, first fetches a deeplink landing that may replace deeplinkUrl and the stored
 * user source. doLoginEvent then picks the next screen by event code and config: either
 * MainGroupActivity, which finishes the host, or the preference step inside GuidanceActivity.
 * deeplinkUrl, first read from the arguments, is passed to whichever screen opens.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.BasicParam;
import com.jaltelio.QDReader.component.bll.manager.DeeplinkManager;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.config.AppBean;
import com.jaltelio.QDReader.ui.activity.GuidanceActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.newuser.ReadingPreferSheetActivity;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONObject;

public class NewUserGuideLoginFragment extends QDLoginBaseFragment
  implements View.OnClickListener
{

  /**
   * Starts from the DeeplinkUrl argument and may be overwritten by the landing response before
   * navigation reads it.
   */
  private String deeplinkUrl;

  /**
   * Only codes 701 and 702 act; a null event or any other code does nothing. Both cases also store
   * SettingFirstLoginPro: 2 for 702 before navigating, and 1 for 701 after the navigation call.
   */
  private void doLoginEvent(BasicParam paramBasicParam)
  {
    AppMethodBeat.i(25055);
    if (paramBasicParam != null)
      switch (paramBasicParam.getEventCode())
      {
      case 702:
        PreferenceUtils.setInt(activity, "SettingFirstLoginPro", 2);
        goToMainActivity(false, false);
        break;
      case 701:
        // Three-way choice for 701: with the new-user process on, go to main with the prefer sheet
        // flag set; else, with AB type a, go to main with preloaded books; else go to the
        // preference step.
        if (QDAppConfigHelper.enableNewUserProcess()) {
          ReadingPreferSheetActivity.shouldShowPrefer = true;
          goToMainActivity(true, false);
        } else if (DeeplinkManager.INSTANCE.getAbType().equals("a")) {
            goToMainActivity(true, true);
        } else {
          goToPreferenceActivity();
        }
        PreferenceUtils.setInt(activity, "SettingFirstLoginPro", 1);
        break;
      }
    AppMethodBeat.o(25055);
  }
  
  /**
   * The isActiveAdd setting is written even when the activity is gone; only the navigation is
   * skipped.
   */
  private void goToMainActivity(boolean isFromGuideLogin, boolean showPreBooks)
  {
    AppMethodBeat.i(25147);
    QDConfig.getInstance().SetSetting("isActiveAdd", "YES");
    if (isActivitySurviving())
    {
      Intent localIntent = new Intent(activity, MainGroupActivity.class);
      localIntent.putExtra("CheckUserGiftDialog", true);
      localIntent.putExtra("isFromGuideLogin", isFromGuideLogin);

      // A non-empty deeplink becomes the intent data and is tracked as a jump.
      if (!TextUtils.isEmpty(this.deeplinkUrl)) {
        localIntent.setData(Uri.parse(this.deeplinkUrl));
        com.jaltelio.QDReader.component.bll.manager.DeeplinkManager.INSTANCE.trackDeeplinkJump(deeplinkUrl);
      }
      localIntent.putExtra("LoadPreBooks", showPreBooks);
      // The transition is set before startActivity, and the host is finished afterwards, so it
      // does not stay in the back stack.
      this.activity.overridePendingTransition(R.anim.bk, R.anim.bl);
      startActivity(localIntent);
      this.activity.finish();
    }
    AppMethodBeat.o(25147);
  }

  /**
   * Requires the host to be a GuidanceActivity because of the cast; it passes index 1 and the
   * current deeplinkUrl.
   */
  private void goToPreferenceActivity()
  {
    AppMethodBeat.i(25115);
    if (isActivitySurviving())
    {
      ((GuidanceActivity)this.activity).go2Fragment(1, deeplinkUrl);
    }
    AppMethodBeat.o(25115);
  }

  /**
   * Bus entry for login results. User sources 0 and 5 first refresh the landing, so the next
   * screen can use its ActionUrl.
   */
  @Subscribe
  public void handleLoginEvent(BasicParam basicParam)
  {
    AppMethodBeat.i(25036);
    com.jaltelio.QDReader.component.bll.manager.DeeplinkManager deeplinkManager = DeeplinkManager.INSTANCE;
    if ((deeplinkManager.getUserSource() == 0) || (deeplinkManager.getUserSource() == 5)) {
      reGetLandingAction(basicParam);
    } else {
      doLoginEvent(basicParam);
    }
    AppMethodBeat.o(25036);
  }

  @Override
  protected void initViews(View paramView)
  {
    AppMethodBeat.i(25059);
    super.initViews(paramView);
    AppMethodBeat.o(25059);
  }

  /**
   * Like the other login overrides, this forwards to iLoginEventListener only while the activity
   * lives and the listener is set.
   */
  @Override
  protected void loginByOneKey()
  {
    AppMethodBeat.i(25105);
    if (isActivitySurviving())
    {
      if (this.iLoginEventListener != null)
        this.iLoginEventListener.loginByOneKey();
    }
    AppMethodBeat.o(25105);
  }

  @Override
  protected void loginByOthers()
  {
    AppMethodBeat.i(25111);
    if (isActivitySurviving())
    {
      if (this.iLoginEventListener != null)
        this.iLoginEventListener.loginByOther();
    }
    AppMethodBeat.o(25111);
  }

  @Override
  protected void loginByPhoneCode(String countryCallingCode, String phoneNumber, String verCode)
  {
    AppMethodBeat.i(25125);
    if (isActivitySurviving())
    {
      if (this.iLoginEventListener != null)
        this.iLoginEventListener.loginByPhoneCode(countryCallingCode, phoneNumber, verCode);
    }
    AppMethodBeat.o(25125);
  }

  @Override
  protected void loginByQQ()
  {
    AppMethodBeat.i(25097);
    if (isActivitySurviving())
    {
      if (this.iLoginEventListener != null)
        this.iLoginEventListener.loginByQQ();
    }
    AppMethodBeat.o(25097);
  }

  /**
   * Shows a progress dialog first. If no WX app config or app id is present, it loads the config
   * and authorizes in the callback; otherwise it authorizes at once.
   */
  @Override
  protected void loginByWeChat()
  {
    AppMethodBeat.i(25090);
    ((GuidanceActivity)this.activity).showDialog(this.activity.getResources().getString(R.string.b_y));
    AppBean qdApplicationBean = QDAppConfigHelper.getExternalAppConfig("WX");
    if ((qdApplicationBean == null) || (StringUtils2.isBlank(qdApplicationBean.getAppId())))
    {
      AppConfig.INSTANCE.checkVersionAndLoad(this::authorizeByWeChatCallback);
    }
    else if (this.iLoginEventListener != null)
    {
      this.iLoginEventListener.authorizeByWX();
    }
    AppMethodBeat.o(25090);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    AppMethodBeat.i(25015);
    super.onActivityResult(requestCode, resultCode, data);
    AppMethodBeat.o(25015);
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    AppMethodBeat.i(24997);
    super.onCreate(savedInstanceState);

    // Arguments are read before bus registration, so deeplinkUrl is set before any login event can
    // arrive.
    if (getArguments() != null) {
      this.deeplinkUrl = getArguments().getString("DeeplinkUrl");
    }
    try
    {
      // A registration failure is logged rather than thrown, which leaves the fragment receiving
      // no login events.
      BusHolder.getBus().register(this);
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    AppMethodBeat.o(24997);
  }

  @Override
  public void onDestroy()
  {
    AppMethodBeat.i(25024);
    try
    {
      // Paired with the register call in onCreate, and done before super.onDestroy.
      BusHolder.getBus().unregister(this);
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    super.onDestroy();
    AppMethodBeat.o(25024);
  }

  @Override
  protected void onVisibilityChangedToUser(boolean isVisibleToUser)
  {
    AppMethodBeat.i(25007);
    // Configures activity data with an empty map each time the page becomes visible, before the
    // base class handles the change.
    if (isVisibleToUser) {
      configActivityData(this, new HashMap());
    }

    super.onVisibilityChangedToUser(isVisibleToUser);
    AppMethodBeat.o(25007);
  }

  @Override
  public void setViewClickListener(View.OnClickListener onClickListener)
  {
    // Stores the listener in the inherited mOuterClickListener field.
    this.mOuterClickListener = onClickListener;
  }

  /**
   * Open type is 1 on first launch, else 0. Both the error path and the success path end in
   * doLoginEvent with the original event, so the login always proceeds.
   */
  private void reGetLandingAction(final BasicParam basicParam)
  {
    AppMethodBeat.i(25069);

    int openType = ApplicationContext.isFirstLaunch() ? 1 : 0;
    RetrofitManager.getApi().getDeeplinkLanding(openType).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new QDBaseObserver()
        {
          @Override
          protected boolean onHandleException(Throwable th) // 出现异常直接登成功
          {
            AppMethodBeat.i(25634);
            doLoginEvent(basicParam);
            AppMethodBeat.o(25634);
            return true;
          }

          @Override
          protected void onHandleSuccess(Object resultObj)
          {
            AppMethodBeat.i(25641);
            // Bridges the base callback to the JSONObject overload by a cast.
            onHandleSuccess((JSONObject)resultObj);
            AppMethodBeat.o(25641);
          }

          protected void onHandleSuccess(JSONObject json)
          {
            AppMethodBeat.i(25631);
            // Overwrites deeplinkUrl and the stored user source, then logs a page event before
            // continuing with the login.
            deeplinkUrl = json.optString("ActionUrl");
            int userSource = json.optInt("UserSource");

            DeeplinkManager deeplinkManager = DeeplinkManager.INSTANCE;
            deeplinkManager.setUserSource(userSource);
            AutoTracker.trackPage(new AutoTrackerItem.Builder()
                    .setPn("deeplinkLaunch")
                    .setPdt("15")
                    .setPdid(deeplinkManager.getLaunchType())
                    .setDt("5")
                    .setDid(deeplinkUrl)
                    .setSpdt("15")
                    .setSpdid(deeplinkManager.getUserSource() + "")
                    .setEx1(deeplinkManager.getChannel())
                    .setEx2("LoginEvent")
                    .setInstantPost(true)
                    .buildPage());
            doLoginEvent(basicParam);
            AppMethodBeat.o(25631);
          }
        });
    AppMethodBeat.o(25069);
  }


  /**
   * Callback for checkVersionAndLoad; since it may run later, it rechecks the activity and the
   * listener. The Unit return type lets it serve as a Kotlin function reference, and it returns
   * null.
   */
  private Unit authorizeByWeChatCallback() {
    AppMethodBeat.i(25161);
    if (NewUserGuideLoginFragment.this.isActivitySurviving() && NewUserGuideLoginFragment.this.iLoginEventListener != null) {
      NewUserGuideLoginFragment.this.iLoginEventListener.authorizeByWX();
    }
    AppMethodBeat.o(25161);
    return null;
  }
}
