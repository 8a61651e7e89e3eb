/*
 * Holds the signed user and password. Both are set once in the constructor and are only read
 * afterwards.
 */
package app.attribution;

/** The signed user and password a share report carries. */
public class Credentials {
    public final String signedUser;
    public final String signedPass;

    public Credentials(String signedUser, String signedPass) {
        this.signedUser = signedUser;
        this.signedPass = signedPass;
    }

    public String getSignedUser() {
        return signedUser;
    }

    public String getSignedPass() {
        return signedPass;
    }
}
