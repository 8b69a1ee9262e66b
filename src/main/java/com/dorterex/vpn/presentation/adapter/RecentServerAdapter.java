/*
 * Lists servers in a RecyclerView, one row each with a flag, the country name and the server
 * title. Every row comes from one item layout. Each bind first looks for a flag drawable bundled
 * in mipmap under the lowercase country code, and loads one through Glide only when none is found.
 * Divider color follows the darkTheme flag given at construction.
 */
package com.dorterex.vpn.presentation.adapter;

import afl.starkvpn.R;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorterex.vpn.util.ServerHelper;
import com.dorterex.vpn.domain.model3.Server;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public final class RecentServerAdapter extends RecyclerView.Adapter {

    /**
     * Fixed at construction: black dividers when true, grey ones otherwise.
     */
    private boolean darkTheme = false;
    private Context mContext;
    private LayoutInflater inflater;
    private Server mSelectedServer;
    /**
     * The list the caller passed in, kept by reference; getItemCount requires it to be non-null.
     */
    private ArrayList<Server> mServers;

    @Override
    public final int getItemCount() {
        return mServers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Server server = this.mServers.get(i);
        final RecentServerViewHolder recentServerViewHolder = (RecentServerViewHolder) viewHolder;
        // getIdentifier returns 0 when no resource by that name exists, e.g. code "DE" looks for
        // mipmap "de"; countryCode must be non-null.
        int resId = mContext.getResources().getIdentifier(server.countryCode.toLowerCase(), "mipmap", mContext.getPackageName());
        if (resId== 0) {
            // No bundled flag for this country: load it remotely, falling back to a globe icon
            String imgUrl = "https://images.vpnprovider.example:1337/public/vpn_app_images/vpn_images_circle/"+server.countryCode.toLowerCase()+".png";
            // The globe placeholder shows until the image loads; DiskCacheStrategy.AUTOMATIC
            // leaves cache choices to Glide.
            Glide.with(mContext).load(imgUrl).circleCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.ic_globe).into(recentServerViewHolder.flagImage);
        }else{
            Log.v("helloABCImagePage","RecentServerAdapter Simple");
            // A bundled flag is set at once, with no network load.
            recentServerViewHolder.flagImage.setImageResource(resId);
        }
        recentServerViewHolder.countryName.setText(server.country);
        recentServerViewHolder.serverTitle.setText(server.title);
        if (darkTheme) {
            recentServerViewHolder.divider.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlack));
        } else {
            recentServerViewHolder.divider.setBackgroundColor(mContext.getResources().getColor(R.color.greyColor));
        }
    }

    /**
     * The inflater is created once here so that onCreateViewHolder can reuse it for every row.
     */
    public RecentServerAdapter(Context mContext, ArrayList<Server> mServers, boolean darkTheme) {
        this.mContext = mContext;
        this.mServers = mServers;
        inflater = LayoutInflater.from(mContext);
        mSelectedServer = ServerHelper.getServer(mContext);
        this.darkTheme = darkTheme;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new RecentServerViewHolder(inflater.inflate(R.layout.item_recent_server, viewGroup, false));
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    final class RecentServerViewHolder extends RecyclerView.ViewHolder {
        View divider;
        ImageView flagImage;
        LinearLayout rootView;
        TextView countryName;
        TextView serverTitle;

        private RecentServerViewHolder(View view) {
            super(view);
            flagImage = view.findViewById(R.id.ivCountry);
            divider = view.findViewById(R.id.dividerCountry);
            countryName = view.findViewById(R.id.tvCountry);
            serverTitle = view.findViewById(R.id.tvServer);
            rootView = view.findViewById(R.id.root_view);
        }
    }
}
