// Stand-in for AMap maps (com.amap.api.maps.LocationSource): where the map's location layer
// gets its fixes; the map activates it while the location layer is on and the map is resumed.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
