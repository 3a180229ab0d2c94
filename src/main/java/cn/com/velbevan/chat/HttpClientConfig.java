/*
 * Supplies a fixed user-server domain id string through a static getter.
 */
package cn.com.velbevan.chat;

public class HttpClientConfig {
	private static final String EASEMOB_USERSERVER_DOMAIN_ID="easemob.com";
	public static String getEaseMobUserServerDomainId() {
		return EASEMOB_USERSERVER_DOMAIN_ID;
	}

}
