/*
 * Feeds the ad list held by the shared Settings singleton (mynativeAds) into RecyclerView rows
 * built from the native_ad layout. Each row shows the ad's title, image and button text, and
 * tapping the row opens the ad's link. The adapter keeps no copy of the list: both the row count
 * and each bind read it again from Settings, so any change to that list is seen on the next count
 * or bind.
 */
package com.norbetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norbetro.R;
import com.norbetro.customComponents.AutoResizeTextView;
import com.norbetro.models.Settings;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NativeAdAdapter extends RecyclerView.Adapter<NativeAdAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Supplied by the caller; it loads each ad's image URL into the row's ImageView
     * asynchronously.
     */
    ImageLoader imageLoader;
    Paint paint;


    public NativeAdAdapter(Context context,  ImageLoader imageLoader) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.imageLoader = imageLoader;
        paint = new Paint();
        paint.setAntiAlias(false);
        paint.setFilterBitmap(true);
        paint.setDither(false);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing when no ad list is
        // set.
        return Settings.getInstance(context).mynativeAds != null ? Settings.getInstance(context).mynativeAds.size(): 0;
    }

    @Override
    public NativeAdAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the inflated row itself.
        return new ViewHolder(inflater.inflate(R.layout.native_ad, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public void onBindViewHolder(NativeAdAdapter.ViewHolder holder, int position) {

        if(Settings.getInstance(context).mynativeAds != null ) {
            // Declared final so the click listener below can capture this ad.
            final Settings.NativeAd ad = Settings.getInstance(context).mynativeAds.get(position);
            holder.adTitle.setText(ad.title);
            imageLoader.displayImage(ad.image, holder.imageView);
            holder.buttonAd.setText(ad.button);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is parsed as a URI and passed to whichever activity handles
                    // ACTION_VIEW for it, for example a browser when the link is an http address.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
                }
            });
        }


    }


    /**
     * Looks up the row's child views once per inflated row, so binding only has to set their
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {

        private AutoResizeTextView adTitle;
        private RelativeLayout mustAdAndImageContainer;
        private ImageView imageView;
        private RelativeLayout chViewId;
        private AutoResizeTextView buttonAd;

        public ViewHolder(View itemView) {
            super(itemView);
            adTitle = (AutoResizeTextView) itemView.findViewById(R.id.adTitle);
            mustAdAndImageContainer = (RelativeLayout) itemView.findViewById(R.id.mustAdAndImageContainer);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            chViewId = (RelativeLayout) itemView.findViewById(R.id.chViewId);
            buttonAd = (AutoResizeTextView) itemView.findViewById(R.id.buttonAd);

        }




    }
}
