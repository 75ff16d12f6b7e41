// Stand-in for the ad service's AdRequest: the ad service can't be had here.
package com.google.android.gms.ads;

public class AdRequest {

    public final String requestAgent;

    AdRequest(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    public static class Builder {
        private String requestAgent;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(requestAgent);
        }
    }
}
