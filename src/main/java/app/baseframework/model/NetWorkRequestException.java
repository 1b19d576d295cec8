package app.baseframework.model;

/**
 * 网络请求失败：服务器返回的状态码不是200，或者返回的内容读不出来。
 */
public class NetWorkRequestException extends RuntimeException {
	private static final long serialVersionUID = 3253215237213471209L;

	public NetWorkRequestException(Exception cause) {
		super(cause);
	}
}
