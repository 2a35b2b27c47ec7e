// Stand-in for AndroidAutoSize (me.jessyan:autosize), which no registry here serves. A working replacement: each
// activity's display density is set so that the screen is design_width_in_dp wide (the meta-data of the
// application in the manifest); activities that implement CancelAdapt keep the system density.
package me.jessyan.autosize.internal;

/** Marks an activity that AutoSize leaves at the system density. */
public interface CancelAdapt {
}
