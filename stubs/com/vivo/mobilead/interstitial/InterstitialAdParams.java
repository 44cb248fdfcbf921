/*
 * Stand-in for the vivo ad SDK (an ad service): the ad position an interstitial is loaded for.
 */
package com.vivo.mobilead.interstitial;

public class InterstitialAdParams {
    final String positionId;

    private InterstitialAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public InterstitialAdParams build() {
            return new InterstitialAdParams(positionId);
        }
    }
}
