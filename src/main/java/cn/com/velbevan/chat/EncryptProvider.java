package cn.com.velbevan.chat;

/**
 * 加解密算法的包装器
 */
public interface EncryptProvider {
	/**
	 * 数据解密
	 * 
	 * @param data
	 *            需要解密的数据
	 */
	byte[] decrypt(byte[] data, String token);

	/**
	 * 数据加密
	 * 
	 * @param data
	 *            需要加密的数据
	 */
	byte[] encrypt(byte[] data, String token);
}
