package valtator.server;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web app in an embedded Jetty on a free port of 127.0.0.1, as `mvn jetty:run` serves it:
 * src/main/webapp with target/webapp-generated overlaid. Started once for all tests.
 */
public final class TestServer {
	/** where the build (and tests) put generated web app files */
	public static final File GENERATED = new File("target/webapp-generated");

	private static Server server;

	private TestServer() {
	}

	/** the base URL of the report servlet, e.g. http://127.0.0.1:PORT/aireport */
	public static synchronized String url() throws Exception {
		if (server == null) {
			// ResourceCollection needs both directories to exist, even before any test writes into
			// GENERATED.
			GENERATED.mkdirs();
			Server jetty = new Server();
			ServerConnector connector = new ServerConnector(jetty);
			connector.setHost("127.0.0.1");
			// Port 0 lets the OS pick a free port, and the return line reads the bound one back
			// with getLocalPort.
			connector.setPort(0);
			jetty.addConnector(connector);
			WebAppContext webApp = new WebAppContext();
			webApp.setContextPath("/");
			webApp.setBaseResource(new ResourceCollection(Resource.newResource(new File("src/main/webapp")), Resource.newResource(GENERATED)));
			// Classes come from the test class path first, so the servlet and the tests share one
			// copy of each class.
			webApp.setParentLoaderPriority(true);
			jetty.setHandler(webApp);
			jetty.setStopAtShutdown(true);
			jetty.start();
			server = jetty;
		}
		return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/aireport";
	}
}
