// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, hackware1993), which no registry here serves,
// with the members that this app's copy of it added (title divider, start/end padding, title backgrounds and
// typefaces). A small working pager indicator: a navigator of title views and an indicator that follow a pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
