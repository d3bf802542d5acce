/*
 * Renders StationPin markers and clusters on a Google map. A single pin uses its own cached icon,
 * with the station name as the marker title. A cluster gets an icon built by drawing the bucketed
 * size label plus "x" onto the cluster_icon drawable, followed by the station2 image. The context
 * given to the constructor supplies the resources, screen density and typeface for that drawing.
 */
package hu.wellera.lukapp.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.util.TypefaceUtil;

public class StationPinRenderer extends DefaultClusterRenderer<StationPin> {

    private final Context context;

    public StationPinRenderer(Context context, GoogleMap googleMap, ClusterManager<StationPin> clusterManager) {
        super(context, googleMap, clusterManager);
        this.context = context;
    }

    @Override
    protected void onBeforeClusterItemRendered(StationPin stationPin, MarkerOptions markerOptions) {
        // Called by the clustering library before each single-item marker is added; because the
        // icon comes from StationPin.getIcon, each pin's drawable is decoded only once.
        markerOptions.icon(stationPin.getIcon(context)).title(stationPin.getTitle());
    }

    /**
     * Draws white text, 14 * density pixels high (28 px at density 2) with a dark-gray shadow,
     * onto a copy of resId, then places station2 right after it; any exception makes the result
     * null.
     */
    public Bitmap drawTextToBitmap(int resId, String text) {
        try {
            Resources resources = context.getResources();
            float scale = resources.getDisplayMetrics().density;
            Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
            Bitmap stationBitmap = BitmapFactory.decodeResource(resources, R.drawable.station2);
            Bitmap.Config bitmapConfig = bitmap.getConfig();

            // A decoded bitmap can report no config, so ARGB_8888 is used to make the copy
            // possible.
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }

            // Bitmaps decoded from resources are immutable, and a Canvas can only draw on a
            // mutable copy.
            bitmap = bitmap.copy(bitmapConfig, true);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize((int) (14 * scale));
            paint.setTypeface(TypefaceUtil.getCandarab(context));
            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            // Centres text and station image together as one group: a 100 px wide icon, 30 px text
            // and a 20 px station image give x = (100 - 30 - 20) / 2 = 25.
            int x = (bitmap.getWidth() - rect.width() - stationBitmap.getWidth()) / 2;
            int y = getVerticalCenter(bitmap, rect);
            canvas.drawText(text, x, y, paint);
            // The station image starts at the text's right bound and is centred vertically on its
            // own height.
            x = x + rect.right;
            y = (bitmap.getHeight() - stationBitmap.getHeight()) / 2;
            canvas.drawBitmap(stationBitmap, x, y, paint);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * drawText takes a baseline, so the baseline sits half the text height below the middle: a 60
     * px icon with 20 px text gives (60 + 20) / 2 = 40.
     */
    private int getVerticalCenter(Bitmap bitmap, Rect textRect) {
        return (bitmap.getHeight() + textRect.height()) / 2;
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<StationPin> cluster, MarkerOptions markerOptions) {
        // getBucket and getClusterText come from DefaultClusterRenderer and turn the cluster size
        // into its bucketed label, to which "x" is appended.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(drawTextToBitmap(R.drawable.cluster_icon, getClusterText(getBucket(cluster)) + "x"));
        markerOptions.icon(bitmapDescriptor);
    }

}
