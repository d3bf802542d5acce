// Stand-in for android-maps-utils' ClusterManager (no map renderer here). It keeps the items, groups them with
// its algorithm at the camera's zoom and hands the clusters to its renderer; cluster() and camera-idle
// recluster on the main looper. Marker clicks that the map passes on reach the cluster or cluster-item listener.
package com.google.maps.android.clustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import java.util.Collection;

/**
 * The real manager starts with a distance-based algorithm and clusters on a background task using
 * the zoom read at call time. This one starts with the view-based algorithm and does all its work
 * on the main looper. Calls to cluster() made before the posted pass runs collapse into that
 * single pass, and the zoom is read only when the pass runs.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private NonHierarchicalViewBasedAlgorithm<T> algorithm;
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemClickListener<T> onClusterItemClickListener;
    private boolean clusterPending;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        MarkerManager markerManager = new MarkerManager(map);
        markers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        algorithm = new NonHierarchicalViewBasedAlgorithm<>(metrics.widthPixels, metrics.heightPixels);
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    /**
     * The items of the algorithm in use are carried over.
     */
    public void setAlgorithm(NonHierarchicalViewBasedAlgorithm<T> algorithm) {
        algorithm.addItems(this.algorithm.getItems());
        this.algorithm = algorithm;
        cluster();
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        markers.clear();
        clusterMarkers.clear();
        this.renderer = renderer;
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    public void addItems(Collection<T> items) {
        algorithm.addItems(items);
    }

    public void clearItems() {
        algorithm.clearItems();
    }

    /**
     * Reclusters and renders on the main looper, as the real one does after its background work.
     */
    public void cluster() {
        if (clusterPending) {
            return;
        }
        clusterPending = true;
        handler.post(() -> {
            clusterPending = false;
            renderer.onClustersChanged(algorithm.getClusters(map.getCameraPosition().zoom));
        });
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
        }
        T item = renderer.getClusterItem(marker);
        if (item != null) {
            return onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
        }
        return false;
    }
}
