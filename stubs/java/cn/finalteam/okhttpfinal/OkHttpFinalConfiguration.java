/*
 * Replacement for OkHttpFinal's configuration (the library is not served): the timeout of the
 * OkHttp 3 client that HttpRequest downloads with.
 */
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {
    final long timeoutMillis;

    private OkHttpFinalConfiguration(Builder builder) {
        timeoutMillis = builder.timeoutMillis;
    }

    public static class Builder {
        private long timeoutMillis = 30000;

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
