// Stand-in for the Alipay SDK's pay session (package "core"), which the wallet pay task releases
// after each pay call; the billing service is not part of this build, so no session is ever
// opened (the Alipay entry points answer unpaid) and there is nothing to release.
package core;

public final class MspSession {

    private MspSession() {
    }

    public static void release() {
    }
}
