package com.torsalix.homemodule.models.ceefeedback;

/**
 * Content of the reply to a posted case feedback; no field of it is read.
 */
public class PostFeedbackApiResponseContentBB2 {
}
