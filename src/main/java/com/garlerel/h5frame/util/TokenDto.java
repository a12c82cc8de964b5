package com.garlerel.h5frame.util;

/**
 * Data kept in a DataPool under the token the page uses to fetch it.
 */
public class TokenDto {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
