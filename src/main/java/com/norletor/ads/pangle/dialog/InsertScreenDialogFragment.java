/*
 * Shows one full-screen video ad inside a full-screen dialog and reports its outcome through
 * ADPlayMessage. Creating the dialog reads the code id from the arguments, gets a TTAdNative from
 * TTAdManagerHolder and starts an asynchronous load. AdLoadListener takes the first ad delivered,
 * attaches AdLifeListener and DownloadStatusListener, then shows the ad at once. A load error or a
 * closed ad sends a message and dismisses the fragment, and the progress bar hides when the ad
 * shows or the load fails. The SDK must already be initialised through TTAdManagerHolder before
 * the dialog is created.
 */
package com.norletor.ads.pangle.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.norletor.ads.R;
import com.norletor.ads.pangle.config.TTAdManagerHolder;
import com.norletor.ads.pangle.data.ADType;
import com.norletor.rn.modules.message.ADPlayMessage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 插屏广告：以全屏视频广告的形式在弹窗中加载并展示，
 * 加载完成后自动展示，广告关闭或加载失败时关闭弹窗
 */
public class InsertScreenDialogFragment extends DialogFragment {
    private static final String TAG = "InsertScreenDialogFragment";
    /**
     * Filled from the arguments by getExtraInfo; only the vertical id is passed to loadAd.
     */
    private String mVerticalCodeId, mHorizontalCodeId;
    /**
     * Found in the dialog layout; hidden by AdLifeListener.onAdShow or by AdLoadListener.onError.
     */
    private ProgressBar progressBar;
    private TTAdNative mTTAdNative;
    private boolean isInteraction;
    /**
     * Lets showFullAd reach the ad that the listener holds; replaced each time loadAd runs.
     */
    private AdLoadListener mAdLoadListener;

    /**
     * @param verticalCodeId 竖版代码位 ID
     */
    public static InsertScreenDialogFragment newInstance(String verticalCodeId) {
        // Stores the code id under the "vertical_rit" key, which getExtraInfo reads back in
        // onCreateDialog.
        InsertScreenDialogFragment fragment = new InsertScreenDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vertical_rit", verticalCodeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.FullScreenDialog);
        dialog.setContentView(R.layout.activity_full_screen);
        // Must be looked up before loadAd, because the load callbacks hide this progress bar.
        progressBar = dialog.findViewById(R.id.progressBar);

        // Must run before loadAd so that mVerticalCodeId is set; with no arguments it stays null
        // and the request goes out with a null code id.
        getExtraInfo();

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // Asks the SDK to request any permissions it needs, using the dialog's context.
        TTAdManagerHolder.get().requestPermissionIfNecessary(requireContext());
        mTTAdNative = ttAdManager.createAdNative(requireContext());

        loadAd(mVerticalCodeId);

        return dialog;
    }

    private void getExtraInfo() {
        Bundle extras = getArguments();
        // Without arguments every field keeps its default: both ids null and isInteraction false.
        if (extras == null) return;

        mHorizontalCodeId = extras.getString("horizontal_rit");
        mVerticalCodeId = extras.getString("vertical_rit");
        isInteraction = extras.getBoolean("is_interaction", false);
    }

    /**
     * 以 TTAdLoadType.LOAD 方式拉取全屏视频广告
     */
    private void loadAd(String codeId) {
        /**
         * 1. 配置广告请求参数
         */
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        /**
         * 2. 加载全屏广告
         */
        mAdLoadListener = new AdLoadListener(requireActivity());
        // Results arrive later on this listener: onError on failure, or the load and cached
        // callbacks, both of which go to handleAd.
        mTTAdNative.loadFullScreenVideoAd(adSlot, mAdLoadListener);
    }

    /**
     * 3. 展示全屏广告
     */
    private void showFullAd() {
        // Null only before loadAd has run; if the listener holds no ad yet, showAd logs and
        // returns.
        if (mAdLoadListener == null) return;
        //当前展示页面/界面对应的场景，枚举值
        TTAdConstant.RitScenes ritScenes = TTAdConstant.RitScenes.HOME_GIFT_BONUS;
        //当前展示页面/界面对应的场景，自定义字符串
        String scenes = "scenes";
        // The scene enum and the custom string are passed unchanged to showFullScreenVideoAd.
        mAdLoadListener.showAd(ritScenes, scenes);
    }

    /**
     * 插屏加载监听
     */
    private class AdLoadListener implements TTAdNative.FullScreenVideoAdListener {

        private final Activity mContext;
        private TTFullScreenVideoAd mAd;
        /**
         * Set by the first handleAd call and never cleared, so one listener shows at most one ad.
         */
        private boolean mHandled;

        public AdLoadListener(Activity context) {
            super();
            mContext = context;
        }

        @Override
        public void onError(int code, String message) {
            Log.e(TAG, "Callback --> onError: " + code + ", " + message);
            Map<String, String> rnMap = new HashMap<>();
            rnMap.put("action", "Error");
            rnMap.put("message", code + ", " + message);
            // Reports failure (false) with action Error, joining code and message; for example,
            // code 5 with message "timeout" gives "5, timeout".
            ADPlayMessage.INSTANCE.adPlayResponse(ADType.InsertScreen.getType(), false, rnMap);
            progressBar.setVisibility(View.GONE);
            // dismissAllowingStateLoss lets the dismissal go through even if the host activity has
            // already saved its state.
            dismissAllowingStateLoss();
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
            Log.d(TAG, "FullVideoAd loaded  广告类型：" + getAdType(ad.getFullVideoAdType()));
            handleAd(ad);
        }

        /**
         * The no-argument variant does nothing; the overload that carries the ad does the work.
         */
        @Override
        public void onFullScreenVideoCached() {
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            Log.e(TAG, "Callback --> onFullScreenVideoCached");
            Log.d(TAG, "FullVideoAd video cached");
            handleAd(ad);
        }

        // 只处理第一次回调的广告，设置监听后立即展示
        public void handleAd(TTFullScreenVideoAd ad) {
            // Only the first ad is taken: the cached callback that follows the load carries the
            // same ad, which showAd has already shown and cleared.
            if (mHandled) return;

            mHandled = true;
            mAd = ad;
            // The listeners are attached before showFullAd, so show, click and close events from
            // this ad reach them.
            mAd.setFullScreenVideoAdInteractionListener(new AdLifeListener(mContext));
            mAd.setDownloadListener(new DownloadStatusListener());

            // showFullAd reaches showAd through the mAdLoadListener field, which loadAd set to
            // this listener.
            showFullAd();
        }

        public void showAd(@NonNull TTAdConstant.RitScenes ritScenes, @NonNull String scenes) {
            if (mAd == null) {
                Log.d(TAG, "当前广告未加载好，请先点击加载广告");
                return;
            }

            /**
             * 展示广告，并传入广告展示的场景
             */
            mAd.showFullScreenVideoAd(mContext, ritScenes, scenes);
            // Clearing mAd stops a second showAd call from showing the same ad again; that call
            // only logs.
            mAd = null;
        }
    }

    /**
     * 插屏广告生命周期
     */
    private class AdLifeListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        /**
         * Held weakly so this listener does not by itself keep the activity alive.
         */
        private final WeakReference<Context> mContextRef;

        public AdLifeListener(@NonNull Context context) {
            super();
            mContextRef = new WeakReference<Context>(context);
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "Callback --> FullVideoAd show");
            Log.d(TAG, String.format("FullVideoAd show"));
            // The progress bar stays visible from dialog creation until the ad is on screen.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onAdVideoBarClick() {
            Log.d(TAG, "Callback --> FullVideoAd bar click");

            Map<String, String> rnMap = new HashMap<>();
            rnMap.put("action", "BarClick");
            rnMap.put("message", "广告中产生了点击行为");
            // A click reports false with action BarClick, and the dialog stays open.
            ADPlayMessage.INSTANCE.adPlayResponse(ADType.InsertScreen.getType(), false, rnMap);
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "Callback --> FullVideoAd close");

            Map<String, String> rnMap = new HashMap<>();
            rnMap.put("action", "Close");
            rnMap.put("message", "用户主动关闭");

            // A close reports true, and the fragment is dismissed only after the message is sent.
            ADPlayMessage.INSTANCE.adPlayResponse(ADType.InsertScreen.getType(), true, rnMap);

            dismissAllowingStateLoss();
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "Callback --> FullVideoAd complete");

            Map<String, String> rnMap = new HashMap<>();
            rnMap.put("action", "Complete");
            rnMap.put("message", "广告素材播放完成");
            // Completion reports true but leaves dismissal to onAdClose.
            ADPlayMessage.INSTANCE.adPlayResponse(ADType.InsertScreen.getType(), true, rnMap);
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "Callback --> FullVideoAd skipped");

            Map<String, String> rnMap = new HashMap<>();
            rnMap.put("action", "Skipped");
            rnMap.put("message", "用户在观看素材时点击了跳过");
            // A skip reports false, unlike completion, and does not dismiss the dialog.
            ADPlayMessage.INSTANCE.adPlayResponse(ADType.InsertScreen.getType(), false, rnMap);
        }
    }

    /**
     * 插屏/激励视频下载状态监听
     */
    private class DownloadStatusListener implements TTAppDownloadListener {

        /**
         * Download progress is only logged; none of these callbacks touches the dialog or sends a
         * message.
         */
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d(TAG, "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d(TAG, "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onIdle() {
        }
    }

    /**
     * 插屏/激励视频广告的类型
     */
    private static String getAdType(int type) {
        // Maps the SDK's full-video type code to a log label; for example, type 1 gives
        // "Playable全屏视频，type=1", and any value outside 0 to 3 gets the default label.
        switch (type) {
            case 0:
                return "普通全屏视频，type=" + type;
            case 1:
                return "Playable全屏视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            case 3:
                return "直播流，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }
}
