// Stand-in for AndroidAutoSize CancelAdapt: marks an activity or fragment left at the system density.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
