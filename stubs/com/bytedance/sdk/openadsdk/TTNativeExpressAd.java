/*
 * Stand-in for the Pangle ad SDK's express (banner) ad (an ad service, not served): rendering it
 * makes a plain view of the requested size and reports it to the listener.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    public static final int INTERACTION_TYPE_BROWSER = 2;

    private final Context context;
    private final AdSlot slot;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int type);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        downloadListener.onIdle();
    }

    /**
     * This stub reports success at once with a local view, whereas Pangle renders the ad itself
     * and can report onRenderFail.
     */
    public void render() {
        if (listener == null) {
            return;
        }
        TextView banner = new TextView(context);
        banner.setText("Ad " + slot.getCodeId());
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.rgb(255, 193, 7));
        banner.setTextColor(Color.BLACK);
        banner.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
        listener.onRenderSuccess(banner, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
        listener.onAdShow(banner, getInteractionType());
    }

    public void destroy() {
    }
}
