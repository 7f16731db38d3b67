/*
 * Exposes a banner view to React Native JavaScript under the name held in REACT_CLASS. Each
 * mounted component gets a CSJBannerView built on the current activity. Setting the loadBannerView
 * prop copies the code ID, width and height from the map into the view and then starts a load.
 * When the component unmounts, the drop hook tears the view down through removeBannerView, which
 * logs any exception instead of rethrowing it.
 */
package com.norletor.ads.pangle.view.manager;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.norletor.ads.pangle.view.CSJBannerView;

public class BannerViewManager extends SimpleViewManager<CSJBannerView>
{

  public static final String REACT_CLASS = "BannerViewManager";

  @Override
  protected CSJBannerView createViewInstance(ThemedReactContext reactContext)
  {
    Activity activity = reactContext.getCurrentActivity();
    return new CSJBannerView(activity);
  }

  @ReactProp(name = "loadBannerView")
  public void loadBannerView(CSJBannerView csjBannerView, ReadableMap params)
  {
    // React Native passes null when the prop is cleared, and in that case nothing is loaded.
    if (params == null)
    {
      return;
    }
    Log.d("BannerActivity", "loadBannerView: " + params.toString());

    // 广告参数
    if (params.hasKey("codeId") && !params.isNull("codeId"))
    {
      csjBannerView.setCodeId(params.getString("codeId"));
    }

    // Width and height are taken only when numeric; an absent or non-numeric key means the setter
    // is not called. getInt keeps the integer part, so 320.7 becomes 320.
    if (params.hasKey("expressViewWidth") && params.getType("expressViewWidth").equals(ReadableType.Number))
    {
      csjBannerView.setExpressViewWidth(params.getInt("expressViewWidth"));
    }

    if (params.hasKey("expressViewHeight") && params.getType("expressViewHeight").equals(ReadableType.Number))
    {
      csjBannerView.setExpressViewHeight(params.getInt("expressViewHeight"));
    }

    // The load runs even when none of the keys were present, using whatever the view already held.
    csjBannerView.loadBannerAd();
  }

  /**
   * The UI manager drops the view when its component is unmounted from JavaScript; the banner
   * lets its ad go then.
   */
  @Override
  public void onDropViewInstance(CSJBannerView csjBannerView)
  {
    super.onDropViewInstance(csjBannerView);
    removeBannerView(csjBannerView);
  }

  @ReactMethod
  public void removeBannerView(CSJBannerView csjBannerView)
  {
    if (csjBannerView == null)
    {
      return;
    }
    // Logging instead of rethrowing keeps a failing onDestroy from throwing out of the unmount
    // path.
    try
    {
      csjBannerView.onDestroy();
    } catch (Exception e)
    {
      Log.d("BannerViewManager", "removeBannerView: " + e.getMessage());
    }
  }

  @Override
  public String getName()
  {
    return REACT_CLASS;
  }
}
