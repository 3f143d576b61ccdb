/*
 * Interface for a result that supplies an authorization token along with one int accessor and two
 * string accessors.
 */
package com.ixlefen.ywlogin.response;

public interface AuthTokenResult {
    /**
     * @return 授权的token
     */
    String getToken();

    String c();

    int a();

    String b();
}
