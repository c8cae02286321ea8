package com.telrania.moneyFrames.textSticker;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The .ttf fonts at the assets root, named without the extension.
 */
public class FontProvider {
    private final Resources mResources;
    private final Map<String, Typeface> mTypefaces = new HashMap<>();
    private List<String> mFontNames;

    public FontProvider(Resources resources) {
        mResources = resources;
    }

    public List<String> getFontNames() {
        if (mFontNames == null) {
            mFontNames = new ArrayList<>();
            try {
                for (String file : mResources.getAssets().list("")) {
                    if (file.endsWith(".ttf")) mFontNames.add(file.substring(0, file.length() - 4));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Collections.sort(mFontNames);
        }
        return mFontNames;
    }

    /**
     * Cached, since the adapter asks again on every bind.
     */
    public Typeface getTypeface(String name) {
        Typeface typeface = mTypefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(mResources.getAssets(), name + ".ttf");
            mTypefaces.put(name, typeface);
        }
        return typeface;
    }
}
