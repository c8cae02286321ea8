package com.telrania.moneyFrames.interfaces;

import com.telrania.moneyFrames.pojos.MoreAppPOJO;

import java.util.ArrayList;

public interface MoreAppsListener {
    void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> moreApps, int count);
}
