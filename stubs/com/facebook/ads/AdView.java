// Stand-in for Meta Audience Network's banner view: no ad service is reached here; loadAd shows
// a plain placeholder of the ad size's height and reports it loaded to the listener.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {

    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (getChildCount() == 0) {
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            int height = (int) (adSize.heightDp * getResources().getDisplayMetrics().density);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        if (listener != null) {
            // Calls onAdLoaded at once; the real SDK loads asynchronously and may report onError.
            listener.onAdLoaded(this);
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
