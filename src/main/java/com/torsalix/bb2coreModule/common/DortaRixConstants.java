/*
 * Holds the string and int constants used to build and read exchanges with the DortaRix payment
 * service: action names, transaction types, event names and key names. There is no logic here.
 * Callers compare against these exact values, so changing one changes what is sent or matched.
 */
package com.torsalix.bb2coreModule.common;

public class DortaRixConstants {

  /**
   * Paired request and result codes for the voucher activity round trip.
   */
  public static final int VOUCHER_ACTIVITY_SUCCESS_RESULT_CODE = 2;
  public static final int VOUCHER_ACTIVITY_REQ_CODE = 1;
  public static final String JUST_PAY_PARAM = "dortaRixParam";
  public static final String PAYMENT_PAGE_ACTION = "paymentPage";
  public static final String UPDATE_ORDER_ACTION = "updateOrder";
  public static final String CUSTOM_LOADER = "customBrandingLayout";
  public static final String SERVICE_VALUE = "in.dortarix.hyperpay";
  public static final String CLIENT_ID_BB = "YOUR_DORTARIX_CLIENT_ID";
  /**
   * Transaction type values. The two voucher variants spell "forget" in their values, though the
   * field names say "FORGOT".
   */
  public static final String TXN_TYPE_PAY_NOW_FORGOT_VOUCHER = "pay_now_forget_voucher";
  public static final String TXN_TYPE_PAY_NOW = "pay_now";
  public static final String TXN_TYPE_GIFT_CARD = "gift_card";
  public static final String TXN_TYPE_FV = "fv";
  public static final String TXN_TYPE_WALLET = "fund_wallet";
  public static final String TXN_TYPE_CHECKOUT = "checkout";
  public static final String TXN_TYPE_FORGOT_VOUCHER = "forget_voucher";
  /**
   * Further action values, alongside PAYMENT_PAGE_ACTION and UPDATE_ORDER_ACTION above.
   */
  public static final String INITIATE_ACTION = "initiate";
  public static final String RESUME_PAYMENT_ACTION = "resumePayment";
  public static final String PAYMENT_METHOD = "payment_method";
  public static final String PAYMENT_FLOW = "payment_flow";
  public static final String PAYMENT_METHOD_TYPE = "payment_method_type";
  public static final String PAYMENT_MANAGEMENT_ACTION = "paymentManagement";

  public static final String BB_MERCHANT_ID = "YOUR_DORTARIX_MERCHANT_ID";
  public static final String BB_CLIENT_ID = "YOUR_DORTARIX_ANDROID_CLIENT_ID";

  /**
   * A non-static inner class may still declare static fields here, because each one is a
   * compile-time constant.
   */
  public class DortaRixEvent {
    public static final String INITIATE_RESULT = "initiate_result";
    public static final String PAYMENT_ATTEMPT = "paymentAttempt";
    public static final String PROCESS_RESULT = "process_result";
    public static final String HIDE_LOADER = "hide_loader";
  }

  /**
   * Key names, as opposed to the values above. The mixed camelCase and snake_case spellings must
   * be kept exactly as written for lookups to match.
   */
  public class DortaRixKeys {
    public static final String ACTION = "action";
    public static final String REQUEST_ID = "requestId";
    public static final String SERVICE = "service";
    public static final String PAYLOAD = "payload";
    public static final String CLIENT_ID = "clientId";
    public static final String STATUS = "status";
    public static final String TXN_REFERENCE = "txnReference";
    public static final String LANGUAGE = "language";
    public static final String ENVIRONMENT = "environment";
    public static final String MERCHANT_ID = "merchantId";
    public static final String MERCHANT_KEY_ID = "merchantKeyId";
    public static final String END_URLS = "endUrls";
    public static final String SIGNATURE_PAYLOAD = "signaturePayload";
    public static final String ORDER_DETAILS = "orderDetails";
    public static final String SIGNATURE = "signature";

  }
}
