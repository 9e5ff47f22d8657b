/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the digest as 32 upper-case
 * hexadecimal characters, or null when no MD5 implementation can be obtained.
 */
package album.thumbnail;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.jvm.internal.Intrinsics;

public final class Md5Utils {
    /**
     * Errors during hashing are printed rather than thrown. Only a failed getInstance leaves
     * digest null, which makes the method return null.
     */
    public static final String md5(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        String charsetName = "UTF-8";
        MessageDigest digest = null;
        String algorithm = "MD5";

        try {
            digest = MessageDigest.getInstance(algorithm);
            Intrinsics.checkNotNull(digest);
            digest.reset();
            Charset charset = Charset.forName(charsetName);
            Intrinsics.checkNotNullExpressionValue(charset, "Charset.forName(charsetName)");

            byte[] bytes = str.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            digest.update(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (digest == null) {
            return null;
        } else {
            byte[] byteArray = digest.digest();
            StringBuffer md5StrBuff = new StringBuffer();
            Intrinsics.checkNotNullExpressionValue(byteArray, "byteArray");
            int length = byteArray.length;

            for(int i = 0; i < length; ++i) {
                byte b;
                // Bytes below 0x10 get a leading zero so every byte takes two characters; for
                // example, 0x0A becomes "0a" instead of "a". Masking with 255 removes sign
                // extension, so byte -1 gives "ff".
                if (Integer.toHexString(255 & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0");
                    b = byteArray[i];
                } else {
                    b = byteArray[i];
                }

                md5StrBuff.append(Integer.toHexString(255 & b));
            }

            String md5Str = md5StrBuff.toString();
            Intrinsics.checkNotNullExpressionValue(md5Str, "md5StrBuff.toString()");
            // Upper-casing happens after joining, so "0a" ends up as "0A".
            String upperCase = md5Str.toUpperCase();
            Intrinsics.checkNotNullExpressionValue(upperCase, "(this as java.lang.String).toUpperCase()");
            return upperCase;
        }
    }
}
