/**
 * Stand-in for the tds console server, which can't be had here. Serves one client at a time on
 * 127.0.0.1 port 8186: the first line is the console name, every later line gets one reply that
 * names the console, and "yes" gets "bye!" and closes the connection.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TdsConsoleServer {
	public static void main(String[] args) throws Exception {
		try (ServerSocket server = new ServerSocket(8186, 50, InetAddress.getByName("127.0.0.1"))) {
			System.out.println("tds console stand-in listening on 127.0.0.1:8186");
			while (true) {
				try (Socket client = server.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
						PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8)) {
					String name = in.readLine();
					String line;
					while (name != null && (line = in.readLine()) != null) {
						if (line.equals("yes")) {
							out.println("bye!");
							break;
						}
						out.println("[" + name + "] received: " + line);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
