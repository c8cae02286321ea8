package com.telrania.moneyFrames.model;

import android.content.Context;

import com.telrania.moneyFrames.interfaces.JsonListener;
import com.telrania.moneyFrames.interfaces.MoreAppsListener;
import com.telrania.moneyFrames.pojos.MoreAppPOJO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Builds the more-apps list from the same shape as the promo list: "iconUrl" and "appUrl"
 * prefixes and a "moreApps" array of name, icon and appId.
 */
public class LoadMoreApps {

    public LoadMoreApps(Context context, int refCode, final MoreAppsListener listener) {
        new JsonFetching(refCode, new JsonListener() {
            @Override
            public void onJsonFetched(JSONObject jsonObject) {
                ArrayList<MoreAppPOJO> list = new ArrayList<>();
                try {
                    String iconUrl = jsonObject.getString("iconUrl");
                    String appUrl = jsonObject.getString("appUrl");
                    JSONArray jsonArray = jsonObject.getJSONArray("moreApps");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        MoreAppPOJO app = new MoreAppPOJO();
                        app.setName(object.getString("name"));
                        app.setIcon(iconUrl + object.getString("icon"));
                        app.setAppUrl(appUrl + object.getString("appId"));
                        list.add(app);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                listener.onLoadingMoreAppsFinish(list, list.size());
            }
        });
    }
}
