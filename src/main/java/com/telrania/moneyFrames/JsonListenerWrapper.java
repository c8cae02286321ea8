package com.telrania.moneyFrames;

import b.c.a.a_2;
import b.c.b.g;

import com.telrania.moneyFrames.interfaces.JsonListener;

import org.json.JSONObject;

/**
 * Passes each JSON object that JsonListener delivers to the wrapped function object.
 */
final class JsonListenerWrapper implements JsonListener {
    private final a_2 function;

    JsonListenerWrapper(a_2 function) {
        this.function = function;
    }


    public final void onJsonFetched(JSONObject jsonObject) {
        g.a(this.function.invoke(jsonObject), "invoke(...)");
    }
}
