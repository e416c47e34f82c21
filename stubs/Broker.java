// A plain stand-in for the job broker, an outside server that hands jobs to services; it is not
// the broker. It listens on 127.0.0.1:<port>, takes one service's connection, prints every line
// the service sends, and sends the service each line typed on its standard input.
// Run it with: java stubs/Broker.java <port>

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class Broker
{
	public static void main(String[] args) throws Exception
	{
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress());
			Socket service = server.accept())
		{
			PrintWriter out = new PrintWriter(service.getOutputStream(), true);
			Thread typed = new Thread(() ->
			{
				BufferedReader typedIn = new BufferedReader(new InputStreamReader(System.in));
				try
				{
					for (String line = typedIn.readLine(); line != null; line = typedIn.readLine())
						out.println(line);
				}
				catch (IOException e)
				{
				}
			});
			typed.setDaemon(true);
			typed.start();
			BufferedReader in = new BufferedReader(new InputStreamReader(service.getInputStream()));
			for (String line = in.readLine(); line != null; line = in.readLine())
				System.out.println(line);
		}
	}
}
