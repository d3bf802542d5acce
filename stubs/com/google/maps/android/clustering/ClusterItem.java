// Stand-in for android-maps-utils' ClusterItem (no map renderer here): one item that the ClusterManager places.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
