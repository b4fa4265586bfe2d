// Stand-in for the AdFly SDK (not reachable here): init configuration (the keys are not checked here).
package com.adfly.sdk.core;

public class SdkConfiguration {
    public static class Builder {
        public Builder appKey(String appKey) {
            return this;
        }

        public Builder appSecret(String appSecret) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
