/*
 * Recovers a key by picking single characters out of an encoded string at positions computed from
 * today's date in yyyyMMdd form, so the same input gives different results on different days.
 */
package com.belvalin.yycg.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KeyManagementClient {
	/**
	 * 解密
	 * @param key
	 * @return 解密后字符串
	 */
	public String getDecrypt(String key) {
		
		//解密后字符
		StringBuffer   finalKey= new  StringBuffer();
		
		// Takes one character per date digit, eight in all. For step n the index is the sum of the
		// first n digits plus n-1; digits 3, 1, 4 give indices 3, 5 and 10. The key must be longer
		// than the sum of all eight digits plus seven.
		for(int outter =0;outter< getEncryptKey().length();outter++){
			finalKey.append(key.substring(getDecryptStep1(outter+1)+outter,getDecryptStep1(outter+1)+outter+1));
		}
	
		return finalKey.toString();

	}

	/**
	 * 计算加密密钥前shift位数字之和，作为偏移量
	 * @param shift
	 * @return
	 */
	private int getDecryptStep1(int shift){

		String temp = "";
        //截取加密密钥前shift位
		temp = getEncryptKey().substring(0,shift);
		
		int shiftTemp = 0;
        for(int inner=0;inner<temp.length();inner++)
        	shiftTemp +=Integer.parseInt(temp.substring(inner,inner+1));

		return shiftTemp;

	}

	/**
	 * 获取第shiftNum位加密密钥数字
	 * @param shiftNum
	 * @return
	 */
	private int getEncryptKeyShift(int shiftNum) {
		//加密密钥    	
		String tempKey = getEncryptKey();

		return Integer.parseInt(tempKey.substring(shiftNum-1,shiftNum));
	}


	/**
	 * 获取加密密钥方法：
	 * 用当前时间格式化后的字符串作为密钥
	 * @return
	 */
	private String getEncryptKey() {

		// A new formatter reads the clock on every call in the default time zone, so a decryption
		// that spans midnight can mix two dates.
		SimpleDateFormat time = new SimpleDateFormat("yyyyMMdd");

		return time.format(new Date());


	}

	
	public static void main(String [] r) {
		KeyManagementClient keymanagementclient = new KeyManagementClient();

        DesUtilsClient desutilsclient = new DesUtilsClient();
		 try{
	    System.out.println(desutilsclient.decryptToGetSource("",""));
		 }catch(Exception ex){
			System.out.println(ex);
		 }
	
	}

}
