/*
 * Collects the machine's IPv4 addresses that are neither loopback nor link-local, then asks a STUN
 * server, via the jstun discovery test, which public address each one maps to. The public lookup
 * walks the local list, and either stops at the first answer or gathers them all and lets the user
 * pick one on the console. Every query reads the shared static server name and port, so these must
 * be set before a lookup, as main does from its arguments. The static trace flag prints each local
 * address and the public address found for it.
 */
package jonas.tools.stun;

import de.javawi.jstun.attribute.MessageAttributeException;
import de.javawi.jstun.attribute.MessageAttributeParsingException;
import de.javawi.jstun.header.MessageHeaderParsingException;
import de.javawi.jstun.test.DiscoveryTest;
import de.javawi.jstun.util.UtilityException;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jonas.tools.data.Eingabe;
import jonas.tools.settings.SettingsParser;

public class PublicIPRetriever {
	
	public static boolean trace = false;

	/** The STUN server asked; main reads them from STUN= and PORT=. */
	public static String stunServer = "jstun.javawi.de";
	public static int stunPort = 3478;

	public static InetAddress getDefaultLocalAddress()
			throws UnknownHostException {
		return InetAddress.getLocalHost();
	}

	public static InetAddress getFirstLocalAddress()
			throws UnknownHostException {
		List<InetAddress> list = retrieveLocalIPs();
		
		// Falls back to InetAddress.getLocalHost when no interface address qualifies, so the
		// result is not null unless that call throws.
		return list.size() > 0 ? list.get(0) : getDefaultLocalAddress();
	}

	public static InetAddress getFirstPublicAddress() {
		List<InetAddress> list = retrievePublicIPs(true);
		// Null when no local address got a public answer.
		return list.size() > 0 ? list.get(0) : null;
	}
	
	public static InetAddress getPublicAddress() throws SocketException, ClassNotFoundException {
		List<InetAddress> list = retrievePublicIPs(false);
		
		// One public address is returned without asking, several make the user choose, none gives
		// null.
		return getElementFrom(list, "Wähle public Adresse: ");
	}

	private static List<InetAddress> retrieveLocalIPs() {
		 List<InetAddress> localIPs  = new LinkedList<InetAddress>();

		try {
			Enumeration<NetworkInterface> ifaces = NetworkInterface
					.getNetworkInterfaces();
			while (ifaces.hasMoreElements()) {
				NetworkInterface iface = ifaces.nextElement();

				Enumeration<InetAddress> iaddresses = iface.getInetAddresses();
				while (iaddresses.hasMoreElements()) {
					InetAddress iaddress = iaddresses.nextElement();
					
					if ((iaddress instanceof Inet4Address)
								&& 
							!iaddress.isLoopbackAddress() && // select only externally visible hosts
							!iaddress.isLinkLocalAddress()){
							localIPs.add(iaddress);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return localIPs;
	}
	
	private static List<InetAddress> retrievePublicIPs(boolean useFirst) {
		List<InetAddress> publicIPs = new LinkedList<InetAddress>();
		
		try {
			List<InetAddress> localIPs = retrieveLocalIPs();
			for(InetAddress iaddress: localIPs){
				if(trace)
					printAdr("-local IP: ",iaddress);
				// A failed query is only reported, so the remaining local addresses are still
				// tried.
				try {
					 InetAddress pub = discoverPublicIPfor(iaddress);
					 if(trace)
						 printAdr(" -> public IP: ",pub);
					 // Null answers are left out, and with useFirst the loop stops at the first
					 // non-null one, so later addresses are never queried.
					 if(pub != null){
						 publicIPs.add(pub);
						 if(useFirst)
							 break; // only the first one is wanted
					 }
				} catch (Exception e) {
					System.out.println("Warning: Could not determine public IP of adr "+iaddress+": "+e.getMessage()+" <- "+e.getClass().getSimpleName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return publicIPs;
	}

	private static InetAddress discoverPublicIPfor(InetAddress iaddress) throws SocketException, UnknownHostException, MessageAttributeParsingException, MessageHeaderParsingException, UtilityException, IOException, MessageAttributeException {
		
		// The STUN query is made for the given local address, from any free source port.
		DiscoveryTest test = new DiscoveryTest(
				iaddress, 
				0, // source port
				stunServer,
				stunPort);
		
		return test.test().getPublicIP();
	}

	private static InetAddress getElementFrom(List<InetAddress> list, String str) {
		if(list == null || list.size() < 1)
			return null;
		
		if(list.size() == 1)
			return list.get(0);
		
		int i = 0;
		for(Iterator<InetAddress> it = list.iterator(); it.hasNext();i++){
			InetAddress ad = it.next();
			System.out.println(i+":\t"+ad);
		}
		// The typed number indexes the list printed above, counting from 0; a number outside it
		// gives null, as when no address is found.
		int choice = Eingabe.readInt(str);
		return choice >= 0 && choice < list.size() ? list.get(choice) : null;
	}
	
	public static void main(String[] args) throws SocketException, ClassNotFoundException, UnknownHostException {
		trace = true;
		stunServer = SettingsParser.parseSetting(args, "STUN", stunServer);
		// A PORT value that is not a number makes parseInt throw NumberFormatException and ends
		// main.
		stunPort = Integer.parseInt(SettingsParser.parseSetting(args, "PORT", "" + stunPort));
		
		InetAddress localAdr = getFirstLocalAddress();
		printAdr("The Local Adr: ",localAdr);
		
		System.out.println("Determining public adr...");
		InetAddress pub = getFirstPublicAddress();
		printAdr("The Public Adr: ",pub);
	}

	private static void printAdr(String str, InetAddress adr) {
		// Prints "NULL" for a missing address instead of failing; getHostName may need a reverse
		// name lookup.
		String s = adr != null ? adr.getHostAddress()+" aka "+adr.getHostName():"NULL";
		System.out.println(str+s+" ("+adr+")");
	}
	
	
	
}
