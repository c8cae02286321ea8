package com.telrania.moneyFrames.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.moneyFrames.R;
import com.telrania.moneyFrames.pojos.MoreAppPOJO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One cell per app, icon and name; a tap opens the app's address, as the promo button does.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<MoreAppPOJO> mApps;

    public MoreAppsAdapter(Context context, ArrayList<MoreAppPOJO> apps) {
        mContext = context;
        mApps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MoreAppPOJO app = mApps.get(position);
        Picasso.get().load(app.getIcon()).placeholder(R.drawable.image_loading_portrait).into(holder.mIcon);
        holder.mName.setText(app.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppUrl())));
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIcon;
        final TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.iv_more_app);
            mName = itemView.findViewById(R.id.tv_more_app);
        }
    }
}
