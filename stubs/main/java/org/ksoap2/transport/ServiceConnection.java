/*
 * Stand-in for ksoap2-android's ServiceConnection (the library is served by no registry here).
 * Small replacement written from NexxusClient's calls: the type that getServiceConnection
 * returns; NexxusClient calls none of its members.
 */
package org.ksoap2.transport;

public interface ServiceConnection {
}
