/*
 * Holds whether an item is available for express delivery and the message or ETA text to show for
 * it. Constructors set either a message or the short and medium ETA strings; none sets both. The
 * two check methods test for availability code "A", ignoring case, along with the show flag or the
 * message. markAsOutOfStockIfMatchingStoreNotFound overwrites the state in place.
 */
package com.torsalix.bb2coreModule.common;

import android.text.TextUtils;

public class ExpressAvailabilityEtaInfo {

  private String storeType;
  private boolean isShowExpress;
  private String availability;
  private String expressMessage;
  /**
   * Stays "0" for every constructor that does not take an id.
   */
  private String availabilityInfoId = "0";
  private String shortEta = null;
  private String mediumEta = null;
  public ExpressAvailabilityEtaInfo() {
  }

  /**
   * isShowExpress stays false here, so canShowExpressStoreIcon returns false for such objects,
   * while canShowExpressMessageInWidget can still return true.
   */
  public ExpressAvailabilityEtaInfo(String availability, String message) {
    this.expressMessage = message;
    this.storeType = "express";
    this.availability = availability;
  }

  public ExpressAvailabilityEtaInfo(String availability, String shortEta, String mediumEta, boolean isShow) {
    this.expressMessage = null;
    this.shortEta = shortEta;
    this.mediumEta = mediumEta;
    this.storeType = "express";
    this.isShowExpress = isShow;
    this.availability = availability;
  }

  public ExpressAvailabilityEtaInfo(String storeType, String availability, String message,
                                 boolean isShowExpress, String availabilityInfoId) {
    this.expressMessage = message;
    this.storeType = storeType;
    this.availability = availability;
    this.isShowExpress = isShowExpress;
    this.availabilityInfoId = availabilityInfoId;
  }

  public ExpressAvailabilityEtaInfo(String storeType, String availability, String shortEta, String mediumEta,
                                 boolean isShowExpress, String availabilityInfoId) {
    this.expressMessage = null;
    this.shortEta = shortEta;
    this.mediumEta = mediumEta;
    this.storeType = storeType;
    this.availability = availability;
    this.isShowExpress = isShowExpress;
    this.availabilityInfoId = availabilityInfoId;
  }

  /**
   * Example: isShowExpress true with availability "a" gives true. A null, empty or "O"
   * availability gives false.
   */
  public boolean canShowExpressStoreIcon() {
    return this.isShowExpress && !TextUtils.isEmpty(getAvailability()) && getAvailability().
        equalsIgnoreCase("A");
  }

  /**
   * Does not look at isShowExpress. Objects built with ETAs have a null message, so they always
   * give false here.
   */
  public boolean canShowExpressMessageInWidget() {
    return !TextUtils.isEmpty(getAvailability()) && getAvailability().
        equalsIgnoreCase("A") && !TextUtils.isEmpty(expressMessage);
  }

  /**
   * The empty message and "O" availability make both check methods return false. The ETA fields
   * and availabilityInfoId keep their previous values.
   */
  public void markAsOutOfStockIfMatchingStoreNotFound() {
    this.expressMessage = "";
    this.storeType = "express";
    this.availability = "O";
    this.isShowExpress = false;
  }


  public String getAvailability() {
    return availability;
  }

  public String getExpressMessage() {
    return expressMessage;
  }

  public String getMediumEta() {
    return mediumEta;
  }

  public String getShortEta() {
    return shortEta;
  }

  public boolean isShowExpress() {
    return isShowExpress;
  }

  public String getStoreType() {
    return storeType;
  }
}
