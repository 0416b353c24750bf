package valtator.server;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * 요청을 처리하지 못했을 때 클라이언트에 보내는 응답.
 */
public final class Protocol {
	private Protocol() {
	}

	/**
	 * 오류 문구를 text/plain (UTF-8), 상태 500 으로 보낸다. 이미 응답이 나가기 시작했으면 문구만 덧붙인다.
	 */
	public static void sendErrorMessage(String message, HttpServletResponse response) {
		try {
			if (!response.isCommitted()) {
				response.reset();
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				response.setContentType("text/plain; charset=UTF-8");
			}
			OutputStream out = response.getOutputStream();
			out.write(message.getBytes("UTF-8"));
			out.flush();
		} catch (IOException | IllegalStateException e) {
			AIServer.serverLogger().error("Protocol.sendErrorMessage", 0, message, e);
		}
	}
}
