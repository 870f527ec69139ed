package com.torsalix.bb2coreModule.commonsectionview.section.model.rating

/**
 * The member's own review of a product. Written in the plainest form for ProductReviews; the
 * product detail part, which shows it, adds its members.
 */
class OrderDetailsReviews
