package mirevel.client.console;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ClientTest {
	private static final String JAVA = System.getProperty("java.home") + "/bin/java";

	/**
	 * A whole session against the stand-in, all input lines written at once.
	 */
	@Test
	public void sessionSendsEveryLineAndEndsOnBye() throws Exception {
		Process server = new ProcessBuilder(JAVA, "-Dfile.encoding=UTF-8", "stubs/TdsConsoleServer.java")
				.redirectErrorStream(true).start();
		try {
			assertNotNull(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
			String output = runClient("con1\nstatus\nyes\n", 0);
			assertTrue(output, output.contains("欢迎使用tds控制台命令系统") && output.contains("请输入控制台名称："));
			assertTrue(output, output.contains("[con1] received: status") && output.contains("系统已经退出！"));
			assertTrue(output, output.contains("bye!") && !output.contains("Exception"));
		} finally {
			server.destroyForcibly().waitFor();
		}
	}

	/**
	 * With no server listening, the client reports the failed connection and exits with status 1.
	 */
	@Test
	public void noServerExitsWithError() throws Exception {
		String output = runClient("con1\n", 1);
		assertTrue(output, output.contains("ConnectException") && !output.contains("NullPointerException"));
	}

	/**
	 * The reader ends when the server closes the connection without "bye!".
	 */
	@Test
	public void readEndsWhenServerCloses() throws Exception {
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket socket = new Socket(listener.getInetAddress(), listener.getLocalPort())) {
			Thread read = new Thread(new Read(socket));
			read.start();
			listener.accept().close();
			read.join(5000);
			assertFalse(read.isAlive());
		}
	}

	/**
	 * Runs the client with all the input written at once, and returns its output once it exits
	 * with the given status.
	 */
	private static String runClient(String input, int exitValue) throws Exception {
		Process client = new ProcessBuilder(JAVA, "-Dfile.encoding=UTF-8", "-cp", "target/classes",
				"mirevel.client.console.Client1").redirectErrorStream(true).start();
		try {
			client.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
			client.getOutputStream().close();
			assertTrue(client.waitFor(30, TimeUnit.SECONDS));
			String output = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertEquals(output, exitValue, client.exitValue());
			return output;
		} finally {
			client.destroyForcibly();
		}
	}

	/**
	 * killThread closes the socket handed to the latest Read, not an earlier one.
	 */
	@Test
	public void killThreadClosesLatestSocket() throws Exception {
		try (ServerSocket listener = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
				Socket first = new Socket(listener.getInetAddress(), listener.getLocalPort());
				Socket latest = new Socket(listener.getInetAddress(), listener.getLocalPort())) {
			new Read(first);
			new Read(latest);
			Read.killThread();
			assertTrue(latest.isClosed());
			assertFalse(first.isClosed());
		}
	}
}
