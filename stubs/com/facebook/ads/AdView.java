// Stand-in for an Audience Network banner. Ads are not rebuilt and there is no
// network: the view is blank, and loadAd(config) "serves" that blank ad by
// posting the listener's onAdLoaded(this) on the main thread. loadAd() without
// a config has no listener to tell. destroy() drops any callback still pending.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void loadAd(LoadConfig config) {
        final AdListener listener = config.listener;
        if (destroyed || listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(AdView.this);
            }
        });
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public static final class LoadConfigBuilder {
        private AdListener listener;

        LoadConfigBuilder() {
        }

        public LoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }

    public static final class LoadConfig {
        final AdListener listener;

        LoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
