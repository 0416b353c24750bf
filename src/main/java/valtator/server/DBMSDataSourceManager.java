/*
 * Reads JDBC settings for a named data source from the server configuration and returns a holder.
 * Each getConnection call on the holder opens a new DriverManager connection, which the caller
 * must close.
 */
package valtator.server;

import valtator.server.admin.ServerConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * 보고서가 이름으로 찾는 JDBC 데이터 소스. 설정 키:
 * dataSource.NAME.url, dataSource.NAME.user, dataSource.NAME.password, dataSource.NAME.driver (JDBC 드라이버 클래스, 선택)
 */
public class DBMSDataSourceManager {
	private final ServerConfig config;

	public DBMSDataSourceManager(ServerConfig config) {
		this.config = config;
	}

	/**
	 * Only the url key is required; for a source named sales it reads dataSource.sales.url, and a
	 * missing user, password or driver stays null.
	 */
	public DBMSDataSource getDBMSDataSource(String name, int mode) {
		String url = config.getProperty("dataSource." + name + ".url");
		if (url == null) throw new IllegalArgumentException("data source not configured: " + name);
		return new DBMSDataSource(name, url, config.getProperty("dataSource." + name + ".user"),
				config.getProperty("dataSource." + name + ".password"), config.getProperty("dataSource." + name + ".driver"));
	}

	public static class DBMSDataSource {
		public final String name;
		private final String url, user, password, driver;

		DBMSDataSource(String name, String url, String user, String password, String driver) {
			this.name = name;
			this.url = url;
			this.user = user;
			this.password = password;
			this.driver = driver;
		}

		public Connection getConnection(ServletContext context, HttpServletRequest request) throws SQLException, ClassNotFoundException {
			// Loading the class lets drivers that register themselves in a static initializer join
			// DriverManager; without a driver key the lookup depends on automatic driver loading.
			if (driver != null) Class.forName(driver);
			return DriverManager.getConnection(url, user, password);
		}
	}
}
