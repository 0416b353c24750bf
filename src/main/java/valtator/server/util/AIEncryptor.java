package valtator.server.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AR5 문서 암호화 (renderer/AR5Writer).
 * AES-128 in counter mode under the key numbered by the constructor's argument: the output
 * is exactly as long as the input (the AR5 header writes the plain length before each part),
 * and running the output through the same call with the same key number gives the input back.
 * encrypt() is used for the key and the report body, encryptAr5() for the data file name;
 * the two start their counters apart, so they never share a key stream.
 */
public class AIEncryptor
{
	private final SecretKeySpec	key;

	public AIEncryptor(int keyNo)
	{
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] digest = md.digest(("AIReport.AR5." + keyNo).getBytes(StandardCharsets.UTF_8));
			key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		}
		catch(GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] encrypt(byte[] data)
	{
		return crypt(data, 0);
	}

	public byte[] encryptAr5(byte[] data)
	{
		return crypt(data, 1);
	}

	private byte[] crypt(byte[] data, int stream)
	{
		byte[] counter = new byte[16];
		counter[0] = (byte)stream;
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(counter));
			return cipher.doFinal(data);
		}
		catch(GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
