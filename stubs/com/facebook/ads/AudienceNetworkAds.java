// Stand-in for Meta Audience Network's SDK entry point: no service is reached; initialize just
// marks the SDK initialised (for the whole process) and reports success to the listener.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public interface InitListener {

        void onInitialized(InitResult result);
    }

    public static class InitResult {

        private final String message;

        private InitResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {

        private InitListener listener;

        private InitSettingsBuilder() {
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            // Sets the flag and calls back at once; the real SDK initialises asynchronously.
            initialized = true;
            if (listener != null) {
                listener.onInitialized(new InitResult("Audience Network stand-in initialised"));
            }
        }
    }
}
