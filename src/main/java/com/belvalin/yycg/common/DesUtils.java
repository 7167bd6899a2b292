/*
 * Encrypts and decrypts strings with DES and carries the ciphertext as Base64 text. The key lives
 * in the static descryptKey, and each constructor call overwrites it. An instance must therefore
 * be created with the key before the static encrypt or decrypt is used, and all callers share
 * whichever key was set last. The string methods convert text to bytes and hand them to the
 * private byte-array methods, which build a fresh DES key and cipher on every call.
 */
package com.belvalin.yycg.common;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密工具类
 **/
public class DesUtils {
	public static String descryptKey = "";
    private static final String DES = "DES";
    /**
     * Writes the static field, not instance state, so a second instance built with another key
     * changes the key for every caller.
     */
    public DesUtils(String inDescryptKey) {
    	descryptKey = inDescryptKey;
	}
       
        /**
         * Demonstration entry point: it obtains a key through KeyManagementClient by constructing
         * DesUtils, decrypts a sample, then runs the same decryption through DesUtilsClient.
         */
        public static void main(String[] args) throws Exception {
        	String data = "";

        	KeyManagementClient keymanagementclient = new KeyManagementClient();
        	DesUtils desutils = new  DesUtils(keymanagementclient.getDecrypt(""));
        	System.out.println(decrypt(data));

        	DesUtilsClient desutilsclient = new DesUtilsClient();
        	System.out.println(desutilsclient.decryptToGetSource("",""));
        	
        }
    
        public static String clean1(Object astring){        
    		  return astring.toString().replaceAll("", "");
    		}
        
        /**
         * 加密字符串
         * 
         * @param data
         *            需要加密的字符串
         * @return 返回加密后的字符串
         * @throws Exception
         */
        public static String encrypt(String data) throws Exception {
                // The key bytes come from descryptKey in the platform default charset; DESKeySpec
                // requires at least eight bytes and uses only the first eight.
                byte[] bt = encrypt(data.getBytes(), descryptKey.getBytes());
                String strs = Base64.encode(bt);
                return clean1(strs);
        }

        /**
         * 解密字符串
         * 
         * @param data
         *            需要解密的字符串
         * @return 返回解密后的字符串
         * @throws IOException
         * @throws Exception
         */
        public static String decrypt(String data) throws IOException, Exception {
                if (data == null)
                        return null;
                // The text must be Base64 of a ciphertext made with the same key, or decoding or
                // doFinal throws.
                byte[] buf = Base64.decodeBuffer(data);
                byte[] bt = decrypt(buf, descryptKey.getBytes());
                // The plaintext is decoded as UTF-8, while encrypt turns text into bytes with the
                // platform default charset.
                return new String(bt, "UTF-8");
        }

        /**
         * 加密
         * 
         * @param data
         * @param key
         * @throws Exception
         */
        private static byte[] encrypt(byte[] data, byte[] key) throws Exception {
                // 生成一个可信任的随机数源
                SecureRandom sr = new SecureRandom();

                // 从原始密钥数据创建DESKeySpec对象
                DESKeySpec dks = new DESKeySpec(key);

                // 创建一个密钥工厂，然后用它把DESKeySpec转换成
                // 一个SecretKey对象
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
                SecretKey securekey = keyFactory.generateSecret(dks);

                // Cipher对象实际完成加密操作
                Cipher cipher = Cipher.getInstance(DES);

                // 用密钥初始化Cipher对象
                cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

                // getInstance(DES) names only the algorithm, so mode and padding are the
                // provider's defaults, and both directions must use the same provider to
                // round-trip.
                return cipher.doFinal(data);
        }

        /**
         * 解密
         * 
         * @param data
         * @param key
         * @throws Exception
         */
        private static byte[] decrypt(byte[] data, byte[] key) throws Exception {
                // 生成一个可信任的随机数源
                SecureRandom sr = new SecureRandom();

                // 从原始密钥数据创建DESKeySpec对象
                DESKeySpec dks = new DESKeySpec(key);

                // 创建一个密钥工厂，然后用它把DESKeySpec转换成
                // 一个SecretKey对象
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
                SecretKey securekey = keyFactory.generateSecret(dks);

                // Cipher对象实际完成解密操作
                Cipher cipher = Cipher.getInstance(DES);

                // 用密钥初始化Cipher对象
                cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

                return cipher.doFinal(data);
        }
}
