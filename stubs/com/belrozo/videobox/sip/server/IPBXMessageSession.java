/* Stand-in for the native phone (PBX) engine's message sessions (com.belrozo.videobox.sip.server), which can't be had. */
package com.belrozo.videobox.sip.server;

/** A message session with a peer: what is sent is delivered to the peer's mailbox; receive takes the oldest waiting message. */
public interface IPBXMessageSession {
    void send(String message);

    String receive();
}
