/*
 * Immutable value holding a login flag and a user id, both set once in the constructor.
 */
package cn.norvofen.caption.event;

public class AccountChangeEvent {
	private boolean isLogin;
	private long userId;

	public AccountChangeEvent(boolean isLogin, long userId) {
		super();
		this.isLogin = isLogin;
		this.userId = userId;
	}

	public long getUserId() {
		return userId;
	}

	public boolean isLogin() {
		return isLogin;
	}

}
