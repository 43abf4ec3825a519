/*
 * Ciphers CONTENT with AES/CBC/PKCS5Padding using keys and vectors built by bytes, writes the
 * result to in.zip in the temporary folder, and checks that AesDecryptUtils writes the exact
 * original bytes to out.zip. The two methods differ in where the vector comes from. decrypt256
 * takes it from the first 16 bytes of the file, so the test writes the vector first, while
 * decrypt128 receives it as hex beside the key. Keys are passed as hex strings in every test.
 */
package com.dornedor.maco.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Deciphering of received files: each file is ciphered here with javax.crypto as the sender
 * does, then read back through AesDecryptUtils.
 */
class AesDecryptUtilsTest {

    /**
     * Includes a non-ASCII character, so the byte-exact comparison also covers multi-byte UTF-8
     * text.
     */
    private static final byte[] CONTENT = "<R15>flux de relevés</R15>".getBytes(StandardCharsets.UTF_8);

    @TempDir
    Path dir;

    /**
     * Deterministic filler where each byte is first + 7·i truncated to 8 bits, e.g. bytes(4, 1)
     * gives 1, 8, 15, 22; different first values give different keys.
     */
    private static byte[] bytes(int length, int first) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (first + 7 * i);
        }
        return bytes;
    }

    private static byte[] cipher(byte[] key, byte[] iv, byte[] content) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(content);
    }

    /**
     * Appends the parts in order, so write(iv, body) gives the vector followed by the ciphertext;
     * because of APPEND, a second call in the same test would extend the file instead of replacing
     * it.
     */
    private Path write(byte[]... parts) throws Exception {
        Path file = dir.resolve("in.zip");
        for (byte[] part : parts) {
            Files.write(file, part, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return file;
    }

    @Test
    void aes256ReadsTheVectorFromTheFileHead() throws Exception {
        // 32 bytes make an AES-256 key, and the 16-byte vector matches the AES block size.
        byte[] key = bytes(32, 1);
        byte[] iv = bytes(16, 2);
        Path in = write(iv, cipher(key, iv, CONTENT));
        Path out = dir.resolve("out.zip");

        AesDecryptUtils.decrypt256(HexFormat.of().formatHex(key), in.toString(), out.toString());

        assertArrayEquals(CONTENT, Files.readAllBytes(out));
    }

    @Test
    void aes128TakesKeyAndVectorFromTheSettings() throws Exception {
        byte[] key = bytes(16, 3);
        byte[] iv = bytes(16, 4);
        // Ciphertext only; here the vector is not in the file.
        Path in = write(cipher(key, iv, CONTENT));
        Path out = dir.resolve("out.zip");

        AesDecryptUtils.decrypt128(HexFormat.of().formatHex(key), HexFormat.of().formatHex(iv), in.toString(), out.toString());

        assertArrayEquals(CONTENT, Files.readAllBytes(out));
    }

    @Test
    void anotherContractKeyFails() throws Exception {
        byte[] iv = bytes(16, 2);
        // Ciphered with bytes(32, 1) but deciphered with bytes(32, 5); the wrong key must surface
        // as a GeneralSecurityException rather than as wrong output.
        Path in = write(iv, cipher(bytes(32, 1), iv, CONTENT));

        assertThrows(GeneralSecurityException.class,
                () -> AesDecryptUtils.decrypt256(HexFormat.of().formatHex(bytes(32, 5)), in.toString(), dir.resolve("out.zip").toString()));
    }
}
