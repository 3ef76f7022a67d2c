/*
 * An authentication reply carrying a status, a message and a DataBean of authId, key, secret and
 * token; getters only, so the values are read exactly as filled from outside.
 */
package meeting.confcloud.cn.bizaudiosdk.bean;

public class GsonBeanAuthResult {
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * data stays null until it is filled, so check it before reading the key or the token.
     */
    public static class DataBean {
        private int authId;
        private String key, secret, token;

        public int getAuthId() {
            return authId;
        }

        public String getKey() {
            return key;
        }

        public String getSecret() {
            return secret;
        }

        public String getToken() {
            return token;
        }
    }
}
