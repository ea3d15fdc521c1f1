/*
 * Stand-in for the Baidu mobile ads SDK (not available; ads are not rebuilt): native ad request options.
 */
package com.baidu.mobad.feeds;

public class RequestParameters {
    final int downloadAppConfirmPolicy;

    private RequestParameters(Builder builder) {
        downloadAppConfirmPolicy = builder.policy;
    }

    public static class Builder {
        private int policy;

        public Builder downloadAppConfirmPolicy(int policy) {
            this.policy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
