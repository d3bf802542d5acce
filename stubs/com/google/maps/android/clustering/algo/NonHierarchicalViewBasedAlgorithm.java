// Stand-in for android-maps-utils' NonHierarchicalViewBasedAlgorithm (no map renderer here). It groups items
// that stand within 100 dp of each other at the given zoom: each item not yet taken, in the order added,
// starts a cluster at its own position and takes the free items within 50 dp of it either way.
// The view size is kept; the stand-in clusters every item, in view or not.
package com.google.maps.android.clustering.algo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NonHierarchicalViewBasedAlgorithm<T extends ClusterItem> {

    private static final double MAX_DISTANCE_DP = 100;

    private final Set<T> items = new LinkedHashSet<>();
    private final int viewWidth;
    private final int viewHeight;

    public NonHierarchicalViewBasedAlgorithm(int screenWidth, int screenHeight) {
        viewWidth = screenWidth;
        viewHeight = screenHeight;
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public void clearItems() {
        items.clear();
    }

    public Collection<T> getItems() {
        return new ArrayList<>(items);
    }

    public Set<? extends Cluster<T>> getClusters(float zoom) {
        // The span of 100 dp in world coordinates (0..1) at this zoom; the world is 256 dp wide at zoom 0.
        double half = MAX_DISTANCE_DP / (256 * Math.pow(2, zoom)) / 2;
        List<T> free = new ArrayList<>(items);
        Set<StaticCluster<T>> clusters = new LinkedHashSet<>();
        while (!free.isEmpty()) {
            T seed = free.remove(0);
            StaticCluster<T> cluster = new StaticCluster<>(seed.getPosition());
            cluster.add(seed);
            double x = worldX(seed.getPosition());
            double y = worldY(seed.getPosition());
            for (int i = 0; i < free.size(); i++) {
                T item = free.get(i);
                if (Math.abs(worldX(item.getPosition()) - x) <= half && Math.abs(worldY(item.getPosition()) - y) <= half) {
                    cluster.add(item);
                    free.remove(i--);
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private static double worldX(LatLng position) {
        return position.longitude / 360d + 0.5;
    }

    private static double worldY(LatLng position) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, position.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
