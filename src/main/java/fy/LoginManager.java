/*
 * Gives the signed-in user's numeric id from UserManager, with 0 standing for no user.
 */
package fy;

import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

/** The signed-in user's account. */
public class LoginManager {
	/** The signed-in user's id, 0 when nobody is signed in. */
	public static long userId() {
		User user = UserManager.getInstance().getUser();
		return user == null ? 0 : user.userId();
	}
}
