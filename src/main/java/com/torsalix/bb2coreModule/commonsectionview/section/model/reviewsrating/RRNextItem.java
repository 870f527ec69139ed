package com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating;

/**
 * The next product the member is asked to review, handed on when editing a review.
 */
public class RRNextItem {
}
