/*
 * Pairs a probed host with its loss percentage and average connect time, ordered so that sorting
 * puts the lowest loss first and, among equal loss, the lowest time.
 */
package app.evrovia;

public class RoutingInfo implements Comparable {
    public double loss;
    public double ping;
    public String url;

    public RoutingInfo(String url, double loss, double ping) {
        this.url = url;
        this.loss = loss;
        this.ping = ping;
    }

    @Override
    public int compareTo(Object obj) {
        // Any instance sorts after null, and an argument that is not a RoutingInfo throws
        // ClassCastException at the cast.
        if (obj == null) {
            return 1;
        }
        RoutingInfo routingInfo = (RoutingInfo) obj;
        if (routingInfo.loss > this.loss) {
            return -1;
        }
        if (routingInfo.loss < this.loss) {
            return 1;
        }
        // Pings compare by exact value.
        return Double.compare(this.ping, routingInfo.ping);
    }

    @Override
    public String toString() {
        return "RoutingInfo{url='" + this.url + '\'' + ", loss=" + this.loss + ", ping=" + this.ping + '}';
    }
}
