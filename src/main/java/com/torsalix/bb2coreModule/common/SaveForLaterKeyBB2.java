/*
 * Value key pairing a city id with a SKU id. equals and hashCode both cover the two fields, so
 * equal keys land in the same bucket of a hash map or set.
 */
package com.torsalix.bb2coreModule.common;

public class SaveForLaterKeyBB2 {

   public String cityId;
   public String skuId;
   public SaveForLaterKeyBB2(String id, String skuId) {
       this.cityId = id;
       this.skuId = skuId;
    }
    @Override
   public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SaveForLaterKeyBB2)) return false;

        SaveForLaterKeyBB2 key = (SaveForLaterKeyBB2) o;

        // Comparison that tolerates null: two null cityIds match, while a null and a non-null
        // cityId never do. skuId is checked the same way below.
        if (cityId != null ? !cityId.equals(key.cityId) :  key.cityId != null) return false;
        return skuId != null ? skuId.equals(key.skuId) : key.skuId == null;

    }
    @Override
   public int hashCode() {
        // Example: with both fields null the hash is 31*0+0 = 0. Both fields are public and
        // mutable, so changing one after the key is stored in a hash map changes its hash.
        int result = cityId != null ? cityId.hashCode() : 0;
        result = 31 * result + (skuId != null ? skuId.hashCode() : 0);
        return result;
    }
}
