// Stand-in for the app's SOAP service (InteractionWebService's server), which can't be had here.
// A small SOAP 1.1 server on the JDK's HTTP server that keeps its users in memory.
// Run it by itself: java -cp target/classes service.InteractionService PORT
package service;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.ksoap2.SoapEnvelope.bodyOf;
import static org.ksoap2.SoapEnvelope.escape;
import static org.ksoap2.SoapEnvelope.firstElement;
import static org.ksoap2.SoapEnvelope.leaf;
import static org.ksoap2.SoapEnvelope.wrap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class InteractionService implements HttpHandler {

	public static final String NAMESPACE = "http://tempuri.org/";

	private static class Account {
		String id, msisdn, first, last, email, country, hashedPwd, code;
		boolean verified, completed;
		final List<String[]> logs = new ArrayList<String[]>(); // ID, UserID, LogTime, LogText
	}

	private final HttpServer server;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final SecureRandom random = new SecureRandom();
	private int logCount = 0;

	/** Listens on 127.0.0.1 at the port given; 0 takes a free one. */
	public InteractionService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/service.asmx";
	}

	public static void main(String[] args) throws IOException {
		InteractionService service = new InteractionService(Integer.parseInt(args[0]));
		System.out.println("InteractionWebService stand-in at " + service.getUrl());
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String xml;
		int status = 200;
		try {
			Element call = firstElement(bodyOf(exchange.getRequestBody()));
			String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
			if (!action.equals(NAMESPACE + call.getLocalName())) {
				throw new Exception("SOAPAction " + action + " does not match " + call.getLocalName());
			}
			// Parameters count only in the service's namespace, as an ASMX service reads them.
			Map<String, String> params = new HashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && NAMESPACE.equals(n.getNamespaceURI())) {
					params.put(n.getLocalName(), n.getTextContent());
				}
			}
			String op = call.getLocalName();
			xml = "<" + op + "Response xmlns=\"" + NAMESPACE + "\"><" + op + "Result>" + answer(op, params)
					+ "</" + op + "Result></" + op + "Response>";
		} catch (Exception e) {
			status = 500;
			xml = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = wrap(xml).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String answer(String op, Map<String, String> p) throws Exception {
		if (op.equals("CreateUser")) {
			String msisdn = need(p, "msisdn");
			for (Account a : accounts.values()) {
				if (a.msisdn.equals(msisdn)) {
					return respStat("Error", "The number " + msisdn + " is already registered");
				}
			}
			Account a = new Account();
			a.id = String.valueOf(accounts.size() + 1);
			a.msisdn = msisdn;
			a.first = need(p, "first");
			a.last = need(p, "last");
			a.hashedPwd = need(p, "hashedPWD");
			a.country = need(p, "country");
			a.email = need(p, "email");
			accounts.put(a.id, a);
			return respStat("Success", "") + "<CreatedUser>" + leaf("ID", a.id) + leaf("Msisdn", a.msisdn)
					+ leaf("FirstName", a.first) + leaf("LastName", a.last) + leaf("Email", a.email)
					+ leaf("Country", a.country) + "</CreatedUser>";
		}
		if (op.equals("GetVerificationCode")) {
			Account a = accounts.get(need(p, "userId"));
			if (a == null) {
				return respStat("Error", "No such user");
			}
			a.code = String.format("%06d", random.nextInt(1000000));
			// The text message that the real service sends.
			System.out.println("SMS to " + a.msisdn + ": your verification code is " + a.code);
			return respStat("Success", "") + leaf("VCode", a.code);
		}
		if (op.equals("VerifyUser")) {
			Account a = accounts.get(need(p, "userId"));
			if (a == null || a.code == null || !a.code.equals(need(p, "vcode"))) {
				return respStat("Error", "Wrong verification code");
			}
			a.verified = true;
			return respStat("Success", "");
		}
		if (op.equals("UpdateLoverInfo")) {
			Account a = accounts.get(need(p, "fromId"));
			if (a == null || !a.verified) {
				return leaf("Status", "Error") + leaf("Description", "The user is not verified");
			}
			String lover = need(p, "last") + need(p, "first") + " (" + need(p, "loverMsisdn") + ")";
			a.completed = true;
			a.logs.add(new String[] { String.valueOf(++logCount), a.id,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "I love you: " + lover });
			return leaf("Status", "Success") + leaf("Description", "");
		}
		if (op.equals("Login")) {
			Account a = find(need(p, "msisdn"), need(p, "hashedPWD"));
			if (a == null) {
				return respStat("Error", "Wrong number or password");
			}
			String progress = a.completed ? "IsCompleted" : a.verified ? "IsVerified" : "IsCreated";
			return respStat("Success", "") + leaf("UserID", a.id) + leaf("FirstName", a.first)
					+ leaf("LastName", a.last) + leaf("Progress", progress);
		}
		if (op.equals("LoadUserLogsByUserID")) {
			Account a = accounts.get(need(p, "userId"));
			if (a == null || !a.hashedPwd.equals(need(p, "pwd"))) {
				return respStat("Error", "Wrong user or password");
			}
			StringBuilder logs = new StringBuilder("<UserLogs>");
			for (String[] log : a.logs) {
				logs.append("<AppUserLog>" + leaf("ID", log[0]) + leaf("UserID", log[1]) + leaf("LogTime", log[2])
						+ leaf("LogText", log[3]) + "</AppUserLog>");
			}
			return respStat("Success", "") + logs + "</UserLogs>";
		}
		throw new Exception("Unknown operation " + op);
	}

	private Account find(String msisdn, String hashedPwd) {
		for (Account a : accounts.values()) {
			if (a.msisdn.equals(msisdn) && a.hashedPwd.equals(hashedPwd)) {
				return a;
			}
		}
		return null;
	}

	private static String need(Map<String, String> params, String name) throws Exception {
		String value = params.get(name);
		if (value == null) {
			throw new Exception("Missing parameter " + name);
		}
		return value;
	}

	private static String respStat(String status, String description) {
		return "<RespStat>" + leaf("Status", status) + leaf("Description", description) + "</RespStat>";
	}

}
