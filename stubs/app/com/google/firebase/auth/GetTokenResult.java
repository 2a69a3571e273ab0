// Stand-in for com.google.firebase.auth.GetTokenResult: the token a signed-in user presents to the other Firebase services.
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
