/*
 * Adapts a Kotlin function to JsonListener, so each fetched JSONObject goes straight to the
 * wrapped function and its Unit result is dropped.
 */
package com.telrania.moneyFrames;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.telrania.moneyFrames.interfaces.JsonListener;

import org.json.JSONObject;

final class JsonListenerWrapper implements JsonListener {
    private final Function1<JSONObject, Unit> function;

    JsonListenerWrapper(Function1<JSONObject, Unit> function) {
        this.function = function;
    }


    public final void onJsonFetched(JSONObject jsonObject) {
        this.function.invoke(jsonObject);
    }
}
