/*
 * Wraps a libGDX asset manager that owns the UI skin loaded from data/ui.json, and exposes the
 * skin, its atlas and its medium-dff font. init() queues the skin and blocks until it is loaded.
 * Every blocking load in finishLoading() is followed by setFilters(), which needs the skin in
 * memory. After clear() unloads everything, init() must run again before the getters are used.
 */
package com.welsanix.swappy10.assets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AssetManager {
    private final com.badlogic.gdx.assets.AssetManager manager = new com.badlogic.gdx.assets.AssetManager();

    public AssetManager() {
        // Registering the manager lets libGDX reload managed textures through it when the graphics
        // context is lost.
        Texture.setAssetManager(manager);
    }

    public void init() {
        manager.load("data/ui.json", Skin.class);
        finishLoading();
    }

    private void setFilters() {
        getMediumDffFont().getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        for(Texture texture : getUiSkin().getAtlas().getTextures()) {
            texture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
        }
    }

    public void clear() {
        manager.clear();
    }

    public void finishLoading() {
        manager.finishLoading();
        setFilters();
    }

    public BitmapFont getMediumDffFont() {
        return getUiSkin().getFont("medium-dff");
    }

    public Skin getUiSkin() {
        if(!manager.isLoaded("data/ui.json", Skin.class)) {
            manager.finishLoading();
        }
        return manager.get("data/ui.json", Skin.class);
    }

    public TextureAtlas getAtlas() {
        return getUiSkin().getAtlas();
    }
}
