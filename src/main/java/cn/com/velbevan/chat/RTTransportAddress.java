/*
 * Endpoint holder: null address and port -1 mean unset; transport defaults to UDP.
 */
package cn.com.velbevan.chat;

class RTTransportAddress {
    public enum TransportType {
        Udp,
        Tcp
    }

    public String address = null;
    public int port = -1;
    public TransportType type = TransportType.Udp;
}
