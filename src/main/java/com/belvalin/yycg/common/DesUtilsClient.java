package com.belvalin.yycg.common;

/**
 * Decrypts a Base64 DES string after deriving its key from an encoded key string through
 * KeyManagementClient.
 */
public class DesUtilsClient {
	public DesUtilsClient() {
	}
	
	public String decryptToGetSource(String APPENCRYPTKEY,String encryptStr) throws Exception {
		KeyManagementClient keymanagementclient = new KeyManagementClient();
		DesUtils desutils = new  DesUtils(keymanagementclient.getDecrypt(APPENCRYPTKEY));
		return desutils.decrypt(encryptStr);
	}

	
}
