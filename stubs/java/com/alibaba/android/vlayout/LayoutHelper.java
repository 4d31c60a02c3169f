// Replacement for vlayout (com.alibaba.android.vlayout): how one sub-adapter's section is laid out (the replacement
// lays every section out as a vertical list, see VirtualLayoutManager).
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
