// Stand-in for the second binder interface of the HeyTap OpenID (OAID) service (SDK not served),
// under the SDK's shrunk name: sdk.m_f keeps it once the service is bound (its connection callbacks
// and every call through it run in the SDK's natives), so it declares no member of its own.
package com.heytap.openid;

import android.os.IInterface;

public interface m_b extends IInterface {
}
