// Stands in for the B4A library ABExtDrawing: its ABRegion over android.graphics.Region.
package com.AB.ABExtDrawing;

import android.graphics.Region;

public class ABExtDrawing {
    public static class ABRegion {
        private final Region region = new Region();

        public void Initialize4(int left, int top, int right, int bottom) {
            region.set(left, top, right, bottom);
        }

        // op is the number of a Region.Op (1 is intersect); true when the result is not empty
        public boolean op3(ABRegion other, int op) {
            return region.op(other.region, Region.Op.values()[op]);
        }
    }
}
