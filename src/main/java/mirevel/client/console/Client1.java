/*
 * Reads a first line from standard input, opens a TCP connection to a fixed local host and port,
 * and starts a Read thread that prints whatever the server sends. It then forwards each typed
 * line, ending in a newline, until the user types yes, which is sent before the loop ends, or
 * until the socket is found closed.
 */
package mirevel.client.console;

import java.io.Console;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Scanner;

public class Client1 {
	private static String ipString = "127.0.0.1";
	private static int port = 8186;
	private static Thread read = null;
	private static Scanner sc = new Scanner(System.in);
	
	public static void main(String[] args) throws Exception {
		System.out.println("欢迎使用tds控制台命令系统------------------");
		System.out.print("请输入控制台名称：");
		getResposeInfo();
	}

	/**
	 * 读取控制台字符串
	 */
	private static String readString(String prompt) {
		Console console = System.console();
		if (console == null)
			throw new IllegalStateException("控制台不可用！");
		return console.readLine(prompt);
	}

	/**
	 * 监听控制台
	 */
	public static String readConsoleInfo(String prompt) {
		System.out.print(prompt);
		return sc.nextLine();
	}
	
	/**
	 * 获取控制台反馈
	 */
	public static void getResposeInfo() throws Exception{
		Socket socket = null;
		// The first line is read before connecting, so it reaches the server as the first message.
		String input = readConsoleInfo("");
		try {
			socket = new Socket(ipString, port);
		} catch (IOException e) {
			e.printStackTrace();
			// Without a connection there is nothing to do, so the process exits with status 1.
			System.exit(1);
		}
		OutputStream out = socket.getOutputStream();
		read = new Thread(new Read(socket));
		read.start();
		out.write((input + "\n").getBytes());
		out.flush();
		while(socket.isConnected() && read != null){
			input = readConsoleInfo("");
			if(input.equals("yes")){
				out.write((input + "\n").getBytes());
				out.flush();
				break;
			}
			out.write((input + "\n").getBytes());
			out.flush();
			
			if(socket.isClosed()){
				break;
			}
		}
		System.out.println("系统已经退出！");
	}
}
