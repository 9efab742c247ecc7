/*
 * Performs RSA encryption, decryption, signing and signature checks, mostly on Base64 text, with
 * the platform JCA providers. Private keys are Base64 PKCS#8 and public keys are Base64 X.509;
 * every cipher uses RSA/ECB/PKCS1Padding and every signature uses SHA1WithRSA. The single-block
 * methods hand all input to one doFinal. The charset-taking decryptors and decryptByPrivateKey
 * instead split ciphertext into 128-byte blocks, which is one ciphertext block for a 1024-bit key.
 * sign, verify and encode catch every exception and return null or false; the other methods throw
 * checked exceptions to the caller.
 */
package cn.tormerio.base.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaUtils {

    /**
     * The algorithm name passed to every KeyFactory here; cipher and signature transformations are
     * spelled out at each call.
     */
    private static final String ALGORITHM = "RSA";

    /**
     * 解密
     *
     * @param data 待解密的数据
     * @param key  密钥
     **/
    public static String RSADecrypt(final String data, final String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes;
        keyBytes = Base64Coder.decode(key);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PrivateKey privateK = keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateK);
        // Decrypts exactly one block: all decoded input goes to a single doFinal, so with a
        // 1024-bit key, ciphertext longer than 128 bytes throws IllegalBlockSizeException. The
        // plaintext is read as UTF-8.
        byte plainTextData[] = cipher.doFinal(Base64Coder.decode(data));
        return new String(plainTextData, "UTF-8");
    }

    public static String RSADecrypt(String cipherText, String key, String charset) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        PrivateKey privateKey = getPrivateKey(key);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        byte[] input = Base64Coder.decode(cipherText);

        int inputLen = input.length;

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int offSet = 0;

        byte[] cache;

        int i = 0;

        // 对数据分段解密
        while (inputLen - offSet > 0) {
            // Offsets advance in steps of 128 as i * 128, so 256 bytes of ciphertext decrypt as
            // two blocks at offsets 0 and 128.
            if (inputLen - offSet > 128) {
                cache = cipher.doFinal(input, offSet, 128);
            } else {
                cache = cipher.doFinal(input, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * 128;
        }

        byte[] decryptedData = out.toByteArray();

        out.close();

        // Each block's plaintext is concatenated before decoding with charset, so a multi-byte
        // character split across blocks still decodes whole.
        return new String(decryptedData, charset);
    }

    /**
     * 加密
     *
     * @param data 待加密的数据
     * @param key  密钥
     **/

    public static String RSAEncrypt(final String data, final String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final byte[] keyBytes = Base64Coder.decode(key);

        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        // Uses one doFinal over the UTF-8 bytes, so with PKCS#1 padding the input must fit in the
        // modulus size minus 11 bytes, which is 117 for a 1024-bit key, or the call throws.
        byte[] resultBytes = cipher.doFinal(data.getBytes("UTF-8"));

        return new String(Base64Coder.encode(resultBytes));
    }

    public static String decrypt(String content, String privateKey, String charset) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        PrivateKey prikey = getPrivateKey(privateKey);
        Cipher cipher = null;
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, prikey);
        InputStream ins = new ByteArrayInputStream(Base64Coder.decode(content));
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        // 将需要解密的内容按128字节拆开解密
        byte[] buf = new byte[128];
        int bufl;

        while ((bufl = ins.read(buf)) != -1) {
            byte[] block = null;
            // ByteArrayInputStream fills buf with up to 128 bytes per read. A shorter final read
            // is copied into an array of exact length, because otherwise doFinal would also see
            // stale bytes from the previous block.
            if (buf.length == bufl) {
                block = buf;
            } else {
                block = new byte[bufl];
                for (int i = 0; i < bufl; i++) {
                    block[i] = buf[i];
                }
            }
            // doFinal leaves the cipher ready for the next block, so one initialized cipher serves
            // the whole loop.
            writer.write(cipher.doFinal(block));
        }
        return new String(writer.toByteArray(), charset);
    }

    /**
     * Runs the same 128-byte block loop as the charset-taking RSADecrypt, but takes raw ciphertext
     * and returns raw plaintext bytes, leaving Base64 and charset handling to the caller.
     */
    public static byte[] decryptByPrivateKey(byte[] encryptedData, String key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = Base64Coder.decode(key);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        int inputLen = encryptedData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;

        // 对数据分段解密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > 128) {
                cache = cipher.doFinal(encryptedData, offSet, 128);
            } else {
                cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * 128;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();

        return decryptedData;
    }

    /**
     * 按字符集取得字节后进行Base64编码，publicKey未使用
     */
    public static String encode(String param, String publicKey, String charset) {
        String result = null;

        byte[] plaintext;
        try {
            // An unsupported charset or a null param is caught and yields null.
            plaintext = param.getBytes(charset);
            result = Base64Coder.encode(plaintext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes a Base64 PKCS#8 key. The charset-taking decryptors share it, while the other
     * private-key methods repeat these steps inline.
     */
    public static PrivateKey getPrivateKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64Coder.decode(key);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePrivate(keySpec);
    }

    public static String sign(String content, String privateKey, String charset) {
        String signed = null;

        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Coder.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            // Signs the charset bytes of content with SHA-1 and RSA; any failure, including a bad
            // key, returns null instead of a signature.
            Signature signature = Signature.getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            signature.update(content.getBytes(charset));

            byte[] signed_byte = signature.sign();

            signed = Base64Coder.encode(signed_byte);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signed;
    }

    /**
     * RSA验签名检查
     *
     * @param content   待签名数据
     * @param sign      签名值
     * @param publicKey 公钥
     * @param charset   字符集
     * @return 布尔值
     */
    public static boolean verify(String content, String sign, String publicKey, String charset) {
        boolean verify = false;

        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            byte[] encodedKey = Base64Coder.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes(charset));
            // sign is Base64-decoded before checking. A malformed key, charset or signature is
            // caught, so false means either a mismatch or an error.
            verify = signature.verify(Base64Coder.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return verify;
    }

}
