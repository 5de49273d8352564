/*
 * Treats a user as signed in when UserManager holds a User object; isLogin is the same check under
 * a second name.
 */
package login;

import com.veldania.souyue.utils.UserManager;

/** Whether a user is signed in. */
public class LoginState {
	public static boolean isLoggedIn() {
		return UserManager.getInstance().getUser() != null;
	}

	public static boolean isLogin() {
		return isLoggedIn();
	}
}
