/*
 * Shows a server list grouped under city headers. Items with an empty title render as a header
 * showing the city; all others render as a server row with the title, load percentage and city
 * initials. For premium users who have not picked the optimal option, the row whose address and
 * title match the stored selected server is drawn bold with a tick and a highlight color, and its
 * index goes into selectedPosition. The stored server is read at construction, and the theme and
 * noSelection flags are fixed then too.
 */
package com.dorterex.vpn.presentation.adapter;

import afl.starkvpn.R;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.util.PreferenceUtils;
import com.dorterex.vpn.util.ServerHelper;
import com.dorterex.vpn.domain.model3.Server;

import java.util.ArrayList;

public final class ServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Chooses divider and highlight colors for server rows.
     */
    private boolean darkTheme = false;
    /**
     * When true, the selection-styling block is skipped for every row.
     */
    private boolean noSelection = false;

    // Servers with an empty title are city headers
    @Override
    public final int getItemViewType(int position) {
        // Type 1 is a server row and 0 a header; the title must be non-null or this throws.
        return !mServers.get(position).title.isEmpty() ? 1 : 0;
    }

    private Context mContext;
    LayoutInflater inflater;
    /**
     * Set at construction from ServerHelper; while it is null, no row is highlighted.
     */
    Server mSelectedServer;
    private ArrayList<Server> mServers;

    @Override
    public final int getItemCount() {
        return mServers.size();
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtCity;

        public HeaderViewHolder(View view) {
            super(view);
            mTxtCity = view.findViewById(R.id.tvTitle);
        }
    }

    int mFlagResId;

    final class ServerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mViewRoot;
        View mViewDivider;
        ImageView mImgTick;
        TextView mTxtServer;
        TextView mTxtServerStrength;
        TextView mTxtCityInitials;

        public ServerViewHolder(View view) {
            super(view);
            mTxtCityInitials = view.findViewById(R.id.tvCityInitials);
            mTxtServerStrength = view.findViewById(R.id.tvServerStrength);
            mTxtServer = view.findViewById(R.id.tvServer);
            mImgTick = view.findViewById(R.id.ivTick);
            mViewDivider = view.findViewById(R.id.dividerServer);
            mViewRoot = view.findViewById(R.id.root_view);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the view type from getItemViewType, so 0 gets the header layout and any other value
        // gets the server layout.
        if (i == 0) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_header, viewGroup, false));
        }
        return new ServerViewHolder(inflater.inflate(R.layout.item_server, viewGroup, false));
    }

    /**
     * Index of the last bound row that matched the selected server; it starts at 0 and changes
     * only during binding, so it covers only rows that have been bound.
     */
    int selectedPosition;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        final Server mServer = mServers.get(i);
        // Headers return early, so the server-only styling below never runs on a HeaderViewHolder.
        if (getItemViewType(i) == 0) {
            ((HeaderViewHolder) viewHolder).mTxtCity.setText(mServer.city);
            return;
        }
        if (darkTheme) {
            ((ServerViewHolder) viewHolder).mViewDivider.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlack));
        } else {
            ((ServerViewHolder) viewHolder).mViewDivider.setBackgroundColor(mContext.getResources().getColor(R.color.greyColor));
        }
        ((ServerViewHolder) viewHolder).mTxtServer.setText(mServer.title);
        ((ServerViewHolder) viewHolder).mTxtServerStrength.setText("Load " + String.format("%.2f", mServer.loadPercent) + "%");
        // Initials take the first letter of each space-separated word of the city, e.g. "New York"
        // gives "NY"; empty pieces left by double spaces are skipped.
        StringBuilder builder = new StringBuilder();
        for (int i2 = 0; i2 < mServer.city.split(" ").length; i2++) {
            String word = mServer.city.split(" ")[i2];
            if (!word.isEmpty()) {
                builder.append(word.charAt(0));
            }
        }
        // If the city yields no letters, for example when it is empty, the country's first letter
        // is used; an empty country would throw here.
        if (builder.toString().isEmpty()) {
            builder.append(mServer.country.charAt(0));
        }
        ((ServerViewHolder) viewHolder).mTxtCityInitials.setText(builder.toString());
        // The returned instance is not used; the premium check is a static call made with the
        // application context.
        PreferenceUtils.getInstance();
        if (PreferenceUtils.isUserPremium(StarkVPNApplication.getAppContext())) {
            PreferenceUtils.getInstance();
            // Highlighting needs all three: the optimal option not chosen, noSelection false, and
            // a stored server.
            if (!PreferenceUtils.isOptimalSelected(StarkVPNApplication.getAppContext()) && !noSelection && mSelectedServer != null) {
                Log.v("ServerAdapter", "current_selected_server != null");

                // A row counts as selected only when both address and title match. Otherwise it is
                // reset to normal styling, which matters because recycled holders can still carry
                // bold text and a visible tick from a row bound earlier.
                if (!mServer.address.equals(mSelectedServer.address) || !mServer.title.equals(mSelectedServer.title)) {
                    ((ServerViewHolder) viewHolder).mTxtCityInitials.setBackground(mContext.getResources().getDrawable(R.drawable.circle_grey));
                    ((ServerViewHolder) viewHolder).mTxtCityInitials.setTypeface(null, Typeface.NORMAL);
                    ((ServerViewHolder) viewHolder).mTxtServer.setTypeface(null, Typeface.NORMAL);
                    ((ServerViewHolder) viewHolder).mTxtServerStrength.setTypeface(null, Typeface.NORMAL);
                    ((ServerViewHolder) viewHolder).mViewRoot.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                    ((ServerViewHolder) viewHolder).mImgTick.setVisibility(View.GONE);
                } else {
                    if (darkTheme) {
                        ((ServerViewHolder) viewHolder).mViewRoot.setBackgroundColor(mContext.getResources().getColor(R.color.colorSelectionDark));
                    } else {
                        ((ServerViewHolder) viewHolder).mViewRoot.setBackgroundColor(mContext.getResources().getColor(R.color.colorSelectionLight));
                    }
                    ((ServerViewHolder) viewHolder).mTxtCityInitials.setBackground(mContext.getResources().getDrawable(R.drawable.circle_grey_selected));
                    ((ServerViewHolder) viewHolder).mTxtCityInitials.setTypeface(null, Typeface.BOLD);
                    ((ServerViewHolder) viewHolder).mTxtServer.setTypeface(null, Typeface.BOLD);
                    ((ServerViewHolder) viewHolder).mTxtServerStrength.setTypeface(null, Typeface.BOLD);
                    ((ServerViewHolder) viewHolder).mImgTick.setImageResource(R.drawable.selected);
                    ((ServerViewHolder) viewHolder).mImgTick.setVisibility(View.VISIBLE);
                    // Records where the matched server appears in the list.
                    selectedPosition = i;
                }
            }
        }
    }


    /**
     * flagResId is the country's flag image; a true noSelection turns off selection highlighting.
     */
    public ServerAdapter(Context mContext, ArrayList<Server> mServers, int flagResId, boolean darkTheme, boolean noSelection) {
        this.mContext = mContext;
        this.mServers = mServers;
        this.inflater = LayoutInflater.from(mContext);
        // Snapshot of the stored server; binding compares each row with it by address and title.
        this.mSelectedServer = ServerHelper.getServer(mContext);
        this.mFlagResId = flagResId;
        this.darkTheme = darkTheme;
        this.noSelection = noSelection;
    }
}
