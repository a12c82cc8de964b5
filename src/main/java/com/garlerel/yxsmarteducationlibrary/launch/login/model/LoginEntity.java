package com.garlerel.yxsmarteducationlibrary.launch.login.model;

/**
 * Result of login, loginAnon and the ticket check: the session the app sends with its later calls.
 */
public class LoginEntity {

    private String sessionUuid;

    public String getSessionUuid() {
        return sessionUuid;
    }
}
