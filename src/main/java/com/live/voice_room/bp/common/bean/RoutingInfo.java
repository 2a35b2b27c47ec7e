/*
 * Holds one route's URL with its measured loss and ping, and orders routes so that sorting puts
 * the lowest-loss route first.
 */
package com.live.voice_room.bp.common.bean;

public class RoutingInfo implements Comparable{
    public double loss;
    public double ping;
    public String url;
    public RoutingInfo(String url,double loss,double ping){
        this.url = url;
        this.loss = loss;
        this.ping = ping;
    }
    /**
     * Lower loss sorts first; on equal loss, lower ping first.
     */
    @Override
    public int compareTo(Object o) {
        // A null argument sorts after this route, and any argument that is not a RoutingInfo fails
        // the cast with ClassCastException.
        if(o == null)return 1;
        RoutingInfo target =(RoutingInfo)o;
        if(target.loss > loss) return -1;
        if(target.loss < loss) return 1;
        return Double.compare(ping, target.ping);
    }

    @Override
    public String toString() {
        return "RoutingInfo{" +
                "url='" + url + '\'' +
                ", loss=" + loss +
                ", ping=" + ping +
                '}';
    }
}
