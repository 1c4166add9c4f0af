/*
 * An SSLSocketFactory that hands every call to a factory from a default TLS SSLContext, then
 * limits each resulting socket to TLSv1.1 and TLSv1.2. getInstance keeps one shared instance.
 * Cipher suite lists pass through from the wrapped factory unchanged.
 */
package app.download;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Enables TLSv1.1 and TLSv1.2 on every created socket.
 */
public class Tls12SocketFactory extends SSLSocketFactory {

    /**
     * Created on the first getInstance call, so the constructor's exceptions surface from that
     * call.
     */
    public static Tls12SocketFactory instance;

    public SSLSocketFactory delegate;

    public Tls12SocketFactory() throws KeyManagementException, 
				       NoSuchAlgorithmException {
        SSLContext sc = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the platform
        // default for each.
        sc.init(null, null, null);
        delegate = sc.getSocketFactory();
    }

    public static Tls12SocketFactory getInstance() throws
				NoSuchAlgorithmException, KeyManagementException {
	if (instance != null) {
	    return instance;
	}
	// Assigns the field and returns the new factory in one expression.
	return instance = new Tls12SocketFactory();
    }

    /**
     * setEnabledProtocols replaces the whole enabled list, so any protocol outside these two is
     * switched off. Non-SSL sockets and null are returned unchanged. The call throws
     * IllegalArgumentException if the platform does not support one of the names.
     */
    public final Socket enableTls12(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] 
					{"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }


    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // The unconnected socket gets the same protocol limit before it is connected.
        return enableTls12(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, 
				boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s; with autoClose true, closing the returned socket
        // also closes s.
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, 
						    UnknownHostException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
			        int localPort) throws IOException, 
					      UnknownHostException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
			       int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }
}
