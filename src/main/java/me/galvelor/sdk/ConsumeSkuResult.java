/*
 * Holds the result of consuming a purchased item: a success flag, the token and a customize
 * string, all set by the single constructor and only read afterwards through getters.
 */
package me.galvelor.sdk;

public class ConsumeSkuResult {
    private boolean success;
    private String token;
    private String customize;

    public ConsumeSkuResult(boolean success, String token, String customize) {
        this.success = success;
        this.token = token;
        this.customize = customize;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public String getCustomize() {
        return customize;
    }
}
