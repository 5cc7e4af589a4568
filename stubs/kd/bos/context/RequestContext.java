/*
 * Stand-in for the platform's request context (the platform is a host program that is not here): the
 * current user, as the host sets it.
 */
package kd.bos.context;

public class RequestContext {

    private static final RequestContext CURRENT = new RequestContext();

    private String userId;

    public static RequestContext get() {
        return CURRENT;
    }

    public String getUserId() {
        return userId;
    }

    /** Host: sets the current user. */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
