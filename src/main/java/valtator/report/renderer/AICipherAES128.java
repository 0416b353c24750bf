package valtator.report.renderer;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 뷰어가 페이지에 써 넣는 값(변환 키, AICipher 파라미터)을 AES-128 로 암호화/복호화한다.
 * 결과는 URL 에 그대로 실을 수 있는 Base64(URL-safe, 패딩 없음) 문자열: IV(16 byte) + 암호문.
 * 암호화한 쪽과 푸는 쪽이 같은 서버이므로 키는 이 클래스의 상수이다.
 */
public class AICipherAES128 {

	private static final byte[] KEY = "AIReport-AES128!".getBytes(StandardCharsets.US_ASCII);
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final SecureRandom random = new SecureRandom();

	public static String encrypt(String plain) {
		try {
			byte[] iv = new byte[16];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));

			byte[] out = new byte[iv.length + body.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(body, 0, out, iv.length, body.length);
			return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
		} catch (Exception e) {
			throw new IllegalStateException("AES128 encrypt failed", e);
		}
	}

	public static String decrypt(String encrypted) {
		byte[] in = Base64.getUrlDecoder().decode(encrypted.trim());
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(in, 0, 16));
			return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("AES128 decrypt failed", e);
		}
	}
}
