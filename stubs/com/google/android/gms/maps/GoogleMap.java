// Stand-in for Google Maps (it needs Google Play services, which can't run here): a map that
// draws nothing and keeps whether its my-location layer is on.
package com.google.android.gms.maps;

public final class GoogleMap {
    private boolean myLocationEnabled;

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }
}
