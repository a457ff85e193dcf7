/*
 * Holds one shared UDP socket and runs its send and receive loops on their own threads. initSocket
 * must be called before udpBroastSend or udpBroadcastReceive, which otherwise report an
 * IOException to the listener and return. The send loop repeats a fixed text command to port 988
 * every two seconds, and the receive loop hands each packet to the listener. Both loops run until
 * closeSocket closes the socket.
 */
package com.selrorix.galtenex.device.socket;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class SocketManager {
    private final static String TAG = "GalteNex-Device" ;
    private static volatile SocketManager instance ;
    private DatagramSocket udpSocket;
    /**
     * Remote port only; initSocket binds the local side to a free port the system picks.
     */
    private final static int UDP_PORT = 988 ;

    private SocketManager() {

    }

    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * On SocketException the error is only logged and udpSocket keeps its previous value, which
     * may be null.
     */
    public void initSocket() {
        try {
            udpSocket = new DatagramSocket( ) ;
        } catch (SocketException e) {
            Log.e( TAG , "initSocket" , e );
        }
    }

    /***
     * 广播send命令
     */
    public void udpBroastSend( final SocketCallbackListener listener ){
        new Thread( new Runnable() {
            @Override
            public void run() {
                if (udpSocket == null) {
                    if( listener != null ){
                        listener.onError( new IOException( "socket not initialized" ) );
                    }
                    return;
                }
                InetAddress addr = null ;
                try {
                    // The target comes from the smartlink.target system property and defaults to
                    // the limited broadcast address; if the lookup fails, addr stays null.
                    addr = InetAddress.getByName( System.getProperty("smartlink.target", "255.255.255.255") ) ;
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                String hlk = "hlkAT at+mac=?\r";
                byte[] bytes = hlk.getBytes();
                DatagramPacket udpPacket = new DatagramPacket(bytes, bytes.length );
                udpPacket.setAddress(addr);
                udpPacket.setPort( UDP_PORT );
                // Each pass sends the same packet, then sleeps 2000 ms; a send IOException goes to
                // the listener, and the loop tries again without the pause.
                do {
                    try {
                        if (udpSocket != null) {
                            udpSocket.send( udpPacket ) ;
                            Thread.sleep(2000) ;
                        }
                    } catch (IOException e) {
                        if( listener != null ){
                            listener.onError( e );
                        }
                    } catch (InterruptedException e) {
                        Log.e( TAG , "" , e );
                    }
                } while ( !udpSocket.isClosed() ) ;
            }
        }).start();
    }

    /***
     * udp受到返回数据*/
    public void udpBroadcastReceive( final byte[] buffer , final SocketCallbackListener listener ){
        new Thread(){
            public void run() {
                if (udpSocket == null) {
                    if( listener != null ){
                        listener.onError( new IOException( "socket not initialized" ) );
                    }
                    return;
                }
                DatagramPacket udpReceivePacket = null;
                // One packet object and the caller's buffer are reused on every receive, so a
                // listener must copy any data it keeps before the next packet overwrites it.
                udpReceivePacket = new DatagramPacket(buffer, buffer.length);
                do {
                    try {
                        udpSocket.receive( udpReceivePacket );
                        // A packet with no source address becomes an IOException and is reported
                        // like a failed receive.
                        if (udpReceivePacket.getAddress() == null) {
                            throw new IOException(  "nothing" ) ;
                        }
                        if( listener != null ) {
                            listener.onReceive( udpReceivePacket );
                        }
                    } catch (IOException e) {
                        if( listener != null ){
                            listener.onError( e );
                        }
                    }
                } while ( !udpSocket.isClosed() );
            }
        }.start();
    }

    /**
     * Returns false before initSocket has created a socket, so false does not mean a socket is
     * open.
     */
    public boolean isClosed() {
        return udpSocket !=null ? udpSocket.isClosed() : false ;
    }

    private void closeUDPSocket() {
        if (udpSocket != null) {
            udpSocket.close();
        }
    }

    /**
     * Closing ends both loops after their current pass; a blocked receive fails with an exception
     * that reaches onError first.
     */
    public void closeSocket() {
        closeUDPSocket();
    }
}
