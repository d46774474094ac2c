/*
 * These tests check the communication peer and the connector over raw loopback sockets, with no
 * protocol spoken on the far end. One test checks that a read on a silent but open connection ends
 * with CommunicationTimeOutException once setTimeOut is applied. The other checks that a connector
 * whose peer closes straight away throws CommunicationException, reports that it is not connected,
 * and has closed its socket.
 */
package com.alvator.report.server.net;

import com.alvator.report.server.ServerConnector;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The communication peer and connector on a plain loopback socket.
 */
public class ProtocolTest {

    @Test(timeout = 5000)
    public void timeOutSetOnALivePeerBoundsReads() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        Socket s = new Socket(InetAddress.getByName("localhost"), server.getLocalPort());
        // The accepted socket never writes, so receiveMessage can only return by timing out. The
        // 5-second test timeout fails the test if setTimeOut has no effect.
        Socket quiet = server.accept();
        CommunicationPeer peer = new CommunicationPeer(s, new BasicDataConvertor(), 0);
        peer.setTimeOut(200);
        try {
            peer.receiveMessage();
            fail();
        }
        catch (CommunicationTimeOutException ex) {
        }
        peer.close();
        quiet.close();
        server.close();
    }

    @Test
    public void failedHandshakeClosesTheSocket() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        Thread t = new Thread() {
            public void run() {
                try {
                    // The thread accepts one connection and closes it at once, so the connector's
                    // first read during the handshake reaches end of stream.
                    server.accept().close();
                }
                catch (java.io.IOException ex) {
                }
            }
        };
        t.start();
        ServerConnector connector = new ServerConnector();
        try {
            connector.connect(new Entry(InetAddress.getByName("localhost"), server.getLocalPort()));
            fail();
        }
        catch (CommunicationException ex) {
        }
        assertFalse(connector.isConnected());
        // Reads the connector's socket field to show that the failed connect released it, not just
        // the connected flag.
        assertTrue(connector.m_Socket.isClosed());
        t.join(5000);
        server.close();
    }
}
