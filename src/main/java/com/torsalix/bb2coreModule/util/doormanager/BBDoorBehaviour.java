/*
 * Door behaviour names as implicitly public static final string constants, one for express and one
 * for standard.
 */
package com.torsalix.bb2coreModule.util.doormanager;

public interface BBDoorBehaviour {

    String EXPRESS = "express";
    String STANDARD = "standard";
}
