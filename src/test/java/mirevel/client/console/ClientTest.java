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
		Process client = null;
		try {
			assertNotNull(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
			client = new ProcessBuilder(JAVA, "-Dfile.encoding=UTF-8", "-cp", "target/classes",
					"mirevel.client.console.Client1").redirectErrorStream(true).start();
			client.getOutputStream().write("con1\nstatus\nyes\n".getBytes(StandardCharsets.UTF_8));
			client.getOutputStream().close();
			assertTrue(client.waitFor(30, TimeUnit.SECONDS));
			String output = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(output, output.contains("欢迎使用tds控制台命令系统") && output.contains("请输入控制台名称："));
			assertTrue(output, output.contains("[con1] received: status") && output.contains("系统已经退出！"));
			assertTrue(output, output.contains("bye!") && !output.contains("Exception"));
			assertEquals(0, client.exitValue());
		} finally {
			if (client != null)
				client.destroyForcibly();
			server.destroyForcibly().waitFor();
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
