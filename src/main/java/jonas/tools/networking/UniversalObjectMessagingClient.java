package jonas.tools.networking;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.Socket;

import jonas.tools.io.CountingOutputStream;

/**
 * A Class to send Messages to and receive results 
 * from/by the Socket.<br>
 * 
 *  Note that it is changeable for what types of Objects are exchanged, the
 *  only Protocol thats kept is that after the connection has been established
 *  Instances of the Same Class exchange Messages via sendAndReceiveMessage() 
 *  to and from each other implementing the CONRRECT Answers appropriat
 *  for the incomming Message.
 *  
 *  Use by making an instance of this class, thats ready to send and receive
 *  Messages as soon as it's the connection has been established via 
 *  connectToMachine(String,int) ... the Constructors take care of that.
 *  
 *  Then send a message with sendAndReceiveMessage(Object) and interpret the
 *  appropriate Answer received.
 *  
 *  If you want to change the target of your communication, just call 
 *  connectToMachine(String,int) with the new Parameters, avoid losing a Message.
 *  
 *  It might be convinient to synchronize on the Object on the Client Side for 
 *  sending reversed Requests.
 *  
 *  This class is created with the notion, that the Server opens a new Thread 
 *  for each connecting Client.
 *  
 *  It might be required to call terminateConnection() to allow for regulat 
 *  shutdown.
 *  
 */
public class UniversalObjectMessagingClient {

    private Socket sock = null;
    private ObjectInput in = null;
    private ObjectOutput out = null;
    private String host=null;
    private int port;
    
    private volatile long totalBytesSend = 0;
    private CountingOutputStream cos;
    
    private boolean throwErrors = false;
    
    private NetworkSerializationFactory streamFactory;
    

	/**
     * Makes a Client connected to the given host using the default serialization.
     */
    
    public UniversalObjectMessagingClient(String hostname, int port,boolean throwErrors ) {
    	this(hostname,port,new DefaultNetworkSerializationFactory(),throwErrors);
    }
    
    public UniversalObjectMessagingClient(String hostname, int port,NetworkSerializationFactory streamFactory) {
    	this(hostname,port,streamFactory,false);
    }
    
    

    /**
     * Makes a connected Client that does NOT throw Exceptions.
     */
    public UniversalObjectMessagingClient(String hostname, int port) {
    	this(hostname,port,new DefaultNetworkSerializationFactory(),false);
    }
    
    public UniversalObjectMessagingClient(String hostname, int port,NetworkSerializationFactory streamFactory, boolean throwErrors) {
    	this.streamFactory = streamFactory;
    	this.throwErrors = throwErrors;
    	connectToMachine(hostname, port);
    }

    
    public synchronized void sendMessage(Object o) throws IOException, ClassNotFoundException {
    	sendAndReceiveMessage(o,false);
    }
    /**
     * Will send the Object
     * @Param Object the Object to be sent over the Connection to the Server
     * @return an arbitrary Object
     *
     */
    public synchronized Object sendAndReceiveMessage(Object o) throws IOException, ClassNotFoundException {
    	return sendAndReceiveMessage(o,true);
    }

    private synchronized Object sendAndReceiveMessage(Object o,boolean receive) throws IOException, ClassNotFoundException {
    	Object reply=null;
        try{
        	ensureStillConnected();
        	if (out!=null){
           		out.writeObject(o);
           		totalBytesSend += cos.getCount();
           		cos.resetCount();
           	}
        }catch (Exception e){
        	System.out.println("Seems the connection was reset: " + e.getMessage());
        	connectToMachine(host, port);
        	if (out!=null){
           		out.writeObject(o);
           		totalBytesSend += cos.getCount();
           		cos.resetCount();
           	}
        }

    	if (receive && in != null)
        	reply = in.readObject();
        
    	if( out != null) {
        	out.flush();
        	if (out instanceof ObjectOutputStream)
        		((ObjectOutputStream)out).reset();
        }
    	return reply;
    }

    /**
     * Let's this Instance of the Client Class connect to a <i>new</i>
     * Machine (specified with the respective Parameter)<br>
     * Warning! calling this from within a Listen Thread on a 'open'
     * connection open might cause this thread to suffer Unexpected
     * interruption.
     * @param hostname the name of the host the new Connection is to be opened with
     * @param port the port the new Connection should be opened to
     */
    public synchronized void connectToMachine(String hostname, int port) {

        if (sock != null) {
           terminateConnection();
        }
        try {
        	System.out.println("Connecting to server " + hostname + ":" + port + "...");
            host=hostname;
            this.port=port;
            sock = new Socket(hostname, port);

            // open up a Objectstream, careful to use the same stream for the entire life the 
            // send and recieve mechanism! serialization of multiple objects over the same Stream
            // is granted, but "corrupted" streams might occur on close/reopen of a stream within
            // a single Connection...
            // we want to count the added bytes to our traffic statistic
            cos = new CountingOutputStream(sock.getOutputStream());
            out = streamFactory.createObjectOutput(cos); 
            in = streamFactory.createObjectInput(sock.getInputStream()); 
            System.out.println("Connected!");
        } catch (Exception x) {
        	System.out.println("An unexpected Exception occured: " + x.getMessage() + " <- "+x.getClass().getSimpleName());
        	if (throwErrors) throw new RuntimeException("Problem connecting to server " + hostname + ":" + port + ": " + x.getMessage(),x);
        }        
    }

    public synchronized void ensureStillConnected() {
    	if (sock == null || !(sock.isConnected())) {
    		connectToMachine(host,port);
    	}
    }
    
    public synchronized void terminateConnection() {
        try {
        	System.out.println("Closing connection...");
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if ((sock != null)&&(!sock.isClosed())) {
                sock.close();
            }
        } catch (Exception x){
        	System.out.println("Failed to close connection: " + x.getMessage());
        }
    }


  public long getTotalBytesSend() {
        return totalBytesSend;
    }


}
