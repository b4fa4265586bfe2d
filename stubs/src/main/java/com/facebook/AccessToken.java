// Stand-in for Facebook's access token (its service can't be reached here): made per login by LoginManager.
package com.facebook;

import java.util.Collection;

public final class AccessToken {
    private final String token;
    final String userId;
    final Collection<String> permissions;

    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
    }

    public String getToken() { return token; }
}
