/*
 * Encodes a string as GB18030 bytes in memory and returns them as a readable stream, the same
 * charset HttpAsyncConnection uses.
 */
package cn.briralin.insurance.affair.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public class UtilMethod {

    //把字符串按gb18030编码成流，供PullXmlTools解析
    public static InputStream getStringInputStream(String content) {
        return new ByteArrayInputStream(content.getBytes(Charset.forName("gb18030")));
    }
}
