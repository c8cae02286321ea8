package com.telrania.moneyFrames;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.telrania.moneyFrames.interfaces.JsonListener;

import org.json.JSONObject;

/**
 * Passes each JSON object that JsonListener delivers to the wrapped function object.
 */
final class JsonListenerWrapper implements JsonListener {
    private final Function1 function;

    JsonListenerWrapper(Function1 function) {
        this.function = function;
    }


    public final void onJsonFetched(JSONObject jsonObject) {
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(jsonObject), "invoke(...)");
    }
}
