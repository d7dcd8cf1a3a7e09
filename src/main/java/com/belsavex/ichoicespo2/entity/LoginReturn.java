/*
 * Holds a code, a message and nested data with an access token key, an email and a basic-data
 * flag, each reachable as a public field or through a getter and setter pair.
 */
package com.belsavex.ichoicespo2.entity;

public class LoginReturn {
    public int Code;
    public InData Data;
    public String Message;

    /**
     * Non-static, so building one outside LoginReturn needs an enclosing instance, as in outer.new
     * InData().
     */
    public class InData {
        public String AccessTokenKey;
        public String Email;
        public boolean HaveBasicData;

        public InData() {
        }

        public String getAccessTokenKey() {
            return this.AccessTokenKey;
        }

        public String getEmail() {
            return this.Email;
        }

        /**
         * Reads false until set, since boolean fields default to false.
         */
        public boolean isHaveBasicData() {
            return this.HaveBasicData;
        }

        public void setAccessTokenKey(String accessTokenKey) {
            this.AccessTokenKey = accessTokenKey;
        }

        public void setEmail(String email) {
            this.Email = email;
        }

        public void setHaveBasicData(boolean haveBasicData) {
            this.HaveBasicData = haveBasicData;
        }
    }

    public int getCode() {
        return this.Code;
    }

    public InData getData() {
        return this.Data;
    }

    public String getMessage() {
        return this.Message;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public void setData(InData inData) {
        this.Data = inData;
    }

    public void setMessage(String message) {
        this.Message = message;
    }
}
