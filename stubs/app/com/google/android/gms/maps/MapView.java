// Stand-in for the Google Maps SDK's com.google.android.gms.maps.MapView: a plain view that draws its GoogleMap's
// polylines and markers (Web Mercator around the camera) on a flat background, and reports taps on markers.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Marker, RectF> markerBounds = new LinkedHashMap<>();

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) map.laidOut();
    }

    private PointF toScreen(LatLng point, double centreX, double centreY, double world) {
        double dx = Mercator.x(point.longitude) - centreX;
        if (dx > 0.5) dx -= 1.0;
        if (dx < -0.5) dx += 1.0;
        return new PointF((float) (getWidth() / 2.0 + dx * world), (float) (getHeight() / 2.0 + (Mercator.y(point.latitude) - centreY) * world));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_NONE ? Color.WHITE : 0xFFE8E6E1);
        double world = Mercator.worldSize(map.getCameraPosition().zoom, density);
        double cx = Mercator.x(map.getCameraPosition().target.longitude);
        double cy = Mercator.y(map.getCameraPosition().target.latitude);
        canvas.save();
        // Only the bearing is applied here; the tilt is ignored, whereas the SDK draws a tilted
        // camera in perspective.
        canvas.rotate(-map.getCameraPosition().bearing, getWidth() / 2f, getHeight() / 2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : new ArrayList<>(map.polylines)) {
            List<LatLng> points = line.getPoints();
            if (points.isEmpty()) continue;
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = toScreen(points.get(i), cx, cy, world);
                if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        markerBounds.clear();
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
        for (Marker marker : new ArrayList<>(map.markers)) {
            PointF p = toScreen(marker.getPosition(), cx, cy, world);
            Drawable drawable = null;
            if (marker.getIcon() != null) {
                try {
                    drawable = getContext().getDrawable(marker.getIcon().getResourceId());
                } catch (RuntimeException e) {
                    drawable = null;
                }
            }
            int w = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.round(20 * density);
            int h = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.round(20 * density);
            RectF box = new RectF(p.x - marker.getAnchorU() * w, p.y - marker.getAnchorV() * h, p.x - marker.getAnchorU() * w + w, p.y - marker.getAnchorV() * h + h);
            if (drawable != null) {
                drawable.setBounds(Math.round(box.left), Math.round(box.top), Math.round(box.right), Math.round(box.bottom));
                drawable.draw(canvas);
            } else {
                // Without a loadable icon, this stub draws a red circle with a white ring instead
                // of the SDK's default red pin.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFD32F2F);
                canvas.drawCircle(box.centerX(), box.centerY(), w / 2f, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(box.centerX(), box.centerY(), w / 2f, paint);
            }
            // Each titled marker has its title drawn below its box at all times, whereas the SDK
            // shows a title only in the marker's info window, for example after a tap.
            if (marker.getTitle() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(marker.getTitle(), box.left, box.bottom + 14 * density, paint);
            }
            markerBounds.put(marker, box);
        }
        canvas.restore();
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float[] point = {event.getX(), event.getY()};
            android.graphics.Matrix rotation = new android.graphics.Matrix();
            rotation.setRotate(map.getCameraPosition().bearing, getWidth() / 2f, getHeight() / 2f);
            rotation.mapPoints(point);
            List<Map.Entry<Marker, RectF>> entries = new ArrayList<>(markerBounds.entrySet());
            for (int i = entries.size() - 1; i >= 0; i--) {
                if (entries.get(i).getValue().contains(point[0], point[1])) {
                    map.markerTapped(entries.get(i).getKey());
                    break;
                }
            }
            performClick();
        }
        return super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
