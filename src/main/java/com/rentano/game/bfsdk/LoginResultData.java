package com.rentano.game.bfsdk;

/** One login's outcome: type (google, facebook, tourist), code (0 is success) and token. */
public class LoginResultData {
    private final String type;
    private final int code;
    private final String token;

    public LoginResultData(String type, int code, String token) {
        this.type = type;
        this.code = code;
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
