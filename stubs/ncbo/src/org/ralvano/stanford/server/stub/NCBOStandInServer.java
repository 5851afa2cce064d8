/* Stand-in for the NCBO BioPortal web service: serves it on 127.0.0.1 with the JDK's HTTP server and Axis. */
package org.ralvano.stanford.server.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Usage: {@code NCBOStandInServer [port] [data folder]} (defaults 8080 and stubs/ncbo/data).
 * GET {@value #PATH}?wsdl returns the WSDL, POST runs a SOAP call. Requests sent through an HTTP
 * proxy setting (absolute URI in the request line) are served like direct ones.
 */
public final class NCBOStandInServer implements HttpHandler {
	static final String PATH = "/ncboservicebeans/NCBOWebserviceBean";
	private static final String SERVICE = "NCBOWebserviceBean";

	private final AxisServer engine;

	private NCBOStandInServer(AxisServer engine) {
		this.engine = engine;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				new File(args.length > 1 ? args[1] : "stubs/ncbo/data"));
		System.out.println("NCBO stand-in serving http://127.0.0.1:" + server.getAddress().getPort() + PATH);
	}

	/**
	 * Loads the data folder and serves on 127.0.0.1:port (0: a free port, see
	 * {@code getAddress().getPort()}). Stop it with {@code stop(0)}.
	 */
	public static HttpServer start(int port, File dataDir) throws IOException {
		NCBOStandInService.data = OntologyData.load(dataDir);
		InputStream wsdd = NCBOStandInServer.class.getResourceAsStream("server-config.wsdd");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, new NCBOStandInServer(new AxisServer(new FileProvider(wsdd))));
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host == null) {
				host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
			}
			MessageContext mc = new MessageContext(engine);
			mc.setTargetService(SERVICE);
			mc.setProperty(MessageContext.TRANS_URL, "http://" + host + PATH);
			String method = exchange.getRequestMethod();
			if (!PATH.equals(uri.getPath())) {
				reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("GET") && "wsdl".equalsIgnoreCase(uri.getQuery())) {
				engine.generateWSDL(mc);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				XMLUtils.DocumentToStream((Document) mc.getProperty("WSDL"), out);
				reply(exchange, 200, "text/xml; charset=utf-8", out.toByteArray());
			} else if (method.equals("POST")) {
				call(exchange, mc);
			} else {
				reply(exchange, 405, "text/plain", "Use GET ?wsdl or POST".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** Runs the SOAP request through Axis; a fault is returned with HTTP status 500. */
	private void call(HttpExchange exchange, MessageContext mc) throws Exception {
		String action = exchange.getRequestHeaders().getFirst("SOAPAction");
		if (action != null) {
			mc.setSOAPActionURI(action.replace("\"", ""));
		}
		mc.setRequestMessage(new Message(exchange.getRequestBody(), false,
				exchange.getRequestHeaders().getFirst("Content-Type"), null));
		Message response;
		int status = 200;
		try {
			engine.invoke(mc);
			response = mc.getResponseMessage();
		} catch (AxisFault fault) {
			response = new Message(fault);
			status = 500;
		}
		if (response == null) {
			reply(exchange, 202, "text/plain", new byte[0]);
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		response.writeTo(out);
		reply(exchange, status, response.getContentType(mc.getSOAPConstants()), out.toByteArray());
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
