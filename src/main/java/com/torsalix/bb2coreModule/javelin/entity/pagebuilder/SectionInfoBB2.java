package com.torsalix.bb2coreModule.javelin.entity.pagebuilder;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The sections of a page builder screen, with the base URL their images load from.
 */
public class SectionInfoBB2 {

    @SerializedName("sections")
    private ArrayList<JavelinSection> sections;

    @SerializedName("base_img_url")
    private String baseImgUrl;

    @SerializedName("renderers")
    private HashMap<Integer, Renderers> renderers;

    @SerializedName("screen_name")
    private String screenName;

    public ArrayList<JavelinSection> getSections() {
        return sections;
    }

    public void setBaseImageUrl(String baseImgUrl) {
        this.baseImgUrl = baseImgUrl;
    }

    public void setSections(ArrayList<JavelinSection> sections) {
        this.sections = sections;
    }

    /**
     * The same as setSections, under the name the product detail page uses.
     */
    public void setSectionBB2List(ArrayList<JavelinSection> sections) {
        this.sections = sections;
    }

    public String getBaseImgUrl() {
        return baseImgUrl;
    }

    public HashMap<Integer, Renderers> getRenderers() {
        return renderers;
    }

    public void setRenderers(HashMap<Integer, Renderers> renderers) {
        this.renderers = renderers;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * The renderer with this id; null when the screen has none.
     */
    public Renderers getRendererBasedOnRenderingId(int renderingId) {
        return renderers != null ? renderers.get(renderingId) : null;
    }
}
