package valtator.report.renderer;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 뷰어가 페이지에 써 넣는 값(변환 키, AICipher 파라미터)을 AES-128 로 암호화/복호화한다.
 * 결과는 URL 에 그대로 실을 수 있는 Base64(URL-safe, 패딩 없음) 문자열: IV(12 byte) + 암호문 + GCM 태그(바뀐 값은 풀지 않는다).
 * 암호화한 쪽과 푸는 쪽이 같은 서버이므로 키는 서버가 뜰 때 만든 무작위 값이다.
 */
public class AICipherAES128 {

	private static final byte[] KEY = new byte[16];
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final SecureRandom random = new SecureRandom();
	static { random.nextBytes(KEY); }

	public static String encrypt(String plain) {
		try {
			byte[] iv = new byte[12];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, iv));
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
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, in, 0, 12));
			return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("AES128 decrypt failed", e);
		}
	}
}
