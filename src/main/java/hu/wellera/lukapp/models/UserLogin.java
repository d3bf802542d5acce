package hu.wellera.lukapp.models;

/**
 * Email and password typed on a login or sign-up screen.
 */
public class UserLogin {

    private final String email;
    private final String password;

    public UserLogin(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
