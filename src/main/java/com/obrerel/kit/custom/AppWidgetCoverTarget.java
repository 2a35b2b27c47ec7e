/*
 * Glide target that loads an image into one view of an app widget's RemoteViews. When the load
 * fails, it puts the default cover icon into that view and pushes the RemoteViews to every widget
 * id given. It keeps its own references to the constructor arguments because the failure path
 * needs them for that manual update.
 */
package com.obrerel.kit.custom;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.AppWidgetTarget;
import com.belnelin.drarelia.R;

public class AppWidgetCoverTarget extends AppWidgetTarget {
    private final Context context;
    private final int widgetViewId;
    private final RemoteViews remoteViews;
    private final int[] appWidgetIds;


    public AppWidgetCoverTarget(Context context, int width, int height, int viewId, RemoteViews remoteViews, int... widgetIds) {
        super(context, width, height, viewId, remoteViews, widgetIds);
        this.context = context;
        this.widgetViewId = viewId;
        this.remoteViews = remoteViews;
        this.appWidgetIds = widgetIds;
    }

    private void update() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetIds, remoteViews);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        remoteViews.setImageViewResource(widgetViewId, R.drawable.default_col_icon);
        // Setting the resource only changes the RemoteViews held here, so calling update is what
        // makes the fallback icon reach the widgets.
        update();
    }
}
