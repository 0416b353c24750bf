package valtator.server.util;

/**
 * 이미지, 차트 템플릿 등을 실어 나르는 Base64 인코딩 (한 줄, 표준 알파벳).
 * decode 는 줄바꿈 등 알파벳 밖의 문자를 건너뛴다.
 */
public final class Base64 {
	private Base64() {
	}

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
