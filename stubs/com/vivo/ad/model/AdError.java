// Stand-in for the vivo ad SDK's native ad error: it carries the reason.
package com.vivo.ad.model;

public class AdError {
    private final String reason;

    public AdError(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
