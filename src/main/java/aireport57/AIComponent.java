package aireport57;

/**
 * 리포트 스크립트 API: 밴드 구성 요소의 표지 인터페이스.
 */
public interface AIComponent {
}
