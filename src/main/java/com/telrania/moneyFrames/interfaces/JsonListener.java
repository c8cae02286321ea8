package com.telrania.moneyFrames.interfaces;

import org.json.JSONObject;

public interface JsonListener {
    void onJsonFetched(JSONObject jsonObject);
}
