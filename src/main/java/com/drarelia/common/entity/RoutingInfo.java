/*
 * Describes a network route by URL, loss and ping, and orders routes so that sorting puts the
 * lowest loss first and, on equal loss, the lowest ping.
 */
package com.drarelia.common.entity;

/**
 * 1.根据线路丢包率丢包大小排序
 * 2.根据丢包率延时排序
 */

public class RoutingInfo implements Comparable{

    public String url;

    public double loss;

    public double ping;

    public RoutingInfo(String url, double loss, double ping) {
        this.url = url;
        this.loss = loss;
        this.ping = ping;
    }

    @Override
    public int compareTo(Object o) {
        if (o == null) return 1;
        RoutingInfo routingInfo = (RoutingInfo) o;
        if (routingInfo.loss > loss){
            return -1;
        }else if (routingInfo.loss < loss){
            //和传入进来的o对比，如果loss比o大，为正则往后放
            return 1;
        }else{
            // On equal loss, ping decides: loss 0.1 with ping 80 against loss 0.1 with ping 50
            // returns 1, so the ping-50 route sorts first.
            return Double.compare(this.ping, routingInfo.ping);
        }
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
