package com.torsalix.bb2coreModule.commonsectionview.section;

/**
 * Gson model of the recipes call (api/cookbook/recipes) for a product; no field of it is read yet.
 */
public class PdRecipeDataBB2 {
}
