/*
 * Stand-in for the device's IKEv2 tunnel (strongSwan's VPN state service in
 * org.strongswan.android.logic). It moves no packets: connect() moves the state to CONNECTING and
 * then, posted on the main looper, to CONNECTED; disconnect() moves it back to DISABLED. Every
 * registered listener hears each change, and the state can be read. One shared instance.
 */
package org.strongswan.android.logic;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VpnStateService {

    /**
     * strongSwan also has DISCONNECTING; here disconnect() goes straight to DISABLED.
     */
    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    private static final VpnStateService instance = new VpnStateService();

    private final List<VpnStateListener> listeners = new ArrayList<>();
    private State state = State.DISABLED;
    private String gateway;

    /**
     * strongSwan's is an Android Service reached by binding, not this static instance.
     */
    public static VpnStateService getInstance() {
        return instance;
    }

    public State getState() {
        return state;
    }

    public void registerListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    /** Starts a tunnel to the given gateway host; it is up once the main looper runs the post. */
    public void connect(final String gatewayHost) {
        // No error state is kept, unlike strongSwan's getErrorState().
        gateway = gatewayHost;
        setState(State.CONNECTING);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A disconnect (or another connect) in the meantime wins over this attempt.
                if (state == State.CONNECTING && gatewayHost.equals(gateway)) {
                    setState(State.CONNECTED);
                }
            }
        });
    }

    public void disconnect() {
        gateway = null;
        setState(State.DISABLED);
    }

    private void setState(State newState) {
        state = newState;
        for (VpnStateListener listener : new ArrayList<>(listeners)) {
            listener.stateChanged();
        }
    }
}
