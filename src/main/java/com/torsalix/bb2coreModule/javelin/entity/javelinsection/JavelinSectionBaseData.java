package com.torsalix.bb2coreModule.javelin.entity.javelinsection;

import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionItemBaseMo;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Answer of the javelin sections call: the items of each asked section by section id, and the
 * base URL of their images.
 */
public class JavelinSectionBaseData {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("sections")
        private HashMap<String, SectionItemBaseMo> sections;

        @SerializedName("base_url")
        private String baseUrl;

        public HashMap<String, SectionItemBaseMo> getSections() {
            return sections;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }
}
