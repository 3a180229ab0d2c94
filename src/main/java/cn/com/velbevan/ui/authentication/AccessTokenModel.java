/*
 * Holds the token response returned by the authentication endpoint. Each @JSONField pairs a getter
 * and setter with the snake_case JSON key, so fastjson fills the fields by those keys rather than
 * by the Java method names.
 */
package cn.com.velbevan.ui.authentication;

import com.alibaba.fastjson.annotation.JSONField;

public class AccessTokenModel {

    private String access_token;
    /**
     * Kept as an int number as received, with no conversion to a time.
     */
    private int expires_in;
    private String refresh_token;

    @JSONField(name="access_token")
    public String getAccessToken() {
        return access_token;
    }
    @JSONField(name="access_token")
    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    @JSONField(name="expires_in")
    public int getExpiresIn() {
        return expires_in;
    }

    @JSONField(name="expires_in")
    public void setExpiresIn(int expires_in) {
        this.expires_in = expires_in;
    }

    @JSONField(name="refresh_token")
    public String getRefreshToken() {
        return refresh_token;
    }

    @JSONField(name="refresh_token")
    public void setRefreshToken(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * Declared below the accessors, but fastjson still binds it through the annotated getter and
     * setter like the other fields.
     */
    private String token_type;

    @JSONField(name="token_type")
    public String getTokenType() {
        return this.token_type;
    }

    @JSONField(name="token_type")
    public void setTokenType(String token_type) {
        this.token_type = token_type;
    }
}
