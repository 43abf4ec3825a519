package com.dornedor.maco.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Deciphers received files ciphered in AES CBC with PKCS#5 padding, keys and vectors given in
 * hexadecimal.
 */
public class AesDecryptUtils {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private AesDecryptUtils() {
	}

	/**
	 * AES-256: the contract's 32-byte key; the initialisation vector is the first 16 bytes of the
	 * ciphered file.
	 */
	public static void decrypt256(String hexKey, String inputPath, String outputPath) throws IOException, GeneralSecurityException {
		byte[] key = toKey(hexKey, 32);
		try (InputStream in = new BufferedInputStream(new FileInputStream(inputPath))) {
			byte[] iv = in.readNBytes(IV_LENGTH);
			if (iv.length != IV_LENGTH) {
				throw new GeneralSecurityException("file " + inputPath + " is shorter than the initialisation vector");
			}
			decrypt(key, iv, in, outputPath);
		}
	}

	/**
	 * AES-128: the 16-byte key and the initialisation vector (setting maco.decipher.password) both
	 * come from the settings; the whole file is ciphered data.
	 */
	public static void decrypt128(String hexKey, String hexIv, String inputPath, String outputPath) throws IOException, GeneralSecurityException {
		byte[] key = toKey(hexKey, 16);
		byte[] iv = HexFormat.of().parseHex(hexIv.trim());
		try (InputStream in = new BufferedInputStream(new FileInputStream(inputPath))) {
			decrypt(key, iv, in, outputPath);
		}
	}

	private static byte[] toKey(String hexKey, int length) throws InvalidKeyException {
		byte[] key = HexFormat.of().parseHex(hexKey.trim());
		if (key.length != length) {
			throw new InvalidKeyException("AES key of " + key.length + " bytes where " + length + " are expected");
		}
		return key;
	}

	private static void decrypt(byte[] key, byte[] iv, InputStream in, String outputPath) throws IOException, GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outputPath))) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				byte[] plain = cipher.update(buffer, 0, read);
				if (plain != null) {
					out.write(plain);
				}
			}
			// Checks and strips the padding: a wrong key or a damaged file fails here.
			out.write(cipher.doFinal());
		}
	}
}
